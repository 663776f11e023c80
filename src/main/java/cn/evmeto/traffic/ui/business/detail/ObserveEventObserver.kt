/*
 * Observes a channel and turns Bundles into BusinessDetailEvent values. The entry keyed by the
 * event class's simple name must hold an enum constant name, and the decoded event is passed with
 * the whole Bundle to the handler's fragment.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.evmeto.traffic.event.BusinessDetailEvent

class ObserveEventObserver<T>(
    val owner: LifecycleOwner,
    val onlyReceiveOnce: Boolean,
    val handler: ReceiveEventHandler
) : Observer<Any> {
    /**
     * Ignores anything that is not a Bundle, and any value that is not a BusinessDetailEvent name.
     */
    override fun onChanged(handleBundle: Any?) {
        if (handleBundle is Bundle) {
            handleBundle.run {
                runCatching {
                    getString(BusinessDetailEvent::class.simpleName)?.let {
                        // With onlyReceiveOnce the key is removed before decoding, so the same
                        // Bundle delivered again yields nothing, even when the name failed to
                        // parse.
                        if (onlyReceiveOnce) remove(BusinessDetailEvent::class.simpleName)
                        enumValueOf<BusinessDetailEvent>(it)
                    }
                }
            }.getOrNull()?.also { handler.fragment.onReceiveEvent(it, handleBundle) }
        }
    }
}
