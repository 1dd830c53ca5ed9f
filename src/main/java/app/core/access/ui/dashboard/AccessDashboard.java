package app.core.access.ui.dashboard;

import app.core.sdk.access.action.AccessCardAction;

import eu.dralania.cde.access.view.AccessCardView;

/**
 * The access card on the dashboard.
 */
public interface AccessDashboard {

    /** Told of each card action while the card view generates a card. */
    interface GenerateProgressHandler extends AccessCardView.GenerateProgressListener {
        void onGenerateProgress(AccessCardAction action);
    }
}
