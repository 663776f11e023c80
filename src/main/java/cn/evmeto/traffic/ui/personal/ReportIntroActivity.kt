/*
 * Shows the report examples screen: a back bar above a container that holds
 * ReportIntroListFragment. Callers start it with newIntent.
 */
package cn.evmeto.traffic.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.evmeto.traffic.databinding.ActivityReportIntroBinding
import cn.evmeto.traffic.ui.common.AppBaseActivity

/**
 * 举报示例
 */
class ReportIntroActivity : AppBaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ReportIntroActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReportIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The back bar just closes this screen.
        binding.introBackLayout.setOnClickListener { finish() }
        // On recreation, the fragment manager restores the existing fragment; adding one again
        // would stack a second list.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(binding.introFragmentContainer.id, ReportIntroListFragment())
                .commitNow()
        }
    }
}
