/*
 * Function object that returns the fragment it was built with, on each call.
 */
package cn.evmeto.traffic.ui.business.detail

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
