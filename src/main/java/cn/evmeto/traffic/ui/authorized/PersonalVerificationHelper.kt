/*
 * Shows a confirm/cancel prompt asking an unverified user to take a verification step, then runs a
 * caller-supplied follow-up. The model-based entry runs the follow-up at once for verified users
 * and otherwise delegates to the string-based entry. That entry registers this object as an
 * observer of the activity's lifecycle, shows the dialog and keeps both. On ON_DESTROY the kept
 * activity is used to unregister and the kept dialog is dismissed, so the dialog does not outlive
 * its screen.
 */
package cn.evmeto.traffic.ui.authorized

import android.graphics.Color
import android.util.TypedValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.evmeto.traffic.repository.model.AuthorizedModel
import cn.evmeto.traffic.repository.model.OpenInfoModel
import cn.evmeto.traffic.utils.ContentOpenHelper
import cn.bdjjzd.traffic.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.message.DialogMessageSettings

class PersonalVerificationHelper : LifecycleObserver {

    private var mTipMaterialDialog: MaterialDialog? = null

    /**
     * Generates Java overloads so Java callers can omit runNext.
     */
    @JvmOverloads
    fun attachAuthorized(
        authorizedModel: AuthorizedModel,
        authorizedActivity: FragmentActivity,
        runNext: () -> Unit = {}
    ) {
        if (authorizedModel.isVerified) {
            runNext()
            return
        }
        attachAuthorized(
            authorizedModel.tipsForVerificationDialog,
            authorizedModel.openInfo,
            authorizedActivity,
            runNext
        )
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Both fields are null-safe here, so a destroy event before any dialog was shown does
        // nothing.
        mAttachedActivity?.lifecycle?.removeObserver(this)
        mTipMaterialDialog?.dismiss()
    }

    fun attachAuthorized(
        authorizedTip: String?,
        verifierOpenInfoObj: OpenInfoModel?,
        authorizedActivity: FragmentActivity,
        runNext: () -> Unit = {}
    ) {
        authorizedActivity.lifecycle.addObserver(this)
        // A null tip falls back to the default tip string resource.
        val contentStr = authorizedTip ?: authorizedActivity.getString(R.string.open_tip_dialog_content)
        val dialog = MaterialDialog(authorizedActivity).show {
            message(text = contentStr, applySettings = mTipMessageSettings)
            // Confirm opens the content described by the open info when present, then runs
            // runNext; cancel also runs runNext, so the follow-up happens on either button.
            positiveButton(R.string.sure) {
                verifierOpenInfoObj?.let {
                    ContentOpenHelper.openContent(authorizedActivity, it)
                }
                runNext()
            }
            negativeButton(R.string.cancel) { runNext() }
        }
        mTipMaterialDialog = dialog
        mAttachedActivity = authorizedActivity
    }

    private var mAttachedActivity: FragmentActivity? = null

    /**
     * Styling errors are swallowed, so the message still shows with its default look.
     */
    private val mTipMessageSettings: DialogMessageSettings.() -> Unit = {
        try {
            this.messageTextView.setTextColor(Color.parseColor("#191F28"))
            this.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        } catch (e: Exception) {
            //ignore
        }
    }

}
