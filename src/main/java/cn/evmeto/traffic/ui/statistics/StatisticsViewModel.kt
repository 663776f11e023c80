/*
 * Fires statistic requests on IO inside the caller's lifecycleScope, so pending sends end when
 * that owner is destroyed. Failures are only logged and never reach the caller. One overload maps
 * an app scene to a request; the other sends every stat URL a content item carries.
 */
package cn.evmeto.traffic.ui.statistics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.utils.AppConstants
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends statistics events: a scene of the app, or the stat URLs a content item carries.
 */
class StatisticsViewModel : ViewModel() {

    enum class StatisticsUIScene {
        StartApp,
        ClickSpeedGuide,
        ClickPassport,
        ClickKnightMonitor
    }

    fun sendStatistics(owner: LifecycleOwner, scene: StatisticsUIScene) {
        owner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // StartApp alone goes to the fixed launcher stat URL instead of sending an event
                // id.
                if (scene == StatisticsUIScene.StartApp) {
                    AppRepository.mainService.sendStatistics(apiUrl = AppConstants.APP_LAUNCHER_STAT_URL)
                } else {
                    // The enum constant's name is sent, e.g. ClickPassport sends eventId
                    // "ClickPassport", so renaming a constant changes what the server receives.
                    AppRepository.mainService.sendStatistics(eventId = scene.name)
                }
            }.onFailure { AppUtils.log(null, "sendStatistics $scene: ${it.message}") }
        }
    }

    fun sendStatistics(owner: LifecycleOwner, statUrls: ArrayList<String>) {
        owner.lifecycleScope.launch(Dispatchers.IO) {
            // Each URL runs in its own runCatching, in list order, so one failed send does not
            // skip the rest.
            statUrls.forEach { url ->
                runCatching { AppRepository.mainService.sendStatistics(apiUrl = url) }
                    .onFailure { AppUtils.log(null, "sendStatistics $url: ${it.message}") }
            }
        }
    }
}
