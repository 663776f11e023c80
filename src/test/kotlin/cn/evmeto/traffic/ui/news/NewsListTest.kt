/*
 * Checks the news list fragment against the local server. It covers the first page of 11 rows with
 * a carousel banner at the top, paging at the end of the list up to the no-more footer, pull to
 * refresh, and opening an article in the browser. It also covers the left banner row's title bar
 * and auto-turning, how item types map to row view types, and a failed load. The fragment runs in
 * a bare FragmentActivity. This file's own waitFor idles the main looper and lays the window out
 * at 1080 by 1920 each round, so the RecyclerViews bind rows without a real display.
 */
package cn.evmeto.traffic.ui.news

import cn.evmeto.traffic.ui.startStandIn
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.AppHostPreference
import cn.evmeto.traffic.repository.model.CarouselModel
import cn.evmeto.traffic.repository.model.CarouselTitleBarModel
import cn.evmeto.traffic.repository.model.GalleryModel
import cn.evmeto.traffic.ui.extensions.ListAdapterExtensionsKt
import cn.evmeto.traffic.ui.news.view.ArticleBannerMultiLeftView
import cn.evmeto.traffic.ui.news.view.ArticleBannerView
import cn.evmeto.traffic.ui.news.view.ArticleOnePicView
import cn.evmeto.traffic.ui.news.view.RefreshRecyclerView
import cn.evmeto.traffic.ui.news.view.adapter.NewsListAdapter
import cn.evmeto.traffic.ui.webkit.AppBaseWebView
import cn.evmeto.traffic.ui.webkit.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsListTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own server.
     */
    private val server = startStandIn()
    private lateinit var activity: FragmentActivity
    private lateinit var list: RefreshRecyclerView
    /**
     * Read anew on each access, so it always returns the adapter set on the inner RecyclerView at
     * that moment.
     */
    private val adapter get() = list.mRecyclerView.adapter as NewsListAdapter

    @After
    fun stopServer() = server.stop()

    private fun openNewsTab() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NewsListFragment.newInstance()).commitNow()
        // Looked up after commitNow, when the fragment's view is already in the activity.
        list = activity.findViewById(R.id.newsListContentView)
    }

    /**
     * Runs up to 600 rounds with a 50 ms sleep each, about 30 s, then fails the test with "timed
     * out".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            // RecyclerView creates and binds view holders during layout. Without this measure and
            // layout pass, findViewHolderForAdapterPosition would keep returning null.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * Rows without an open-info parcelable drop out through mapNotNull, which leaves the article
     * urls in list order.
     */
    private fun articleUrls() = adapter.helper.data.mapNotNull {
        it.getParcelable<cn.evmeto.traffic.repository.model.OpenInfoModel>("p_article_open_info")?.openContentUrl
    }

    @Test
    fun newsTabListsArticlesWithABannerPagesRefreshesAndOpensAnArticle() {
        openNewsTab()
        // The first page makes 11 rows. The spinner must also have stopped, so the load has fully
        // ended.
        waitFor { adapter.helper.data.size == 11 && !list.mSwipeRefreshLayout.isRefreshing }
        // The first page's urls are kept to compare against after paging and after refresh.
        val firstPage = articleUrls()

        // the page's carousel is the first row: a banner whose pages open their article
        val banner = list.mRecyclerView.findViewHolderForAdapterPosition(0) as ArticleBannerView
        // The banner view's first child holds the pages. Its first child is a RecyclerView whose
        // first child is the page that gets clicked.
        val pages = banner.contentHolder!!.getBannerView()!!.getChildAt(0) as ViewGroup
        waitFor { (pages.getChildAt(0) as RecyclerView).childCount > 0 }
        (pages.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("${server.baseUrl}/mobile/article?id=n1",
            shadowOf(activity).nextStartedActivity.getStringExtra("arg_load_url_key"))

        // the last row asks for the next page, which is added after the first
        list.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
        waitFor { adapter.helper.data.size > 11 }
        // The next page is appended after the first: the first urls are unchanged and in order,
        // and none of them repeats in the new rows.
        assertEquals(firstPage, articleUrls().take(firstPage.size))
        assertFalse(articleUrls().drop(firstPage.size).any { it in firstPage })
        list.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
        // The last row becomes a TextView showing news_list_no_more once no page is left.
        waitFor {
            (list.mRecyclerView.findViewHolderForAdapterPosition(adapter.itemCount - 1)?.itemView as? TextView)
                ?.text == activity.getString(R.string.news_list_no_more)
        }
        // after that, the end of the list asks for no page again
        val all = adapter.helper.data.size
        list.mRecyclerView.scrollToPosition(0)
        waitFor { list.mRecyclerView.findViewHolderForAdapterPosition(0) != null }
        list.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
        // waitFor { true } runs one idle-and-layout round per call. Ten of them at the end of the
        // list give any further page request time to arrive, and the unchanged size below shows
        // that none was made.
        repeat(10) { waitFor { true }; Thread.sleep(50) }
        assertEquals(all, adapter.helper.data.size)

        // pull to refresh: the first page again
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(list.mSwipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener
        list.mSwipeRefreshLayout.isRefreshing = true
        refresh.onRefresh()
        // A refresh replaces the paged rows with the first page's 11 again, with the same urls.
        waitFor { adapter.helper.data.size == 11 && !list.mSwipeRefreshLayout.isRefreshing }
        assertEquals(firstPage, articleUrls())
        // and paging again
        list.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
        // Paging after the refresh reaches the same total as before.
        waitFor { adapter.helper.data.size == all }

        // an article opens its page in the browser
        list.mRecyclerView.scrollToPosition(2)
        // Row 2 must be bound as a one-picture article row before it is clicked.
        waitFor { list.mRecyclerView.findViewHolderForAdapterPosition(2)?.javaClass == ArticleOnePicView::class.java }
        list.mRecyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val webView = browser.findViewById<AppBaseWebView>(R.id.browserWebView)
        // The WebView loads the first url collected in firstPage.
        assertEquals(firstPage[0], shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aLeftBannerShowsItsTitleBarAgainAndPausesOffTheWindow() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        // The row is built directly on a plain FrameLayout rather than inside the list.
        val row = ArticleBannerMultiLeftView(root, false)
        // Builds a carousel Bundle with two gallery items and the given title bar, which may be
        // null.
        fun carousel(bar: CarouselTitleBarModel?) = Bundle().apply {
            putParcelable("p_article_gallery", CarouselModel(
                arrayListOf(GalleryModel("1", null, "一", null, null), GalleryModel("2", null, "二", null, null)), bar, "3"))
        }
        // A null title bar hides the bar with INVISIBLE. Binding the same row again with a bar
        // must make it visible again.
        row.onBindData(carousel(null))
        assertEquals(View.INVISIBLE, row.titleBarView.visibility)
        row.onBindData(carousel(CarouselTitleBarModel(750, 80, "")))
        assertEquals(View.VISIBLE, row.titleBarView.visibility)

        val banner = row.mBannerView
        root.addView(row.itemView)
        // Turning posts the banner's runnable on its handler. Removing the row from the window
        // cancels it, and adding the row back posts it again.
        row.startTurning()
        assertTrue(banner.mHandler.hasCallbacks(banner.mRunnable))
        root.removeView(row.itemView)
        assertFalse(banner.mHandler.hasCallbacks(banner.mRunnable))
        root.addView(row.itemView)
        assertTrue(banner.mHandler.hasCallbacks(banner.mRunnable))
    }

    @Test
    fun itemTypesPickTheirRows() {
        fun type(itemType: String?, title: String? = null) = ListAdapterExtensionsKt.getArticleType(
            Bundle().apply { putString("p_article_item_type", itemType); putString("p_article_title", title) })
        // "txt", "video" and a null type give 10, "empty" gives 0, "1", "1_b", "3_b" and "1_v"
        // give 11 to 14, and "column_menu" gives 24.
        assertEquals(listOf(10, 10, 10, 0, 11, 12, 13, 14, 24),
            listOf("txt", "video", null, "empty", "1", "1_b", "3_b", "1_v", "column_menu").map { type(it) })
        // For "gallery" the title chooses the type: "1" to "4" give 20 to 23, and a null title
        // gives 21, the same as "2".
        assertEquals(listOf(20, 21, 22, 23, 21), listOf("1", "2", "3", "4", null).map { type("gallery", it) })
        // For "focus_news", "1" to "4" give 30 to 33, while an unknown title such as "9" gives 21.
        assertEquals(listOf(30, 31, 32, 33, 21), listOf("1", "2", "3", "4", "9").map { type("focus_news", it) })
    }

    @Test
    fun aLoadErrorStopsTheSpinner() {
        // The base url points at port 1 on the loopback address, so the list request fails.
        AppHostPreference().setBaseUrl("http://127.0.0.1:1/")
        openNewsTab()
        // The spinner is on right after the tab opens, before the failure arrives.
        assertTrue(list.mSwipeRefreshLayout.isRefreshing)
        waitFor { !list.mSwipeRefreshLayout.isRefreshing }
        // The failed load leaves the list empty.
        assertEquals(0, adapter.helper.data.size)
    }
}
