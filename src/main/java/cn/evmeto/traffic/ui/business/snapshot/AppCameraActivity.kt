/*
 * Hosts AppCameraFragment in a single fragment container, configured from two intent extras that
 * newIntent writes. The camera type travels as the enum constant's name and is parsed back on
 * creation. A missing or unknown name falls back to the default type. The snapshot count stays a
 * string throughout and defaults to "1".
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.evmeto.traffic.repository.model.CameraType
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.bdjjzd.traffic.R

import cn.evmeto.traffic.utils.AppUtils

class AppCameraActivity : AppBaseActivity() {
    private fun getCameraType(): CameraType {
        var defaultCameraType: CameraType? = null
        val typeName = intent?.extras?.getString("arg_s_camera_type_key")
        if (typeName != null) {
            try {
                // valueOf throws for a name that matches no constant, such as a misspelled one;
                // the catch logs it and leaves the variable null, so the default applies.
                defaultCameraType = CameraType.valueOf(typeName)
            } catch (e: Exception) {
                AppUtils.log(null, "AppCamera getCameraType() typeName:$typeName")
            }
        }
        return defaultCameraType ?: AppCameraConstants.DEFAULT_CAMERA_TYPE
    }

    private fun getSnapshotCount(): String {
        // The count is passed on as text, not parsed, so a missing extra gives "1".
        return (intent?.extras?.getString("arg_s_snapshot_count_key")
            ?: "1")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_single_container)
        // This runs on every onCreate, including after recreation, so a restored fragment is
        // replaced by a new one built from the intent.
        supportFragmentManager
            .beginTransaction().replace(
                R.id.fragmentContainer, AppCameraFragment.newInstance(
                    getSnapshotCount(), getCameraType()
                )
            ).commitAllowingStateLoss()
    }

    companion object {
        @JvmOverloads
        fun newIntent(
            packageContext: Context,
            snapshotCount: String,
            cameraType: CameraType = CameraType.OnlyPicture
        ): Intent {
            return Intent(packageContext, AppCameraActivity::class.java).apply {
                putExtra("arg_s_snapshot_count_key", snapshotCount)
                // Storing name rather than the enum lets getCameraType rebuild it with valueOf.
                putExtra("arg_s_camera_type_key", cameraType.name)
            }
        }
    }
}
