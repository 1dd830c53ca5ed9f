/*
 * Connects the poll item layout to a PollItemViewModel. It observes the model's pollState LiveData
 * and passes the trimmed poll question to the included app-bar binding as its title. setViewModel,
 * a LiveData change and invalidateAll each set a bit in dirtyFlags under the object lock and
 * request a rebind. executeBindings then takes and clears those flags and does the work. The
 * included binding is also invalidated, given the lifecycle owner, checked for pending work and
 * executed along with this one.
 */
package poll.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import appbar.AppBarGalleryBinding;

import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel;

import app.poll.Poll;

import com.mitanix.baseapp.BR;
import com.mitanix.feature_poll.R;

public class PollItemBindingImpl extends PollItemBindingBase {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewIdsArray;

  // views
  private final AppBarGalleryBinding includedBinding;

  /**
   * Bit 0x1 marks the state changed, 0x2 a new view model, 0x4 is set by invalidateAll(); starting at -1 sets
   * every bit, so the first pass in executeBindings() binds everything.
   */
  private long dirtyFlags = -1L ;

  static {
    // Nine binding slots: slot 0 is the root and includes the app-bar layout at slot 1, and
    // viewIdsArray sends view ids to slots 2 to 8, which the constructor casts by index.
    includes = new ViewDataBinding.IncludedLayouts(9);
    includes.setIncludes(0, new String[] {"appbar_collapsing_gallery_detail"}, new int[] {1}, new int[] {R.layout.appbar_collapsing_gallery_detail});
    viewIdsArray = new SparseIntArray();
    viewIdsArray.put(R.id.rootLayout, 2);
    viewIdsArray.put(R.id.scrollView, 3);
    viewIdsArray.put(R.id.container, 4);
    viewIdsArray.put(R.id.titleText, 5);
    viewIdsArray.put(R.id.recyclerView, 6);
    viewIdsArray.put(R.id.subtitleText, 7);
    viewIdsArray.put(R.id.galleryButton, 8);
  }
  private PollItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0, holds the observed pollState LiveData.
    super(bindingComponent, root, 1
        , (Button) bindings[8]
        , (LinearLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (androidx.core.widget.NestedScrollView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        );
    this.coordinatorLayout.setTag(null);
    this.includedBinding = (AppBarGalleryBinding) bindings[1];
    // Registers the included binding as a child of this binding.
    setContainedBinding(includedBinding);
    setRootTag(root);
    invalidateAll();
  }
  public PollItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdsArray));
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Work still pending in the included binding also counts, so a caller waiting on this binding
    // does not skip the app-bar title.
    if (includedBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  @Override
  public void invalidateAll(){
    synchronized(this) {
      // Setting only 0x4 is enough, because executeBindings() tests the mask 0x7 and any set bit rebinds
      // everything.
      dirtyFlags = 0x4l;
    }
    includedBinding.invalidateAll();
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelState((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelState(MutableLiveData ViewModelState, int fieldId) {
    // Only a whole-value change, reported as BR._all, marks the binding dirty; any other field id
    // returns false and causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1l;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding needs the same owner so its own LiveData observers follow the same
    // lifecycle.
    includedBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Returns false for any id other than viewModel, so the caller can tell the variable was not
    // taken.
    if (BR.viewModel == variableId) {
      setViewModel((PollItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(PollItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    // Flags are changed under the lock so they cannot race the snapshot taken in executeBindings().
    synchronized(this) {
      dirtyFlags |= 0x2l;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags in one locked step means a change made while binding runs
      // sets new bits for the next pass rather than being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PollItemViewModel viewModel = mViewModel;
    LiveData state = null;
    Poll pollViewModelPollState = null;
    String pollTitle = null;

    if ((dirtyFlags & 0x7L) != 0) {


      // Each step only reads further when the previous value is non-null, so a null model, state,
      // value or question leaves the title null. Example: a question "  Q1 " becomes "Q1".
      if (viewModel != null) {
        // read viewModel.pollState
        state = viewModel.getPollState();
      }
      // Id 0 must match the case handled in onFieldChange, or state changes would not mark the binding dirty.
      updateLiveDataRegistration(0, state);


      if (state != null) {
        // read viewModel.pollState.getValue()
        pollViewModelPollState = (Poll) state.getValue();
      }


      if (pollViewModelPollState != null) {
        // read viewModel.pollState.getValue().getQuestion()
        pollTitle = pollViewModelPollState.getQuestion();
      }


      if (pollTitle != null) {
        // read viewModel.pollState.getValue().getQuestion().trim()
        pollTitle = pollTitle.trim();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.includedBinding.setTitle(pollTitle);
    }
    // Runs the included binding's pending work after its title has been set.
    executeBindingsOn(includedBinding);
  }
}
