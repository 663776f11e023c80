package cn.evmeto.traffic.utils

import android.content.Context
import cn.evmeto.traffic.repository.model.OpenInfoModel
import cn.evmeto.traffic.ui.business.detail.BusinessDetailActivity
import cn.evmeto.traffic.ui.webkit.BrowserActivity

/**
 * Opens what a tapped item points at (OpenInfoModel, see OpenInfoJsonAdapter): a page ("web",
 * "article", "post": url) in BrowserActivity, a report type (details_config, camera_config) in its
 * form, an app of the phone (native_app_id) by its launcher.
 */
object ContentOpenHelper {
    @JvmStatic
    fun openContent(context: Context, openInfo: OpenInfoModel) {
        AppUtils.log(null, "openContent type: ${openInfo.type} url: ${openInfo.openContentUrl}")
        val url = openInfo.openContentUrl
        // The first matching branch wins: a web url, then the report form, then the app.
        when {
            // A web type with a blank url goes on to the later checks.
            openInfo.type in WEB_TYPES && !url.isNullOrBlank() ->
                context.startActivity(BrowserActivity.newIntent(context, url, openInfo.title))
            openInfo.detailConfig != null ->
                context.startActivity(BusinessDetailActivity.newIntent(context, openInfo.detailConfig, cameraConfig = openInfo.cameraConfig))
            !openInfo.nativeAppId.isNullOrBlank() ->
                context.packageManager.getLaunchIntentForPackage(openInfo.nativeAppId)
                    ?.let { context.startActivity(it) }
            else -> AppUtils.log(null, "openContent: nothing opens type ${openInfo.type}")
        }
    }

    private val WEB_TYPES = listOf("web", "article", "post")
}
