/*
 * Runs whole report flows through the business detail form, against the logged-in server and
 * location setup from BusinessTestSupport. The flows are filing a violation report from the type
 * grid, being stopped by a missing required dynamic field, and posting positive energy with a
 * gallery picture, a failed and retried upload, and a date and time. Results from the camera,
 * gallery and map picker are handed back with receiveResult, and settle waits out the network and
 * geocoding work. Each test then reads what the server stored through getReportRecordData and
 * lastRecordParams. The tall-screen qualifier keeps every form row bound, so findViewById on the
 * list reaches them.
 */
package cn.evmeto.traffic.ui.business

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.ui.business.detail.BusinessDetailActivity
import cn.evmeto.traffic.ui.business.detail.BusinessTypeActivity
import cn.evmeto.traffic.ui.business.detail.UserSelectLocationActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import cn.evmeto.traffic.user.UserInfoStore
import cn.evmeto.traffic.ui.personal.PersonalCenterFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ReportTest : BusinessTestSupport() {

    @Test
    fun fileAViolationReport() {
        // the report types come from the stand-in; choosing one opens its form
        val types = ActivityScenario.launch(BusinessTypeActivity::class.java)
        // onActivity only runs the block, so the started intent is carried out through a local
        // variable.
        val formIntent = types.let {
            var intent: Intent? = null
            types.onActivity { activity ->
                val grid = activity.findViewById<RecyclerView>(R.id.businessTypeContent)
                // The grid fills from the server, so the test waits until the first holder exists.
                settle { grid.findViewHolderForAdapterPosition(0) != null }
                assertEquals("违章停车", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.businessTypeItemTitle).text)
                grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                settle { shadowOf(activity).peekNextStartedActivity() != null }
                intent = shadowOf(activity).nextStartedActivity
            }
            intent!!
        }

        ActivityScenario.launch<BusinessDetailActivity>(formIntent).use { it.onActivity { form ->
            val list = form.findViewById<RecyclerView>(R.id.detailContent)
            // the form opens the camera at once; a picture comes back and is uploaded, its plate recognised
            val camera = shadowOf(form).nextStartedActivityForResult
            // The chosen Uris come back under "extra_result_take_uris_key". picture writes the
            // image file and returns its file Uri.
            shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(
                "extra_result_take_uris_key", arrayListOf(picture("car.png"))))
            settle { list.findViewById<EditText>(R.id.plateNumberContent)?.text?.toString() == "粤B12345" }

            // the device location shows on the form, which opens the map picker; its point comes back
            simulateDeviceLocation()
            settle { list.findViewById<TextView>(R.id.locationContent)?.text == "深南大道1号" }
            settle { shadowOf(form).peekNextStartedActivityForResult() != null }
            val pickerRequest = shadowOf(form).nextStartedActivityForResult.intent
            val picker = Robolectric.buildActivity(UserSelectLocationActivity::class.java, pickerRequest).setup().get()
            // The picker sets a result from its starting point on its own. Once that exists, the
            // tap confirms it and the result goes back to the form.
            settle { shadowOf(picker).resultIntent != null }
            picker.findViewById<View>(R.id.userLocationLayout).performClick()
            shadowOf(form).receiveResult(pickerRequest, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

            // behaviour and description
            list.findViewById<View>(R.id.delictContent).performClick()
            settle { ShadowDialog.getLatestDialog() is MaterialDialog }
            (ShadowDialog.getLatestDialog() as MaterialDialog).apply {
                // Under Robolectric the dialog's list has no size and no children until it is
                // measured and laid out. Then the second row is chosen and confirmed.
                getRecyclerView().apply { measure(0, 0); layout(0, 0, 1000, 1000) }.getChildAt(1).performClick()
                getActionButton(WhichButton.POSITIVE).performClick()
            }
            list.findViewById<EditText>(R.id.summarizeContent).setText("占道停车影响通行")
            // A check that always holds still idles the main looper once, so the typed description
            // is taken in before submit.
            settle { true }

            list.findViewById<View>(R.id.submitItem).performClick()
            settle { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogMessageTv) != null }
            assertEquals(app.getString(R.string.report_result_success_tip),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogMessageTv).text)
            // The dialog's confirm button is what finishes the form.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogSureBtn).performClick()
            assertTrue(form.isFinishing)
        } }
        // back to the home page: the report types close under the form
        types.onActivity { settle { it.isFinishing } }

        val record = runBlocking { service.getReportRecordData() }.data!!.list!!.single()
        assertEquals("违章停车", record.typeName)
        // The record's own text serves as the failure message, so a mismatch shows what was
        // stored.
        assertTrue(record.locationInfoText!!, record.locationInfoText!!.contains("深南大道1号"))
        // lastRecordParams reads the parameters the server kept for the newest record.
        val params = lastRecordParams()
        assertEquals(listOf("粤B12345", "占道停车影响通行", "1"), listOf("license_plate", "describe", "project_id").map { params[it].asString })
        // The chosen behaviour is stored URL-encoded, so the test looks for its encoded form.
        assertTrue(params["select_behavior"].asString.contains("%E5%8D%A0%E7%94%A8%E6%B6%88%E9%98%B2"))

        // and it heads the user's records on the Personal tab
        Robolectric.buildActivity(TabHostActivity::class.java).setup().use { host ->
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, PersonalCenterFragment.newInstance()).commitNow()
            val records = host.get().findViewById<RecyclerView>(R.id.personalListContentView)
            settle { records.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.reportAgainstTypeNameTv)?.text == "违章停车" }
            // its place is the picked place's address
            assertEquals("深南大道1号", records.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.reportLocationTv).text.toString())
        }
    }

    @Test
    fun aMissingRequiredFieldShowsItsTipAndNothingIsSent() {
        // The chosen type is the first one with dynamic items. Its camera config is passed too, so
        // the form starts with the camera as before.
        val type = runBlocking { service.getBusinessConfigsData() }.data!!.list!!.first { it.detailsConfig!!.dynamicItems != null }
        val intent = BusinessDetailActivity.newIntent(app, configs = type.detailsConfig, cameraConfig = type.cameraConfig)
        ActivityScenario.launch<BusinessDetailActivity>(intent).use { it.onActivity { form ->
            val list = form.findViewById<RecyclerView>(R.id.detailContent)
            shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("extra_result_take_uris_key", arrayListOf(picture("car.png"))))
            settle { list.findViewById<EditText>(R.id.plateNumberContent)?.text?.toString() == "粤B12345" }
            simulateDeviceLocation()
            settle { list.findViewById<TextView>(R.id.locationContent)?.text == "深南大道1号" }

            // The tip and the empty record list are checked without waiting. The required-field
            // check runs on the main thread and stops the submit before any request.
            list.findViewById<View>(R.id.submitItem).performClick()
            assertEquals("请选择违法情形", ShadowToast.getTextOfLatestToast())
            assertTrue(runBlocking { service.getReportRecordData() }.data!!.list!!.isEmpty())

            list.findViewById<View>(R.id.selectedContent).performClick()
            settle { ShadowDialog.getLatestDialog() is MaterialDialog }
            (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
                .apply { measure(0, 0); layout(0, 0, 1000, 1000) }.getChildAt(0).performClick()
            settle { list.findViewById<TextView>(R.id.selectedContent).text == "未停车让行" }
            list.findViewById<View>(R.id.submitItem).performClick()
            settle { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogMessageTv) != null }
        } }
        // The stored type name is this config's own name, not that of the first test's type.
        assertEquals("不礼让行人", runBlocking { service.getReportRecordData() }.data!!.list!!.single().typeName)
        // The first option is sent as scene "1", next to the recognised plate.
        assertEquals(listOf("粤B12345", "1"), listOf("license_plate", "scene").map { lastRecordParams()[it].asString })
    }

    @Test
    fun postPositiveEnergyWithItsDateAndTime() {
        // Positive energy takes no type config: the flag alone selects that form.
        val intent = BusinessDetailActivity.newIntent(app, isPositiveEnergy = true)
        ActivityScenario.launch<BusinessDetailActivity>(intent).use { it.onActivity { form ->
            val list = form.findViewById<RecyclerView>(R.id.detailContent)
            // a picture from the gallery
            settle { list.findViewById<View>(R.id.uploadMask) != null }
            list.findViewById<View>(R.id.uploadMask).performClick()
            settle { ShadowDialog.getLatestDialog() != null }
            // The upload cell opens a chooser, and its third row starts the gallery.
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogItemListLayout)
                .apply { measure(0, 0); layout(0, 0, 1000, 1000) }.getChildAt(2).performClick()
            // its first upload is refused (the login's token is gone): the cell shows Fail, and a tap retries it
            val user = UserInfoStore().preferences
            // commit() writes at once. With the token removed, the upload of the returned picture
            // is refused and the cell shows its error text.
            val token = user.getString("u_token_key", null)
            user.edit().remove("u_token_key").commit()
            val gallery = shadowOf(form).nextStartedActivityForResult
            shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picture("good.png", fromGallery = true)))
            settle { list.findViewById<View>(R.id.uploadErrorText)?.visibility == View.VISIBLE }
            // Once the token is back, tapping the cell retries the upload. Success hides the error
            // and shows the close button.
            user.edit().putString("u_token_key", token).commit()
            list.findViewById<View>(R.id.uploadMask).performClick()
            settle { list.findViewById<View>(R.id.uploadErrorText).visibility == View.GONE && list.findViewById<View>(R.id.uploadClose).visibility == View.VISIBLE }

            // its date and time, and its place
            list.findViewById<View>(R.id.cidentContent).performClick()
            settle { ShadowDialog.getLatestDialog() is AlertDialog }
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            // Walks the dialog's view tree level by level, where each level holds the children of
            // the one before. The walk stops at the first empty level, and flattening yields every
            // view in it.
            val pickerViews = generateSequence(listOf(picker.window!!.decorView)) { level ->
                level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }
                    .takeIf { it.isNotEmpty() }
            }.flatten()
            // DatePicker months count from zero, so month 4 is shown as 05 in the field.
            pickerViews.filterIsInstance<DatePicker>().single().updateDate(2024, 4, 20)
            pickerViews.filterIsInstance<TimePicker>().single().apply { hour = 8; minute = 30 }
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle { list.findViewById<TextView>(R.id.cidentContent).text == "2024-05-20 08:30" }
            list.findViewById<EditText>(R.id.piaceContent).setText("福田区莲花路")
            // Idles once so the typed place is taken in before submit.
            settle { true }

            list.findViewById<View>(R.id.submitItem).performClick()
            settle { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogMessageTv) != null }
            // Positive energy has its own success tip, not the report's.
            assertEquals(app.getString(R.string.energy_result_success_tip),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogMessageTv).text)
        } }
        assertEquals("正能量", runBlocking { service.getReportRecordData() }.data!!.list!!.single().typeName)
        // The picked date and time and the typed place reach the server as upload_time and
        // position.
        assertEquals(listOf("2024-05-20 08:30", "福田区莲花路"), listOf("upload_time", "position").map { lastRecordParams()[it].asString })
    }
}
