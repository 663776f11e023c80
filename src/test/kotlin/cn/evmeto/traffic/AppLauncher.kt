package cn.evmeto.traffic

import cn.evmeto.traffic.ui.grantRequestedPermissions
import cn.evmeto.traffic.ui.startStandIn
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Not a test: runs the app headless. Starts the backend stand-in on a loopback port, points the app's
 * host setting at it, starts the launcher activity under Robolectric, lets it run a while, prints the
 * view tree and saves a screenshot. Surefire's default includes skip it:
 *   mvn -B test -Dtest=AppLauncher      (-Dapp.run.seconds=N, default 5; -Dapp.run.dir, default target/app-run)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun runLauncherActivity() {
        val server = startStandIn()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Granted before launch, so any permission check during start-up sees the permissions as
        // given.
        grantRequestedPermissions() // the user grants what the launcher asks for
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        println("launching ${intent.component!!.flattenToShortString()} against ${server.baseUrl}")
        // setup() takes the activity through create, start and resume, and makes it visible.
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        val seconds = (System.getProperty("app.run.seconds") ?: "5").toLong()
        // Ten rounds of 100 ms per second: the default 5 gives 50 rounds, about 5 s of real time
        // and 5 s of looper time. 0 skips the wait.
        repeat(seconds.toInt() * 10) {
            // let the background calls to the stand-in answer, then the main thread take them
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Runs whatever is still due on the main thread before the tree is read.
        ShadowLooper.idleMainLooper()
        val root = controller.get().window.decorView
        dump(root, 0)
        val out = File(System.getProperty("app.run.dir") ?: "target/app-run").apply { mkdirs() }
        // w360dp-h640dp at xhdpi is twice the density, so the decor view should be 720x1280 px. A
        // zero size would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(out, "launcher.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun dump(view: View, depth: Int) {
        // Hidden and gone views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        // A non-zero top byte marks a resource id. Ids made at run time have a zero top byte and
        // no entry name. A lookup that still fails shows no id.
        val id = if (view.id != View.NO_ID && (view.id ushr 24) != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Empty text is left out of the line.
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text +
            " [${view.width}x${view.height}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    companion object {
        /** For `mvn exec:java` (test classpath): run the launcher through JUnit. */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 only when the run succeeded, so a script can check it.
            // exitProcess also ends any threads still running.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
