package cn.evmeto.traffic.ui.authorized

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

/**
 * Checks the login form's phone number or SMS code after each change and reports the trimmed
 * text with whether it is valid.
 */
class AuthorizedEditWatcher(
    private val type: WatcherType,
    private val onChanged: (inputText: String, isOk: Boolean) -> Unit
) : TextWatcher {

    /**
     * matches needs the whole trimmed text to fit, so a phone number with spaces inside or a
     * 7-digit code is not valid.
     */
    enum class WatcherType(val pattern: Regex) {
        /** 11 位手机号 */
        PhoneNum(Regex("1\\d{10}")),

        /** 6 位短信验证码 */
        AuthorizedCode(Regex("\\d{6}"))
    }

    companion object {
        private const val PHONE_NUM_MAX_LENGTH = 11

        /**
         * Caps the field at 11 characters, the length PhoneNum accepts, and replaces any filters
         * the field had.
         */
        fun setPhoneEditMaxLength(editText: EditText) {
            editText.filters = arrayOf(InputFilter.LengthFilter(PHONE_NUM_MAX_LENGTH))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val inputText = s?.toString()?.trim() ?: ""
        onChanged(inputText, type.pattern.matches(inputText))
    }
}
