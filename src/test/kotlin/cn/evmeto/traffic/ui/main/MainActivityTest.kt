/*
 * Exercises the main screen's three tabs against the server from startStandIn. The launch lands on
 * the middle tab once its business list has items, and the third tab needs a login, which is
 * carried out on the login screen. The personal page pages its report records and opens one in the
 * browser, logging out from settings returns to the middle tab, and a quick close or a second
 * launcher start leaves the running app alone. Screens on top of the main screen are built as
 * their own controllers, and the main controller is paused, stopped and restarted around them,
 * following the order Android runs. Every asynchronous step is awaited with the shared waitFor.
 */
package cn.evmeto.traffic.ui.main

import cn.evmeto.traffic.ui.grantRequestedPermissions
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.ApiCommonManager
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.ui.authorized.AuthorizedActivity
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.ui.logIn
import cn.evmeto.traffic.ui.personal.PersonalCenterFragment
import cn.evmeto.traffic.ui.personal.PersonalHeaderViewHolder
import cn.evmeto.traffic.ui.personal.PersonalItemType
import cn.evmeto.traffic.ui.personal.PersonalListAdapter
import cn.evmeto.traffic.ui.personal.SettingsActivity
import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.waitFor
import cn.evmeto.traffic.ui.webkit.BrowserActivity
import cn.evmeto.traffic.user.UserInfoStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own server, which
     * stopServer stops afterwards.
     */
    private val server = startStandIn()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun stopServer() = server.stop()

    /** Launches the app as the launcher does, the user granting what it asks for, and waits for the Business tab. */
    private fun launch(): Pair<ActivityController<MainActivity>, TabLayout> {
        grantRequestedPermissions()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainBottomTabLayout)
        // Position 1 is the middle tab. Requiring at least one item in the business list means the
        // page has loaded, not just been selected.
        waitFor { tabs.selectedTabPosition == 1 && (activity.findViewById<RecyclerView>(R.id.businessItemContainer)?.adapter?.itemCount ?: 0) > 0 }
        return main to tabs
    }

    /** The page the main screen's pager shows. */
    private fun MainActivity.page() = findViewById<ViewPager2>(R.id.mainBodyPager).currentItem

    /**
     * Waits until the list has both its PersonalListAdapter and some rows. The RecyclerView exists
     * before its adapter is set.
     */
    private fun personalList(activity: MainActivity): Pair<RecyclerView, PersonalListAdapter> {
        val list = activity.findViewById<RecyclerView>(R.id.personalListContentView)
        waitFor { list.adapter is PersonalListAdapter && list.adapter!!.itemCount > 0 }
        return list to list.adapter as PersonalListAdapter
    }

    /**
     * Rows are Bundles typed by the "i_item_type_key" int. Counting only report-record rows leaves
     * out the header and footer rows that share the list.
     */
    private fun PersonalListAdapter.records() =
        currentList.count { it.getInt("i_item_type_key") == PersonalItemType.ReportRecordItem.itemType }

    @Test
    fun businessComesFirstAndPersonalAsksForALoginThenOpens() {
        val (main, tabs) = launch()
        val activity = main.get()
        // Tab titles in order, left to right.
        assertEquals(listOf("资讯", "首页", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(2)!!.select()
        // While logged out, selecting the third tab starts the login screen and leaves the
        // selection on tab 1, as asserted next.
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthorizedActivity::class.java.name, login.component!!.className)
        assertEquals(1, tabs.selectedTabPosition)

        // the login screen on top: the main screen stops under it
        main.pause().stop()
        // The login screen is built from the exact intent the main screen started, so it receives
        // the same extras.
        val authorizedScreen = Robolectric.buildActivity(AuthorizedActivity::class.java, login).setup()
        val authorized = authorizedScreen.get()
        authorized.findViewById<EditText>(R.id.authorizedPhoneEditV).setText("13800138000")
        authorized.findViewById<View>(R.id.getCodeBtn).performClick()
        // The code the server issued for this number is read back and typed into the code field.
        waitFor { server.issuedCode("13800138000") != null }
        authorized.findViewById<EditText>(R.id.authorizedCodeEditV).setText(server.issuedCode("13800138000"))
        authorized.findViewById<CheckBox>(R.id.agreeCheckBtn).performClick()
        authorized.findViewById<View>(R.id.authorizedLoginBtn).performClick()
        // the real-name prompt answered with cancel closes the login screen; the main screen starts again
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        // Answering the real-name prompt with cancel finishes the login screen at once.
        assertTrue(authorized.isFinishing)
        // The steps follow Android's order when returning to the screen below: pause the finishing
        // screen, restart and resume the main one, then stop and destroy the top one.
        authorizedScreen.pause()
        main.restart().resume()
        authorizedScreen.stop().destroy()
        // After the login, the main screen finishes the switch to the third tab. Both the tab bar
        // and the pager must show page 2.
        waitFor { AuthorizedHelper.hasLogin() && tabs.selectedTabPosition == 2 && activity.page() == 2 }
        val (list, _) = personalList(activity)
        // The header shows the nickname held in UserInfoStore after the login.
        waitFor { list.findViewById<TextView>(R.id.personalNameTv)?.text == UserInfoStore().nickname }
    }

    @Test
    fun personalPagesTheRecordsOpensOneAndLogoutGoesBackToBusiness() {
        server.logIn()
        runBlocking {
            // Eleven records are submitted before launch, one more than the ten the personal list
            // shows at first (asserted below). Scrolling must therefore load a second page to
            // reach 11.
            repeat(11) {
                AppRepository.mainService.submitPositiveEnergyData(
                    defaultPosition = null, mediasInfo = """[{"url":"${server.baseUrl}/img/90a4ae-320x240.png"}]""",
                    selectPosition = null, describe = "扶老人过马路", position = "深南大道$it 号", uploadTime = "2026-12-12 10:00"
                )
            }
        }
        val (main, tabs) = launch()
        val activity = main.get()
        // the Personal page is built beside the shown one; shown, it loads its list again
        val (list, adapter) = personalList(activity)
        // The first page is complete once its ten records are followed by the Foot row at the end.
        waitFor { adapter.records() == 10 && adapter.currentList.last().getInt("i_item_type_key") == PersonalItemType.Foot.itemType }
        // Keeps the first list object so the reload when the tab is shown can be detected by
        // identity, with !==, rather than by content.
        val built = adapter.currentList
        tabs.getTabAt(2)!!.select()
        waitFor { activity.page() == 2 && adapter.currentList !== built && adapter.records() == 10 }

        // Scrolling to the last row asks for the next page, which brings the count to all 11
        // records.
        list.smoothScrollToPosition(adapter.itemCount - 1)
        waitFor { adapter.records() == 11 }
        list.scrollToPosition(1)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Position 0 is the header, so position 1 is the first record row. Its click starts
        // BrowserActivity with the record page url.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, details.component!!.className)
        assertEquals("${server.baseUrl}/mobile/record?id=11", details.getStringExtra("arg_load_url_key"))

        // The settings button starts SettingsActivity. Its intent is taken with
        // nextStartedActivity to build that screen.
        activity.findViewById<View>(R.id.personalSettingBtn).performClick()
        main.pause().stop()
        val settingsScreen = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val settings = settingsScreen.get()
        val rows = settings.findViewById<RecyclerView>(R.id.settingsListContent)
        waitFor { rows.findViewHolderForAdapterPosition(4) != null }
        // Row 4 is the settings row whose confirmation logs out, as the final wait on hasLogin
        // shows.
        rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { settings.isFinishing }
        settingsScreen.pause()
        main.restart().resume()
        settingsScreen.stop().destroy()
        // Logging out sends the main screen back to the middle tab, in both the tab bar and the
        // pager.
        waitFor { !AuthorizedHelper.hasLogin() && tabs.selectedTabPosition == 1 && activity.page() == 1 }
    }

    @Test
    fun aScreenClosedAtOnceOrASecondLaunchLeavesTheRunningAppAlone() {
        grantRequestedPermissions()
        // closed before its first tab shows: the delayed tab jump finds no view
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        // Two seconds of looper time let delayed work posted during creation run against the
        // destroyed screen. The test only needs this not to throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        launch()
        // Keeps the shared instance so it can be compared by identity after the second launch.
        val common = ApiCommonManager.instance
        val second = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // A launcher intent on an activity that is not the task root makes the second MainActivity
        // finish in create, asserted next.
        shadowOf(second.get()).setIsTaskRoot(false)
        assertTrue(second.create().get().isFinishing)
        second.destroy()
        // The same instance shows that the duplicate launch did not replace shared state.
        assertSame(common, ApiCommonManager.instance)
    }

    @Test
    fun thePersonalPageBuildsItsListAgainWithANewViewAndOpensAClickOnce() {
        server.logIn()
        // A bare FragmentActivity hosts the page, apart from MainActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = PersonalCenterFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Detach followed by attach destroys and recreates the fragment's view while the fragment
        // itself stays. The list must be rebuilt on the new view.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.personalListContentView)
        waitFor { list.adapter is PersonalListAdapter && list.findViewHolderForAdapterPosition(0) != null }

        (list.findViewHolderForAdapterPosition(0) as PersonalHeaderViewHolder).mLayoutBinding.personalNameTv.performClick()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(SettingsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // No second started activity means the single tap started only one screen.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
