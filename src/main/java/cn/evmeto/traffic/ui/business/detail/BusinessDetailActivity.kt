/*
 * Shows a business detail screen only to a logged-in user, hosting BusinessDetailFragment built
 * from the launch intent's extras. If no login exists, it opens AuthorizedActivity with request
 * code 11. On return it shows the fragment, or finishes if login still failed. A login event seen
 * at any time also shows the fragment. Other activity results, permission results and lifecycle
 * calls go to the shared upload presenter.
 */
package cn.evmeto.traffic.ui.business.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.CameraConfigModel
import cn.evmeto.traffic.ui.authorized.AuthorizedActivity
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.evmeto.traffic.ui.extensions.observeEvent
import cn.evmeto.traffic.utils.AppTakeAndUploadMediaPresent
import cn.evmeto.traffic.utils.BaseParamsManager
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils

class BusinessDetailActivity : AppBaseActivity() {

    /**
     * Receives onCreate, onDestroy, permission results and every activity result except code 11,
     * so camera or gallery flows started through it come back here.
     */
    val mUploadImagePresent = AppTakeAndUploadMediaPresent()

    /**
     * Uses replace rather than add, so the login result and the login event can both call this
     * without stacking two fragments. All launch extras from newIntent reach the fragment
     * unchanged.
     */
    private fun initUI() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContainer,
                BusinessDetailFragment.newInstance(intent.extras)
            )
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.log(null, "BusinessDetailActivity in onActivityResult")
        // 11 is the request code used to open the login screen
        if (requestCode == 11) {
            // Runs after AuthorizedActivity closes; a user who backed out without logging in
            // leaves this screen too.
            if (AuthorizedHelper.hasLogin()) {
                initUI()
            } else {
                finish()
            }
        } else {
            mUploadImagePresent.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_single_container)
        if (AuthorizedHelper.hasLogin()) {
            // On recreation the fragment manager restores the existing fragment, so creating one
            // again would replace it and lose its state.
            if (savedInstanceState == null) {
                initUI()
            }
        } else {
            startActivityForResult(
                Intent(this, AuthorizedActivity::class.java),
                11
            )
        }
        // With onlyReceiveOnce set to false, every later Login event rebuilds the fragment.
        observeEvent<AuthorizedChangeEvent>(
            AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY,
            onlyReceiveOnce = false
        ) { event, _ ->
            if (event == AuthorizedChangeEvent.Login) {
                initUI()
            }
        }
        mUploadImagePresent.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mUploadImagePresent.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtils.log(null, "BusinessDetailActivity in onRequestPermissionsResult")
        mUploadImagePresent.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs only when there is saved state to restore, not on a first launch.
        BaseParamsManager.init(this)
    }

    companion object {
        /**
         * Creates Java overloads for the defaults; null configs or cameraConfig are still written
         * as extras.
         */
        @JvmOverloads
        fun newIntent(
            packageContext: Context,
            configs: BusinessDetailConfigsModel? = null,
            isPositiveEnergy: Boolean = false,
            cameraConfig: CameraConfigModel? = null
        ): Intent {
            return Intent(packageContext, BusinessDetailActivity::class.java).apply {
                putExtra("b_positive_energy_flag_key", isPositiveEnergy)
                putExtra("p_business_detail_config_key", configs)
                putExtra("p_camera_config_obj_key", cameraConfig)
            }
        }
    }
}
