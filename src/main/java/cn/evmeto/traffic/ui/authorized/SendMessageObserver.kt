/*
 * Turns the send-verification-code result, delivered as a Bundle, into the get-code button state
 * on the authorized fragment. Success starts the fragment's countdown timer, whose callback
 * relabels, restyles and locks the button on each tick until zero. Failure unlocks the button and
 * toasts the API message.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.evmeto.traffic.R
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.utils.AppUtils

/**
 * 验证码发送状态变化
 */
class SendMessageObserver<T>(private val fragment: AuthorizedFragment): Observer<T> {
    override fun onChanged(t: T) {
        // Any T other than a Bundle makes this cast throw.
        val bundle = t as Bundle
        // An absent key reads as false and takes the failure path.
        val resultState = bundle.getBoolean("b_success_get_code_key")

        AppUtils.log(null, "sendMessage resultState: $resultState")
        if (resultState) {
            //发送验证码成功
            val getCodeTV = fragment.view!!.findViewById<AppBaseTextView?>(R.id.getCodeBtn)
            if (getCodeTV != null) {
                // At 5 seconds left the countdown text shows 5 and clicks are blocked; at 0 the
                // normal label returns and clicks work again.
                fragment.mCountdownTimer.start { secondsLeft ->
                    if (secondsLeft > 0) {
                        val txt = fragment.getString(cn.bdjjzd.traffic.R.string.get_code_countdown_text, secondsLeft.toString())
                        fragment.setTextViewResources(getCodeTV, txt, cn.bdjjzd.traffic.R.color.authorized_countdown_text_color, cn.bdjjzd.traffic.R.drawable.bg_get_code_countdown_btn)
                        getCodeTV.setClickable(false)
                    } else {
                        val txt = fragment.getString(cn.bdjjzd.traffic.R.string.get_code_btn_text)
                        fragment.setTextViewResources(getCodeTV, txt, cn.bdjjzd.traffic.R.color.authorized_get_code_text_color, cn.bdjjzd.traffic.R.drawable.bg_get_code_btn)
                        getCodeTV.setClickable(true)
                    }
                }
            }
        } else {//发送验证码失败
            val getCodeTV = fragment.view!!.findViewById<AppBaseTextView?>(R.id.getCodeBtn)
            if (getCodeTV != null) {
                getCodeTV.setClickable(true)
            }
            val apiMsg = bundle.getString("s_api_msg_key")
            // A blank message becomes null, so no toast appears, just as when the message is
            // missing.
            if (apiMsg != null && apiMsg.isBlank()) {
                null
            } else {
                apiMsg
            }?.let { errorMsg ->
                Toast.makeText(fragment.context, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
