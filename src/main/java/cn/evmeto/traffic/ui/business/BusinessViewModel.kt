/*
 * Builds the business home screen's content as one Bundle emitted through LiveData, and runs a
 * repeating tick that the UI can observe to advance a banner carousel. getHomeData loads carousel
 * entries and dynamic items from the repository on the IO dispatcher. It merges them with static
 * items read from resources and folds the first two grid items and the banners into a header
 * Bundle at index 0. The timer methods share mTimer and mTimerLoading, and onCleared cancels any
 * running timer.
 */
package cn.evmeto.traffic.ui.business

import android.content.res.Resources
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.bdjjzd.traffic.R

import common.core.data.prefs.PreferenceHolder

import cn.evmeto.traffic.utils.AppUtils

import kotlinx.coroutines.Dispatchers

import java.util.Timer
import java.util.TimerTask

class BusinessViewModel : ViewModel() {
    companion object {
        /**
         * Number of grid items moved into the header; getHomeData emits nothing when fewer exist.
         */
        const val HEADER_ITEM_COUNT = 2
        /**
         * Delay before the first tick and the period between ticks, in milliseconds.
         */
        const val LOOP_INTERVAL_MILLS: Long = 3500
    }

    /**
     * Incremented on each start and used only in the timer thread's name, e.g. LoopBanner-1, then
     * LoopBanner-2.
     */
    var mTimerId: Int = 0

    /**
     * The timer thread posts Unit on every tick, so each emission is only a signal to advance.
     */
    val mTimerLiveData: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Makes a second start call a no-op; it is set after scheduling and cleared only by
     * stopLoopBannerTimer.
     */
    private var mTimerLoading = false
    private var mTimer: Timer? = null

    fun getHomeData(uiIdentity: String): LiveData<Bundle> = liveData(context = Dispatchers.IO) {
        // An exception, a failed response or an empty list gives null, and that null is still
        // stored in the header bundle.
        val bannerList = runCatching {
            AppRepository.mainService.getHomeCarouselList()
                .takeIf { ApiResponse.isSuccess(it) }
                ?.data
                ?.takeIf { !it.list.isNullOrEmpty() }
                ?.list
        }.getOrNull()?.run {
            // Records the refresh time only when the carousel request produced a non-empty list.
            with(PreferenceHolder().sharedPreferences().edit()) {
                putLong("l_home_loop_refresh_last_time_key", System.currentTimeMillis())
                apply()
            }
            arrayListOf<Bundle>().apply {
                this@run.forEach { loopBannerModel ->
                    add(Bundle().apply {
                        putString("s_home_banner_img_url_key", loopBannerModel.image?.url)
                        putString("s_home_banner_title_key", loopBannerModel.title)
                        putParcelable("p_home_banner_open_obj_key", loopBannerModel)
                        putString("s_item_click_receiver_identity_key", uiIdentity)
                    })
                }
            }
        }
        // Static resource items come first, so the header takes the first two of them, and dynamic
        // items are appended after.
        val gridList = arrayListOf<Bundle>().also {
            AppUtils.log(null, "-------BusinessFragment 2.1 onViewCreated: ${System.currentTimeMillis()}")
            with(EvmeToApplication.instance.resources) {
                forEachBusinessItemResources { id, icon, title, describe ->
                    it.add(Bundle().apply {
                        putInt("i_item_id_key", id)
                        putString("s_item_click_receiver_identity_key", uiIdentity)
                        putInt("i_icon_res_id_key", icon)
                        putString("s_title_key", title)
                        putString("s_describe_key", describe)
                    })
                }
            }
        }
        // Failures are swallowed here, leaving the grid with only the resource items.
        runCatching {
            AppRepository.mainService.getHomeDynamicItemData()
                .takeIf { ApiResponse.isSuccess(it) }
                ?.data
                ?.takeIf { !it.list.isNullOrEmpty() }
                ?.list
                ?.forEach { homeItemModel ->
                    gridList.add(Bundle().apply {
                        putString("s_item_click_receiver_identity_key", uiIdentity)
                        putParcelable("p_home_item_obj_key", homeItemModel)
                    })
                }
        }

        AppUtils.log(null, "-------BusinessFragment 2.2 onViewCreated: ${System.currentTimeMillis()}")
        // With no resource items and a failed dynamic request, nothing is emitted and the LiveData
        // never gets a value.
        if (gridList.size < HEADER_ITEM_COUNT) {
            Log.e("EvmeToApp", "!!!getHomeData is error")
            return@liveData
        }

        // The first two grid items are shown in the header together with the banners.
        val headerItemList = arrayListOf<Bundle>().apply {
            // Calling removeAt(0) twice takes the original items 0 and 1, because the list shifts
            // after the first removal.
            add(gridList.removeAt(0))
            add(gridList.removeAt(0))
        }
        val headerContentBundle = Bundle().apply {
            putBoolean("b_is_header_flag_key", true)
            putString("s_item_click_receiver_identity_key", uiIdentity)
            putParcelableArrayList("pa_header_item_list_key", headerItemList)
            putParcelableArrayList("pa_header_banner_list_key", bannerList)
        }
        // Five grid items become the header bundle followed by the three remaining items.
        gridList.add(0, headerContentBundle)

        Bundle().apply {
            putParcelableArrayList("bun_content_data_key", gridList)
        }.run {
            emit(this)
        }
    }


    /**
     * Iterates over titles, so describes must have at least as many entries; an index with no
     * entry in the id or icon arrays yields 0.
     */
    private fun Resources.forEachBusinessItemResources(block: (id: Int, icon: Int, titles: String, describes: String) -> Unit) {
        val idResId = obtainTypedArray(R.array.handle_business_item_ids)
        val iconResId = obtainTypedArray(R.array.handle_business_item_icons)
        val titles = getStringArray(R.array.handle_business_titles)
        val describes = getStringArray(R.array.handle_business_describes)

        titles.forEachIndexed { index, title ->
            block(idResId.getResourceId(index, 0), iconResId.getResourceId(index, 0), title, describes[index])
        }
        idResId.recycle()
        iconResId.recycle()
    }

    fun startLoopBannerTimer() {
        if (mTimerLoading) {
            return
        }
        destroyTimer()
        // destroyTimer has already cancelled any previous timer, and a cancelled Timer cannot be
        // reused, so a new one is created.
        mTimer = Timer("LoopBanner-${++mTimerId}").apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    AppUtils.log(null, "Loop---->  ${Thread.currentThread().name}")
                    mTimerLiveData.postValue(Unit)
                }
            }, LOOP_INTERVAL_MILLS, LOOP_INTERVAL_MILLS)
        }
        mTimerLoading = true
    }

    fun stopLoopBannerTimer() {
        destroyTimer()
        mTimerLoading = false
    }

    /**
     * Leaves mTimer referencing the cancelled timer and does not touch mTimerLoading.
     */
    private fun destroyTimer() {
        mTimer?.run {
            purge()
            cancel()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer thread so no more values are posted after the ViewModel is cleared.
        destroyTimer()
    }
}
