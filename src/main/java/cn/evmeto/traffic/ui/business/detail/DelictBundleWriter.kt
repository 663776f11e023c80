/*
 * Stores, under the delict argument key of a given Bundle, the item that sits at the index given
 * at construction in a choose listener's list.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import cn.evmeto.traffic.repository.model.ItemSelectBehaviorConfigsModel

class DelictBundleWriter(val listener: DelictChooseListener,val index:Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // A null list stores null; a bad index throws from get, and an item of another type fails
        // the cast.
        bundle.putParcelable("arg_s_delict_key", listener.list?.get(index) as ItemSelectBehaviorConfigsModel?)
    }

}
