/*
 * Runs the app's start-up checks on the IO dispatcher and hands the result to the UI as LiveData
 * holding one Bundle. The common config call and the login check each have their own try, so a
 * failure in either is logged and the other still runs. The Bundle is emitted in every case.
 */
package cn.evmeto.traffic.ui.main

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cn.evmeto.traffic.repository.ApiCommonManager
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.coroutines.Dispatchers

class MainViewModel : ViewModel() {

    /**
     * Takes the server's common config into ApiCommonManager, then tells under
     * `b_authorized_expired_key` whether the stored login has expired.
     */
    fun initAppHost(): LiveData<Bundle> = liveData(Dispatchers.IO) {
        try {
            val commonApi = AppRepository.mainService.getCommonApiData()
            if (ApiResponse.isSuccess(commonApi)) {
                ApiCommonManager.instance.update(commonApi.data)
            }
        } catch (e: Throwable) {
            AppUtils.log(null, "initAppHost common api: ${e.message}")
        }
        // Stays false when there is no login or the check throws, so an error never reports an
        // expired login.
        var expired = false
        if (AuthorizedHelper.hasLogin()) {
            try {
                // as the report types check it: the answer's stat or its data's flag
                val checkLoginStat = AppRepository.mainService.checkLoginStat()
                expired = ApiResponse.isExpiredAuthorized(checkLoginStat)
                        || checkLoginStat.data?.isExpiredAuthorized() == true
            } catch (e: Throwable) {
                AppUtils.log(null, "initAppHost check login: ${e.message}")
            }
        }
        emit(Bundle().apply { putBoolean("b_authorized_expired_key", expired) })
    }
}
