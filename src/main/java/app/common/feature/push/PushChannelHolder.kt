package app.common.feature.push

/**
 * The push channel id of this device, once the push service has handed one out; it is sent to the
 * server after a login.
 */
object PushChannelHolder {
    @JvmStatic
    var channel: String? = null
}
