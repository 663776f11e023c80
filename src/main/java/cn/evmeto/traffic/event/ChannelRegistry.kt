package cn.evmeto.traffic.event

import android.util.Log

/**
 * The app's event bus: one [EventChannel] per receiver id, made on first use.
 */
object ChannelRegistry {
    /**
     * Channels are never removed, so an id maps to one channel for the life of the process.
     */
    private val channels = HashMap<String, EventChannel<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> channel(id: String): EventChannel<T> = getChannel(id) as EventChannel<T>

    @JvmStatic
    fun getChannel(id: String): EventChannel<Any?> = synchronized(channels) {
        channels.getOrPut(id) { EventChannel() }
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.w("ChannelRegistry", "event not decoded", throwable)
    }
}
