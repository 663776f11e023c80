/*
 * Routes a result Bundle to one of three callbacks.
 */
@file:JvmName("AppBaseViewModelKt")

package cn.evmeto.traffic.ui.common

import android.os.Bundle

/**
 * 结束
 */
fun Bundle.doFinish(
    doSuccess: (Bundle) -> Unit,
    doApiFail: (String) -> Unit = {},
    doAppFail: (String?) -> Unit = {},
) {
    // On failure, a non-blank API message goes to doApiFail. Otherwise doAppFail receives the
    // exception message, which may be null.
    if (AppBaseViewModel.isSuccess(this))
        doSuccess(this)
    else
        AppBaseViewModel.getApiMsg(this)?.takeIf { it.isNotBlank() }?.run(doApiFail)
            ?: doAppFail(AppBaseViewModel.getExceptionMsg(this))
}
