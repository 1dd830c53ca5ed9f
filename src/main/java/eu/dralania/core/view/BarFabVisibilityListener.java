package eu.dralania.core.view;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import d.h.a.d.m.j_2;

/**
 * The bar field is public, and nothing in this class assigns it.
 */
public class BarFabVisibilityListener implements j_2<FloatingActionButton> {

  public CDEBottomNavigationBar bar;
}
