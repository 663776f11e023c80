/*
 * Shows a paged list of Bundles in a RecyclerView. The first page loads when the view is created
 * and on swipe refresh. Later pages load when scrolling reaches the bottom, or when a delayed
 * check after the first page finds the footer row fully visible. Each later page needs the next
 * URL stored in the footer Bundle, and without one the footer is hidden. Events from the channel
 * keyed by the same unique id go to ReportIntroEventObserver.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.databinding.FragmentReportIntroListBinding
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.utils.AppUtils

/**
 * 列表数据
 */
class ReportIntroListFragment : AppBaseFragment() {

    private val mViewModel by viewModels<ReportIntroListViewModel>()

    private lateinit var mListBinding: FragmentReportIntroListBinding

    private var mAdapter = ReportIntroListAdapter.newInstance()

    private val mGoDownToBottomListener = GoDownToBottomListener {
        onLoadNextData()
    }

    /**
     * Returns null when the key is missing or empty, and onLoadNextData treats that as the last
     * page.
     */
    private fun getNextUrl(): String? {
        return mAdapter.footerData?.getString("s_next_url_key").takeIf { nextUrl ->
            !nextUrl.isNullOrEmpty()
        }.apply {
            AppUtils.log(msg = "getNextUrl: $this")
        }
    }

    private fun isAlreadyToFooter(): Boolean {
        // 100 is the item type of the footer row
        return mListBinding.listContentContainer.run {
            GoDownToBottomListener.judgeAlreadyCompletelyVisibleByItemType(this, itemTypes = *intArrayOf(ReportIntroListAdapter.ITEM_TYPE_FOOTER))
        }
    }

    /**
     * Set while a next-page request is in flight so repeated scroll callbacks don't start a second
     * request; it is cleared in the response observer.
     */
    private var isLoadingNextPage = false

    private var mDelayRunner: Runnable? = null

    /**
     * Schedules at most one check, 500 ms later, to cover a first page too short to scroll, where
     * the bottom listener never fires; the check loads the next page only if the footer is fully
     * visible.
     */
    private fun judgeLoadNextData() {
        if (mDelayRunner == null) {
            mDelayRunner = Runnable {
                // Cleared first so a later call can schedule a new check.
                mDelayRunner = null
                val isAlreadyToFooter = isAlreadyToFooter()
                AppUtils.log(
                    msg = "FooterItemState judgeLoadNextData isAlreadyToFooter:$isAlreadyToFooter"
                )
                if (isAlreadyToFooter) {
                    onLoadNextData()
                }
            }
            mListBinding.listContentContainer.postDelayed(mDelayRunner!!, 500L)
        }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Without a context, no view is built and mListBinding is never assigned.
        val context = this@ReportIntroListFragment.context ?: return null

        val baseListBinding = FragmentReportIntroListBinding.inflate(inflater, container, false)
        val rootView = baseListBinding.listRootView

        baseListBinding.listContentContainer.apply {

            setHasFixedSize(true)

            this.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)

            layoutManager = LinearLayoutManager(context)

            itemAnimator = null

            adapter = mAdapter

            addOnScrollListener(mGoDownToBottomListener)
        }

        baseListBinding.listSwipeLayout.setOnRefreshListener {
            onLoadInitData()
        }

        mListBinding = baseListBinding
        return rootView
    }

    private fun onLoadInitData() {
        // Each call observes a new LiveData for the view's lifetime. An empty result only hides
        // the spinner and refresh indicator and leaves the list as it was.
        mViewModel.getIntroList(getUniqueId(mUniqueIdData), null).observe(viewLifecycleOwner, Observer {
            mListBinding.loadingProgressBar.visibility = View.GONE
            mListBinding.listSwipeLayout.isRefreshing = false
            if (it.isNotEmpty()) {
                mAdapter.submitList(it)
                judgeLoadNextData()
            }
        })
    }

    private fun onLoadNextData() {
        if (isLoadingNextPage) {
            return
        }
        // Drops any pending delayed check, since a load is starting anyway.
        releaseDelayNextRunner()
        getNextUrl()?.also { nextUrl ->
            isLoadingNextPage = true
            mViewModel.getIntroList(getUniqueId(mUniqueIdData), nextUrl)
                .observe(viewLifecycleOwner, Observer {
                    isLoadingNextPage = false
                    // Existing footer rows are filtered out before the response is appended; for
                    // example, 10 rows plus a footer followed by a 6-row response give 16 rows.
                    val newList = ArrayList<Bundle>(mAdapter.itemCount + it.size)
                    newList.addAll(mAdapter.currentList.filter { data ->
                        data.getInt("i_item_type_key") != ReportIntroListAdapter.ITEM_TYPE_FOOTER
                    })
                    newList.addAll(it)
                    mAdapter.submitList(newList)
                })
        } ?: run {
            mAdapter.notifyFooterVisible(false)
        }
    }

    private fun releaseDelayNextRunner() {
        mDelayRunner?.also {
            mListBinding.listContentContainer.removeCallbacks(it)
            mDelayRunner = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLoadInitData()
        // Observed with the fragment rather than viewLifecycleOwner, so it lasts the fragment's
        // lifetime; onlyReceiveOnce is false, so the event name stays in the Bundle.
        ChannelRegistry.getChannel(getUniqueId(mUniqueIdData)).observe(
            this,
            ReportIntroEventObserver<Any?>(this, false, fragment = this)
        )
    }
}
