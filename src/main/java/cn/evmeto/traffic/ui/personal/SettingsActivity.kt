/*
 * Runs a settings screen in one of two modes, chosen by an intent extra: a list of settings
 * actions and an account editor. Rows come from SettingsViewModel into a SettingsAdapter. Row
 * clicks arrive as events on a shared key and are routed by the mode read back from the intent.
 * Account edits are staged in the view model through changeUserInfo and reveal a save button.
 * Saving first uploads a picked avatar when the view model reports a file path, then submits, and
 * isSubmitting holds off further edits until a result comes back. Media picking, permission
 * results and activity results are forwarded to AppTakeAndUploadMediaPresent, which is set up in
 * onCreate and released in onDestroy.
 */
package cn.evmeto.traffic.ui.personal

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.afollestad.materialdialogs.message.DialogMessageSettings

import cn.evmeto.traffic.R.id
import cn.evmeto.traffic.download.UpdateAppHelper
import cn.evmeto.traffic.event.AuthorizedChangeEvent
import cn.evmeto.traffic.event.ViewEventType
import cn.evmeto.traffic.ui.extensions.observeEvent
import cn.evmeto.traffic.ui.extensions.postEvent
import cn.evmeto.traffic.ui.common.AppBaseActivity
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.ui.webkit.BrowserActivity
import cn.evmeto.traffic.utils.AppTakeAndUploadMediaPresent
import cn.evmeto.traffic.utils.AppUploadFileHelper
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils

import java.util.Calendar

/**
 * 用户设置界面
 */
class SettingsActivity : AppBaseActivity() {

    /**
     * Scoped to this activity by viewModels, so staged edits and LiveData values outlive a
     * configuration change.
     */
    private val mSettingsViewModel by viewModels<SettingsViewModel>()
    /**
     * Used only by the version row, which calls checkUpdate(true).
     */
    private val mUpdateAppHelper = UpdateAppHelper(this)
    /**
     * Handles choosing and uploading media; it receives this activity's create, destroy,
     * permission and activity-result callbacks.
     */
    private val mUploadImagePresent = AppTakeAndUploadMediaPresent()
    /**
     * Assigned in onCreate only after the rows are set up; updateAccountItem and the cache rebuild
     * read it and do nothing while it is null.
     */
    var mSettingsAdapter: SettingsAdapter? = null
    /**
     * Holds only the dialog shown most recently; each show method overwrites it, so onDestroy can
     * dismiss just that one.
     */
    private var mTipMaterialDialog: MaterialDialog? = null
    /**
     * Kept so onDestroy can dismiss the picker if it is still open.
     */
    private var mDatePickerDialog: DatePickerDialog? = null
    /**
     * True from the start of a save until setEditUserInfo answers or the avatar upload fails; it
     * blocks both the save button and account row clicks.
     */
    private var isSubmitting: Boolean = false

    /**
     * The constant's name travels as a string extra and is turned back into a value with valueOf
     * in onCreate.
     */
    enum class SettingsType {
        SETTINGS, ACCOUNT
    }

    companion object {
        const val S_TYPE_KEY = "s_type_key"

        /**
         * Stores the enum name, for example SettingsType.ACCOUNT is stored as "ACCOUNT", under
         * S_TYPE_KEY.
         */
        fun newIntent(packageContext: Context, settingsType: SettingsType): Intent {
            val intent = Intent(packageContext, SettingsActivity::class.java)
            intent.putExtra(S_TYPE_KEY, settingsType.name)
            return intent
        }
    }

