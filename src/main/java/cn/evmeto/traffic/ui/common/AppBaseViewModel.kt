/*
 * Builds and reads the result Bundles that view models pass to the UI. A boolean flag marks
 * success, and two optional strings carry an API message and an app exception message. Subclasses
 * call buildSuccessResult or buildErrorResult, which set the flag and then run the caller's block
 * to add entries.
 */
package cn.evmeto.traffic.ui.common

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class AppBaseViewModel : ViewModel() {
    /**
     * isSuccess returns false when the flag is absent, so a Bundle without the flag reads as
     * failure.
     */
    companion object {
        /**
         * 表示是否成功的key
         */
        internal const val B_RESPONSE_STATE_KEY = "b_response_state_key"


        /**
         * 表示异常信息的key
         */
        internal const val S_APP_EXCEPTION_MSG_KEY = "s_app_exception_msg_key"

        /**
         * 表示响应信息的key
         */
        internal const val S_API_MSG_KEY = "s_api_msg_key"

        /**
         * 是否成功
         */
        fun isSuccess(data: Bundle): Boolean =
            data.getBoolean(B_RESPONSE_STATE_KEY, false)

        /**
         * 获取app错误信息
         */
        fun getExceptionMsg(data: Bundle) =
            data.getString(S_APP_EXCEPTION_MSG_KEY)

        /**
         * 获取api错误信息
         */
        fun getApiMsg(data: Bundle) =
            data.getString(S_API_MSG_KEY)
    }

    /**
     *  构造successBundle
     */
    @JvmOverloads
    protected fun buildSuccessResult(block: Bundle.() -> Unit = {}) =
        Bundle().apply {

            putBoolean(B_RESPONSE_STATE_KEY, true)

            // The block runs after the flag is set, so a block that writes B_RESPONSE_STATE_KEY
            // overrides it.
            block(this)
        }

    /**
     * 构造errorBundle
     */
    @JvmOverloads
    protected fun buildErrorResult(block: Bundle.() -> Unit = {}) =
        Bundle().apply {

            putBoolean(B_RESPONSE_STATE_KEY, false)

            block(this)
        }
}
