/*
 * Lets the user pick a position on a Baidu map around a system location, rejects points farther
 * away than a configured distance, and returns the accepted point as a reverse-geocoded result.
 * The launching intent carries the system location, an optional earlier user choice and a config
 * model, and the activity reads them again on each use. Map taps, POI taps and every camera
 * movement all go through onSelectedLocation, which checks the distance limit, records the point
 * and starts an asynchronous reverse geocode. The shared fields isOkLocation, previousLcation and
 * failErrMessage let the camera-finish listener warn the user and snap back after a rejected move.
 * An orientation sensor feeds the heading shown on the my-location marker.
 */
package cn.evmeto.traffic.ui.business.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.repository.model.BusinessItemConfigsModel
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment.Companion.ARG_P_SYSTEM_LOCATION_KEY
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment.Companion.ARG_P_USER_LOCATION_KEY
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment.Companion.USER_SELECTED_RESULT_OK_CODE
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.evmeto.traffic.ui.extensions.toApiPositionValue
import cn.evmeto.traffic.ui.extensions.toUiPositionDescribe
import cn.evmeto.traffic.utils.location.AppLocationHelper

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.DistanceUtil

import cn.evmeto.traffic.utils.AppUtils
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_user_select_location.*
import kotlinx.android.synthetic.main.layout_location_info.view.*

class UserSelectLocationActivity : AppBaseActivity() {

    // False while the latest point passed to onSelectedLocation broke the distance limit; the
    // camera-finish listener reads it to decide whether to snap back.
    private var isOkLocation = true
    // Last point that passed the distance check and the target of the snap-back; stays null until
    // a point is accepted.
    private var previousLcation: LatLng? = null
    // Set to the config toast on the first rejection that has a non-blank toast. Once set,
    // judgeAbsurdLocation stops showing its own toast and the camera-finish listener shows this
    // text instead; this class never clears it.
    private var failErrMessage : String? = null

    private val mSelectedIcon by lazy {
        BitmapDescriptorFactory.fromResource(R.drawable.ic_user_selected_location)
    }
    // Null when the service lookup returns null or something that is not a SensorManager, so
    // registering and unregistering go through safe calls and then do nothing.
    private val mSensorManager by lazy {
        getSystemService(Context.SENSOR_SERVICE)?.run {
            return@run this as? SensorManager
        }
    }

    // Feeds the azimuth from the orientation sensor into the my-location heading and ignores small
    // jitter.
    private val mSensorEventListener = object : SensorEventListener{

        private var mLastX : Float = 0F

        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            // The change is measured against the previous event, not against the last applied
            // heading, because mLastX moves on every event. Example: mLastX 10.0 and x 11.7 give a
            // change of 1.7, so the heading becomes 11.0 after toInt; x 10.8 changes nothing but
            // still sets mLastX to 10.8.
            if (abs(x - mLastX) > 1f) {
                mCurrentDirection = x.toInt().toFloat()
                updateMyLocationDirection()
            }
            mLastX = x
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }
    // Read from the intent on each call instead of being cached; null when no extra was passed,
    // and then initMap and the locate methods do nothing.
    private fun getSystemLocation(): BDLocation? {
        return intent?.getParcelableExtra(ARG_P_SYSTEM_LOCATION_KEY)
    }

    private fun getUserLocation(): ReverseGeoCodeResult? {
        return intent?.getParcelableExtra(ARG_P_USER_LOCATION_KEY)
    }

    // Needs the map view to exist, so onCreate calls it after locationMap.onCreate. Without a
    // system location it does nothing at all, and the map gets no listeners.
    private fun initMap() {
        getSystemLocation()?.let {
            locationMap?.map?.let { bdMap ->
                bdMap.isMyLocationEnabled = true
                bdMap.uiSettings.isCompassEnabled = true
                mMyLocationData = MyLocationData.Builder()
                    .accuracy(it.radius)
                    .direction(mCurrentDirection)
                    .latitude(it.latitude)
                    .longitude(it.longitude)
                    .build()
                bdMap.setMyLocationData(mMyLocationData)
                // NORMAL mode with direction enabled and the default icon; both colours have zero
                // alpha, so the accuracy circle is drawn invisible.
                bdMap.setMyLocationConfiguration(
                    MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null,
                        Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0)
                    )
                )

                // Taps on the empty map and on POIs both go through onSelectedLocation; a null
                // point, or a POI without a position, is only logged.
                bdMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener{
                    override fun onMapClick(point: LatLng?) {
                        point?.run {
                            onSelectedLocation(this,"onMapClick")
                        }
                        AppUtils.log(null, "onMapClick point: $point")
                    }
                    override fun onMapPoiClick(mapPoi: MapPoi?) {
                         mapPoi?.position?.run {
                             onSelectedLocation(this,"onMapPoiClick")
                         }
                        AppUtils.log(null, "onMapPoiClick poi: ${mapPoi?.name}")
                    }
                })

                bdMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener{
                    override fun onMapStatusChangeStart(status: MapStatus?) {
                    }

                    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
                    }

                    // Fires again and again while the camera moves, so each intermediate centre is
                    // checked and, if it is in range, geocoded; the screen centre therefore acts
                    // as the selected point.
                    override fun onMapStatusChange(status: MapStatus?) {
                        status?.target?.let {
                            this@UserSelectLocationActivity.onSelectedLocation(it, "onMapClick")
                        }
                    }

                    // Runs once the move settles. If the last checked centre was rejected, it
                    // shows the stored toast and animates back to previousLcation; that animation
                    // produces new change events, and their centres are checked again.
                    override fun onMapStatusChangeFinish(status: MapStatus?) {
                        if (isOkLocation == false) {
                            if (failErrMessage != null) {
                                Toast.makeText(this@UserSelectLocationActivity, failErrMessage, Toast.LENGTH_LONG).show()
                            }
                            // Move the map back to the last accepted position
                            if(locationMap != null && locationMap.map != null && previousLcation != null){
                                bdMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder()
                                    .target(previousLcation)
                                    .zoom(ZOOM)
                                    .overlook(0.0f)
                                    .build()))
                            }
                        }

                    }
                })

                // Centres on the earlier user choice when the intent carries one with a location,
                // otherwise on the system location.
                var userPosition = LatLng(it.latitude, it.longitude)
                getUserLocation()?.run {
                    location?.run {
                        userPosition = this
                    }
                }
                bdMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder()
                    .target(userPosition)
                    .zoom(ZOOM)
                    .overlook(0.0f)
                    .build()))
            }
        }
    }

    // True when the point is farther from the system location than the configured distance
    private fun judgeAbsurdLocation(userLatLng: LatLng): Boolean {
        // No config, a null or non-numeric distance string, or no system location all fall through
        // to false, so the point is accepted without any limit. Example: with distance "500", a
        // separation of 620 returns true and a separation of 480 returns false.
        intent?.getParcelableExtra<BusinessItemConfigsModel>(ARG_LOCATION_CONFIG_KEY)?.let { configsModel ->
            configsModel.distance?.let { it.toDoubleOrNull() }?.let { apiDistance ->
                intent?.getParcelableExtra<BDLocation>(ARG_P_SYSTEM_LOCATION_KEY)?.let { systemLocation ->
                    val separationDistance = DistanceUtil.getDistance(userLatLng, LatLng(systemLocation.latitude, systemLocation.longitude))
                    AppUtils.log(
                        null,
                        "onSelectedLocation separationDistance:" + separationDistance + " apiDistance:" + apiDistance + " toast" + configsModel.toast
                    )
                    if (separationDistance > apiDistance) {
                        AppUtils.log(null, "onSelectedLocation in limit " + configsModel.toast?.isNotBlank())
                        // Only a non-blank toast is shown and stored; with a blank or null toast
                        // the point is still rejected, but silently.
                        if (configsModel.toast?.takeIf { it.isNotBlank() } != null) {
                            if(TextUtils.isEmpty(failErrMessage)){
                                Toast.makeText(this, configsModel.toast, Toast.LENGTH_LONG).show()
                            }
                            failErrMessage = configsModel.toast
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    // Recentres on the system location and refreshes the my-location data from it, keeping the
    // current heading. The camera move then reports its centre through onMapStatusChange, just
    // like a user drag.
    private fun locateSystemMap() {
        getSystemLocation()?.let {
            locationMap?.map?.let { bdMap ->
                mMyLocationData = MyLocationData.Builder()
                    .accuracy(it.radius)
                    .direction(mCurrentDirection)
                    .latitude(it.latitude)
                    .longitude(it.longitude)
                    .build()
                bdMap.setMyLocationData(mMyLocationData)

                val userPosition = LatLng(it.latitude, it.longitude)
                bdMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder()
                    .target(userPosition)
                    .zoom(ZOOM)
                    .overlook(0.0f)
                    .build()))
            }
        }
    }

    // Makes the same centring choice as the end of initMap, without touching the my-location data.
    private fun locateUserMap() {
        getSystemLocation()?.let {
            locationMap?.map?.let { bdMap ->
                var userPosition = LatLng(it.latitude, it.longitude)
                getUserLocation()?.run {
                    location?.run {
                        userPosition = this
                    }
                }
                bdMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder()
                    .target(userPosition)
                    .zoom(ZOOM)
                    .overlook(0.0f)
                    .build()))
            }
        }
    }

    // A rejected point only clears isOkLocation and returns, so previousLcation and the shown
    // address stay at the last accepted point. An accepted point is recorded before its geocode
    // finishes, so previousLcation can be ahead of the displayed text while searches are pending.
    private fun onSelectedLocation(userSelectPosition: LatLng, sourceType: String) {
        if(judgeAbsurdLocation(userSelectPosition)){
            isOkLocation = false
            return
        }
        isOkLocation = true
        previousLcation = userSelectPosition
        AppLocationHelper.appLocationHelper.search(userSelectPosition) {
            if (it == null) {
                return@search
            }

            // A network failure gets a short toast. A null result or any other error code is
            // dropped without feedback and leaves the earlier result in place.
            if (it.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                Toast.makeText(
                    this@UserSelectLocationActivity,
                    R.string.location_fail_tip_text,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@search
            }

            if (it.error == SearchResult.ERRORNO.NO_ERROR) {
                AppUtils.log(null, "$sourceType geoCodeResult: ${it.address} toApiPositionValue:${it.toApiPositionValue()}")
                userLocationLayout.apply {
                    locationDescribeTv.text = it.toUiPositionDescribe()
                }

                AppUtils.log(null, "onSelectedLocation userSelectPosition: ${userSelectPosition} geoCodeResult.location: ${it.location}")

                // Overwrites whatever position the geocoder reported with the exact chosen point,
                // so the caller receives the position the user picked.
                it.location = userSelectPosition

                AppUtils.log(null, "after userSelectPosition geoCodeResult.location: ${it.location}")

                // The launching intent itself becomes the result data, so it still carries the
                // system location and config extras as well. Each accepted geocode updates the
                // result, and the caller gets the latest one when the screen finishes.
                intent?.run {
                    putExtra(ARG_P_USER_LOCATION_KEY, it)
                    setResult(USER_SELECTED_RESULT_OK_CODE, this)
                }
                selectedSystemItem(false)
            }
        }
    }

    // Shows the selected flag on exactly one of the two rows.
    private fun selectedSystemItem(isSystemItem: Boolean) {
        if (isSystemItem) {
            systemLocationLayout.apply {
                locationSelectedFlagIv.visibility = View.VISIBLE
            }
            userLocationLayout.apply {
                locationSelectedFlagIv.visibility = View.INVISIBLE
            }
        } else {
            systemLocationLayout.apply {
                locationSelectedFlagIv.visibility = View.INVISIBLE
            }
            userLocationLayout.apply {
                locationSelectedFlagIv.visibility = View.VISIBLE
            }
        }
    }

    private var mMyLocationData: MyLocationData? = null
    private var mCurrentDirection = 0.0f
    private var mUserSelectedMarker : Marker? = null
    // Rebuilds the my-location data with the new heading and copies the accuracy and coordinates.
    // Until initMap sets mMyLocationData it does nothing, so earlier sensor events are only
    // logged.
    private fun updateMyLocationDirection() {
        AppUtils.log(null, "updateMyLocation in direction: $mCurrentDirection")
        mMyLocationData?.let {
            locationMap?.map?.let { bdMap ->
                val newMyLocationData = MyLocationData.Builder().accuracy(it.accuracy)
                    .direction(mCurrentDirection)
                    .latitude(it.latitude)
                    .longitude(it.longitude)
                    .build()
                AppUtils.log(null, "updateMyLocation updateAfter direction: $mCurrentDirection")
                mMyLocationData = newMyLocationData
                bdMap.setMyLocationData(newMyLocationData)
            }
        }
    }

    // Order matters here: the intent's starting point is checked and geocoded through
    // onSelectedLocation before the map exists, which works because that path touches only the
    // layouts and the geocoder. initMap comes later because it needs the created map view.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_select_location)
        userLocationLayout.apply {
            setBackgroundResource(R.drawable.bg_location_info)
            locationTypeNameTv.setText(R.string.select_location_text)
            // Tapping the user row closes the screen and returns whatever result
            // onSelectedLocation last set.
            setOnClickListener {
                finish()
            }
        }
        systemLocationLayout.apply {
            locationTypeNameTv.setText(R.string.system_location_text)
            // The geocode triggered by this camera move can switch the flag set here back, because
            // each accepted geocode calls selectedSystemItem(false).
            setOnClickListener {
                locateSystemMap()
                selectedSystemItem(true)
            }
        }


        resetLocationBtn.setOnClickListener {
            locateSystemMap()
        }

        selectLocationBackBtn.setOnClickListener {
            finish()
        }
        // Without an earlier user choice, the system location also serves as the starting user
        // selection, so the user row and a result get filled in either way.
        intent?.run {
            val systemLocation: BDLocation? = getParcelableExtra(ARG_P_SYSTEM_LOCATION_KEY)
            systemLocation?.run {
                systemLocationLayout.apply {
                    locationDescribeTv.text = this@run.toUiPositionDescribe()
                }
            }

            val userLocation: ReverseGeoCodeResult? = getParcelableExtra(ARG_P_USER_LOCATION_KEY)
            userLocation?.run {
                userLocationLayout.apply {
                    locationDescribeTv.text = this@run.toUiPositionDescribe()
                }
                selectedSystemItem(false)
                // run returns the Unit from onSelectedLocation, so the elvis branch below runs
                // only when userLocation is null.
                onSelectedLocation(location,"onMapPoiClick")

            }?:let {
                systemLocation?.run {
                    userLocationLayout.apply {
                        locationDescribeTv.text = this@run.toUiPositionDescribe()
                    }
                    selectedSystemItem(false)
                    onSelectedLocation(LatLng(systemLocation.latitude,systemLocation.longitude),"onMapPoiClick")
                }
            }
        }

        locationMap.apply {
            onCreate(this@UserSelectLocationActivity, savedInstanceState)
            showScaleControl(false)
            showZoomControls(false)
        }

        initMap()


        // Registered last; onDestroy unregisters it.
        val sensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        mSensorManager?.registerListener(mSensorEventListener,sensor,SensorManager.SENSOR_DELAY_NORMAL)
    }

    // Releases the shared geocoder, the sensor listener and the map view.
    override fun onDestroy() {
        super.onDestroy()
        AppLocationHelper.appLocationHelper.destroyGeoCoder()
        mSensorManager?.unregisterListener(mSensorEventListener)
        locationMap?.onDestroy()
        mUserSelectedMarker?.remove()
        mSelectedIcon.recycle()
    }

    // The map view's pause and resume follow the activity's own.
    override fun onPause() {
        super.onPause()
        locationMap?.onPause()
    }

    override fun onResume() {
        super.onResume()
        locationMap?.onResume()
    }

    companion object {

        private const val ARG_LOCATION_CONFIG_KEY = "arg_location_config_key"
        /**
         * Zoom level used by every camera move in this class.
         */
        private const val ZOOM = 28F

        /**
         * Because the default sits in the middle, Java callers get one overload that takes all
         * four arguments and one that leaves out userLocationDescribe.
         */
        @JvmOverloads
        fun newIntent(
            packageContext: Context,
            systemLocationDescribe: BDLocation,
            userLocationDescribe: ReverseGeoCodeResult? = null,
            configsModel: BusinessItemConfigsModel?

        ): Intent {
            // A null userLocationDescribe or configsModel is still put as an extra. Reading it
            // back yields null, which this class treats as no earlier choice and no distance
            // limit.
            return Intent(packageContext, UserSelectLocationActivity::class.java).apply {
                putExtra(ARG_P_SYSTEM_LOCATION_KEY, systemLocationDescribe)
                putExtra(ARG_P_USER_LOCATION_KEY, userLocationDescribe)
                putExtra(ARG_LOCATION_CONFIG_KEY, configsModel)
            }
        }
    }
}
