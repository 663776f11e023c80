/*
 * Shows the home business tab inside an empty AppBaseActivity subclass, against the logged-in
 * server that BusinessTestSupport sets up. The test checks the banner and item titles, then taps
 * items to see which activity or web URL each one opens, and that a click statistic reaches the
 * server. The tall-screen qualifier lets the list lay out all its rows, so every holder can be
 * found by adapter position.
 */
package cn.evmeto.traffic.ui.business

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.ui.business.detail.BusinessDetailActivity
import cn.evmeto.traffic.ui.business.detail.BusinessTypeActivity
import cn.evmeto.traffic.ui.common.AppBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An empty subclass, so the fragment runs inside the app's base activity.
 */
class TabHostActivity : AppBaseActivity()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class BusinessTabTest : BusinessTestSupport() {

    @Test
    fun theTabShowsTheStandInsContentAndItsTapsOpenWhatTheyPointAt() {
        Robolectric.buildActivity(TabHostActivity::class.java).setup().use { showTheTab(it.get()) }
    }

    private fun showTheTab(host: TabHostActivity) {
        // commitNow adds the fragment synchronously, so its list exists right after this line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BusinessFragment.newInstance()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.businessItemContainer)
        // Six items: position 0 is the header, holding the banner and two items side by side, and
        // positions 1 to 5 hold the other items.
        settle { list.adapter?.itemCount == 6 }
        // With a header sub-view id, the title is looked up inside that sub-view of the row;
        // otherwise it is looked up in the row itself.
        val title = { position: Int, headerItem: Int? ->
            list.findViewHolderForAdapterPosition(position)!!.itemView
                .let { if (headerItem != null) it.findViewById(headerItem) else it }
                .findViewById<TextView>(R.id.businessItemTitle)
        }
        // the banner and the first two items in the header, the other items and the stand-in's in the grid
        val banner = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewPager2>(R.id.businessBanner)
        assertEquals("文明出行，从我做起", banner.findViewById<TextView>(R.id.homeLooperTitle).text)
        assertEquals(listOf("随手拍", "正能量", "限速指南", "通行证", "骑士监督", "事故快处", "违法查询"),
            listOf(title(0, R.id.leftItem), title(0, R.id.rightItem)).map { it.text.toString() } +
                (1..5).map { title(it, null).text.toString() })

        // The title's parent is the clickable cell. After the tap, the next started intent is
        // awaited and then consumed, so each call returns only its own tap's intent.
        val opened = { tap: android.view.View ->
            (tap.parent as android.view.View).performClick()
            settle { shadowOf(host).peekNextStartedActivity() != null }
            shadowOf(host).nextStartedActivity
        }
        assertEquals(BusinessTypeActivity::class.java.name, opened(title(0, R.id.leftItem)).component!!.className)
        opened(title(0, R.id.rightItem)).let {
            assertEquals(BusinessDetailActivity::class.java.name, it.component!!.className)
            // The right-hand header item opens the detail form with the positive-energy flag set.
            assertTrue(it.getBooleanExtra("b_positive_energy_flag_key", false))
        }
        // Position 4 opens a web page on the server's base URL rather than a native screen.
        assertEquals("${server.baseUrl}/mobile/?#/accident", opened(title(4, null)).getStringExtra("arg_load_url_key"))
        // The tap is also counted on the server once, under BdHomeItemClick.
        settle { server.statisticsCount("BdHomeItemClick") == 1 }
        assertEquals("${server.baseUrl}/mobile/article?id=b1",
            opened(banner.findViewById<TextView>(R.id.homeLooperTitle)).getStringExtra("arg_load_url_key"))
    }
}
