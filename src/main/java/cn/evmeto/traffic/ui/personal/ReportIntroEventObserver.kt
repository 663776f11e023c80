/*
 * Reacts to Bundle events by reading an event name stored under ReportIntroEvent's simple class
 * name. When onlyReceiveOnce is set, it removes that name so a later delivery of the same Bundle
 * does nothing. On ITEM_CLICK it opens the parcelled OpenInfoModel through ContentOpenHelper,
 * using the fragment's activity if one is attached.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.evmeto.traffic.repository.model.OpenInfoModel
import cn.evmeto.traffic.utils.ContentOpenHelper

class ReportIntroEventObserver<T>(
    private val owner: LifecycleOwner,
    private val onlyReceiveOnce: Boolean,
    private val fragment: ReportIntroListFragment,
) : Observer<T> {

    override fun onChanged(t: T?) {
        if (t !is Bundle) {
            return
        }
        // A name that matches no constant makes valueOf throw, and runCatching turns that into
        // null, so the when falls through to else.
        val type = runCatching {
            t.getString(ReportIntroEvent::class.simpleName)?.let { str ->
                if (onlyReceiveOnce) {
                    t.remove(ReportIntroEvent::class.simpleName)
                }
                ReportIntroEvent.valueOf(str)
            }
        }.getOrNull()

        when (type) {

            ReportIntroEvent.ITEM_CLICK -> {
                t.getParcelable<OpenInfoModel>("p_item_open_info")?.also {
                    fragment.activity?.let { activity ->
                        ContentOpenHelper.openContent(activity, it)
                    }
                }
            }

            else -> {}
        }
    }
}
