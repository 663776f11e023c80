/*
 * A phone-number login screen that records the user's phone number, SMS code and consent flag in
 * its own arguments Bundle rather than in fields. Every input change goes through
 * applyAndCheckArgument, which updates the Bundle and then re-runs checkUserInputArgument; that
 * check sets the login button either to start the login or to show a toast naming the first
 * missing input. A successful login from the view model saves the user, posts a login Bundle on
 * the AuthorizedChangeEvent channel, submits any held push channel and hands over to the
 * verification helper. The text watchers are attached in onViewCreated before the saved input is
 * put back into the fields, and onDestroyView reports the login state to the launcher's callback
 * and detaches those watchers.
 */
package cn.evmeto.traffic.ui.authorized

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import app.common.feature.push.PushChannelHolder
import app.common.feature.push.SubmitChannelCallback
import cn.evmeto.traffic.event.ChannelRegistry
import cn.evmeto.traffic.repository.ApiCommonManager
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.MainService
import cn.evmeto.traffic.repository.model.AuthorizedModel
import cn.evmeto.traffic.ui.common.AppBaseEditText
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.ui.common.LinkClickableSpan
import cn.evmeto.traffic.ui.webkit.BrowserActivity
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import sylato.support.immersive.ImmersiveConstraintLayout
import sylato.support.immersive.SwipeBackPresent

class AuthorizedFragment(@LayoutRes contentLayoutId: Int = R.layout.fragment_unauthorized_main) : AppBaseFragment(contentLayoutId) {
    private var mCodeWatcher: AuthorizedEditWatcher? = null
    private var mPhoneNumWatcher: AuthorizedEditWatcher? = null

    private var mOnEndAuthorized: ((login: Boolean) -> Unit)? = null
    private val mAuthorizedViewModel: AuthorizedViewModel by viewModels()
    /**
     * The Lazy object is kept apart from the delegated property so that onDestroyView can ask
     * isInitialized() without creating a timer only to release it.
     */
    private val mCountdownTimerDelegate = lazy { AuthorizedCountdownTimer() }
    internal val mCountdownTimer by mCountdownTimerDelegate
    private val mVerificationHelper = PersonalVerificationHelper()

