package cn.evmeto.traffic.ui.business.detail

import android.content.Intent
import android.os.Bundle
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.event.MainEvent
import cn.evmeto.traffic.ui.authorized.AuthorizedActivity
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.evmeto.traffic.ui.extensions.observeEvent

/**
 * The report-type screen: hosts BusinessTypeFragment, once the user has logged in (as the report form
 * does; an expired login clears the user and starts this screen again).
 */
class BusinessTypeActivity : AppBaseActivity() {

    /**
     * commitAllowingStateLoss because this also runs from onActivityResult, where a state-checked
     * commit may throw.
     */
    private fun initUI() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, BusinessTypeFragment())
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_single_container)
        // A filed report goes back to the home page: this screen closes under the form.
        observeEvent<MainEvent>(MainEvent.EVENT_RECEIVER_ID, onlyReceiveOnce = true) { _, _ -> finish() }
        // Without a login the screen stays empty until the login result comes back in
        // onActivityResult.
        if (!AuthorizedHelper.hasLogin()) {
            startActivityForResult(Intent(this, AuthorizedActivity::class.java), REQUEST_CODE_LOGIN)
        } else if (savedInstanceState == null) {
            // Skipped on restore: the fragment manager brings the fragment back itself.
            initUI()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOGIN) {
            // A cancelled or failed login closes the screen rather than leaving it empty.
            if (AuthorizedHelper.hasLogin()) initUI() else finish()
        }
    }

    companion object {
        private const val REQUEST_CODE_LOGIN = 11
    }
}
