/*
 * Stand-in for the video-trimmer library the app was written against (no registry serves it): it
 * shows the chosen video's name and a "完成" button, and hands back the video as a local file,
 * untrimmed (cutting video is codec work this stand-in doesn't do). Result: RESULT_OK with the
 * file's absolute path under "video-file-path"; back = RESULT_CANCELED.
 */
package com.sylato.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class VideoTrimmerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = videoPath?.let { Uri.parse(it).lastPathSegment } })
            addView(Button(context).apply {
                text = "完成"
                setOnClickListener { finishWithVideo(videoPath) }
            })
        })
    }

    private fun finishWithVideo(videoPath: String?) {
        val file = videoPath?.let { toLocalFile(it) }
        if (file == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_VIDEO_FILE_PATH, file.absolutePath))
        }
        finish()
    }

    /** A plain path or file:// URI is used as it is; any other URI is copied into the cache. */
    private fun toLocalFile(videoPath: String): File? {
        val uri = Uri.parse(videoPath)
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path?.let { File(it) }?.takeIf { it.isFile }
        }
        return try {
            val target = File.createTempFile("trimmed_", ".mp4", cacheDir)
            contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val EXTRA_VIDEO_PATH = "video-path"
        private const val RESULT_VIDEO_FILE_PATH = "video-file-path"

        @JvmStatic
        fun startForResult(activity: Activity?, videoPath: String, requestCode: Int) {
            activity ?: return
            activity.startActivityForResult(
                Intent(activity, VideoTrimmerActivity::class.java).putExtra(EXTRA_VIDEO_PATH, videoPath),
                requestCode
            )
        }
    }
}
