package cn.evmeto.traffic.ui.business

import cn.evmeto.traffic.ui.logIn
import cn.evmeto.traffic.ui.startStandIn
import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import cn.evmeto.traffic.repository.AppRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.baidu.mapapi.search.geocode.GeoCoder
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import java.io.File
import java.net.URL
import java.util.Locale

/**
 * The backend stand-in on a loopback port, a logged-in user, the location permission and the geocoder's
 * answer; helpers to wait for the app's background work.
 */
abstract class BusinessTestSupport {
    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var server: BackendStandIn
    protected val service get() = AppRepository.mainService

    @Before
    fun startServerAndLogIn() {
        // The user logs in before each test, so screens that need a login open straight away.
        server = startStandIn().also { it.logIn(MOBILE) }
        // Granted up front so no permission request stops a form partway.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        setAddress("深南大道1号")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Reverse geocoding is answered by the shadowed Android geocoder, so this line is the address
     * the form shows.
     */
    protected fun setAddress(line: String) =
        shadowOf(GeoCoder.androidGeocoder(app)).setFromLocation(listOf(Address(Locale.CHINA).apply { setAddressLine(0, line) }))

    protected fun simulateDeviceLocation(latitude: Double = 22.54, longitude: Double = 114.05) =
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; accuracy = 10f }
        )

    /** A picture on the device (one of the stand-in's placeholder images), as the camera or the gallery hands it. */
    protected fun picture(name: String, fromGallery: Boolean = false): Uri {
        val file = File(app.filesDir, "album_images/$name").apply {
            parentFile!!.mkdirs()
            // The bytes come from the server, so uploads carry a real image file.
            writeBytes(URL("${server.baseUrl}/img/90a4ae-320x240.png").readBytes())
        }
        // Gallery pictures arrive as content URIs through the app's FileProvider authority, camera
        // pictures as file URIs.
        return if (fromGallery) FileProvider.getUriForFile(app, "cn.bdjjzd.traffic.provider", file) else Uri.fromFile(file)
    }

    /** The parameters the stand-in received with the user's last report or post. */
    protected fun lastRecordParams(): JsonObject = AppRepository.okHttpClient.newCall(
        Request.Builder().url("${server.baseUrl}/api/record_list?sign_arg=bdapp|_uid").build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        .getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject.getAsJsonObject("params")

    /** Runs the main looper until [done] holds, while background work (network, geocoding) goes on. */
    protected fun settle(done: () -> Boolean) {
        // At most 200 rounds of 25 ms, about 5 s, before failing.
        repeat(200) {
            // Idles before checking so results posted from background threads are handled; the
            // sleep gives those threads time to run.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the app did not get there")
    }

    companion object {
        const val MOBILE = "13800138000"
    }
}
