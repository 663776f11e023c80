/*
 * Checks camera and audio permission before the camera opens and reports the outcome through one
 * callback. The permission runner calls back true when both are granted and false on a plain
 * denial. On a permanent denial, a dialog offers the app's settings page. Choosing it parks the
 * fragment and callback in fields. The host must forward its onActivityResult here; that method
 * clears the fields, checks both permissions again and calls back.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.bdjjzd.traffic.R
import com.request.permission.PermissionRunner
import com.request.permission.QuickPermissionsOptions
import cn.evmeto.traffic.utils.AppUtils

/**
 * 业务详情打开相机前的权限检查：相机（拍照）与录音（录像）；
 * 永久拒绝时引导去设置页，返回后在 [onActivityResult] 中再检查一次。
 */
class BusinessDFPermissionHelper {

    /**
     * Set only while the settings page is open; the pending result is delivered once.
     */
    private var mSettingsFragment: Fragment? = null

    private var mSettingsCallback: ((Boolean) -> Unit)? = null

    /**
     * @param callback true: 权限都已允许，可以打开相机；false：反之；
     */
    fun onClickWithCheckCameraPermission(fragment: Fragment, callback: (Boolean) -> Unit) {
        PermissionRunner.run(
            fragment,
            CAMERA_PERMISSIONS,
            { callback(true) },
            QuickPermissionsOptions(
                permanentDeniedMethod = { showGoSettingsDialog(fragment, callback) },
                permissionsDeniedMethod = { request ->
                    // A permanent denial is answered by the settings dialog instead.
                    if (request.permanentlyDeniedPermissions.isEmpty()) {
                        callback(false)
                    }
                }
            )
        )
    }

    private fun showGoSettingsDialog(fragment: Fragment, callback: (Boolean) -> Unit) {
        // A detached fragment cannot show the dialog, so the caller gets false at once.
        val activity = fragment.activity ?: return callback(false)
        AlertDialog.Builder(activity)
            .setTitle(R.string.sylato_androidm_tip_title)
            .setMessage(R.string.camera_permission_tip)
            .setPositiveButton(R.string.sylato_permission_dialog_ok) { dialog, _ ->
                dialog.dismiss()
                mSettingsFragment = fragment
                mSettingsCallback = callback
                fragment.startActivityForResult(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + activity.packageName)),
                    REQUEST_CODE_SETTINGS
                )
            }
            .setNegativeButton(R.string.sylato_permission_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
                // The dialog is not cancelable, so it closes only through this button, which
                // reports false, or through the settings button.
                callback(false)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 从设置页返回：再检查一次权限，并回调等待中的结果；
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes belong to the host and are ignored.
        if (requestCode != REQUEST_CODE_SETTINGS) {
            return
        }
        val context = mSettingsFragment?.context
        val callback = mSettingsCallback
        // The fields are cleared before the callback, so a callback that starts another check
        // begins from empty fields.
        mSettingsFragment = null
        mSettingsCallback = null
        // Both permissions are checked directly rather than read from the result code; a fragment
        // detached in the meantime counts as not granted.
        val isGranted = context != null && CAMERA_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        AppUtils.log(null, "BusinessDFPermissionHelper onActivityResult isGranted:$isGranted")
        callback?.invoke(isGranted)
    }

    companion object {
        private const val REQUEST_CODE_SETTINGS = 31

        private val CAMERA_PERMISSIONS =
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
