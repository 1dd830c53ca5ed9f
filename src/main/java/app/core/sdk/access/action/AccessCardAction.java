package app.core.sdk.access.action;

/**
 * One step of the access card's set-up (its type) and how far it got (its state), as the access
 * library posts it for the card view.
 */
public class AccessCardAction {

    public final AccessCardActionType type;
    public final AccessCardActionState state;

    public AccessCardAction(AccessCardActionType type, AccessCardActionState state) {
        this.type = type;
        this.state = state;
    }
}
