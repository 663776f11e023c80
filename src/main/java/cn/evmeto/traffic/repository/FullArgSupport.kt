package cn.evmeto.traffic.repository

import cn.evmeto.traffic.utils.BaseParamsManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * A web URL carrying `full_arg=base,user` gets the groups it names: the base parameters and the
 * user's (uid and token, when logged in). Any other URL is returned as it is; adding twice gives
 * the same URL.
 */
fun String.supportFullArg(): String {
    // Text that doesn't parse as a URL, such as a relative path, comes back unchanged.
    val url = toHttpUrlOrNull() ?: return this
    val groups = url.queryParameter("full_arg")?.split(',') ?: return this
    val builder = url.newBuilder()
    if ("base" in groups) {
        // setQueryParameter replaces any existing value instead of appending, which makes a second
        // call give the same URL.
        BaseParamsManager.baseParams().forEach { (name, value) -> builder.setQueryParameter(name, value) }
    }
    if ("user" in groups) {
        BaseParamsManager.userParams().forEach { (name, value) -> builder.setQueryParameter(name, value) }
    }
    return builder.build().toString()
}
