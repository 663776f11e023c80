package cn.evmeto.traffic.ui.business.detail

import app.event.bus.eventChannel

class ReceiveEventHandler(val fragment: BusinessDetailFragment) : (String) -> Unit {
    /**
     * Uses the given string as a channel id and observes it for the fragment's lifecycle,
     * receiving repeated events.
     */
    override fun invoke(value: String) {
        value.also {
            it.eventChannel.a(
                fragment,
                ObserveEventObserver<String>(fragment, false, this)
            )
        }
    }


}
