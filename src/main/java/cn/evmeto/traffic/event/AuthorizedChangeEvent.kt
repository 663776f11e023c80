package cn.evmeto.traffic.event

/**
 * Login state changes, posted on [AUTHORIZED_CHANGE_EVENT_KEY].
 */
enum class AuthorizedChangeEvent {
    Login, Logout, Change;

    companion object {
        /**
         * Senders and listeners must use this same string, or they won't meet.
         */
        const val AUTHORIZED_CHANGE_EVENT_KEY = "authorized_change_event_key"
    }
}
