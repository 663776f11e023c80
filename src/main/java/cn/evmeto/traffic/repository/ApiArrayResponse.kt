/*
 * Wraps an API reply made of a status code, a nullable list of parcelable items and a message, so
 * it can cross Android Parcels and be branched on by status. Success means stat equals "1".
 * onSuccess, onFail and onResult test that and return the same instance, so calls can be chained.
 * writeToParcel and CREATOR must keep the same field order: stat, a presence int, the size and
 * elements, then msg.
 */
package cn.evmeto.traffic.repository

import android.os.Parcel
import android.os.Parcelable

data class ApiArrayResponse<T : Parcelable>(
    val stat: String,
    val data: ArrayList<T?>?,
    val msg: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiArrayResponse<Parcelable>> {
            override fun createFromParcel(parcel: Parcel): ApiArrayResponse<Parcelable> {
                return ApiArrayResponse(
                    stat = parcel.readString()!!,
                    data = if (parcel.readInt() != 0) {
                        // The size is read only when the flag is non-zero, matching the writer,
                        // which writes a size only for a non-null list.
                        val size = parcel.readInt()
                        ArrayList<Parcelable?>(size).apply {
                            repeat(size) {
                                // Null entries written by writeParcelable read back as null, so
                                // the list keeps its original length.
                                add(parcel.readParcelable(ApiArrayResponse::class.java.classLoader))
                            }
                        }
                    } else {
                        null
                    },
                    msg = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ApiArrayResponse<Parcelable>?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null response, or any stat other than "1", counts as failure.
         */
        fun <T : Parcelable> isSuccess(response: ApiArrayResponse<T>?): Boolean {
            return response != null && "1" == response.stat
        }
    }

    fun onFail(block: ApiArrayResponse<T>.() -> Unit): ApiArrayResponse<T> {
        if (!isSuccess(this)) {
            block()
        }

        return this
    }

    /**
     * The block runs in both cases and gets this response as its receiver plus the success result.
     */
    fun onResult(block: ApiArrayResponse<T>.(isSuccess: Boolean) -> Unit): ApiArrayResponse<T> {
        block(this, isSuccess(this))

        return this
    }

    fun onSuccess(block: ApiArrayResponse<T>.() -> Unit): ApiArrayResponse<T> {
        if (isSuccess(this)) {
            block()
        }

        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(stat)
            // presence flag, then the size and each element
            val list = data
            if (list != null) {
                writeInt(1)
                writeInt(list.size)
                for (item in list) {
                    writeParcelable(item, flags)
                }
            } else {
                writeInt(0)
            }
            writeString(msg)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
