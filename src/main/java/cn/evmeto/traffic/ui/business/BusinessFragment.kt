/*
 * Shows a two-column grid of business items whose first row is a full-width banner, and advances
 * that banner on a timer kept in BusinessViewModel. Home data arrives as a Bundle from getHomeData
 * and is copied into a fresh BusinessGridAdapter. On later resumes the data is reloaded into the
 * existing adapter, but not if the stored last refresh time is under three minutes old. The banner
 * loop starts when the activity resumes, when the banner row is attached and when the home tab is
 * selected. It stops when the activity pauses or another tab is chosen. Item and banner clicks
 * arrive as BusinessItemEvent and are routed by the bundle contents they carry.
 */
package cn.evmeto.traffic.ui.business

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.evmeto.traffic.event.BusinessItemEvent
import cn.evmeto.traffic.event.MainTabEvent
import cn.evmeto.traffic.repository.model.GalleryModel
import cn.evmeto.traffic.repository.model.HomeItemModel
import cn.evmeto.traffic.ui.business.detail.BusinessDetailActivity
import cn.evmeto.traffic.ui.business.detail.BusinessTypeActivity
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.ui.extensions.observeEvent
import cn.evmeto.traffic.ui.statistics.StatisticsViewModel
import cn.evmeto.traffic.utils.ContentOpenHelper
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import common.core.data.prefs.PreferenceHolder

class BusinessFragment : AppBaseFragment(R.layout.fragment_business), LifecycleObserver {

