/*
 * Subscribes the fragment, bound to its lifecycle, to the channel named by the given string. It
 * uses an observer that keeps event keys in the Bundle, so each delivery is handled.
 */
package cn.evmeto.traffic.ui.business.detail

import cn.evmeto.traffic.event.ChannelRegistry

class ReceiveEventHandler(val fragment: BusinessDetailFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        value.also {
            ChannelRegistry.channel<Any>(it).observe(
                fragment,
                ObserveEventObserver<String>(fragment, false, this)
            )
        }
    }


}
