package cn.evmeto.traffic.event

/**
 * Clicks on list rows, posted by the settings rows on [SETTINGS_ITEM_EVENT_KEY].
 */
enum class ViewEventType {
    ClickItem;

    companion object {
        /**
         * Every settings row posts here, so one listener sees the clicks of all rows.
         */
        const val SETTINGS_ITEM_EVENT_KEY = "settings_item_event_key"
    }
}
