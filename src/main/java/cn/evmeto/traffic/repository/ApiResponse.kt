/*
 * Holds a single-item API reply made of a status, an optional parcelable payload and a message, so
 * it can cross Android Parcels and be branched on by status. A stat of "1" means success. The
 * chaining helpers run their block based on that test and return the same instance. CREATOR reads
 * the fields in the order writeToParcel writes them: stat, data, msg.
 */
package cn.evmeto.traffic.repository

import android.os.Parcel
import android.os.Parcelable

/**
 * 网络请求报文元素
 *
 * @see ApiArrayResponse
 */
data class ApiResponse<T : Parcelable>(
    /**
     * 错误码
     */
    val stat: String,
    val data: T?,
    val msg: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiResponse<Parcelable>> {
            override fun createFromParcel(parcel: Parcel): ApiResponse<Parcelable> {
                return ApiResponse(
                    stat = parcel.readString()!!,
                    data = parcel.readParcelable(ApiResponse::class.java.classLoader),
                    msg = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ApiResponse<Parcelable>?> {
                return arrayOfNulls(size)
            }
        }

        fun <T : Parcelable> isSuccess(response: ApiResponse<T>?): Boolean {
            return response != null && "1" == response.stat
        }

        /**
         * True for any non-null response whose stat is not "1", so a "10014" expired-login reply
         * also qualifies.
         */
        fun <T : Parcelable> shouldTipMsg(response: ApiResponse<T>?): Boolean {
            return response != null && "1" != response.stat
        }

        /**
         * 登录认证过期
         */
        fun <T : Parcelable> isExpiredAuthorized(response: ApiResponse<T>?): Boolean {
            // Only the exact string "10014" matches, and a null response gives false.
            return response != null && "10014" == response.stat
        }
    }

    fun onFail(block: ApiResponse<T>.() -> Unit): ApiResponse<T> {
        if (!isSuccess(this)) {
            block()
        }

        return this
    }

    /**
     * The block always runs, with this response as its receiver and the isSuccess result as its
     * argument.
     */
    fun onResult(block: ApiResponse<T>.(isSuccess: Boolean) -> Unit): ApiResponse<T> {
        block(this, isSuccess(this))

        return this
    }

    fun onSuccess(block: ApiResponse<T>.() -> Unit): ApiResponse<T> {
        if (isSuccess(this)) {
            block()
        }

        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(stat)
            writeParcelable(data, flags)
            writeString(msg)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
