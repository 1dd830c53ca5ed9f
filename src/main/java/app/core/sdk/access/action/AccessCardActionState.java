package app.core.sdk.access.action;

/**
 * How far a card action got.
 */
public enum AccessCardActionState {
    NOT_INITIALIZED, START, FINISH_SUCCESS, FINISH_FAILED
}
