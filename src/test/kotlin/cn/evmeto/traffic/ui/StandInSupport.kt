package cn.evmeto.traffic.ui

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.repository.AppHostPreference
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.model.AuthorizedModel
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.user.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import java.io.File
import java.time.Duration

/**
 * The backend stand-in on a loopback port, with the app's host pointed at it, no user stored and no
 * login change left from an earlier test.
 */
fun startStandIn(): BackendStandIn = BackendStandIn().start().also {
    AppHostPreference().setBaseUrl("${it.baseUrl}/")
    // Clears uid and token along with everything else, so no test starts logged in.
    UserInfoStore().preferences.edit().clear().commit()
    ChannelRegistry.getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY).value = null
}

/** Logs [mobile] in through the stand-in and stores the user, as a login on the phone does. */
fun BackendStandIn.logIn(mobile: String = "13800138000"): AuthorizedModel = runBlocking {
    AppRepository.mainService.getAuthorizedCode(mobile = mobile)
    AppRepository.mainService.login(mobile = mobile, verificationCode = issuedCode(mobile)!!).data!!
        .also { AuthorizedHelper.saveUserInfo(it) }
}

/** Lets the main thread run (the stand-in answers on other threads) until [condition] holds. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 s with an IllegalStateException from check rather than hanging.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // The real sleep lets the server's threads answer; idleFor then moves the main looper's
        // clock by 10 ms so delayed posts, such as countdown ticks, run as well.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

/** Grants every permission the app's manifest asks for, as the user does. */
fun grantRequestedPermissions() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // requestedPermissions is null when the manifest asks for none, and the !! then fails at once.
    shadowOf(app).grantPermissions(
        *app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
    )
}

/** A 1x1 PNG file named [name] in [dir], as the gallery hands a picture. */
fun onePixelPng(dir: File, name: String): File = File(dir, name).apply {
    writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT))
}
