/*
 * Drives the phone-and-SMS login screen under Robolectric against the server from startStandIn.
 * The tests check the validation tips, the resend countdown, the stored login, the login event,
 * the real-name prompt, the result callback of a hosted login fragment and the two declaration
 * links. JUnit builds a new instance for each test, so every test gets a fresh server and a fully
 * set-up AuthorizedActivity, and its views are looked up once from the property initialisers. The
 * server is stopped after each test.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.repository.ApiCommonManager
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.ui.logIn
import cn.evmeto.traffic.ui.startStandIn
import cn.evmeto.traffic.ui.waitFor
import cn.evmeto.traffic.user.UserInfoStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AuthorizedFragmentTest {
    /**
     * Properties initialise top to bottom, so the server is already running when the activity
     * below is built.
     */
    private val server = startStandIn()
    /**
     * setup() takes the activity through create, start and resume, so the findViewById calls below
     * find inflated views.
     */
    private val activity = Robolectric.buildActivity(
        AuthorizedActivity::class.java,
        AuthorizedActivity.newIntent(ApplicationProvider.getApplicationContext())
    ).setup().get()
    private val phone = activity.findViewById<EditText>(R.id.authorizedPhoneEditV)
    private val code = activity.findViewById<EditText>(R.id.authorizedCodeEditV)
    private val getCode = activity.findViewById<TextView>(R.id.getCodeBtn)
    private val login = activity.findViewById<View>(R.id.authorizedLoginBtn)

    @After
    fun stopServer() = server.stop()

    /**
     * The result is the latest toast of the whole test, so a tap that shows no new toast returns
     * whatever tip was shown before it.
     */
    private fun tipOfLogin(): String {
        login.performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun logInWithPhoneNumberAndSmsCode() {
        // With ten digits the number is not valid: the get-code button stays INVISIBLE and the
        // login tap answers with the phone-number tip.
        phone.setText("1380013800")
        assertEquals(View.INVISIBLE, getCode.visibility)
        assertEquals(activity.getString(R.string.tip_of_phone_number), tipOfLogin())

        // one valid number edited straight into another: the code goes to the last one
        phone.setText("13900139000")
        phone.setText("13800138000")
        getCode.performClick()
        // the resend countdown runs and the button waits for it
        waitFor { getCode.text.endsWith("秒后重发") }
        assertFalse(getCode.isClickable)
        // issuedCode returns the code the server issued for that number. The correct code alone is
        // not enough: with the declaration unchecked the tap gives the declaration tip and no
        // login.
        code.setText(server.issuedCode("13800138000"))
        assertEquals(activity.getString(R.string.tip_of_authorized_declaration), tipOfLogin())
        assertFalse(AuthorizedHelper.hasLogin())

        // Checking the agreement box is the only change before the second tap. waitFor polls
        // because the login goes over the network.
        activity.findViewById<CheckBox>(R.id.agreeCheckBtn).performClick()
        login.performClick()
        waitFor { AuthorizedHelper.hasLogin() }
        assertEquals("13800138000", UserInfoStore().preferences.getString("mobile_key", null))
        // The channel's current value is a Bundle that stores the event's enum name under the
        // event class's simple name.
        val event = ChannelRegistry.getChannel(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY).value as Bundle
        assertEquals(AuthorizedChangeEvent.Login.name, event.getString(AuthorizedChangeEvent::class.java.simpleName))

        // the stand-in's user is not verified: the real-name prompt comes first, then the screen closes
        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        // The screen stays open while the prompt shows, and it finishes only once the negative
        // button is tapped.
        assertFalse(activity.isFinishing)
        prompt.getActionButton(WhichButton.NEGATIVE).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aWrongCodeDoesNotLogInAndTheCodeMayBeAskedAgainAfterTheCountdown() {
        phone.setText("13800138000")
        getCode.performClick()
        waitFor { getCode.text.endsWith("秒后重发") }
        // This always picks a code that differs from the issued one: 111111 if the server issued
        // 000000, otherwise 000000.
        code.setText(if (server.issuedCode("13800138000") == "000000") "111111" else "000000")
        activity.findViewById<CheckBox>(R.id.agreeCheckBtn).performClick()
        login.performClick()
        // Idling runs the click's main-thread work. The wait then lasts until OkHttp has no calls
        // running, so the refused verification has come back.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { AppRepository.okHttpClient.dispatcher.runningCallsCount() == 0 }
        // Advancing the clock 61 seconds runs the resend countdown out, which brings back the
        // button's original text and makes it clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(AuthorizedHelper.hasLogin())
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.get_code_btn_text), getCode.text.toString())
        assertTrue(getCode.isClickable)
    }

    @Test
    fun aLoginScreenOverAnotherTellsItWhetherItClosedLoggedIn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The host gets a view with the id mainContainerLayout, which the fragment transaction can
        // use as its container.
        host.setContentView(FrameLayout(host).apply { id = R.id.mainContainerLayout })
        var loggedIn: Boolean? = null
        // loggedIn stays null until the callback fires, so the final check also fails if the
        // callback never ran.
        AuthorizedFragment.startFragment(host.supportFragmentManager) { loggedIn = it }
        host.supportFragmentManager.executePendingTransactions()
        server.logIn()
        // Popping the back stack closes the fragment after the login. Idling for a second lets the
        // callback deliver true.
        host.supportFragmentManager.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(true, loggedIn)
    }

    @Test
    fun theDeclarationLinksOpenTheAgreementAndThePolicy() {
        val declaration = activity.findViewById<TextView>(R.id.agreeTextV)
        // All ClickableSpans are collected across the declaration's whole text, and exactly two
        // are expected.
        val links = (declaration.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        links.forEach { it.onClick(declaration) }
        // Each nextStartedActivity call consumes one started intent, so two calls take both. The
        // URLs are compared as a set, so the order of the links does not matter.
        val opened = listOf(shadowOf(activity).nextStartedActivity, shadowOf(activity).nextStartedActivity)
        assertEquals(
            setOf(ApiCommonManager.instance.userAgreementWebUrl, ApiCommonManager.instance.privacyPolicyWebUrl),
            opened.map { it.getStringExtra("arg_load_url_key") }.toSet()
        )
    }
}
