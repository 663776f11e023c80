/*
 * Shows a one-button message dialog. show() puts the message and layout into the arguments and
 * keeps the action in a field. onCreateView inflates that layout, fills its message view and wires
 * its button.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.bdjjzd.traffic.R

/**
 * A message in one of the form's dialog layouts (notice, report/energy success/fail); its button closes
 * the dialog and runs the action.
 */
class SimpleDialogFragment : DialogFragment() {

    /**
     * Held only in this instance, not in the arguments; by default it does nothing.
     */
    private var mAction: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val view = inflater.inflate(args.getInt(ARG_LAYOUT_ID), container, false)
        view.findViewById<TextView>(R.id.dialogMessageTv).text = args.getString(ARG_MESSAGE)
        // The dialog is dismissed before the action runs. Allowing state loss lets a click after
        // the host has saved its state still close it.
        view.findViewById<View>(R.id.dialogSureBtn).setOnClickListener {
            dismissAllowingStateLoss()
            mAction()
        }
        return view
    }

    companion object {
        private const val ARG_MESSAGE = "s_dialog_message_key"
        private const val ARG_LAYOUT_ID = "i_dialog_layout_id_key"

        /**
         * The layout must contain dialogMessageTv and dialogSureBtn, because onCreateView looks up
         * both; if no layout is given, the notice layout is used.
         */
        fun show(
            fm: FragmentManager,
            message: String?,
            @LayoutRes layoutId: Int = R.layout.dialog_report_notice,
            action: () -> Unit = {}
        ) {
            SimpleDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                    putInt(ARG_LAYOUT_ID, layoutId)
                }
                mAction = action
            }.show(fm, SimpleDialogFragment::class.java.simpleName)
        }
    }
}
