/*
 * Stand-in for the Baidu push service SDK: the push service itself is not rebuilt. Starting work
 * binds at once and hands this install's channel id to the app's PushMessageReceiver.
 */
package com.baidu.android.pushservice

import android.content.Context
import android.content.Intent
import java.util.UUID

object PushManager {
    const val ACTION_BIND = "com.baidu.android.pushservice.action.BIND"
    const val EXTRA_CHANNEL_ID = "channel_id"
    const val EXTRA_API_KEY = "api_key"

    @JvmStatic
    fun enableXiaomiProxy(context: Context, enable: Boolean, appId: String?, appKey: String?) {
    }

    @JvmStatic
    fun startWork(context: Context, loginValue: Int, apiKey: String?) {
        val preferences = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE)
        val channelId = preferences.getString(EXTRA_CHANNEL_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(EXTRA_CHANNEL_ID, it).apply() }
        context.sendBroadcast(
            Intent(ACTION_BIND).setPackage(context.packageName)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_API_KEY, apiKey)
        )
    }
}
