package cn.evmeto.traffic.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An uploaded photo or video: what an upload answers, and what `medias_info` lists.
 */
data class MediaModel(
    val url: String?,
    /** MIME type, e.g. image/jpeg, video/mp4 */
    val type: String?,
    val width: String?,
    val height: String?
) : Parcelable {
    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(type)
        parcel.writeString(width)
        parcel.writeString(height)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaModel> {
        override fun createFromParcel(parcel: Parcel): MediaModel =
            MediaModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<MediaModel?> = arrayOfNulls(size)
    }
}
