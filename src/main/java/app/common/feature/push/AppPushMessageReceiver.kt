package app.common.feature.push

import android.content.Context
import com.baidu.android.pushservice.PushMessageReceiver

/**
 * Keeps the channel id the push service binds this device to.
 */
class AppPushMessageReceiver : PushMessageReceiver() {
    /**
     * A failed bind (non-zero errorCode) leaves any channel id from an earlier bind in place.
     */
    override fun onBind(
        context: Context, errorCode: Int, appid: String?, userId: String?, channelId: String?, requestId: String?
    ) {
        if (errorCode == 0) {
            PushChannelHolder.channel = channelId
        }
    }
}
