/*
 * Looks up the owner on each call and returns its current ViewModelStore rather than one captured
 * at construction.
 */
package cn.evmeto.traffic.ui.business.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
