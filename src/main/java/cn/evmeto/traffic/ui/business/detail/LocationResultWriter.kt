/*
 * Copies a reverse geocode result from the intent into a bundle under the same key. When the
 * result is present, it also marks the fragment's location item complete with that position.
 */
package cn.evmeto.traffic.ui.business.detail

import android.content.Intent
import android.os.Bundle
import cn.evmeto.traffic.ui.extensions.toUiPositionDescribe
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import app.core.ui.location.LocationState

class LocationResultWriter(
    private val intent: Intent,
    private val fragment: BusinessDetailFragment,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            "arg_p_user_location_key",
            intent.getParcelableExtra<ReverseGeoCodeResult>("arg_p_user_location_key")?.apply {
                fragment.mDataNotifier?.notifyChangeLocationItem(LocationState.Complete, this.toUiPositionDescribe())
            },
        )
    }
}
