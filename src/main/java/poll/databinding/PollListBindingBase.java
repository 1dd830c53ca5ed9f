/*
 * Abstract base for the poll list binding: it holds the root coordinator layout and the current
 * PollListViewModel, leaving the binding logic to a subclass.
 */
package poll.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel;

public abstract class PollListBindingBase extends ViewDataBinding {
  public final CoordinatorLayout coordinatorLayout;

  protected PollListViewModel mViewModel;

  protected PollListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
  }
}
