package cn.evmeto.traffic.ui.common

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import cn.evmeto.traffic.repository.converter.AppUniversalContentConverter
import cn.evmeto.traffic.ui.statistics.StatisticsViewModel

/**
 * The app's fragments: each has its own identity, the id its views post events to.
 */
abstract class AppBaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    /**
     * Lazy and per instance, so a fragment recreated by the system gets a new identity.
     */
    val mUniqueIdData: Bundle by lazy { newIdentityData(this) }

    /**
     * The host activity's statistics, while attached to one of the app's activities.
     */
    val statisticsViewModel: StatisticsViewModel?
        get() = (activity as? AppBaseActivity)?.mStatisticsViewModel

    /**
     * The !! throws when the converter finds no identity in data.
     */
    fun getUniqueId(data: Bundle): String = AppUniversalContentConverter.Companion().getIdentityValue(data)!!

    /**
     * Runs [block] with this fragment's identity.
     */
    fun applyIdentityValue(block: (String) -> Unit) = block(getUniqueId(mUniqueIdData))
}