    companion object {
        const val ARG_FROM_WHERE_SCENE_KEY = "arg_from_where_scene_key"
        internal const val ARG_AUTHORIZED_TAB_POSITION_KEY = "arg_authorized_tab_position_key"

        private const val ARG_USER_INPUT_PHONE_NUM_KEY = "arg_user_input_phone_num_key"
        private const val ARG_USER_INPUT_CODE_KEY = "arg_user_input_code_key"
        private const val ARG_USER_AGREE_FLAG_KEY = "arg_user_agree_flag_key"

        const val SCENE_OF_FROM_ENERGY = "scene_of_from_energy"
        const val SCENE_OF_FROM_REPORT = "scene_of_from_report"
        const val SCENE_OF_FROM_CLICK_PERSONAL_TAB = "scene_of_from_click_personal_tab"

        // Copies every entry of extras into the new fragment's arguments; a null extras leaves an
        // empty Bundle in place.
        fun newInstance(extras: Bundle?): AuthorizedFragment {
            return AuthorizedFragment().also {
                try {
                    // A freshly constructed fragment has no arguments, so a new Bundle is created
                    // here.
                    val argument = it.arguments ?: Bundle()
                    extras?.let(argument::putAll)
                    it.arguments = argument
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Adds the screen on top of mainContainerLayout and puts the transaction on the back
        // stack, so popping the stack removes it and destroys its view, which fires
        // onCompleteCommit.
        fun startFragment(fragmentManager: FragmentManager, onCompleteCommit: ((login: Boolean) -> Unit)) {
            fragmentManager.addOnBackStackChangedListener {
                AppUtils.log(null, "AuthorizedFragment.startFragment backStackEntryCount: ${fragmentManager.backStackEntryCount}")
            }
            fragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.fragment_open_enter,
                    R.anim.fragment_open_exit,
                    R.anim.fragment_close_enter,
                    R.anim.fragment_close_exit
                )
                .add(R.id.mainContainerLayout, newInstance(2).also {
                    // The callback is held only in a field of this instance, not in the arguments,
                    // so it is not kept when the fragment is recreated from saved state.
                    it.mOnEndAuthorized = onCompleteCommit
                }, AuthorizedFragment::class.java.simpleName)
                .addToBackStack("TEST")
                .setReorderingAllowed(true)
                .commit()
        }

        // Stores the tab position and the scene string; fromWhere is later copied into the login
        // event under authorized_come_from_scene_key.
        fun newInstance(
            tabPosition: Int, fromWhere: String = SCENE_OF_FROM_CLICK_PERSONAL_TAB
        ): AuthorizedFragment {
            return AuthorizedFragment().also {
                try {
                    val argument = it.arguments ?: Bundle()
                    argument.putInt(ARG_AUTHORIZED_TAB_POSITION_KEY, tabPosition)
                    argument.putString(ARG_FROM_WHERE_SCENE_KEY, fromWhere)
                    it.arguments = argument
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Lets a caller-supplied block write into the current arguments, then re-checks them so the
     * login button always matches the stored input.
     */
    internal fun applyAndCheckArgument(processBlock: (Bundle) -> Unit) {
        try {
            val argument = arguments ?: Bundle()
            processBlock.invoke(argument)
            // setArguments throws once the fragment's state has been saved; the exception is
            // caught, the in-place edits to an existing Bundle still stand, and the check below
            // still runs.
            arguments = argument
        } catch (e: Exception) {
            e.printStackTrace()
        }
        checkUserInputArgument()
    }

    /**
     * Checks the inputs in a fixed order: phone, then code, then consent. The tip names the first
     * one that is missing; for example, a stored phone with no code gives tip_of_authorized_code,
     * whatever the consent flag is.
     */
    private fun checkUserInputArgument() {
        var isOk = false
        val tip = arguments?.run {
            AppUtils.log(
                null,
                "checkUserInputArgument phone:${getString(ARG_USER_INPUT_PHONE_NUM_KEY)}, code:${getString(
                    ARG_USER_INPUT_CODE_KEY
                )?.let { "***" }}, agreeFlag:${getBoolean(ARG_USER_AGREE_FLAG_KEY, false)}"
            )
            val phone = getString(ARG_USER_INPUT_PHONE_NUM_KEY)
            if (phone != null) {
                val code = getString(ARG_USER_INPUT_CODE_KEY)
                if (code != null) {
                    val agreeFlag = getBoolean(ARG_USER_AGREE_FLAG_KEY, false)
                    if (agreeFlag) {
                        // Once all three inputs are present the tip is not shown, so it is left
                        // empty.
                        isOk = true
                        ""
                    } else {
                        getString(R.string.tip_of_authorized_declaration)
                    }
                } else {
                    getString(R.string.tip_of_authorized_code)
                }
            } else {
                getString(R.string.tip_of_phone_number)
            }
        } ?: getString(R.string.tip_of_phone_number)

        AppUtils.log(null, "checkUserInputArgument tip: $tip isOk: $isOk")

        if (isOk) {
            // Each call replaces the button's single click listener, so only the outcome of the
            // latest check stays active.
            requireView().findViewById<AppBaseTextView>(R.id.authorizedLoginBtn)?.setBackgroundResource(R.drawable.bg_login_ok_btn)
            requireView().findViewById<AppBaseTextView>(R.id.authorizedLoginBtn)
                ?.setOnClickListener { onLogin() }
        } else {
            requireView().findViewById<AppBaseTextView>(R.id.authorizedLoginBtn)?.setBackgroundResource(R.drawable.bg_login_btn)
            requireView().findViewById<AppBaseTextView>(R.id.authorizedLoginBtn)
                ?.setOnClickListener {
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
                }
        }
    }

    private fun onClickLink(url: String) {
        activity?.let { startActivity(BrowserActivity.newIntent(it, url)) }
    }

    /**
     * Returns silently when the activity, the arguments, the phone or the code is missing; the
     * button only calls this after the check has passed.
     */
    private fun onLogin() {
        AppUtils.log(null, "onLogin is run ")
        val activity = activity ?: return
        val arguments = arguments ?: return
        val phoneNum = arguments.getString(ARG_USER_INPUT_PHONE_NUM_KEY) ?: return
        val code = arguments.getString(ARG_USER_INPUT_CODE_KEY) ?: return
        AppUtils.log(null, "in onLogin $phoneNum , ***")
        // Each tap observes a new LiveData tied to the view's lifecycle; null emissions are
        // ignored, so only a non-null model leads to the success path.
        mAuthorizedViewModel.login(phoneNum, code)
            .observe(viewLifecycleOwner, Observer { authorizedModel ->
                authorizedModel?.let { onSuccessLogin(it) }
            })

    }

    private fun sendMessage(phone: String) {
        AppUtils.log(null, "sendMessage to $phone")
        // The button is made unclickable while the request is pending so that repeated taps send
        // no duplicates; this method does not turn it back on.
        requireView().findViewById<AppBaseTextView>(R.id.getCodeBtn)?.isClickable = false
        mAuthorizedViewModel.getAuthorizedCode(phone)
            .observe(viewLifecycleOwner, SendMessageObserver(this))
    }

    /**
     * Applies a tip text, a colour resource resolved against the view's own resources, and a
     * background drawable to any TextView in one call.
     */
    internal fun setTextViewResources(textView: TextView, tip: String, @ColorRes color: Int, @DrawableRes resId: Int) {
        textView.text = tip
        textView.setTextColor(ResourcesCompat.getColor(textView.resources, color, null))
        textView.setBackgroundResource(resId)
    }

    internal fun showGetCodeBtn(phone: String) {
        requireView().findViewById<AppBaseTextView>(R.id.getCodeBtn)?.run {
            // The listener is bound when the button becomes visible; the phone listener hides it
            // again while the number is not valid. A tap sends to the number stored last, as the
            // number may change to another valid one while the button shows.
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                setOnClickListener {
                    sendMessage(arguments?.getString(ARG_USER_INPUT_PHONE_NUM_KEY) ?: phone)
                }
            }
        }
    }

    /**
     * The steps run in this order: the user is stored first, then other screens are told through
     * the event channel, the push channel is submitted, and the verification flow runs last.
     */
    private fun onSuccessLogin(authorizedModel: AuthorizedModel) {
        AuthorizedHelper.saveUserInfo(authorizedModel)
        AppUtils.log(
            null,
            "in onLogin postEvent ${AuthorizedChangeEvent::class.java.name} , ${AuthorizedChangeEvent::name}"
        )
        val eventKey = AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY
        val extras = Bundle()
        // The scene is null when the fragment was created without ARG_FROM_WHERE_SCENE_KEY; Bundle
        // accepts a null string value.
        extras.putString("authorized_come_from_scene_key", arguments?.getString(ARG_FROM_WHERE_SCENE_KEY))
        extras.putParcelable("p_authorized_data_key", authorizedModel)
        val observable = ChannelRegistry.getChannel(eventKey)
        val event = Bundle()
        // Receivers read the event kind under the simple class name AuthorizedChangeEvent, with
        // the Login constant's name as its value, next to the copied extras.
        event.putString(AuthorizedChangeEvent::class.simpleName, AuthorizedChangeEvent.Login.name)
        event.putAll(extras)
        AppUtils.log(
            null,
            "ViewEventExtension -> postEvent key: ${AuthorizedChangeEvent::class.simpleName} - value: ${AuthorizedChangeEvent.Login.name}"
        )
        AppUtils.log(null, "ViewEventExtension -> to receiverUi identity $eventKey ")
        observable.post(event)

        // Only runs when a push channel is held; errors thrown while building or enqueueing the
        // request are caught, and the response goes to SubmitChannelCallback.
        PushChannelHolder.channel?.run {
            try {
                AppRepository.mainService.submitChannel(
                    ApiCommonManager.instance.submitPushChannelIdUrl,
                    this,
                    MainService.ONLY_NET_AND_NO_STORE
                ).enqueue(SubmitChannelCallback())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A user who is not verified is asked to verify first; the activity finishes after that.
        activity?.let { mVerificationHelper.attachAuthorized(authorizedModel, it) { it.finish() } }
    }

    /**
     * Puts stored input back into the fields after recreation; empty strings are skipped so that
     * an empty field is not written again.
     */
    private fun tryRestore() {
        arguments?.run {
            getString(ARG_USER_INPUT_PHONE_NUM_KEY)?.let {
                if (it.isNotEmpty()) {
                    // setText notifies the text watchers added in onViewCreated before this method
                    // is called, so the restored text goes through the same path as typed text.
                    requireView().findViewById<AppBaseEditText>(R.id.authorizedPhoneEditV)
                        ?.setText(it)
                }
            }
            getString(ARG_USER_INPUT_CODE_KEY)?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<AppBaseEditText>(R.id.authorizedCodeEditV)
                        ?.setText(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /** 沉浸 */
        activity?.window?.run {
            // Makes the status bar transparent and asks for light-mode status bar styling.
            statusBarColor = Color.TRANSPARENT
            AppUtils.setLightStatusBar(this, true)
        }

        requireView().findViewById<ImmersiveConstraintLayout>(R.id.authorizedContainer)
            .setSwipeBackPresent(SwipeBackPresent())

        // Closing finishes the whole host activity rather than popping this fragment off the back
        // stack.
        requireView().findViewById<FrameLayout>(R.id.authorizedCloseBtn).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<AppBaseEditText>(R.id.authorizedPhoneEditV)?.run {
            mPhoneNumWatcher =
                AuthorizedEditWatcher(AuthorizedEditWatcher.WatcherType.PhoneNum, AuthorizedPhoneTextListener(this@AuthorizedFragment))
            // The divider below the field switches to the focused line colour while the field has
            // focus and back to the normal colour when it loses focus.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<View>(R.id.authorizedPhoneEditDivider)
                        ?.setBackgroundResource(R.color.authorized_edit_line1_color)
                } else {
                    requireView().findViewById<View>(R.id.authorizedPhoneEditDivider)
                        ?.setBackgroundResource(R.color.authorized_edit_line_color)

                }
            }
            addTextChangedListener(mPhoneNumWatcher)
            AuthorizedEditWatcher.setPhoneEditMaxLength(this)
        }

        requireView().findViewById<AppBaseEditText>(R.id.authorizedCodeEditV)?.run {
            // A valid code is written into the arguments and an invalid one removes it, so a
            // partly typed code never enables the login button.
            mCodeWatcher =
                AuthorizedEditWatcher(AuthorizedEditWatcher.WatcherType.AuthorizedCode) { inputText: String, isOk: Boolean ->
                    AppUtils.log(
                        null, "AuthorizedEditWatcher AuthorizedCode inputText: *** , isOk: $isOk"
                    )
                    if (isOk) {
                        applyAndCheckArgument(PutCodeInputArgs(inputText))
                    } else {
                        applyAndCheckArgument(ClearCodeArgs)
                    }
                }
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<View>(R.id.authorizedCodeEditDivider)
                        ?.setBackgroundResource(R.color.authorized_edit_line1_color)
                } else {
                    requireView().findViewById<View>(R.id.authorizedCodeEditDivider)
                        ?.setBackgroundResource(R.color.authorized_edit_line_color)

                }
            }
            addTextChangedListener(mCodeWatcher)
        }

        // 用户协议
        requireView().findViewById<CheckBox>(R.id.agreeCheckBtn)?.run {
            // Every toggle of the box, on or off, rewrites the consent flag and re-runs the check.
            setOnCheckedChangeListener { _, isChecked ->
                applyAndCheckArgument(PutAgreeFlagArgs(isChecked))
            }
        }

        // 用户协议
        requireView().findViewById<AppBaseTextView>(R.id.agreeTextV)?.run {
            // LinkMovementMethod is needed for the clickable spans below to receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            val userName = getString(R.string.authorized_declaration_agreement)
            val privateName = getString(R.string.authorized_declaration_policy)
            val tip = getString(R.string.authorized_declaration, userName, privateName)
            val userAgreementUrl = ApiCommonManager.instance.userAgreementWebUrl
            val privateAgreementUrl = ApiCommonManager.instance.privacyPolicyWebUrl
            // Both link names are matched inside the formatted declaration text and mapped to
            // their URLs; the clicked string is passed to onClickLink and opened in
            // BrowserActivity.
            text = LinkClickableSpan.build(
                tip, ResourcesCompat.getColor(
                    resources, R.color.authorized_declaration_policy_color, null
                ), mapOf(userName to userAgreementUrl, privateName to privateAgreementUrl)
            ) {
                AppUtils.log(null, "click link is $it")
                onClickLink(it)
            }
        }
        tryRestore()
        // Runs the check once after restoring, so the button reflects the stored input even if
        // restoring did not change anything.
        checkUserInputArgument()
    }

    override fun onResume() {
        super.onResume()
        AppUtils.log(null, "AuthorizedFragment.startFragment onResume")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.log(null, "AuthorizedFragment.startFragment onDestroyView")
        // The callback fires whenever the view is torn down, telling whether the user is now logged
        // in, and is cleared so it runs at most once per instance.
        mOnEndAuthorized?.let {
            it.invoke(AuthorizedHelper.hasLogin())
            mOnEndAuthorized = null
        }
        // Each watcher is removed from its field and its reference dropped, so a later view
        // created for this instance starts from new watchers.
        mPhoneNumWatcher?.let {
            requireView().findViewById<AppBaseEditText>(R.id.authorizedPhoneEditV)
                ?.removeTextChangedListener(it)
            mPhoneNumWatcher = null
        }
        mCodeWatcher?.let {
            requireView().findViewById<AppBaseEditText>(R.id.authorizedCodeEditV)
                ?.removeTextChangedListener(it)
            mCodeWatcher = null
        }
        // The timer is only released if something has already used it.
        if (mCountdownTimerDelegate.isInitialized()) {
            mCountdownTimer.release()
        }
    }
}
