/*
 * Covers SettingsActivity in its ACCOUNT form, with six rows, and its SETTINGS form, with five
 * rows, against the local server. It checks editing the nickname, choosing sex and avatar then
 * saving, a failed avatar upload, a button row rebound without a receiver, clearing the caches,
 * and logout. Each screen built by open is kept in screens, so stopServer can pause, stop and
 * destroy it before stopping the server. Results are read back from UserInfoStore and from the
 * last value on the authorized-change channel in ChannelRegistry.
 */
package cn.evmeto.traffic.ui.personal

import cn.evmeto.traffic.ui.onePixelPng
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.ui.logIn
import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.waitFor
import cn.evmeto.traffic.user.UserInfoStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.checkItem
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val server = startStandIn()
    /**
     * Every screen built in this test, kept so the teardown can close it.
     */
    private val screens = ArrayList<ActivityController<SettingsActivity>>()

    @After
    fun stopServer() {
        // Screens are closed before the server stops, so none is left running against a stopped
        // server.
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    private fun open(type: SettingsActivity.SettingsType, rows: Int): Pair<SettingsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(
            SettingsActivity::class.java,
            SettingsActivity.newIntent(ApplicationProvider.getApplicationContext(), type)
        ).setup().also { screens.add(it) }.get()
        val list = activity.findViewById<RecyclerView>(R.id.settingsListContent)
        // Waits for the expected row count and for the last row to be bound, so every row can be
        // clicked or read.
        waitFor { list.adapter?.itemCount == rows && list.findViewHolderForAdapterPosition(rows - 1) != null }
        return activity to list
    }

    /**
     * The describe text of a common settings row. The cast fails on any other row type.
     */
    private fun RecyclerView.describeOf(position: Int) =
        (findViewHolderForAdapterPosition(position) as SettingsCommonViewHolder).mLayoutBinding.describeTv.text.toString()

    /**
     * Clicks a row and waits for its dialog. The dialog is returned so the caller can fill it in
     * and choose a button.
     */
    private fun RecyclerView.clickAndConfirm(position: Int): MaterialDialog {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /**
     * The channel's value is a Bundle keyed by AuthorizedChangeEvent's simple name. This returns
     * null if nothing was sent or the value is not a Bundle.
     */
    private fun lastAuthorizedChange() = (ChannelRegistry.getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY).value as? Bundle)
        ?.getString(AuthorizedChangeEvent::class.java.simpleName)

    @Test
    fun aNicknameEditIsSavedAndShown() {
        server.logIn()
        // In the ACCOUNT form, row 1 is the nickname.
        val (activity, list) = open(SettingsActivity.SettingsType.ACCOUNT, 6)
        val dialog = list.clickAndConfirm(1)
        dialog.getInputField().setText("新的昵称")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The row shows the new nickname before anything is saved.
        waitFor { list.describeOf(1) == "新的昵称" }

        activity.findViewById<View>(R.id.settingsSaveLayout).performClick()
        // A save sends Change on the channel, and the stored nickname is then the edited one.
        waitFor { lastAuthorizedChange() == AuthorizedChangeEvent.Change.name }
        assertEquals("新的昵称", UserInfoStore().nickname)
        // After a successful save, the save bar is hidden again.
        waitFor { activity.findViewById<View>(R.id.settingsSaveLayout).visibility == View.GONE }
    }

    /** Picks a picture from the gallery for the avatar, as the avatar row asks. */
    private fun pickAvatar(activity: SettingsActivity, list: RecyclerView) {
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Row 1 of the chooser starts the gallery pick.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogItemListLayout)
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val picked = onePixelPng(activity.cacheDir, "avatar.png")
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The save bar shows once there is an unsaved change.
        waitFor { activity.findViewById<View>(R.id.settingsSaveLayout).visibility == View.VISIBLE }
    }

    @Test
    fun theSexIsSavedAsItsCodeAndThePickedAvatarAsItsUploadedAddress() {
        server.logIn()
        val (activity, list) = open(SettingsActivity.SettingsType.ACCOUNT, 6)
        pickAvatar(activity, list)

        val sexDialog = list.clickAndConfirm(2)
        // Choosing the second item makes the row show settings_sex_2_text.
        sexDialog.checkItem(1)
        sexDialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { list.describeOf(2) == activity.getString(R.string.settings_sex_2_text) }

        activity.findViewById<View>(R.id.settingsSaveLayout).performClick()
        waitFor { lastAuthorizedChange() == AuthorizedChangeEvent.Change.name }
        val store = UserInfoStore()
        // The saved value is the SEX_WOMAN code, not the label the row shows.
        assertEquals(SettingsViewModel.SEX_WOMAN, store.preferences.getString("sex_key", null))
        // The icon url points under the server's /files/, so the picked file was uploaded and its
        // address was saved.
        assertTrue(store.iconUrl!!.startsWith("${server.baseUrl}/files/"))
    }

    @Test
    fun aFailedAvatarUploadGivesTheSaveButtonBack() {
        server.logIn()
        val (activity, list) = open(SettingsActivity.SettingsType.ACCOUNT, 6)
        pickAvatar(activity, list)
        // The server is stopped after the pick, so the upload at save time fails.
        server.stop()
        activity.findViewById<View>(R.id.settingsSaveLayout).performClick()
        // The failed save shows its text again and a settings_submit_fail toast.
        waitFor { activity.findViewById<View>(R.id.settingsSaveText).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.settings_submit_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aButtonRowBoundAgainWithoutAReceiverSendsNothing() {
        val (activity, _) = open(SettingsActivity.SettingsType.SETTINGS, 5)
        // The button row is built on its own, outside the list.
        val row = SettingsBtnViewHolder(FrameLayout(activity))
        val channel = ChannelRegistry.getChannel("settings-button-test")
        row.bind(Bundle().apply {
            putString("s_event_receiver_id_key", "settings-button-test")
            putInt("i_item_title_res_id_key", R.string.settings_logout_text)
        })
        // The second bind has no receiver id. The click after it must send nothing, not even to
        // the receiver from the first bind.
        row.bind(Bundle().apply { putInt("i_item_title_res_id_key", R.string.settings_logout_text) })
        row.mLayoutBinding.rootView.performClick()
        // Idling runs anything the click posted before the channel is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(channel.value)
    }

    @Test
    fun clearCacheEmptiesTheImageAndHttpCaches() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        Glide.tearDown() // Glide keeps the cache folder of the test that started it first
        // 2048 bytes make the shown cache size something other than "0.0KB" before clearing.
        val cached = File(Glide.getPhotoCacheDir(context), "cached").apply { writeBytes(ByteArray(2048)) }
        val (_, list) = open(SettingsActivity.SettingsType.SETTINGS, 5)
        assertNotEquals("0.0KB", list.describeOf(1))

        list.clickAndConfirm(1).getActionButton(WhichButton.POSITIVE).performClick()
        // Clearing deletes the file, and the rebound row shows "0.0KB".
        waitFor { !cached.exists() && list.findViewHolderForAdapterPosition(1) != null && list.describeOf(1) == "0.0KB" }
    }

    @Test
    fun logoutClearsTheUserAndTellsTheApp() {
        server.logIn()
        val (activity, list) = open(SettingsActivity.SettingsType.SETTINGS, 5)
        // Row 4 of the SETTINGS form is logout. Confirming it finishes the screen, clears the
        // login and sends Logout on the channel.
        list.clickAndConfirm(4).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { activity.isFinishing }
        assertFalse(AuthorizedHelper.hasLogin())
        assertEquals(AuthorizedChangeEvent.Logout.name, lastAuthorizedChange())
    }
}
