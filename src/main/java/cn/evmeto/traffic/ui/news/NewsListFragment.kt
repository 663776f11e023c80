/*
 * Shows a pull-to-refresh, paginated news list whose first page comes from NewsListViewModel and
 * whose later pages follow the nextUrl kept in newsListData. A refresh clears the adapter, stores
 * the refresh time in preferences, preloads carousel images, and then either fills the list or
 * adds an empty placeholder. onResume skips refetching while that stored time is under three
 * minutes old. Tab events and resume/pause start or stop auto-turning of the banner view holders
 * currently on screen, and carousel clicks arrive on a ChannelRegistry channel that opens content
 * and sends statistics.
 */
package cn.evmeto.traffic.ui.news

import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.GlideRequests
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.event.MainTabEvent
import cn.evmeto.traffic.identity.ApiRefreshIntervalPreferences
import cn.evmeto.traffic.repository.model.GalleryModel
import cn.evmeto.traffic.repository.model.NewsDataModel
import cn.evmeto.traffic.repository.model.NewsListDataModel
import cn.evmeto.traffic.repository.model.NewsListViewModel
import cn.evmeto.traffic.repository.model.OpenInfoModel
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.ui.extensions.observeEvent
import cn.evmeto.traffic.ui.news.view.Action
import cn.evmeto.traffic.ui.news.view.ArticleBannerFullView
import cn.evmeto.traffic.ui.news.view.ArticleBannerMultiLeftView
import cn.evmeto.traffic.ui.news.view.ArticleBannerMultiView
import cn.evmeto.traffic.ui.news.view.ArticleBannerView
import cn.evmeto.traffic.ui.news.view.RefreshRecyclerView
import cn.evmeto.traffic.ui.news.view.adapter.NewsListAdapter
import cn.evmeto.traffic.ui.news.view.adapter.decoration.NewsListItemDecoration
import cn.evmeto.traffic.utils.ContentOpenHelper
import cn.bdjjzd.traffic.R
import com.bumptech.glide.Glide
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.coroutines.launch

class NewsListFragment : AppBaseFragment(R.layout.fragment_news_list), LifecycleObserver {

    private var newsListContent: RefreshRecyclerView? = null
    /**
     * Holds the last refreshed page; loadMore reads its nextUrl and loadMoreSuccessful appends
     * each new page's items to its list.
     */
    private var newsListData: NewsListDataModel? = null
    private var newsListAdapter: NewsListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private val newsListViewModel by viewModels<NewsListViewModel>()

    /**
     * Starts false, so banners stay paused on resume until a MainTabEvent names the news tab.
     */
    private var isNewsTabSelected = false

    /**
     * Holds the last successful refresh time under l_news_list_refresh_last_time_key;
     * refreshContainerSuccessful writes it and onResume reads it.
     */
    private val mApiRefreshIntervalPreferences by lazy { ApiRefreshIntervalPreferences() }

    override fun onResume() {
        super.onResume()

        if (isNewsTabSelected) {
            bannerResume()
        } else {
            bannerPause()
        }

        AppUtils.log(msg = "NewsListFragment onResume")

        val lastRefreshTimestamp =
            mApiRefreshIntervalPreferences.preferences.getLong("l_news_list_refresh_last_time_key", -1)
        val refreshIntervalInMilliseconds = System.currentTimeMillis() - lastRefreshTimestamp
        // -1 means no refresh was ever recorded. Example: a time stored 100000 ms ago is within
        // 180000, so nothing is fetched; a time stored 200000 ms ago triggers a fetch, as do a
        // missing key and a stored time later than now (a negative interval).
        val refreshSuccess = lastRefreshTimestamp >= 0
                && refreshIntervalInMilliseconds >= 0
                && refreshIntervalInMilliseconds <= 180000 // 3 * 60 * 1000
        if (!refreshSuccess) {
            newsListViewModel.getNewsListData().observe(viewLifecycleOwner, Observer {
                refreshContainerSuccessful(it)
            })
        }
    }

