package eu.dralania.core.view;

import com.google.android.material.animation.TransformationCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Keeps the bottom bar's cradle under its floating button while the button moves or scales.
 * The bar field is public, and nothing in this class assigns it.
 */
public class BarFabVisibilityListener implements TransformationCallback<FloatingActionButton> {

  public CDEBottomNavigationBar bar;

  /** The cradle follows the button sideways. */
  @Override
  public void onTranslationChanged(FloatingActionButton fab) {
    CDEBottomNavigationBar.topEdgeTreatmentOf(bar).horizontalOffset = fab.getTranslationX();
    bar.topDrawable.invalidateSelf();
  }

  /** The cradle opens as far as the button has grown. */
  @Override
  public void onScaleChanged(FloatingActionButton fab) {
    bar.topDrawable.setInterpolation(fab.getVisibility() == android.view.View.VISIBLE ? fab.getScaleY() : 0f);
  }
}
