/*
 * Checks the location row of the business detail form, using the server, login, permissions and
 * geocoder answer that BusinessTestSupport sets up. The first test follows a simulated device fix
 * to the row's address, into the map picker that the form opens itself, and through a nearby move
 * that is accepted and a far move that is refused. The picked address then goes back into the
 * form. The second test binds the row directly and checks that it shows the address only in the
 * Complete state.
 */
package cn.evmeto.traffic.ui.business

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.core.ui.location.LocationState
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.ui.business.detail.BusinessDetailActivity
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment
import cn.evmeto.traffic.ui.business.detail.DetailLocationViewHolder
import cn.evmeto.traffic.ui.business.detail.UserSelectLocationActivity
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class LocationTest : BusinessTestSupport() {

    @Test
    fun deviceLocationShowsOnTheFormAndThePickerMovesItWithinTheLimit() {
        // The first business type's details config comes from the server, read directly through
        // the service.
        val type = runBlocking { service.getBusinessConfigsData() }.data!!.list!!.first()
        val intent = BusinessDetailActivity.newIntent(app, configs = type.detailsConfig)
        ActivityScenario.launch<BusinessDetailActivity>(intent).use { it.onActivity { form ->
            val list = form.findViewById<RecyclerView>(R.id.detailContent)
            simulateDeviceLocation(22.54, 114.05)
            settle { list.findViewById<TextView>(R.id.locationContent)?.text == "深南大道1号" }

            // the form opens the map picker on its own once it has the device location
            settle { shadowOf(form).peekNextStartedActivityForResult() != null }
            val pickerRequest = shadowOf(form).nextStartedActivityForResult.intent
            // The geocoder's answer is changed before the picker is built, so the address that
            // comes back can only be the picker's.
            setAddress("深南大道8号")
            val picker = Robolectric.buildActivity(UserSelectLocationActivity::class.java, pickerRequest).setup().get()
            val map = picker.findViewById<MapView>(R.id.locationMap).map
            // 0.002 degrees of latitude is about 220 m, which is inside the 500 m limit.
            val near = LatLng(22.542, 114.05)
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(near).build()))
            // The picker writes its result intent as the map moves, before any confirm tap, so the
            // current pick can be read at any time.
            val picked = { shadowOf(picker).resultIntent?.getParcelableExtra<ReverseGeoCodeResult>(BusinessDetailFragment.ARG_P_USER_LOCATION_KEY) }
            settle { picked()?.location?.latitude == near.latitude }

            // a point past the limit (500 m) is refused and the map goes back
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(LatLng(22.6, 114.05)).build()))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("违法地点距您当前位置过远，请重新选择", ShadowToast.getTextOfLatestToast())
            // The map returns exactly to the last accepted point, with a delta of zero, and the
            // stored result still holds that point.
            assertEquals(near.latitude, map.mapStatus.target.latitude, 0.0)
            settle { picked()?.location?.latitude == near.latitude }

            picker.findViewById<View>(R.id.userLocationLayout).performClick()
            // The picker was built on its own, so its result is handed to the form by hand with
            // receiveResult.
            shadowOf(form).receiveResult(pickerRequest, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("深南大道8号", list.findViewById<TextView>(R.id.locationContent).text)
        } }
    }

    @Test
    fun theLocationRowDropsAnEarlierAddressForItsHint() {
        val form = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A plain AppCompatActivity provides the context, and the holder is bound straight from a
        // Bundle without any form.
        val row = DetailLocationViewHolder(FrameLayout(form))
        val content = row.itemView.findViewById<TextView>(R.id.locationContent)
        fun bind(state: LocationState) = row.bind(Bundle().apply {
            putString("s_event_receiver_id_key", "location-test")
            putString("s_location_state_key", state.name)
            putString("s_location_describe_key", "深南大道1号")
        })
        // For both Locating and Fail, the row first shows the address after a Complete bind. It
        // then goes blank even though the Bundle still carries the address.
        for (state in listOf(LocationState.Locating, LocationState.Fail)) {
            bind(LocationState.Complete)
            assertEquals("深南大道1号", content.text.toString())
            bind(state)
            assertEquals("", content.text.toString())
        }
    }
}
