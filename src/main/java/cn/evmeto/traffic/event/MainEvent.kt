package cn.evmeto.traffic.event

/**
 * Requests to the main screen, posted on [EVENT_RECEIVER_ID].
 */
enum class MainEvent {
    backToHomePage;

    companion object {
        /**
         * Senders and the main screen must both use exactly this string.
         */
        const val EVENT_RECEIVER_ID = "main_event_receiver_id"
    }
}
