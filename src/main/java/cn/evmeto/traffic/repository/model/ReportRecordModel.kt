/*
 * Holds one report record that Gson fills from the JSON keys in SerializedName, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same order: six strings, the media list, then stat. The list and its entries are preceded by
 * presence flags, so null survives the round trip.
 */
package cn.evmeto.traffic.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReportRecordModel(
    @SerializedName("record_id")
    val recordId: String?,
    @SerializedName("type_name")
    val typeName: String?,
    @SerializedName("add_time")
    val recordTime: String?,
    @SerializedName("details_url")
    val detailsUrl: String?,
    @SerializedName("location")
    val locationInfoText: String?,
    @SerializedName("stat_txt")
    val statTxt: String?,
    val medias: ArrayList<MediaModel?>?,
    val stat: String?
) : Parcelable {
    /**
     * Out-of-range index, null list or null entry runs nothingBlock; otherwise width and height go
     * through toIntOrNull, so non-numeric text reaches block as null.
     */
    fun applyMediasIndex(
            index: Int, nothingBlock: () -> Unit = {},
            block: (url: String?, type: String?, width: Int?, height: Int?) -> Unit
    ) {
        medias?.getOrNull(index)?.let { media ->
            block(media.url, media.type, media.width?.toIntOrNull(), media.height?.toIntOrNull())
        } ?: nothingBlock()
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            kotlin.run {
                // A flag of 0 means the list was null when written, and no size follows.
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<MediaModel?>(size).apply {
                        repeat(size) {
                            // A per-entry flag of 0 adds a null, which keeps later entries at
                            // their original indexes.
                            if (parcel.readInt() != 0) {
                                add(MediaModel.CREATOR.createFromParcel(parcel))
                            } else {
                                add(null)
                            }
                        }
                    }
                } else {
                    null
                }
            },
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        parcel.writeString(typeName)
        parcel.writeString(recordTime)
        parcel.writeString(detailsUrl)
        parcel.writeString(locationInfoText)
        parcel.writeString(statTxt)
        // A list [media, null] is written as 1, 2, 1, the media data, 0.
        medias?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { mediaModel ->
                if (mediaModel != null) {
                    parcel.writeInt(1)
                    mediaModel.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
        // stat is written last to match the constructor's final readString.
        parcel.writeString(stat)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework finds the creator through a static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ReportRecordModel> {
        override fun createFromParcel(parcel: Parcel): ReportRecordModel {
            return ReportRecordModel(parcel)
        }

        override fun newArray(size: Int): Array<ReportRecordModel?> {
            return arrayOfNulls(size)
        }
    }

}
