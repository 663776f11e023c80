package cn.evmeto.traffic.ui.extensions

import com.baidu.location.BDLocation
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.google.gson.JsonObject

/**
 * A usable fix: satellite (61), network (161) or offline (66).
 */
fun BDLocation.isOk(): Boolean = locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == 66

/**
 * The position as the API takes it: {"longitude", "latitude", "address"}; null for an unusable fix.
 */
fun BDLocation.toApiPositionValue(): String? =
    if (isOk()) toApiPositionValue(longitude, latitude, addrStr) else null

/**
 * Null when the result has no location; the address itself may be null.
 */
fun ReverseGeoCodeResult.toApiPositionValue(): String? =
    location?.let { toApiPositionValue(it.longitude, it.latitude, address) }

/**
 * Shared by both position types, so the API always gets the same three keys.
 */
private fun toApiPositionValue(longitude: Double, latitude: Double, address: String?): String =
    JsonObject().apply {
        addProperty("longitude", longitude)
        addProperty("latitude", latitude)
        addProperty("address", address)
    }.toString()

/**
 * The position as the form shows it: its address, else its coordinates.
 */
fun BDLocation.toUiPositionDescribe(): String? = addrStr ?: "$latitude, $longitude"

/**
 * Null only when there is neither an address nor a location. Coordinates read latitude first here,
 * unlike the API value.
 */
fun ReverseGeoCodeResult.toUiPositionDescribe(): String? =
    address ?: location?.let { "${it.latitude}, ${it.longitude}" }
