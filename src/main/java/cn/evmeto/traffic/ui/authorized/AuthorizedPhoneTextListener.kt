/*
 * Reacts to each phone-number input change on the authorized fragment. It shows or hides the
 * delete button depending on whether there is any text. It then uses the validity flag to either
 * store the number in the fragment's arguments and show the get-code button, or hide that button
 * and clear the stored number and code. Every view lookup needs the fragment's view to exist,
 * since `!!` throws otherwise.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import cn.evmeto.traffic.R
import cn.evmeto.traffic.ui.common.AppBaseEditText
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.utils.AppUtils

internal class AuthorizedPhoneTextListener(
    private val fragment: AuthorizedFragment
) : Function2<String, Boolean, Unit> {

    override fun invoke(inputText: String, isOk: Boolean) {
        AppUtils.log(null, "AuthorizedEditWatcher PhoneNum inputText: $inputText , isOk: $isOk")
        if (inputText.isNotEmpty()) {
            // Non-empty text shows the delete button, and a click on it empties both the phone and
            // code fields.
            fragment.view!!.findViewById<ImageButton?>(R.id.deletePhoneNumBtn)?.visibility =
                View.VISIBLE
            fragment.view!!.findViewById<ImageButton?>(R.id.deletePhoneNumBtn)
                ?.setOnClickListener {
                    fragment.view!!.findViewById<AppBaseEditText?>(R.id.authorizedPhoneEditV)
                        ?.setText("")
                    fragment.view!!.findViewById<AppBaseEditText?>(R.id.authorizedCodeEditV)
                        ?.setText("")
                }
        } else {
            fragment.view!!.findViewById<ImageButton?>(R.id.deletePhoneNumBtn)?.visibility =
                View.GONE
        }
        // The number is saved into the arguments before the get-code button is shown for it.
        if (isOk) {//手机号校验通过
            fragment.applyAndCheckArgument { args: Bundle ->
                args.putString("arg_user_input_phone_num_key", inputText)
            }
            fragment.showGetCodeBtn(inputText)
        } else {
            fragment.view!!.findViewById<AppBaseTextView?>(R.id.getCodeBtn)?.visibility =
                View.INVISIBLE
            // An invalid number also drops any saved code, so no code stays paired with a rejected
            // number.
            fragment.applyAndCheckArgument { args: Bundle ->
                args.putString("arg_user_input_phone_num_key", null)
                args.putString("arg_user_input_code_key", null)
            }
        }
    }
}
