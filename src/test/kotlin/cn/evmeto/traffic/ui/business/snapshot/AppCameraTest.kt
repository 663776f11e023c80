/*
 * Runs the photo screen end to end under Robolectric. A back camera is registered with the camera2
 * service, the activity is launched for a mix-media capture, and a tap on the shutter button must
 * leave exactly one .jpg in the snapshot folder and switch the fragment to picture-only. The test
 * then puts a video length into the fragment's arguments, retries, confirms, and checks that the
 * result intent reports -1 for the length. Between steps, idleUntil advances the main looper,
 * because the camera use cases are bound asynchronously after launch.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.model.CameraType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppCameraTest {

    /** A back camera with a flash, as the camera2 service reports it. */
    private fun addBackCamera(context: Context) {
        // Robolectric hands back empty characteristics. Each key set on its shadow below is what
        // the camera service returns for this camera once it is registered.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                // BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YUV_420_888
                for (format in intArrayOf(0x21, 0x22, 0x23)) for (size in listOf(Size(1280, 960), Size(640, 480), Size(320, 240))) {
                    addOutputSize(format, size)
                }
            }.build())
        }
        // The camera is registered as id "0" on the app's CameraManager before the activity is
        // launched, so it is already listed when the screen looks for a back camera.
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    /**
     * Polls a condition for up to 100 rounds, each advancing the main looper by 100 ms and
     * sleeping 20 ms of real time. That is up to 10 s of looper time and about 2 s of wall time.
     * After the last round it returns anyway, so a condition that never holds shows up as a later
     * assertion or null failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // idleFor only moves the main looper, so the real sleep gives work on background
            // threads time to progress before the next check.
            Thread.sleep(20)
        }
    }

    @Test
    fun aTapTakesAPhotoWithTheBackCamera() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Both permissions are granted before launch, so the mix-media screen starts with camera
        // and audio already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        addBackCamera(app)
        // The 2 passed here is the count the snapshot tip shows, which is asserted below against
        // camera_snapshot_tip formatted with 2.
        val intent = AppCameraActivity.newIntent(app, "2", CameraType.MixMedia)
        ActivityScenario.launch<AppCameraActivity>(intent).use { scenario ->
            lateinit var fragment: AppCameraFragment
            // single() fails if the activity holds any fragment besides the camera fragment.
            scenario.onActivity { fragment = it.supportFragmentManager.fragments.single() as AppCameraFragment }
            // mImageCapture turns non-null once the capture use case is bound. Tapping before that
            // would find nothing to take the picture with.
            idleUntil { fragment.mImageCapture != null }
            scenario.onActivity { activity ->
                assertEquals(app.getString(R.string.camera_snapshot_tip, 2),
                    activity.findViewById<TextView>(R.id.cameraSnapshotTipTv).text.toString())
                // The snapshot folder is empty or absent before the tap, so the one file listed
                // afterwards was made by this tap.
                assertNull(AppCameraConstants.getSnapshotRootDirIfExist()?.list()?.firstOrNull())
                val takeBtn = activity.findViewById<android.view.View>(R.id.cameraTakeBtn)
                val down = SystemClock.uptimeMillis()
                // A DOWN and an UP at the same point 50 ms apart make a short tap rather than a
                // long press.
                takeBtn.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
                takeBtn.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            }
            // CameraX has opened the camera device and takes the picture into a new file of the
            // snapshot folder (Robolectric's camera delivers no frames, so the picture ends there).
            val shots = AppCameraConstants.getSnapshotRootDirIfExist()!!.listFiles()!!
            // single() also proves that exactly one file was written.
            assertTrue(shots.single().name.endsWith(".jpg"))
            // The screen opened as MixMedia becomes OnlyPicture once a photo has been taken.
            assertEquals(CameraType.OnlyPicture, fragment.getNowCameraType())

            // a video recorded, then retaken: its length goes with it
            scenario.onActivity { activity ->
                fragment.requireArguments().putLong("l_video_duration_key", 15000L)
                // Makes the confirm button visible, as it is after a capture, so the confirm click
                // below is acted on.
                activity.findViewById<android.view.View>(R.id.cameraSureBtn).visibility = android.view.View.VISIBLE
                // The retry runs before the confirm. The -1 asserted next shows that the 15000
                // stored under l_video_duration_key was dropped by the retry instead of being
                // returned.
                activity.findViewById<android.view.View>(R.id.cameraCancelOrRetryBtn).performClick()
                activity.findViewById<android.view.View>(R.id.cameraSureBtn).performClick()
                assertEquals(-1L, shadowOf(activity).resultIntent
                    .getLongExtra(AppCameraFragment.EXTRA_RESULT_VIDEO_DURATION_KEY, 0L))
            }
        }
    }
}
