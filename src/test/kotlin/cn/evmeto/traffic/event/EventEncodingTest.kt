/*
 * Checks how an event is encoded in a Bundle on a channel. A click set up with setClickListener
 * reaches the observeEvent receiver with its extras. A Bundle keyed by the enum's simple class
 * name, with a constant's name as value, decodes to that constant. A Bundle keyed by another
 * enum's class goes to onUnknownEvent.
 */
package cn.evmeto.traffic.event

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import cn.evmeto.traffic.ui.extensions.observeEvent
import cn.evmeto.traffic.ui.extensions.setClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventEncodingTest {
    /**
     * A lifecycle held at RESUMED, so the receiver observes from the start.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle() = registry
    }

    @Test
    fun clickEventReachesItsReceiverAndOtherEnumsDoNot() {
        val received = mutableListOf<String>()
        owner.observeEvent<AuthorizedChangeEvent>("receiver", onUnknownEvent = { received += "unknown" }) { event, extras ->
            received += "${event.name} ${extras.getString("scene")}"
        }
        View(ApplicationProvider.getApplicationContext()).apply {
            setClickListener("receiver", AuthorizedChangeEvent.Login) { Bundle().apply { putString("scene", "tab") } }
            performClick()
        }
        // Each post is handled on the main looper before the next one is sent, so the list keeps
        // their order.
        shadowOf(Looper.getMainLooper()).idle()

        // posters that write the encoding by hand, as the Java holders and MainFragment do
        ChannelRegistry.getChannel("receiver").post(Bundle().apply {
            // Key "AuthorizedChangeEvent" with value "Logout" and no "scene" entry, so the
            // receiver adds "Logout null".
            putString(AuthorizedChangeEvent::class.java.simpleName, AuthorizedChangeEvent.Logout.name)
        })
        shadowOf(Looper.getMainLooper()).idle()
        ChannelRegistry.getChannel("receiver").post(Bundle().apply {
            // A MainTabEvent key is not the receiver's enum, so onUnknownEvent adds "unknown".
            putString(MainTabEvent::class.java.simpleName, MainTabEvent.Change.name)
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Login tab", "Logout null", "unknown"), received)
    }
}
