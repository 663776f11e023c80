/*
 * Hosts one screen that places an AuthorizedFragment, built from the launching intent's extras,
 * into a single container; newIntent writes the tab position and source scene under the fragment's
 * own argument keys.
 */
package cn.evmeto.traffic.ui.authorized

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.bdjjzd.traffic.R

class AuthorizedActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_single_container)
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start avoids stacking a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AuthorizedFragment.newInstance(intent?.extras))
                .commitNow()
        }
    }

    companion object {

        /**
         * Defaults open tab 1 from the personal-tab scene; commitNow in onCreate makes the
         * fragment present before onCreate returns.
         */
        fun newIntent(
            packageContext: Context,
            tabPosition: Int = 1,
            fromWhere: String = AuthorizedFragment.SCENE_OF_FROM_CLICK_PERSONAL_TAB
        ): Intent {
            val intent = Intent(packageContext, AuthorizedActivity::class.java)
            intent.putExtra(AuthorizedFragment.ARG_AUTHORIZED_TAB_POSITION_KEY, tabPosition)
            intent.putExtra(AuthorizedFragment.ARG_FROM_WHERE_SCENE_KEY, fromWhere)
            return intent
        }

    }
}
