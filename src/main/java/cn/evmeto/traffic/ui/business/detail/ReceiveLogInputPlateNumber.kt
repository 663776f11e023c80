package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import e.a.a.a.v0.m.l1.a

/**
 * Only logs; it does not change the Bundle.
 */
object ReceiveLogInputPlateNumber : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        a.a(null, "BusinessDetailFragment onReceiveEvent InputPlateNumber", 1)
    }

}
