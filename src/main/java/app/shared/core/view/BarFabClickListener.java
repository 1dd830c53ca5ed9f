package app.shared.core.view;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.dralania.core.view.CDEBottomNavigationBar;

/**
 * The bottom bar's floating button: opens the action menu in place of the main menu (the button
 * turns into a close button and leaves the cradle), and, when it is open, closes it again.
 */
public class BarFabClickListener implements View.OnClickListener {

    public final CDEBottomNavigationBar bar;
    public final CDEBottomNavigationBar.BarStateListener stateListener;
    public final FloatingActionButton fab;

    public BarFabClickListener(CDEBottomNavigationBar bar, CDEBottomNavigationBar.BarStateListener stateListener, FloatingActionButton fab) {
        this.bar = bar;
        this.stateListener = stateListener;
        this.fab = fab;
    }

    @Override
    public void onClick(View view) {
        if (!CDEBottomNavigationBar.navigationEnabled) {
            bar.resetFab();
            return;
        }
        CDEBottomNavigationBar.navigationEnabled = false;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.setAnchorId(View.NO_ID);
        fab.setLayoutParams(layoutParams);
        bar.setFabAlignmentMode(CDEBottomNavigationBar.FAB_ALIGNMENT_MODE_END);
        bar.layoutFab();
        ViewCompat.animate(fab).rotation(45f).setDuration(300).start();
        CDEBottomNavigationBar.showView(bar, bar.actionMenuLayout);
        CDEBottomNavigationBar.hideView(bar, bar.mainMenuLayout, 300L);
    }
}
