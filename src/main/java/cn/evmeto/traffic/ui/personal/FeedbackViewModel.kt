/*
 * Sends one feedback submission on the IO dispatcher and reports the outcome as a single Bundle
 * through LiveData. A successful response gives buildSuccessResult; an API failure gives an error
 * result carrying the server's msg; any thrown error gives one carrying the exception message.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.ui.common.AppBaseViewModel
import kotlinx.coroutines.Dispatchers

class FeedbackViewModel : AppBaseViewModel() {

    /**
     * 提交意见反馈，[mediasInfo] 是已上传图片的信息
     */
    fun submitFeedback(content: String, contact: String, mediasInfo: String?): LiveData<Bundle> =
        liveData(Dispatchers.IO) {
            // Every path, including network or parsing exceptions, yields a Bundle, so the block
            // always reaches its single emit.
            val result = try {
                val response = AppRepository.mainService.submitFeedbackInfo(
                    content = content, contactDetails = contact, mediasInfo = mediasInfo
                )
                // An unsuccessful response is not thrown; its message goes under S_API_MSG_KEY.
                if (ApiResponse.isSuccess(response)) {
                    buildSuccessResult()
                } else {
                    buildErrorResult { putString(S_API_MSG_KEY, response.msg) }
                }
            } catch (e: Throwable) {
                buildErrorResult { putString(S_APP_EXCEPTION_MSG_KEY, e.message) }
            }
            emit(result)
        }
}
