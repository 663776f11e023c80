package app.core.ui.location

/**
 * The state of the report form's location row.
 */
enum class LocationState {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal().
     */
    Wait, Locating, Complete, Fail
}
