/*
 * Opens ReportIntroActivity on the local server and checks its paged list. The first load gives
 * ten examples plus a footer, and scrolling to the footer brings a second page that leaves 12 rows
 * and no footer. A tap on the first example opens BrowserActivity at that example's page under
 * /mobile/.
 */
package cn.evmeto.traffic.ui.personal

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.waitFor
import cn.evmeto.traffic.ui.webkit.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportIntroActivityTest {
    private val server = startStandIn()

    @After
    fun stopServer() = server.stop()

    @Test
    fun reportExamplesAreListedPageByPageAndOpenTheirPage() {
        val activity = Robolectric.buildActivity(
            ReportIntroActivity::class.java, ReportIntroActivity.newIntent(ApplicationProvider.getApplicationContext())
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listContentContainer)
        // Reads the name on an example row. The cast fails on the footer row.
        fun nameAt(position: Int) =
            (list.findViewHolderForAdapterPosition(position) as ReportIntroListAdapter.ReportIntroViewHolder)
                .mLayoutBinding.reportIntroName.text.toString()

        // the first 10 examples and the footer; scrolling to the end brings the next page
        waitFor { list.adapter?.itemCount == 11 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("违章停车", nameAt(0))
        list.smoothScrollToPosition(10)
        // Twelve rows and a null footerData mean the second page added one example and the footer
        // was removed.
        waitFor { (list.adapter as ReportIntroListAdapter).run { itemCount == 12 && footerData == null } }
        list.scrollToPosition(11)
        waitFor { list.findViewHolderForAdapterPosition(11) != null }
        // Row 11 is the example that came with the second page.
        assertEquals("乱扔杂物", nameAt(11))

        list.scrollToPosition(0)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
        // The first example opens example 1 of the server's mobile pages.
        assertEquals("${server.baseUrl}/mobile/?#/example/1", opened.getStringExtra("arg_load_url_key"))
    }
}
