/*
 * Connects the poll list layout, a coordinator root with one LinearLayout child, to a
 * PollListViewModel. With no include table and no id map, mapBindings fills two slots from tagged
 * views only. No fields are observed, and executeBindings only clears the dirty flag, so no view
 * is updated from the model.
 */
package poll.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel;

import com.mitanix.baseapp.BR;

public class PollListBindingImpl extends PollListBindingBase {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewIdsArray;

  // views
  private final LinearLayout listContainer;

  private long dirtyFlags = -1L ;

  static {
    includes = null;
    viewIdsArray = null;
  }

  private PollListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    // A local field count of 0 means no observable is registered, so onFieldChange has nothing to
    // react to.
    super(bindingComponent, root, 0
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        );
    this.coordinatorLayout.setTag(null);
    this.listContainer = (android.widget.LinearLayout) bindings[1];
    this.listContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public PollListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdsArray));
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll(){
    synchronized(this) {
      // This only sets a flag; executeBindings() clears it without binding any view.
      dirtyFlags = 0x2l;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every call returns false and triggers no rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns false for any id other than viewModel.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((PollListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the model; it sets no dirty bit and requests no rebind.
   */
  public void setViewModel(PollListViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags makes hasPendingBindings() return false until invalidateAll() runs again.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
