package app.shared.core.view;

import android.view.View;

import eu.dralania.core.view.CDEBottomNavigationBar;

/**
 * A tap on the bottom bar outside its items closes the action menu, as the bar's items do.
 */
public class BarClickListener implements View.OnClickListener {

    public final CDEBottomNavigationBar bar;

    public BarClickListener(CDEBottomNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        bar.resetFab();
    }
}
