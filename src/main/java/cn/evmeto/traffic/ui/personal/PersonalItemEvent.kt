package cn.evmeto.traffic.ui.personal

/**
 * Clicks in the personal centre list, posted to the fragment's own id.
 */
enum class PersonalItemEvent {
    /**
     * The receiver tells clicks apart by these values.
     */
    ClickAvatarBtn, ClickNickName, ClickPointBtn, ClickActivityBtn, ClickReportDetails
}
