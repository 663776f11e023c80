/*
 * Stand-in for the permission-request library the app was written against (no registry serves it):
 * asks through Android's permission API (the Activity Result API) and calls back as the options say.
 */
package com.request.permission

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

object PermissionRunner {
    private val mRequestCount = AtomicInteger()

    /**
     * Runs [callback] once every one of [permissions] is granted to [target] (a FragmentActivity or
     * a Fragment), asking for those that aren't. On denial [QuickPermissionsOptions.permissionsDeniedMethod]
     * runs; a permission denied for good (no rationale to show any more) also runs
     * [QuickPermissionsOptions.permanentDeniedMethod] first.
     */
    @JvmStatic
    fun run(target: Any, permissions: Array<String>, callback: () -> Unit, options: QuickPermissionsOptions) {
        val activity: FragmentActivity = when (target) {
            is FragmentActivity -> target
            is Fragment -> target.requireActivity()
            else -> throw IllegalArgumentException("permissions are asked for an activity or a fragment")
        }
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback()
            return
        }
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_runner_" + mRequestCount.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val denied = missing.filter { result[it] != true }
            if (denied.isEmpty()) {
                callback()
                return@register
            }
            val permanentlyDenied = denied.filter {
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
            val request = QuickPermissionsRequest(
                permissions, denied.toTypedArray(), permanentlyDenied.toTypedArray()
            )
            if (permanentlyDenied.isNotEmpty()) {
                options.permanentDeniedMethod?.invoke(request)
            }
            options.permissionsDeniedMethod?.invoke(request)
        }
        launcher.launch(missing.toTypedArray())
    }
}
