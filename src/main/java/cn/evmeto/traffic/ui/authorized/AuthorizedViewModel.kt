/*
 * Runs the two login calls on the IO dispatcher and hands each result back as LiveData. Requesting
 * an SMS code yields a result Bundle, and logging in yields the user or null. Each liveData block
 * starts when it is observed and emits exactly once.
 */
package cn.evmeto.traffic.ui.authorized

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.model.AuthorizedModel
import cn.evmeto.traffic.ui.common.AppBaseViewModel
import kotlinx.coroutines.Dispatchers

class AuthorizedViewModel : AppBaseViewModel() {

    /**
     * 发送验证码：结果里 "b_success_get_code_key" 表示是否发送成功，失败时带上接口的提示
     */
    fun getAuthorizedCode(phone: String): LiveData<Bundle> = liveData(Dispatchers.IO) {
        // Any exception from the call becomes an error result carrying its message, so the
        // observer still gets one emission.
        val result = try {
            val response = AppRepository.mainService.getAuthorizedCode(mobile = phone)
            if (ApiResponse.isSuccess(response)) {
                buildSuccessResult { putBoolean("b_success_get_code_key", true) }
            } else {
                buildErrorResult { putString(S_API_MSG_KEY, response.msg) }
            }
        } catch (e: Throwable) {
            buildErrorResult { putString(S_APP_EXCEPTION_MSG_KEY, e.message) }
        }
        emit(result)
    }

    /**
     * 登录：成功时给出登录的用户，否则为 null
     */
    fun login(phone: String, code: String): LiveData<AuthorizedModel?> = liveData(Dispatchers.IO) {
        // A thrown call is swallowed and leaves response null, so the observer gets a value rather
        // than an error.
        val response = try {
            AppRepository.mainService.login(mobile = phone, verificationCode = code)
        } catch (e: Throwable) {
            null
        }
        emit(if (ApiResponse.isSuccess(response)) response?.data else null)
    }
}
