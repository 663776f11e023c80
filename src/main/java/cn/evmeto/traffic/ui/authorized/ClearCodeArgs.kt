/*
 * Clears the stored verification code from a fragment's argument bundle.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle

internal object ClearCodeArgs :Function1<Bundle, Unit>{
    override fun invoke(args: Bundle) {
        args.putString("arg_user_input_code_key", null)
    }

}