    private val mBusinessViewModel: BusinessViewModel by viewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppUtils.log(msg = "-------BusinessFragment 1 onViewCreated: " + System.currentTimeMillis())
        // Registering on the activity's lifecycle lets its ON_RESUME and ON_PAUSE reach the
        // annotated startLoop and stopLoop; onDestroyView removes it again.
        activity?.lifecycle?.addObserver(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.businessItemContainer)
        val manager = GridLayoutManager(context, GRID_COLS_COUNT)
        // With GRID_COLS_COUNT of 2, position 0 takes both spans and every later position takes
        // one, so positions 1 and 2 share the second row, 3 and 4 the third, and so on.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // the first item spans the whole row
                return if (position == 0) GRID_COLS_COUNT else 1
            }
        }
        recyclerView.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.businessItemContainer)
            .addItemDecoration(BusinessItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.businessItemContainer)
            .setRecyclerListener { holder ->
                AppUtils.log(msg = "businessItemContainer onViewRecycled ${holder.adapterPosition}")
            }
        requireView().findViewById<RecyclerView>(R.id.businessItemContainer)
            .addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // The banner row is recognised only by containing a view with the
                    // businessBanner id, so scrolling it back into view restarts the loop.
                    val hasAttachBanner = view.findViewById<View>(R.id.businessBanner) != null
                    AppUtils.log(msg = "businessItemContainer onChildViewAttachedToWindow hasAttachBanner:$hasAttachBanner")
                    if (hasAttachBanner) {
                        startLoop()
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    AppUtils.log(msg = "businessItemContainer onChildViewDetachedFromWindow ")
                }

            })

        // LiveData observers tied to viewLifecycleOwner get values only once it is started, so the
        // isDataLoaded reset below runs before the first delivery sets it to true.
        mBusinessViewModel.getHomeData(
            getUniqueId(
                mUniqueIdData
            )
        ).observe(
            viewLifecycleOwner
        ) {
            val homeListData = it.getParcelableArrayList<Bundle>(
                "bun_content_data_key"
            )
            requireView().findViewById<RecyclerView>(R.id.businessItemContainer)
                .apply {
                    // Each delivery builds a new adapter; a null or empty list leaves it with no
                    // items, yet isDataLoaded still becomes true.
                    adapter = BusinessGridAdapter().apply {
                        if (!homeListData.isNullOrEmpty()) {
                            mListData.addAll(homeListData)
                        }
                    }
                }
            isDataLoaded = true
        }
        isDataLoaded = false
        onObserveEvent()
    }

    private fun onObserveEvent() {
        viewLifecycleOwner.observeEvent<MainTabEvent>(
            MainTabEvent.EVENT_RECEIVER_ID,
            onlyReceiveOnce = false
        ) { _, bun ->
            val curTitle = bun.getString("s_selected_tab_title_key")
            // The loop runs only while the selected tab's title equals the home tab name; any
            // other title, or a missing one, stops it.
            val loopActive = curTitle == getString(R.string.home_tab_name)
            if (loopActive) {
                startLoop()
            } else {
                stopLoop()
            }
        }


        // Events are received under the same unique id that is passed to getHomeData.
        viewLifecycleOwner.observeEvent<BusinessItemEvent>(
            getUniqueId(mUniqueIdData),
            onlyReceiveOnce = false
        ) { event, bun ->
            when (event) {
                // Item and banner clicks share one handler, which tells them apart by the bundle
                // keys that are filled.
                BusinessItemEvent.BusinessItemClick -> onBusinessItemClick(bun)
                BusinessItemEvent.BusinessBannerItemClick -> onBusinessItemClick(bun)
                BusinessItemEvent.BusinessBannerItemShow -> AppUtils.log(msg = "onBusinessBannerItemShow $bun")
                else -> Unit
            }
        }

    }

    /**
     * Gates tryToRefresh so that no reload happens before the first home data has arrived.
     */
    private var isDataLoaded = false
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun startLoop() {
        // Returns quietly when the banner is not in the current layout, has no
        // BusinessBannerAdapter, or that adapter reports fewer than one item.
        val banner = requireView().findViewById<ViewPager2>(R.id.businessBanner) ?: return
        if (banner.adapter == null) return
        if (banner.adapter !is BusinessBannerAdapter) return
        val realItemCount = (banner.adapter as BusinessBannerAdapter).getFactItemCount()
        if (realItemCount < 1) {
            return
        }

        val hasTimerObserver = mBusinessViewModel.mTimerLiveData.hasObservers()
        AppUtils.log(msg = "startLoop----> in hasTimerObserver: $hasTimerObserver")
        // Only one timer observer is attached; a second would move the banner two pages per tick.
        if (!hasTimerObserver) {
            mBusinessViewModel.mTimerLiveData.observe(viewLifecycleOwner) {
                // Each tick moves one page forward with smooth scrolling.
                banner.setCurrentItem(banner.currentItem + 1, true)
            }
        }
        // The timer is started on every call that passes the checks, even when the observer
        // already existed.
        mBusinessViewModel.startLoopBannerTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun stopLoop() {
        AppUtils.log(msg = "stopLoop----> in")
        // Only the timer is stopped; the observer stays attached for the next startLoop.
        mBusinessViewModel.stopLoopBannerTimer()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume of this fragment, apart from the activity-level ON_RESUME that
        // starts the loop.
        tryToRefresh()
    }

    private fun tryToRefresh() {
        if (!isDataLoaded) {
            return
        }

        val preferences = PreferenceHolder().reference
        val lastRefreshTime: Long =
            preferences.getLong("l_home_loop_refresh_last_time_key", -1L)
        val currentTime = System.currentTimeMillis()
        // Example: a last time of 1,000,000 ms and now 1,120,000 ms give 120,000, inside the
        // window, so nothing reloads; the default -1, or a negative gap from a clock set back,
        // forces a reload.
        val durTime = currentTime - lastRefreshTime
        // skip while the last refresh is less than three minutes old
        val validDurTime =
            (lastRefreshTime >= 0 && durTime >= 0 && durTime <= 180000L)
        if (validDurTime) {
            return
        }

        AppUtils.log(msg = "in refresh homeListData 0")
        // The result updates the grid in place instead of building a new adapter as onViewCreated
        // does.
        mBusinessViewModel.getHomeData(
            getUniqueId(mUniqueIdData)
        ).observe(
            viewLifecycleOwner
        ) {
            val container = requireView().findViewById<RecyclerView>(R.id.businessItemContainer)
            val adapter = container.adapter
            // Only an adapter already set by onViewCreated is updated: the list is cleared and
            // refilled, then fully redrawn with notifyDataSetChanged. A null list leaves the old
            // items on screen.
            if (adapter is BusinessGridAdapter) {
                val homeListData = it.getParcelableArrayList<Bundle>(
                    "bun_content_data_key"
                )
                if (homeListData != null) {
                    AppUtils.log(msg = "in refresh homeListData:${homeListData.size}")
                    adapter.mListData.clear()
                    adapter.mListData.addAll(homeListData)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Removing the observer before the view is destroyed keeps later activity resume or pause
        // from reaching startLoop, whose requireView throws once the fragment has no view.
        activity?.lifecycle?.removeObserver(this)
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by the layout manager and the span lookup, so the full-width first item always
         * matches the column count.
         */
        const val GRID_COLS_COUNT = 2
        fun newInstance(): BusinessFragment {
            return BusinessFragment()
        }
    }


    private fun onBusinessItemClick(eventValue: Bundle) {
        AppUtils.log(msg = "onBusinessItemClick $eventValue")
        // Without an attached activity the click is dropped.
        val host = activity ?: return
        // A banner opens the content it carries.
        eventValue.getParcelable<GalleryModel>("p_home_banner_open_obj_key")?.openInfoModel?.let {
            ContentOpenHelper.openContent(host, it)
            return
        }
        // Home items send their click statistics before opening; an item without openInfoModel
        // does nothing at all, statistics included.
        val homeItemModel =
            eventValue.getParcelable<HomeItemModel>("p_home_item_obj_key")
        if (homeItemModel != null) {
            if (homeItemModel.openInfoModel != null) {
                if (homeItemModel.statClickUrls != null) {
                    statisticsViewModel?.sendStatistics(
                        viewLifecycleOwner,
                        homeItemModel.statClickUrls
                    )
                }

                ContentOpenHelper.openContent(host, homeItemModel.openInfoModel!!)
            }

        } else {
            // Plain items carry only a view id; when the key is absent getInt yields 0, and the
            // when has no else, so ids other than the five listed do nothing.
            val id = eventValue.getInt("i_event_arg_item_id_key")
            when (id) {
                // Three of these branches only send a statistics scene and open nothing, while the
                // snapshot and positive-energy items start activities.
                R.id.businessSpeedGuide -> {
                    AppUtils.log(msg = "onBusinessItemClick businessSpeedGuide")
                    statisticsViewModel?.sendStatistics(
                        viewLifecycleOwner,
                        StatisticsViewModel.StatisticsUIScene.ClickSpeedGuide
                    )
                }
                R.id.businessSnapshot -> {
                    AppUtils.log(msg = "onBusinessItemClick businessSnapshot")
                    startActivity(Intent(host, BusinessTypeActivity::class.java))
                }
                R.id.businessTrafficPermit -> {
                    AppUtils.log(msg = "onBusinessItemClick businessTrafficPermit")
                    statisticsViewModel?.sendStatistics(
                        viewLifecycleOwner,
                        StatisticsViewModel.StatisticsUIScene.ClickPassport
                    )
                }
                R.id.businessPositiveEnergy -> {
                    AppUtils.log(msg = "onBusinessItemClick businessPositiveEnergy")
                    startActivity(BusinessDetailActivity.newIntent(host, isPositiveEnergy = true))
                }
                R.id.businessSuperviseSystem -> {
                    AppUtils.log(msg = "onBusinessItemClick businessSuperviseSystem")
                    statisticsViewModel?.sendStatistics(
                        viewLifecycleOwner,
                        StatisticsViewModel.StatisticsUIScene.ClickKnightMonitor
                    )
                }
            }
        }
    }

}
