/*
 * Reads and writes the signed-in user's fields in the preferences exposed by UserInfoStore.
 * hasLogin decides login state from the stored id and token alone. saveUserInfo writes every model
 * field, including the id and token under the same keys hasLogin reads, then re-initializes
 * BaseParamsManager.
 */
package cn.evmeto.traffic.ui.authorized

import cn.evmeto.traffic.user.UserInfoStore
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.model.AuthorizedModel
import cn.evmeto.traffic.utils.BaseParamsManager

class AuthorizedHelper {

    companion object {

        /**
         * The callback runs only on success with the id and token; its empty default lets callers
         * use just the Boolean result.
         */
        fun hasLogin(userInfo: (uId: String, uToken: String) -> Unit = { _, _ -> }): Boolean {
            val store = UserInfoStore()
            val uid = store.preferences().getString("u_id_key", null)
            if (uid != null) {
                val token = store.preferences().getString("u_token_key", null)
                // A missing key, an empty string or a whitespace-only id or token all give false,
                // so both must be present and non-blank.
                if (token != null && uid.isNotBlank() && token.isNotBlank()) {
                    userInfo(uid, token)
                    return true
                }
            }
            return false
        }


        /**
         * Each field gets its own edit and apply call, so the writes are separate steps rather
         * than one grouped edit.
         */
        fun saveUserInfo(authorizedModel: AuthorizedModel) {
            val store = UserInfoStore()
            store.preferences().edit().putString("icon_key", authorizedModel.icon).apply()
            store.preferences().edit().putString("mobile_key", authorizedModel.mobile).apply()
            store.preferences().edit().putString("nickname_key", authorizedModel.nickname).apply()
            store.preferences().edit().putString("status_key", authorizedModel.status).apply()
            store.preferences().edit().putString("u_id_key", authorizedModel._uid).apply()
            store.preferences().edit().putString("u_token_key", authorizedModel.uToken).apply()
            store.preferences().edit().putString("integration_key", authorizedModel.integration).apply()
            store.preferences().edit().putString("sex_key", authorizedModel.sex).apply()
            store.preferences().edit().putString("birthday_key", authorizedModel.birthday).apply()
            store.preferences().edit().putString("user_auth_code_key", authorizedModel.userAuthCode).apply()
            store.preferences().edit().putBoolean("verified_key", authorizedModel.isVerified).apply()
            // Runs after every field has been put, with the application context rather than any
            // activity.
            BaseParamsManager.init(EvmeToApplication.appContext())
        }

    }

}
