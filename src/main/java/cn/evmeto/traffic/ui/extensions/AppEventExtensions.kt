package cn.evmeto.traffic.ui.extensions

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.evmeto.traffic.event.ChannelRegistry

// 事件参数打包为 Bundle，通过 receiverUiIdentity 对应的消息渠道发送，使用
// observeEvent { evt: Evt, extras: Bundle -> } 监听
// extras: Bundle
//   <枚举类名> String -> 事件类型（枚举的 name）
//   XXX <Type> -> 业务字段

// eventBundle 不会污染原先的 bundle
// 请使用下列扩展函数来获取 eventType

/**
 *
 * 在 observeEvent 内部调用这个方法，枚举类不能为空
 */
inline fun <reified T : Enum<T>> Bundle.getEventType(isClearEventType: Boolean = false): T? =
    try {
        // The key is the enum's simple class name, as every poster in the app writes it.
        val key = T::class.java.simpleName
        if (!containsKey(key)) null
        else {
            val value = getString(
                // bundleKey =
                key
            )

            // Removing the key mutates the shared Bundle held by the channel, so later observers
            // or re-deliveries of the same value find no event type and fall to onUnknownEvent.
            if (isClearEventType) remove(key)

            // A name that is not a constant of the enum throws here and is reported, returning null.
            enumValueOf<T>(value!!)
        }
    } catch (e: Throwable) {
        ChannelRegistry.report(e)
        null
    }

/**
 * 注册事件。
 */
@JvmOverloads
inline fun <reified T : Enum<T>> LifecycleOwner.observeEvent(
    /**
     * 强烈建议默认填入 javaClass.simpleName
     */
    receiverUiIdentity: String,
    onlyReceiveOnce: Boolean = false,
    crossinline onUnknownEvent: () -> Unit = {},
    crossinline onReceiveEvent: (eventType: T, eventValue: Bundle) -> Unit
) {
    // 订阅消息渠道
    val channel: MutableLiveData<Any?> = ChannelRegistry.channel(receiverUiIdentity)

    // LiveData keeps only the latest value, so a new observer immediately receives the last posted
    // Bundle; onlyReceiveOnce strips its type so it is handled once.
    channel.observe(
        // owner =
        this,
        // observer =
        Observer<Any?> { eventValue ->
            if (eventValue !is Bundle) {
                onUnknownEvent()
                return@Observer
            }

            eventValue.getEventType<T>(isClearEventType = onlyReceiveOnce)?.let {
                onReceiveEvent(it, eventValue)
            } ?: onUnknownEvent()
        }
    )
}

/**
 * 通过事件渠道发送事件。与 observeEvent 对应使用。
 *
 * @param receiverUiIdentity 消息渠道 key
 *
 *  强烈建议默认填入 javaClass.simpleName
 *
 * @param eventType 事件类型
 * @param extras 事件携带的参数
 */
@JvmOverloads
inline fun <reified T : Enum<T>> postEvent(
    receiverUiIdentity: String,
    eventType: T,
    extras: Bundle? = null
) {
    // postValue delivers on the main thread and coalesces rapid posts, so only the last of several
    // quick events may reach observers.
    ChannelRegistry.channel<Any?>(receiverUiIdentity).postValue(
        Bundle().apply {
            // 以枚举类名为 key 记录事件类型
            putString(T::class.java.simpleName, eventType.name)

            // Extras are copied after the type key, so an extras entry under the enum's class name
            // would override the event type.
            if (extras != null) putAll(extras)
        }
    )
}

/**
 * 点击 View 时通过事件渠道发送事件。
 */
@JvmOverloads
inline fun <reified T : Enum<T>> View.setClickListener(
    receiverUiIdentity: String,
    eventType: T,
    crossinline extras: () -> Bundle = { Bundle.EMPTY }
) {
    // extras() is evaluated on each click, so the Bundle reflects state at click time rather than
    // at registration.
    setOnClickListener {
        // 发送事件
        postEvent(
            receiverUiIdentity = receiverUiIdentity,
            eventType = eventType,
            extras = extras()
        )
    }
}
