/*
 * Holds the views of the app_activity layout and the HomeViewModel variable for data binding. The
 * constructor looks up each view once by id and treats the root itself as the CoordinatorLayout.
 * setVariable accepts only BR.viewModel, and executeBindings is empty, so setting the view model
 * only stores it and updates nothing in the layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mitanix.baseapp.BR;
import com.mitanix.baseapp.ui.view.view.realtimeblurview.RealtimeBlurView;
import eu.dralania.cde.pragastudios.R;
import home.HomeViewModel;

/**
 * The binding of app_activity: the content and navigation views, the quick-actions sheet and its
 * button, and the home view model.
 */
public class DashboardBinding extends ViewDataBinding {
  public final CoordinatorLayout mainLayout;

  public final View contentLayout;

  public final View touchOverlay;

  public final View bgBottomGradient;

  public final View bottomSheet;

  public final RealtimeBlurView blurView;

  public final View menuBackground;

  public final RecyclerView recyclerViewMenu;

  public final BottomNavigationView bottomNavigation;

  public final FloatingActionButton fabMenu;

  public final ImageView imgMenuPlusIcon;

  protected HomeViewModel mViewModel;

  public DashboardBinding(Object bindingComponent, View root) {
    // The 0 is the number of observable fields this binding tracks, which fits onFieldChange
    // always returning false.
    super(bindingComponent, root, 0);
    // Throws ClassCastException if the root of app_activity is any other view type.
    mainLayout = (CoordinatorLayout) root;
    // findViewById returns null for an id the layout lacks, so these final fields can still be
    // null.
    contentLayout = root.findViewById(R.id.contentLayout);
    touchOverlay = root.findViewById(R.id.touchOverlay);
    bgBottomGradient = root.findViewById(R.id.bgBottomGradient);
    bottomSheet = root.findViewById(R.id.bottomSheet);
    blurView = root.findViewById(R.id.blurView);
    menuBackground = root.findViewById(R.id.menuBackground);
    recyclerViewMenu = root.findViewById(R.id.recyclerViewMenu);
    bottomNavigation = root.findViewById(R.id.bottomNavigation);
    fabMenu = root.findViewById(R.id.fabMenu);
    imgMenuPlusIcon = root.findViewById(R.id.imgMenuPlusIcon);
  }

  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(HomeViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false to tell the caller this binding has no such variable. A viewModel
    // value of another type throws ClassCastException.
    if (variableId != BR.viewModel) return false;
    setViewModel((HomeViewModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // requestRebind schedules a pass of executeBindings, which binds nothing here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since there are never bindings to flush.
    return false;
  }
}
