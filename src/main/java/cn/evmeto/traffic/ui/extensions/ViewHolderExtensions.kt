/*
 * Helpers for RecyclerView item views: typed view lookup, a relative-time label for article dates,
 * and Glide loading of article images. The time formatter rewrites both the current time and the
 * input into dash-separated fields, parses them, and picks a label from timeUnits based on the
 * minutes elapsed.
 */
package cn.evmeto.traffic.ui.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import cn.bdjjzd.traffic.R
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import cn.evmeto.traffic.GlideApp
import java.text.SimpleDateFormat
import java.util.Date
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

fun <T : View> RecyclerView.ViewHolder.findViewFromId(@IdRes viewId: Int): T? =
    itemView.findViewById<T>(viewId)

/**
 * Indexed from year (0) to second (5); the formatter below uses only indices 2 to 5.
 */
private val timeUnits = arrayOf(
        R.string.time_year, R.string.time_month, R.string.time_day,
        R.string.time_hour, R.string.time_minute, R.string.time_second
)

/**
 * 格式化日期（用于文章详情时间等略微详细的，带有额外部分）
 * [date] 原始时间戳（天），如 2020-06-23
 * 原始时间（秒），如 2020-06-23 07：45:33
 */
@SuppressLint("SimpleDateFormat")
fun formatTimeForArticleContent(context: Context, date: String?): String {
    if (date != null) {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
            // 将每一个时间节点拆分出来。考虑到有的时候缺少时分秒，需要进行详细的拆分。
            // 先转为 yyyy-MM-dd-HH-mm-ss，再统一进行拆分。
            val nowStr = sdf.format(Date())
            val currentArrs = nowStr.split("-")
            val timeStr = date.replace(" ", "-").replace(":", "-").trim()
            // Three fields means the input had no time part, so the date-only pattern is used.
            val arrs = timeStr.split("-")
            // arrs[0] ~ [5] 共 6 个区间: 分别为年、月、日、时、分、秒
            val start = if (arrs.size == 3) {
                SimpleDateFormat("yyyy-MM-dd").parse(timeStr)
            } else {
                sdf.parse(timeStr)
            }
            val now = sdf.parse(nowStr)
            val minutes = (now.time - start.time) / 60000
            // Example: "2020-06-23 07:45:33" parsed 90 minutes ago gives 90/60 = 1, so "1" plus
            // the hour string; if more than 7 days old and in the current year, it gives "06-23".
            return when {
                minutes <= 1 -> context.getString(timeUnits[5])
                minutes <= 60 -> minutes.toString() + context.getString(timeUnits[4])
                minutes / 60 < 24 -> (minutes / 60L).toString() + context.getString(timeUnits[3])
                minutes / 60L / 24L <= 7 -> (minutes / 60L / 24L).toString() + context.getString(timeUnits[2])
                currentArrs[0].toInt() == arrs[0].toInt() -> "${arrs[1]}-${arrs[2]}"
                else -> "${arrs[0]}-${arrs[1]}-${arrs[2]}"
            }
        } catch (ignored: Exception) {
        }
    }
    // A null date, or any parse or number failure caught above, yields an empty string.
    return ""
}

/**
 * 加载文章图片
 */
fun RecyclerView.ViewHolder.loadArticleImage(imageView: ImageView, imageUrl: String?) {
    val ctx = itemView.context

    // 获取圆角半径
    val radius = ctx.resources.getDimensionPixelOffset(R.dimen.item_normal_article_pic_radius)
    // The image is centre-cropped first, then its corners are rounded with a zero margin.
    val transform = MultiTransformation(CenterCrop(), RoundedCornersTransformation(radius, 0))
    val requestOptions = RequestOptions().transform(transform)

    GlideApp.with(ctx)
            .load(imageUrl)
            .placeholder(R.drawable.bg_image_loader_placeholder)
            .apply(requestOptions)
            .into(imageView)
}
