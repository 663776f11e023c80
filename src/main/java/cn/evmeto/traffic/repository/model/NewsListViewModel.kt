/*
 * Loads one page of the news list on the IO dispatcher and hands back a LiveData that emits a
 * single Bundle. The Bundle holds either the article content or an error message under its own
 * key. The page URL is either the one the caller passes or one resolved from the common API data,
 * with a fixed default as the last fallback.
 */
package cn.evmeto.traffic.repository.model

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.MainService

import kotlinx.coroutines.Dispatchers

class NewsListViewModel : ViewModel() {
    fun getNewsListData(
        nextUrl: String? = null
    ): LiveData<Bundle> {
        return liveData(Dispatchers.IO) {
            val resultBundle = Bundle()
            try {
                val mainService = AppRepository.mainService
                val url = obtainApiUrl(nextUrl, mainService)
                mainService.getNewsList(url)
                    .onSuccess {
                        // Inside onSuccess, data is the response payload, stored as a Parcelable.
                        resultBundle.putParcelable("p_article_list_content_key", data)
                    }
                    .onFail {
                        // An empty string still puts the error key in the Bundle, so a failure is
                        // marked even without any text.
                        resultBundle.putString("s_error_msg_key", "")
                    }
            } catch (exception: Exception) {
                // The message may be null, but the error key is still written.
                resultBundle.putString("s_error_msg_key", exception.message)
            }
            // Each call builds a new LiveData that emits exactly once, on either success or
            // failure.
            emit(resultBundle)
        }
    }


    private suspend fun obtainApiUrl(
        currentUrl: String?,
        mainService: MainService
    ): String {
        // A non-null next URL, for example for paging, skips the common API request entirely.
        if (currentUrl != null) {
            return currentUrl
        }

        // If the cached common API response fails, or its data or informationUrl is null, the
        // default news URL is used instead.
        return mainService.getCommonApiData(
            MainService.PRIOR_CACHE_AND_STORE_HEADERS
        ).takeIf {
            ApiResponse.isSuccess(it)
        }?.data?.informationUrl ?: "https://traffic-app.example/block/news_main"
    }
}
