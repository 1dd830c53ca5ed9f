package app.analytics.event

/** The outcome of an action as logActionResult reports it. */
enum class ActionResultType {
    EventSuccess,
    EventFailure,
    ActionInvalidForm
}
