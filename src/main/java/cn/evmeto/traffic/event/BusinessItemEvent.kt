package cn.evmeto.traffic.event

/**
 * Taps and shows in the business tab and the report-type grid, posted on the receiving screen's unique id.
 */
enum class BusinessItemEvent {
    /**
     * Events are addressed by screen id, which keeps one screen's taps from reaching another
     * screen.
     */
    BusinessItemClick, BusinessBannerItemClick, BusinessBannerItemShow, BusinessTypeItemClick
}
