/*
 * Stores the captured verification-code text in a fragment's argument bundle when applied.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle

internal class PutCodeInputArgs(
    private val inputText: String
) :Function1<Bundle, Unit>{
    override fun invoke(args: Bundle) {
        args.putString("arg_user_input_code_key", inputText)
    }
}
