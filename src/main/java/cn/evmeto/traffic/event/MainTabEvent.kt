package cn.evmeto.traffic.event

/**
 * Bottom tab changes of the main screen, posted on [EVENT_RECEIVER_ID].
 */
enum class MainTabEvent {
    Change, Reselected;

    companion object {
        /**
         * This id is separate from MainEvent's, so tab changes and main-screen requests don't mix.
         */
        const val EVENT_RECEIVER_ID = "main_tab_event_receiver_id"
    }
}
