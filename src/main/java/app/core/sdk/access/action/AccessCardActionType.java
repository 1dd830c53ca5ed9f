package app.core.sdk.access.action;

/**
 * The steps of generating a virtual card: the server issues it, the reader SDK gets it, the server
 * activates its number.
 */
public enum AccessCardActionType {
    NOT_INITIALIZED, ISSUE_CARD, GET_VIRTUAL_CARD, ACTIVATE_CARD
}
