package cn.evmeto.traffic.event

import androidx.lifecycle.MutableLiveData

/**
 * One message channel of the app's event bus.
 */
class EventChannel<T> : MutableLiveData<T>() {
    /**
     * postValue may be called off the main thread, but quick repeats deliver only the last value.
     */
    fun post(value: T) = postValue(value)
}
