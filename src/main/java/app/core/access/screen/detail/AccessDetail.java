package app.core.access.screen.detail;

import app.core.sdk.access.action.AccessCardAction;

import eu.dralania.cde.access.view.AccessCardView;

/**
 * The access card's detail.
 */
public interface AccessDetail {

    /** Told of every card action the card view gets. */
    interface CardActionHandler extends AccessCardView.OnAccessCardActionListener {
        void onCardAction(AccessCardAction action);
    }
}
