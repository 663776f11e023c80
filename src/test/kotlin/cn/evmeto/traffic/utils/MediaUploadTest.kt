/*
 * Robolectric tests for the media upload presenter and for an upload cell's length label. Each
 * test gets its own local server from startStandIn, stopped afterwards. The upload helper waits
 * until the presenter's callback has run and returns its Bundle.
 */
package cn.evmeto.traffic.utils

import cn.evmeto.traffic.ui.waitFor
import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.logIn
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.evmeto.traffic.ui.business.snapshot.convertUploadUiTimeDescribe
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaUploadTest {
    private val server = startStandIn()

    @After
    fun stopServer() = server.stop()

    /** Uploads [file] through the presenter and waits for the answer (on the main thread). */
    private fun AppTakeAndUploadMediaPresent.upload(file: File): Bundle? {
        // A separate flag is needed because a null Bundle is itself an answer, the refused one, so
        // answer alone cannot tell done from waiting.
        var answer: Bundle? = null
        var answered = false
        startUpload(Uri.fromFile(file)) { answer = it; answered = true }
        waitFor { answered }
        return answer
    }

    @Test
    fun anUploadIsAPhotoOrAVideoByItsOwnFileAndNullWhenRefused() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the in-app camera's shots: the chooser was never used
        val present = AppTakeAndUploadMediaPresent().apply { onCreate(activity) }
        // Three bytes are no real picture or film, so the expected type has to follow from the
        // file itself, named .jpg or .mp4.
        val photo = File(activity.filesDir, "IMG_1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val video = File(activity.filesDir, "VD_1.mp4").apply { writeBytes(byteArrayOf(4, 5, 6)) }

        assertNull(present.upload(photo)) // no login: no upload token

        server.logIn()
        for ((file, type) in listOf(photo to "image/jpeg", video to "video/mp4")) {
            val answer = present.upload(file)!!
            // The whole JSON response comes back in one extra, and its url field again on its own
            // in another.
            val media = JsonParser.parseString(answer.getString("s_upload_api_response_data_key")).asJsonObject
            assertEquals(type, media["type"].asString)
            assertEquals(media["url"].asString, answer.getString("s_upload_media_url_result_key"))
        }
    }

    @Test
    fun aTrimmerResultWithoutDataEndsTheFlow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val present = AppTakeAndUploadMediaPresent().apply { onCreate(activity) }
        // An OK result with no data ends the flow: no upload task remains and the trimmer flag is
        // cleared.
        present.onActivityResult(AppTakeAndUploadMediaPresent.ACTION_TRIMMER_VIDEO, Activity.RESULT_OK, null)
        assertNull(present.mUploadTask)
        assertFalse(present.isVideoTrimmer)
    }

    @Test
    fun aVideoLengthLabelsItsCellAndNoLengthMarksAPhoto() {
        // Milliseconds to mm:ss: 15000 is 15 s; 64600 is 64.6 s, shown as 01:05, so the spare 0.6
        // s carries up to 65 rather than being cut to 64.
        assertEquals("00:15", "15000".convertUploadUiTimeDescribe())
        assertEquals("01:05", "64600".convertUploadUiTimeDescribe())
        // A length of -1, or none at all, gives null, marking a photo.
        assertNull("-1".convertUploadUiTimeDescribe())
        assertNull((null as String?).convertUploadUiTimeDescribe())
    }
}
