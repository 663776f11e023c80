package cn.evmeto.traffic.ui.common

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.evmeto.traffic.repository.converter.AppUniversalContentConverter
import cn.evmeto.traffic.ui.statistics.StatisticsViewModel

/**
 * The app's activities: each has its own identity, the id its views post events to, and sends
 * statistics.
 */
abstract class AppBaseActivity : AppCompatActivity() {
    val mStatisticsViewModel: StatisticsViewModel by viewModels()

    /**
     * Lazy: made on first use and kept for this instance only. A recreated activity gets a new
     * identity.
     */
    val mUniqueIdData: Bundle by lazy { newIdentityData(this) }

    /**
     * The !! throws when the converter finds no identity in data.
     */
    fun getUniqueId(data: Bundle): String = AppUniversalContentConverter.Companion().getIdentityValue(data)!!
}

/**
 * A Bundle holding a new identity for [owner]; two owners made in the same millisecond still differ.
 */
internal fun newIdentityData(owner: Any) = Bundle().apply {
    putString(
        "l_list_identity_key",
        AppUniversalContentConverter.Companion().generateIdentityValue() + "@" + System.identityHashCode(owner)
    )
}
