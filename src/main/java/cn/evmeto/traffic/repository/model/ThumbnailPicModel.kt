/*
 * One thumbnail of a news row, listed under thumbnail_pics.
 */
package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThumbnailPicModel(val url: String?) : Parcelable
