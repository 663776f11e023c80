package cn.evmeto.traffic.download

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import com.afollestad.materialdialogs.MaterialDialog
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks the server for the newest version of the app and, when it is newer than this one, offers
 * to download it.
 */
class UpdateAppHelper(private val activity: Activity?) {

    /**
     * Shared by every helper and kept until a later check overwrites it.
     */
    companion object {
        /**
         * The last check found a newer version.
         */
        @JvmField
        var hasNewVersion = false
    }

    /**
     * Kept so that a second check dismisses the earlier dialog instead of stacking a second one on
     * top.
     */
    private var mUpdateDialog: MaterialDialog? = null

    /**
     * [force]: the user asked for the check, so "already the newest" is told too.
     */
    fun checkUpdate(force: Boolean = false) {
        // A null activity, or one that is not a LifecycleOwner, turns the check into a no-op. The
        // launched work is cancelled together with that lifecycle.
        val activity = activity ?: return
        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
            // A network or parse error, an unsuccessful ApiResponse or missing data ends the check
            // silently, even when force is set.
            val updateInfo = try {
                withContext(Dispatchers.IO) { AppRepository.mainService.getUpdateAppInfo() }
            } catch (e: Throwable) {
                AppUtils.log(msg = "checkUpdate failed: ${e.message}")
                null
            }?.takeIf { ApiResponse.isSuccess(it) }?.data ?: return@launch
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // The Int versionCode is compared with the Long version code: 120 against 119 is
            // newer, while equal codes are not.
            hasNewVersion = updateInfo.versionCode > PackageInfoCompat.getLongVersionCode(packageInfo)
            if (hasNewVersion) {
                showUpdateDialog(activity, updateInfo)
            } else if (force) {
                Toast.makeText(activity, R.string.update_app_latest_tip, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A forced update can't be put off: the dialog stays until the download is opened.
     */
    private fun showUpdateDialog(activity: Activity, updateInfo: UpdateAppDataModel) {
        mUpdateDialog?.dismiss()
        mUpdateDialog = MaterialDialog(activity).show {
            title(R.string.update_app_title_text)
            message(text = updateInfo.content ?: updateInfo.versionName)
            // A forced update can't be closed with back or an outside tap.
            cancelable(!updateInfo.isForce)
            positiveButton(R.string.update_app_sure_text) {
                // A null downloadUrl makes the button open nothing.
                updateInfo.downloadUrl?.let { url ->
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
            if (updateInfo.isForce) {
                // Keeps the dialog on screen after the positive button is tapped.
                noAutoDismiss()
            } else {
                negativeButton(R.string.cancel)
            }
        }
    }
}
