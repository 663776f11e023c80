package cn.evmeto.traffic.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Epoch seconds given as text, shown as a date in [pattern]; other text is shown as it is.
 */
private fun String.formatEpochSeconds(pattern: String): String =
    toLongOrNull()?.let { SimpleDateFormat(pattern, Locale.CHINA).format(Date(it * 1000)) } ?: this

/**
 * 生日等日期（服务端以秒保存）
 */
fun String.getClientDateDescribe(): String = formatEpochSeconds("yyyy-MM-dd")

/**
 * 举报记录的时间
 */
fun getReportTimeDescribe(recordTime: String?): String = recordTime?.formatEpochSeconds("yyyy-MM-dd HH:mm") ?: ""
