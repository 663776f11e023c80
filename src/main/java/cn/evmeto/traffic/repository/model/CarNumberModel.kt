package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The plate read from a photo.
 */
@Parcelize
data class CarNumberModel(@SerializedName("car_number") val carNumberValue: String?) : Parcelable
