package cn.evmeto.traffic.ui.business.dynamic

import cn.evmeto.traffic.repository.model.BDItemType

/**
 * One field of the dynamic form: its API key and type, whether it must be filled, whether the current
 * config has it (alive), the user's value (a Bundle) and the tip shown while it is missing.
 */
class FormParams(
    val isRequired: Boolean,
    var isAlive: Boolean,
    val paramKey: String?,
    val paramType: BDItemType,
    var paramValueFromUser: Any?,
    val tipContentWhenNoInput: String?
) {
    companion object {
        /**
         * Not required, alive, no key and UnSupport type; onSubmit sends nothing for UnSupport.
         */
        fun buildDefaultFormParams(): FormParams =
            FormParams(false, true, null, BDItemType.UnSupport, null, null)
    }
}
