package cn.evmeto.traffic.ui.personal

/**
 * A tap on a report example row.
 */
enum class ReportIntroEvent {
    /**
     * It is posted with the tapped row's Bundle as its data.
     */
    ITEM_CLICK
}
