/*
 * Submits feedback with one picture on FeedbackActivity against the local server. The first upload
 * slot opens a chooser dialog, and its gallery entry's request is answered with a generated PNG
 * file. The picture uploads into slot 0 and an add slot follows it. Text and contact are filled
 * in, and submitting finishes the screen with one feedback stored on the server. Last, the page
 * behind the pager's second tab is checked to load a url under the server's /mobile/ path.
 */
package cn.evmeto.traffic.ui.personal

import cn.evmeto.traffic.ui.onePixelPng
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.ui.business.detail.DetailImageUploadViewHolder
import cn.evmeto.traffic.ui.logIn
import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.waitFor
import cn.evmeto.traffic.upload.UploadMediaState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = startStandIn()

    @After
    fun stopServer() = server.stop()

    @Test
    fun aFeedbackWithAnImageIsSubmitted() {
        server.logIn()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val images = activity.findViewById<RecyclerView>(R.id.feedbackImageList)
        // Slot 0 is the add slot, bound once the list has laid out.
        waitFor { images.findViewHolderForAdapterPosition(0) != null }
        (images.findViewHolderForAdapterPosition(0) as DetailImageUploadViewHolder).mLayoutBinding.uploadMask.performClick()

        // pick a picture from the gallery
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val chooser = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialogItemListLayout)
        // Row 1 of the chooser starts the gallery pick for a result.
        chooser.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // onePixelPng writes a small PNG into the cache folder, so the upload has a real file to
        // read.
        val picked = onePixelPng(activity.cacheDir, "picked.png")
        val request = shadowOf(activity).nextStartedActivityForResult
        // The result is delivered with the request's own intent, so Robolectric matches it to the
        // request code the activity used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // the picture is uploaded into the first slot, the add slot moves on
        val slots = (images.adapter as FeedbackUploadImageAdapter).mListData
        // The slot's upload state is stored as the enum name string.
        waitFor { slots[0].getString("s_upload_media_state_key") == UploadMediaState.Complete.name }
        // Two slots: the uploaded picture, then the add slot that moved on.
        assertEquals(2, slots.size)

        activity.findViewById<EditText>(R.id.feedbackContentEdit).setText("路口红绿灯坏了")
        activity.findViewById<EditText>(R.id.feedbackContactEdit).setText("13800138000")
        activity.findViewById<android.view.View>(R.id.feedbackSubmitBtn).performClick()
        waitFor { activity.isFinishing }
        // The server holds exactly one submitted feedback.
        assertEquals(1, server.feedbackCount())

        // the replies tab loads its page from the app's host
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.feedbackViewPager2).currentItem = 1
        // ViewPager2 creates the page only when it is shown, so the WebView is looked up only
        // after it exists.
        waitFor { activity.findViewById<android.webkit.WebView>(R.id.feedbackReplyWebView) != null }
        assertTrue(shadowOf(activity.findViewById<android.webkit.WebView>(R.id.feedbackReplyWebView)).lastLoadedUrl.startsWith("${server.baseUrl}/mobile/"))
    }
}
