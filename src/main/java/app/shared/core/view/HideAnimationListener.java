/*
 * Sets a view to GONE when its animation ends, so a row that has slid out of the bottom bar stops
 * taking space and taps.
 */
package app.shared.core.view;

import android.view.View;
import android.view.animation.Animation;

import eu.dralania.core.view.CDEBottomNavigationBar;

/**
 * Hides a row of the bottom bar once it has slid out.
 */
public class HideAnimationListener implements Animation.AnimationListener {

    public final CDEBottomNavigationBar bar;
    public final View view;

    public HideAnimationListener(CDEBottomNavigationBar bar, View view) {
        this.bar = bar;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden row also frees its layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
