/*
 * Wraps one LocationClient and one reusable GeoCoder behind a single lazily made instance. The
 * client is built on first use with address lookup on. Its one listener sends each result to
 * whichever error block or location block is stored at that moment. startLocation stores the pair
 * and starts; stopLocation clears them and stops. search reuses the GeoCoder and swaps its result
 * listener on each call. destroyGeoCoder frees it, so the next search makes a new one.
 */
package cn.evmeto.traffic.utils.location

import cn.evmeto.traffic.EvmeToApplication
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import cn.evmeto.traffic.utils.AppUtils

/**
 * The device location (with its address) and reverse geocoding, through the Baidu location and search SDKs.
 */
class AppLocationHelper private constructor() {

    /**
     * Built on the first startLocation or stopLocation call.
     */
    private val mLocationClient: LocationClient by lazy {
        LocationClient(EvmeToApplication.getAppContext()).apply {
            setLocOption(LocationClientOption().apply { setIsNeedAddress(true) })
            registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation) {
                    AppUtils.log(null, "AppLocationHelper onReceiveLocation: $location")
                    // A result whose locType is in the set goes to the error block as text; 62
                    // gives "locType: 62".
                    if (location.locType in ERROR_LOCATION_TYPES) {
                        mErrorBlock?.invoke("locType: ${location.locType}")
                    } else {
                        mLocationBlock?.invoke(location)
                    }
                }
            })
        }
    }

    private var mLocationBlock: ((BDLocation) -> Unit)? = null
    private var mErrorBlock: ((String?) -> Unit)? = null

    private var mGeoCoder: GeoCoder? = null

    /**
     * Starts locating; each fix goes to [locationBlock], a failure to [errorBlock], until [stopLocation].
     */
    @JvmOverloads
    fun startLocation(locationBlock: (BDLocation) -> Unit = {}, errorBlock: (String?) -> Unit = {}) {
        mLocationBlock = locationBlock
        mErrorBlock = errorBlock
        try {
            mLocationClient.start()
        } catch (e: Exception) {
            // A failing start is reported through the block passed in; the stored blocks stay set.
            errorBlock(e.message)
        }
    }

    fun stopLocation() {
        // Cleared before stopping, so a result that arrives afterwards reaches no block.
        mLocationBlock = null
        mErrorBlock = null
        mLocationClient.stop()
    }

    /**
     * Looks up the address of [latLng]; [block] gets the result (null when the lookup could not start).
     */
    fun search(latLng: LatLng, block: (ReverseGeoCodeResult?) -> Unit) {
        val geoCoder = mGeoCoder ?: GeoCoder.newInstance().also { mGeoCoder = it }
        // Set anew on each call, so the listener holds this call's block.
        geoCoder.setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener { block(it) })
        if (!geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))) {
            // A false return means the request was not sent, so block gets null at once.
            block(null)
        }
    }

    fun destroyGeoCoder() {
        mGeoCoder?.destroy()
        mGeoCoder = null
    }

    companion object {
        /** No fix (62), network failure (63), server failure (167), key failure (505). */
        private val ERROR_LOCATION_TYPES = setOf(62, 63, 167, 505)

        @JvmStatic
        val appLocationHelper: AppLocationHelper by lazy { AppLocationHelper() }
    }
}
