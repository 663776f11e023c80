/*
 * Action handed to the submit result dialog. On success, a submission that is not positive energy
 * first posts a backToHomePage event to the main receiver channel, and then the hosting activity
 * finishes. On failure it does nothing, so the user stays on the detail screen.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.event.MainEvent
import cn.evmeto.traffic.utils.AppUtils

class SubmitResultAction(
    val response: Pair<Boolean, String>,
    val observer: SubmitResultObserver<*>
) : () -> Unit {
    override fun invoke() {
        if (response.first) {
            if (observer.fragment.isPositiveEnergy().not()) {
                MainEvent.EVENT_RECEIVER_ID.also {
                    val key = MainEvent.backToHomePage.name
                    AppUtils.log(
                        null,
                        "ViewEventExtension -> postEvent key: ${MainEvent::class.simpleName} - value: $key"
                    )
                    AppUtils.log(null, "ViewEventExtension -> to receiverUi identity $it${" "}")
                    // The Bundle has the MainEvent class simple name as its key and the event name
                    // as its value, the same shape ObserveEventObserver decodes for its own enum.
                    ChannelRegistry.getChannel(it).post(
                        Bundle().apply {
                            putString(MainEvent::class.simpleName, key)
                        }
                    )
                }
            }
            // This runs for both success branches; if the fragment is detached, activity is null
            // and nothing finishes.
            observer.fragment.activity?.finish()

        }
    }
}
