/*
 * A Retrofit callback for the push channel submit request that only writes the outcome to the log:
 * the body's success flag when any HTTP answer arrives, or the throwable's message when the call
 * fails.
 */
package app.common.feature.push

import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.model.SimpleDataModel
import cn.evmeto.traffic.utils.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Logs the result of submitting the push channel id; nothing waits for it.
 */
class SubmitChannelCallback : Callback<ApiResponse<SimpleDataModel>> {
    override fun onResponse(
        call: Call<ApiResponse<SimpleDataModel>>,
        response: Response<ApiResponse<SimpleDataModel>>
    ) {
        // Runs for every HTTP status; Retrofit's body() is null for a non-2xx answer, and that
        // null goes to isSuccess as it is.
        AppUtils.log(msg = "submitChannel success: ${ApiResponse.isSuccess(response.body())}")
    }

    override fun onFailure(call: Call<ApiResponse<SimpleDataModel>>, t: Throwable) {
        AppUtils.log(msg = "submitChannel failure: ${t.message}")
    }
}
