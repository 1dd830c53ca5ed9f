package poll.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel;

import poll.BindingVariables;

public class PollListBindingImpl extends PollListBindingBase {
  private static final ViewDataBinding.i_2 includes;

  private static final SparseIntArray viewIdsArray;

  // views
  private final LinearLayout listContainer;

  private long dirtyFlags = -1L ;

  static {
    // No includes and no id map: slot 0 is the root coordinator and slot 1 the list container.
    includes = null;
    viewIdsArray = null;
  }

  private PollListBindingImpl(e_2 bindingComponent, View root, Object[] bindings
  ) {
    // Zero local fields are observed, so A has no cases and always returns false.
    super(bindingComponent, root, 0
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        );
    this.coordinatorLayout.setTag(null);
    this.listContainer = (android.widget.LinearLayout) bindings[1];
    this.listContainer.setTag(null);
    I(root);
    v();
  }
  public PollListBindingImpl(e_2 bindingComponent, View root) {
    this(bindingComponent, root, y(bindingComponent, root, 2, includes, viewIdsArray));
  }
  @Override
  public boolean u() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void v(){
    synchronized(this) {
      // This only sets a flag; l() clears it without binding any view.
      dirtyFlags = 0x2l;
    }
    E();
  }
  @Override
  protected boolean A(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean K(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.viewModel == variableId) {
      setViewModel((PollListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(PollListViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected void l() {
    // Clearing the flags makes u() return false until v() runs again.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
