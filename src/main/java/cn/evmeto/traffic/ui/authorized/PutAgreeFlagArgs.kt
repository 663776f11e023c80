/*
 * Writes the captured agreement checkbox state into a fragment's argument bundle when invoked.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle

internal class PutAgreeFlagArgs(
    private val isChecked: Boolean
) :Function1<Bundle, Unit>{
    override fun invoke(args: Bundle) {
        args.putBoolean("arg_user_agree_flag_key", isChecked)
    }
}