    /**
     * Every result is handed to the media presenter without filtering by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.log(msg = "SettingsActivity in onActivityResult")
        mUploadImagePresent.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        //初始化返回按钮
        findViewById<FrameLayout>(id.settingsBackLayout).setOnClickListener {
            finish()
        }

        val listRecyclerview = findViewById<RecyclerView>(id.settingsListContent)
        listRecyclerview.layoutManager = LinearLayoutManager(this)

        val adapter = SettingsAdapter()

        // With no extra, no title is set and the list stays empty; a name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        val settingsTypeName = intent?.getStringExtra(S_TYPE_KEY)
        if (settingsTypeName != null) {
            when (SettingsType.valueOf(settingsTypeName)) {
                SettingsType.SETTINGS -> {
                    //初始化标题
                    findViewById<AppBaseTextView>(id.settingsTitle).setText(R.string.settings_title_text)
                    val viewEventKey = ViewEventType.SETTINGS_ITEM_EVENT_KEY
                    // Each emission appends to the adapter's list instead of replacing it, so a
                    // second emission would add the rows again.
                    mSettingsViewModel.buildSettingsData(viewEventKey).observe(this, Observer {
                        adapter.mListData.addAll(it)
                        adapter.notifyDataSetChanged()
                    })
                }
                SettingsType.ACCOUNT -> {
                    //初始化标题
                    findViewById<AppBaseTextView>(id.settingsTitle).setText(R.string.settings_account_title_text)

                    // The save layout only gets a click handler in account mode; the guard keeps a
                    // second tap from starting another save while one is running.
                    findViewById<FrameLayout>(id.settingsSaveLayout).setOnClickListener {
                        //保存按钮的点击事件 (once while a save runs)
                        if (!isSubmitting) onSubmitAccountChange()
                    }

                    val viewEventKey = ViewEventType.SETTINGS_ITEM_EVENT_KEY
                    // Account rows are built synchronously; the nickname and sex LiveData below
                    // then patch the description text of the matching rows.
                    adapter.mListData.addAll(mSettingsViewModel.buildAccountData(viewEventKey))
                    // LiveData delivers only once the activity is at least started, which is after
                    // onCreate has assigned mSettingsAdapter, so updateAccountItem finds the
                    // adapter.
                    mSettingsViewModel.nickNameLiveData.observe(this, Observer {
                        updateAccountItem(R.string.settings_nickname_text, it)
                    })
                    mSettingsViewModel.sexLiveData.observe(this, Observer {
                        updateAccountItem(R.string.settings_sex_text, it)
                    })
                }
            }
        }

        mSettingsAdapter = adapter
        listRecyclerview.adapter = adapter

        //事件处理
        onObserveAllEvent()

        // Called after setContentView, so the presenter starts with the activity's layout in
        // place.
        mUploadImagePresent.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the open dialogs before the activity goes away avoids leaking their windows.
        mTipMaterialDialog?.dismiss()
        mDatePickerDialog?.dismiss()
        mUploadImagePresent.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtils.log(msg = "SettingsActivity in onRequestPermissionsResult")
        // Permission results are forwarded as they are, so the presenter can continue a camera or
        // gallery request that needed a permission.
        mUploadImagePresent.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    //region 辅助方法*************************************************************************************
    private fun getSex(): Int {
        // Maps the stored sex to an index in the sex choice list; SEX_MAN gives 0, SEX_WOMAN gives
        // 1, and a missing or other value also gives 0.
        return when (mSettingsViewModel.mCurAllUserInfoMap["sex"]) {
            SettingsViewModel.SEX_MAN -> 0
            SettingsViewModel.SEX_WOMAN -> 1
            else -> 0
        }
    }

    private fun getBirthdayMills(): Long {
        // Birthday is kept as a string of seconds and turned into milliseconds: "86400" gives
        // 86400000. A missing or non-numeric value falls back to the current time.
        return mSettingsViewModel.mCurAllUserInfoMap["birthday"]?.toLongOrNull()?.times(1000) ?: System.currentTimeMillis()
    }
    //endregion

    //region 注册事件监听****************************************************************************
    private fun onObserveAllEvent() {
        val viewEventKey = ViewEventType.SETTINGS_ITEM_EVENT_KEY
        // Each click is consumed by the screen that handles it, so a screen opened later does not
        // act on a click left over on the shared channel.
        observeEvent<ViewEventType>(viewEventKey, onlyReceiveOnce = true) { _, it ->
            // Events without a bundle or without a screen type are ignored. The two screens are
            // handled separately, account edits and settings actions.
            val argument: Bundle = it ?: return@observeEvent
            // The mode is read from the intent again for every event rather than stored, so it
            // always matches the mode used to build the rows.
            val settingsTypeName: String = intent?.getStringExtra(S_TYPE_KEY)
                ?: return@observeEvent
            // getInt returns 0 when the key is missing; resource ids are never 0, so such an event
            // falls into the empty else branches.
            val itemNameId = argument.getInt("i_item_id_key")

            if (SettingsType.ACCOUNT.name == settingsTypeName) {
                //点击账户项目
                onClickAccountItem(itemNameId, argument)
                return@observeEvent
            }

            if (SettingsType.SETTINGS.name == settingsTypeName) {
                //点击设置项目
                onClickSettingsItem(itemNameId)
                return@observeEvent
            }
        }
    }
    //endregion

    //region 选项点击处理**************************************************************************************

    private fun onClickAccountItem(itemId: Int, eventValue: Bundle) {
        // While a save runs, every account row only shows a toast, so staged values cannot change
        // under the submit.
        if (isSubmitting) {
            Toast.makeText(this, R.string.settings_submitting_tip, Toast.LENGTH_SHORT).show()
            return
        }

        when (itemId) {
            // showSaveBtn runs even when the chooser returns no URI, so the save button can appear
            // without a new avatar being staged.
            R.string.settings_avatar_text -> {
                //打开相机或图库
                mUploadImagePresent.openMediaSourceChooserDialog {
                    // The picked image is uploaded when the account is saved
                    it?.getParcelable<Uri>("p_take_target_media_uri_key")?.let { uri ->
                        mSettingsViewModel.changeUserInfo(icon = uri.toString())
                    }
                    showSaveBtn()
                }
            }
            // The row's current description is passed as the prefill and as the value to compare
            // against.
            R.string.settings_nickname_text -> {
                //点击昵称项，弹出修改框
                showNickNameInputDialog(eventValue.getString("s_item_describe_key"))
            }
            R.string.settings_sex_text -> {
                //点击性别项，弹出性别选择
                showSexChooseDialog()
            }
            R.string.settings_birthday_text -> {
                //点击生日项，弹出时间选择框
                showDatePickerDialog()
            }
            else -> {
            }
        }
    }

    private fun onClickSettingsItem(itemId: Int) {
        when (itemId) {
            R.string.settings_cache_text -> {
                //点击缓存项，弹出提示框
                AppUtils.log(msg = "settings_cache_text click")
                showClearCacheTip()
            }
            // Starts another instance of this activity in account mode; both instances use the
            // same event key, and only-once delivery keeps a click from being handled twice.
            R.string.settings_account_text -> {
                //点击账户项，弹出账户界面
                startActivity(
                    newIntent(
                        this,
                        SettingsType.ACCOUNT
                    )
                )
            }
            R.string.settings_feedback_text -> {
                //点击意见反馈项，弹出反馈界面
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.string.settings_version_text -> {
                //点击版本项，检测更新
                mUpdateAppHelper.checkUpdate(true)
            }
            R.string.settings_logout_text -> {
                //点击登出项，弹出登出提示
                showLogoutTip()
            }
            else -> {
                //do nothing
            }
        }
    }
    //endregion

    //region UI显示****************************************************************************************
    private fun showNickNameInputDialog(describe: String?) {
        // Reuses mTipMaterialDialog, so opening this dialog replaces any earlier one held there.
        mTipMaterialDialog = MaterialDialog(this).apply {
            title(R.string.settings_change_nickname_text)
            positiveButton(R.string.sure) {
                //确定
                it.dismiss()
            }
            negativeButton(R.string.cancel) {
                //取消
                it.dismiss()
            }
            // Input is limited to 16 characters; the callback stages the nickname in the view
            // model and sets nickNameLiveData, whose observer rewrites the nickname row.
            input(
                hintRes = R.string.settings_nickname_hint_text,
                prefill = describe, maxLength = 16
            ) { dialog, input ->
                val newNickName = input.trim().toString()
                // Compared after trimming: with "Tom" shown, typing " Tom " changes nothing. A
                // null describe never equals, so any input is then staged.
                if (newNickName.equals(describe)) {
                    //do nothing
                    return@input
                }

                //更新用户昵称
                mSettingsViewModel.changeUserInfo(nickname = newNickName)
                //更新昵称显示
                mSettingsViewModel.nickNameLiveData.value = newNickName

                showSaveBtn()
            }
        }

        mTipMaterialDialog?.show()
    }

    private fun showPhoneNumberInputDialog(describe: String?) {
        mTipMaterialDialog = MaterialDialog(this).apply {
            title(R.string.settings_change_phone_text)
            positiveButton(R.string.sure) {
                //确定
                it.dismiss()
            }
            negativeButton(R.string.cancel) {
                //取消
                it.dismiss()
            }
            input(
                hintRes = R.string.settings_phone_number_hint_text,
                prefill = describe
            ) { dialog, input ->
            }
        }

        mTipMaterialDialog?.show()
    }

    private fun showSexChooseDialog() {
        mTipMaterialDialog = MaterialDialog(this).apply {
            // mTipMessageSettings centers the message text; it is read only when a dialog is
            // built, after the activity is constructed.
            message(R.string.settings_change_sex_text, null, mTipMessageSettings)

            // The list opens on the index from getSex, so an unset sex starts on the first entry.
            listItemsSingleChoice(
                res = R.array.settings_sex_array,
                initialSelection = getSex()
            ) { dialog, index, text ->
                //返回选择的结果
                mSettingsViewModel.tempSex = when (index) {
                    // Indexes beyond 1 become SEX_UNSELECTED; sexArrayPosition then maps the
                    // stored value back to a position to pick the label.
                    0 -> SettingsViewModel.SEX_MAN
                    1 -> SettingsViewModel.SEX_WOMAN
                    else -> SettingsViewModel.SEX_UNSELECTED
                }

                //更新临时性别
                mSettingsViewModel.changeUserInfo(sex = mSettingsViewModel.tempSex)

                //显示性别描述
                SettingsViewModel.sexArrayPosition(mSettingsViewModel.tempSex).let { sex ->
                    val describe = resources.getText(
                        when (sex) {
                            // Positions 0 and 1 get their own labels; any other position falls
                            // back to the generic sex label.
                            0 -> R.string.settings_sex_1_text
                            1 -> R.string.settings_sex_2_text
                            else -> R.string.mine_sex_text
                        }
                    )

                    //更新性别显示
                    mSettingsViewModel.sexLiveData.value = describe.toString()
                    // Setting sexLiveData lets the observer from onCreate update the sex row
                    // before showSaveBtn reveals the button.
                    showSaveBtn()
                }
            }

            positiveButton(R.string.sure) {
                it.dismiss()
            }
            negativeButton(R.string.cancel) {
                it.dismiss()
            }
        }

        mTipMaterialDialog?.show()
    }

    /**
     * The picker opens on the stored birthday, or on today when none can be parsed.
     */
    private fun showDatePickerDialog() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = getBirthdayMills()

        mDatePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val selected = Calendar.getInstance()
                // Only year, month and day are replaced, so the hour, minute and second of the
                // moment the date is picked stay in the timestamp before it is divided by 1000
                // into whole seconds.
                selected.set(year, month, dayOfMonth)
                //生日以秒保存
                mSettingsViewModel.changeUserInfo(birthday = (selected.timeInMillis / 1000).toString())
                showSaveBtn()
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        mDatePickerDialog?.show()
    }

    /**
     * After confirmation, clearAllCache runs, and each of its emissions triggers a fresh
     * buildSettingsData.
     */
    private fun showClearCacheTip() {
        //弹框提示
        mTipMaterialDialog = MaterialDialog(this).apply {
            message(R.string.settings_clear_tip, null, mTipMessageSettings)
            positiveButton(R.string.sure, null) {
                it.dismiss()
                // The observer is tied to this activity, so it stops with the activity's
                // lifecycle.
                mSettingsViewModel.clearAllCache().observe(this@SettingsActivity, Observer {
                    // The rows are built again so the cache row shows the size left
                    mSettingsViewModel.buildSettingsData(ViewEventType.SETTINGS_ITEM_EVENT_KEY)
                        .observe(this@SettingsActivity, Observer { list ->
                            mSettingsAdapter?.mListData?.run { clear(); addAll(list) }
                            mSettingsAdapter?.notifyDataSetChanged()
                        })
                })
            }
            negativeButton(R.string.cancel, null) {
                it.dismiss()
            }
        }
        mTipMaterialDialog?.show()
    }

    /**
     * Shows a centered confirm dialog; the negative button only closes it.
     */
    private fun showLogoutTip() {
        //弹框提示
        mTipMaterialDialog = MaterialDialog(this).apply {
            message(R.string.settings_logout_tip, null, mTipMessageSettings)
            positiveButton(R.string.sure, null) {
                it.dismiss()
                // Once logout emits, the Logout event is posted before finish, so observers of the
                // authorization key learn of it while this screen closes.
                mSettingsViewModel.logout().observe(this@SettingsActivity, Observer {
                    postEvent(AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY, AuthorizedChangeEvent.Logout)
                    finish()
                })
            }
            negativeButton(R.string.cancel, null) {
                it.dismiss()
            }
        }
        mTipMaterialDialog?.show()
    }

    /**
     * 显示保存按钮
     */
    private fun showSaveBtn() {
        // Counts as showing only when both the save layout and its text are visible; the loading
        // state has the layout visible but the text gone, so this brings the button back after a
        // failed save.
        val isShowing =
            findViewById<AppBaseTextView>(id.settingsSaveText).let {
                it.visibility == View.VISIBLE
                        && findViewById<FrameLayout>(id.settingsSaveLayout).visibility == View.VISIBLE
            }

        if (isShowing) {
            //保存 正在显示
        } else {
            //保存 不在显示
            findViewById<FrameLayout>(id.settingsSaveLayout).let {
                it.visibility = View.VISIBLE
            }
            findViewById<AppBaseTextView>(id.settingsSaveText).let {
                it.visibility = View.VISIBLE
            }
            findViewById<ProgressBar>(id.settingsSaveLoading).let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Finds the first row whose item id matches, overwrites its description and redraws only that
     * position; if no row matches, nothing happens.
     */
    private fun updateAccountItem(itemId: Int, describe: String) {
        val adapter = mSettingsAdapter ?: return
        val position = adapter.mListData.indexOfFirst { it.getInt("i_item_id_key") == itemId }
        if (position >= 0) {
            adapter.mListData[position].putString("s_item_describe_key", describe)
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Keeps the save area visible but swaps the text for the spinner while a save runs.
     */
    private fun showLoading() {
        findViewById<FrameLayout>(id.settingsSaveLayout).let {
            it.visibility = View.VISIBLE
        }
        findViewById<AppBaseTextView>(id.settingsSaveText).let {
            it.visibility = View.GONE
        }
        findViewById<ProgressBar>(id.settingsSaveLoading).let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the whole save area after a successful save; the next edit shows it again through
     * showSaveBtn.
     */
    private fun hideLoading() {
        findViewById<FrameLayout>(id.settingsSaveLayout).let {
            it.visibility = View.GONE
        }
        findViewById<AppBaseTextView>(id.settingsSaveText).let {
            it.visibility = View.GONE
        }
        findViewById<ProgressBar>(id.settingsSaveLoading).let {
            it.visibility = View.GONE
        }
    }

    //endregion

    //region 执行操作****************************************************************************************
    private fun trySubmitAccount() {
        // Whatever the result, isSubmitting is cleared first so rows and the save button work
        // again.
        mSettingsViewModel.setEditUserInfo().observe(this, Observer {
            isSubmitting = false
            val isSuccess: Boolean = it
            // On success the Change event is posted on the authorization key so other screens
            // refresh user info; on failure the button returns for a retry.
            if (isSuccess) {
                //提交用户信息成功
                //隐藏保存按钮
                hideLoading()

                //提交用户信息成功
                Toast.makeText(
                    this,
                    R.string.settings_submit_success,
                    Toast.LENGTH_SHORT
                ).show()

                //发送用户修改事件->触发更新用户信息
                postEvent(
                    AuthorizedChangeEvent.AUTHORIZED_CHANGE_EVENT_KEY, AuthorizedChangeEvent.Change
                )
            } else {
                //提交用户信息失败
                showSaveBtn()
                Toast.makeText(
                    this,
                    R.string.settings_submit_fail,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * The flag and spinner are set before any async work, so taps during the upload or submit are
     * ignored.
     */
    private fun onSubmitAccountChange() {
        isSubmitting = true
        showLoading()

        // A non-null path means a picked avatar still has to be uploaded before the account can be
        // submitted.
        mSettingsViewModel.getUserIconFilePath()?.let {
            //上传头像
            AppUtils.log(msg = "onSubmitAccountChange upload filePath:$it")
            mUploadImagePresent.startUpload(
                Uri.parse(it),
                object : AppUploadFileHelper.OnUploadMediaCallback {
                    override fun onReceiveValue(result: Bundle?) {
                        // Both a null result and a missing URL key end below without submitting,
                        // the save button back for a retry.
                        if (result != null) {
                            val uploadNetUrl =
                                result.getString("s_upload_media_url_result_key")
                            if (uploadNetUrl != null) {
                                AppUtils.log(msg = "onSubmitAccountChange upload netUrl:$uploadNetUrl")
                                // The uploaded URL goes into the view model before
                                // trySubmitAccount, so setEditUserInfo sends it with the other
                                // fields.
                                mSettingsViewModel.setUserIconNetUrl(uploadNetUrl)
                                //上传图片成功
                                //然后在提交修改
                                trySubmitAccount()
                                return
                            }
                        }

                        AppUtils.log(msg = "onSubmitAccountChange upload filePath is error!!")
                        // Clears the flag and restores the button, because no submit will follow
                        // to reset them.
                        isSubmitting = false
                        showSaveBtn()
                        Toast.makeText(this@SettingsActivity, R.string.settings_submit_fail, Toast.LENGTH_SHORT).show()
                    }
                })
            // Returning here keeps the direct submit below from running while the upload is still
            // pending.
            return
        }

        //直接提交修改
        trySubmitAccount()
    }

    private fun tryToGoWeb(url: String) {
        AppUtils.log(msg = "tryToGoWeb: $url")
        // Opens the given URL in BrowserActivity.
        startActivity(BrowserActivity.newIntent(this, url))
    }
    //endregion

    private val mTipMessageSettings: DialogMessageSettings.() -> Unit = {
        messageTextView.gravity = Gravity.CENTER
    }

}
