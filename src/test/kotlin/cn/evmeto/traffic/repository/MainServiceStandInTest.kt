/*
 * JUnit makes a new instance per test, so each test starts its own local server through
 * startStandIn and stops it in stopServer. startStandIn points the app's host at that server and
 * clears the stored user. The tests reach the server through AppRepository.mainService, as the app
 * does.
 */
package cn.evmeto.traffic.repository

import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.user.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * MainService as AppRepository builds it, against the backend stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class MainServiceStandInTest {
    private val server = startStandIn()
    private val service get() = AppRepository.mainService

    @After
    fun stopServer() = server.stop()

    @Test
    fun logInWithTheIssuedCodeThenReadTheRecordsBack() = runBlocking {
        val mobile = "13800138000"
        assertTrue(ApiResponse.isSuccess(service.getAuthorizedCode(mobile = mobile)))
        // The verification code is the one the server issued to this mobile in the call above.
        val login = service.login(mobile = mobile, verificationCode = server.issuedCode(mobile)!!)
        // Storing the user lets supportFullArg below add its _uid and token.
        AuthorizedHelper.saveUserInfo(login.data!!)
        // full_arg=base,user asks for the user fields. _uid and u_token are added, and the
        // "#/news" fragment stays at the end.
        val web = "https://app.service.example/mobile/?full_arg=base,user#/news".supportFullArg()
        assertTrue(web, web.contains("_uid=${login.data!!._uid}&u_token=") && web.endsWith("#/news"))
        // A second pass leaves the URL unchanged.
        assertEquals(web, web.supportFullArg())

        val medias = """[{"url":"${server.baseUrl}/files/1","type":"image/jpeg","width":"640","height":"480"}]"""
        val submit = service.submitReportData(
            licensePlate = "粤B12345", defaultPosition = """{"longitude":114.05,"latitude":22.54,"address":"福田区深南大道"}""", mediasInfo = medias,
            selectPosition = null, describe = null, projectId = "1", selectBehavior = null
        )
        assertTrue(submit.msg, ApiResponse.isSuccess(submit))

        // single() fails unless exactly one record comes back.
        val record = service.getReportRecordData().data!!.list!!.single()
        assertEquals("违章停车", record.typeName)
        assertEquals("福田区深南大道", record.locationInfoText)
        // The first media's width "640" arrives as the Int 640.
        record.applyMediasIndex(0) { url, _, width, _ ->
            assertEquals("${server.baseUrl}/files/1" to 640, url to width)
        }
    }

    @Test
    fun aBaseUrlWithoutSchemeLeavesTheDefaultHost() {
        // The base URL has no scheme, so scheme and host keep their defaults.
        AppHostPreference().setBaseUrl("127.0.0.1:8080/")
        assertEquals("http://traffic-app.example", "${AppHostPreference().getAppScheme()}://${AppHostPreference().getAppHost()}")
    }

    @Test
    fun aTokenTheServerDoesNotKnowIsExpired() = runBlocking {
        // Writes a user id and a token straight into the user store, without logging in.
        UserInfoStore().preferences.edit().putString("u_id_key", "10001").putString("u_token_key", "bad").commit()
        assertTrue(ApiResponse.isExpiredAuthorized(service.checkLoginStat()))
    }

    @Test
    fun priorNetFallsBackToTheCacheAndOnlyNetDoesNot() = runBlocking {
        val online = service.getHomeCarouselList()
        service.getRemindData()
        // Both calls above went through the network; with the server stopped, the carousel still
        // answers with the same titles while the remind call throws.
        server.stop()
        val offline = service.getHomeCarouselList()
        assertEquals(online.data!!.list!!.map { it.title }, offline.data!!.list!!.map { it.title })
        assertTrue(runCatching { service.getRemindData() }.isFailure)
    }
}
