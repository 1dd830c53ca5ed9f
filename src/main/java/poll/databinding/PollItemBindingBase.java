/*
 * Holds typed references to the poll item layout's views as public final fields, plus the current
 * view model. A subclass passes in the resolved view instances and supplies the binding logic.
 */
package poll.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel;

public abstract class PollItemBindingBase extends ViewDataBinding {
  public final Button galleryButton;

  public final LinearLayout container;

  public final ConstraintLayout rootLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final NestedScrollView scrollView;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Null until a view model is set; the subclass reads it each time it binds.
   */
  protected PollItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the binding tracks and is handed to
   * ViewDataBinding unchanged.
   */
  protected PollItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button galleryButton, LinearLayout container, ConstraintLayout rootLayout,
      CoordinatorLayout coordinatorLayout, NestedScrollView scrollView,
      RecyclerView recyclerView, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryButton = galleryButton;
    this.container = container;
    this.rootLayout = rootLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
