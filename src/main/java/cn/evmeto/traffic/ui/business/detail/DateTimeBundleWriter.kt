/*
 * Writes the held description string into a given Bundle under the start-time argument key.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle

class DateTimeBundleWriter(val cidentDescribe: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.apply {
            putString("arg_s_time_key", cidentDescribe)
        }
    }


}
