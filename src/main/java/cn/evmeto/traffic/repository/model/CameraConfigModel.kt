package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * How the in-app camera opens for a report type: what it takes and how many shots at most.
 */
@Parcelize
data class CameraConfigModel(
    @SerializedName("camera_type") val cameraType: CameraType?,
    @SerializedName("burst_shot_count") val burstShotCount: Int?
) : Parcelable
