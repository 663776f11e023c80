/*
 * Stand-in for the Baidu push service SDK: the receiver the app extends to hear its channel id.
 */
package com.baidu.android.pushservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == PushManager.ACTION_BIND) {
            onBind(context, 0, intent.getStringExtra(PushManager.EXTRA_API_KEY), null,
                intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), null)
        }
    }

    abstract fun onBind(
        context: Context, errorCode: Int, appid: String?, userId: String?, channelId: String?, requestId: String?
    )
}