    override fun onPause() {
        super.onPause()

        bannerPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        newsListContent = view.findViewById(R.id.newsListContentView)
        initView()

        activity?.lifecycle?.addObserver(this)

        // Runs on each tab change. The selected title is compared with the news tab's string
        // resource, and the flag is set before banners resume or pause, so a later onResume makes
        // the same choice.
        viewLifecycleOwner.observeEvent<MainTabEvent>(MainTabEvent.EVENT_RECEIVER_ID, false) { _, bundle ->
            val currentSelectedTabTitle = bundle.getString("s_selected_tab_title_key")
            if(currentSelectedTabTitle == getString(R.string.news_tab_name)){
                isNewsTabSelected = true
                bannerResume()
            }else{
                isNewsTabSelected = false
                bannerPause()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the addObserver in onViewCreated, so the activity's lifecycle stops holding
        // this fragment once its view is gone.
        activity?.lifecycle?.removeObserver(this)
    }

    /**
     * 初始化消息列表
     */
    private fun initView() {
        // Needs the host activity as context; when the fragment is detached nothing is created,
        // and the later null-safe calls then do nothing.
        activity?.let {
            layoutManager = LinearLayoutManager(it)
            layoutManager?.orientation = RecyclerView.VERTICAL

            newsListAdapter = NewsListAdapter(it)

            newsListContent?.layoutManager = layoutManager
            newsListContent?.setAdapter(newsListAdapter, newsListAdapter)

            // Pull-to-refresh reloads the first page and scrolls back to the top once the data
            // arrives.
            newsListContent?.addRefreshAction(object : Action {
                override fun onAction() {
                    refreshList(true)
                }

            })

            newsListContent?.addLoadMoreAction(object : Action {
                override fun onAction() {
                    loadMore()
                }

            })

            // 添加 item 装饰器
            newsListContent?.mRecyclerView?.addItemDecoration(NewsListItemDecoration(it))
        }
    }

    /**
     * 加载下一页数据
     */
    private fun loadMore() {
        // Paging follows the nextUrl of the current data. A null nextUrl does nothing and an empty
        // one shows the no-more footer. Any other value fetches that page once the lifecycle is at
        // least CREATED.
        val nextPageUrl = newsListData?.nextUrl
        nextPageUrl?.let { nextUrl ->
            if (nextUrl.isNotEmpty()) {
                val viewModel = NewsListViewModel()

                lifecycleScope.launch {
                    whenCreated {
                        viewModel.getNewsListData(nextUrl).observe(viewLifecycleOwner, Observer {
                            loadMoreSuccessful(it)
                        })
                    }
                }
            } else {
                newsListAdapter?.showNoMore()
            }
        }
    }

    /**
     * 加载下一页数据成功
     */
    private fun loadMoreSuccessful(data: Bundle) {
        // The page is merged into the stored model and into the adapter item by item, so
        // newsListData keeps the full list.
        val newsListData = data.getParcelable<NewsListDataModel>("p_article_list_content_key")
        newsListData?.let { theNewsList ->
            theNewsList.list?.let {
                it.forEach {
                    this.newsListData?.list?.add(it)
                }
                newsListAdapter?.addAll(it)
                newsListAdapter?.notifyDataSetChanged()
            }

            // nextUrl is overwritten only by a non-null value; a null nextUrl marks the last page,
            // and the footer switches to no-more.
            theNewsList.nextUrl?.let {
                this.newsListData?.nextUrl = it
            }

            if (theNewsList.nextUrl == null) {
                newsListAdapter?.showNoMore()
            }
        }
    }

    /**
     * 预加载 banner
     */
    private fun preloadBanner(context: FragmentActivity, bannerList: ArrayList<GalleryModel>?) {
        // Each carousel image is fetched into Glide's cache ahead of time so banners can show it
        // without waiting; the cast expects Glide.with to return GlideRequests.
        bannerList?.let {
            it.forEach {
                (Glide.with(context) as GlideRequests)
                    .load(it.promotionImg)
                    .preload()
            }
        }
    }

    /**
     * 刷新列表成功
     */
    private fun refreshContainerSuccessful(data: Bundle) {
        // Returns when the fragment has no activity; otherwise the update runs on the main thread
        // because it touches the adapter and views.
        val context = activity ?: return
        context.runOnUiThread {
            newsListData = data.getParcelable<NewsListDataModel>("p_article_list_content_key")

            // The adapter is cleared before the null check, so a missing model leaves an empty
            // list and only the refresh spinner is dismissed.
            newsListAdapter?.clear()

            newsListData?.let { theNewsList ->
                AppUtils.log(msg = "refreshContainerSuccessful is run!")

                // The timestamp is saved whenever a model was parsed, even one with an empty list,
                // which makes onResume skip refetching for three minutes.
                mApiRefreshIntervalPreferences.preferences
                    .edit {
                        putLong("l_news_list_refresh_last_time_key", System.currentTimeMillis())
                    }

                // A non-empty list enables the no-more footer and adds the whole model; a null or
                // empty list shows the empty placeholder instead.
                if (theNewsList.list?.isNotEmpty() == true) {
                    // 预加载 banner
                    theNewsList.carousel?.list?.let {
                        preloadBanner(context, it)
                    }

                    newsListAdapter?.setShowNoMoreEnable(true)
                    newsListAdapter?.addData(theNewsList)
                    refreshListFinish()
                } else {
                    showEmpty()
                }
            } ?: refreshListFinish()
        }
    }

    /**
     * 刷新列表
     */
    private fun refreshList(isScrollTop: Boolean) {
        lifecycleScope.launch {
            whenCreated {
                newsListViewModel.getNewsListData().observe(viewLifecycleOwner, Observer {
                    refreshContainerSuccessful(it)

                    // The scroll runs after refreshContainerSuccessful has replaced the list, so
                    // position 0 is the first item of the new data.
                    if (isScrollTop) {
                        newsListContent?.mRecyclerView?.scrollToPosition(0)
                    }
                })
            }
        }
    }

    /**
     * 刷新列表完成
     */
    private fun refreshListFinish() {
        // Issues a full data-change notification and hides the swipe indicator; both refresh
        // branches and showEmpty end here.
        newsListAdapter?.notifyDataSetChanged()
        newsListContent?.dismissSwipeRefresh()
    }

    /**
     * 手动点击刷新列表
     */
    private fun refreshListOnClick() {
        // Shows the spinner first so the initial load looks like a pull-to-refresh; unlike a user
        // pull, it does not scroll to the top.
        newsListContent?.showSwipeRefresh()
        refreshList(false)
    }

    /**
     * 显示无数据时展示的空白模型并隐藏 no more
     */
    private fun showEmpty() {
        val emptyBundle = NewsDataModel.modelToEmptyBundle()
        newsListAdapter?.add(emptyBundle)
        refreshListFinish()
        // The footer is disabled after the placeholder is added, so no no-more row appears under
        // the empty view.
        newsListAdapter?.setShowNoMoreEnable(false)
    }

    // 轮播图点击回调
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the first load as soon as the activity is created.
        refreshListOnClick()

        // Carousel clicks come through a channel keyed by the adapter instance's string form. Each
        // bundle may carry an OpenInfoModel to open and lists of click and show statistic URLs,
        // and each part is handled only when present.
        ChannelRegistry.channel<Bundle>(newsListAdapter.toString())
            .observe(viewLifecycleOwner, Observer { bundle ->
                if (bundle != null) {
                    val clientClickOpenInfoModel =
                        bundle.getParcelable<OpenInfoModel>("p_article_open_info")
                    clientClickOpenInfoModel?.let {
                        context?.let {
                            ContentOpenHelper.openContent(it, clientClickOpenInfoModel)
                        }
                    }

                    // 统计点击轮播图
                    bundle.getStringArrayList(
                        "sa_carousel_click_statistics_url_key"
                    )?.let {
                        statisticsViewModel?.sendStatistics(viewLifecycleOwner, it)
                    }

                    // 统计显示轮播图
                    bundle.getStringArrayList("sa_carousel_show_statistics_url_key")
                        ?.let {
                            statisticsViewModel?.sendStatistics(viewLifecycleOwner, it)
                        }
                }
            })
    }

    /**
     * banner 暂停播放
     */
    private fun bannerPause() {
        // Returns when there is no layout manager. The first pass keeps the data entries at
        // visible positions. In the second pass the index restarts at 0, so firstVisibleItem +
        // index maps back to the adapter position. Example: visible 3..5 keeps entries 3, 4 and 5
        // with indices 0, 1 and 2, giving holders at 3, 4 and 5. The predicate returns false
        // because only its side effect is used.
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: return
        val lastVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: return

        newsListAdapter?.helper?.data?.filterIndexed { index, _ ->
            return@filterIndexed index in firstVisibleItem..lastVisibleItem
        }?.filterIndexed { index, bundle ->
            if (bundle.getString("p_article_item_type") == "gallery") {
                when (val item = (newsListContent?.mRecyclerView?.findViewHolderForAdapterPosition(firstVisibleItem + index))) {
                    is ArticleBannerView -> item.contentHolder?.stopTurning()
                    is ArticleBannerFullView -> item.contentHolder?.stopTurning()
                    is ArticleBannerMultiView -> item.contentHolder?.stopTurning()
                    is ArticleBannerMultiLeftView -> item.stopTurning()
                }
            }
            false
        }
    }

    /**
     * banner 恢复播放
     */
    private fun bannerResume() {
        // Uses the same position mapping as bannerPause, but starts auto-turning for each gallery
        // holder on screen.
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: return
        val lastVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: return

        newsListAdapter?.helper?.data?.filterIndexed { index, _ ->
            return@filterIndexed index in firstVisibleItem..lastVisibleItem
        }?.filterIndexed { index, bundle ->
            if (bundle.getString("p_article_item_type") == "gallery") {
                when (val item = (newsListContent?.mRecyclerView?.findViewHolderForAdapterPosition(firstVisibleItem + index))) {
                    is ArticleBannerView -> item.contentHolder?.startTurning()
                    is ArticleBannerFullView -> item.contentHolder?.startTurning()
                    is ArticleBannerMultiView -> item.contentHolder?.startTurning()
                    is ArticleBannerMultiLeftView -> item.startTurning()
                }
            }
            false
        }
    }

    companion object {
        /**
         * Plain factory; no arguments are passed.
         */
        fun newInstance() = NewsListFragment()
    }
}
