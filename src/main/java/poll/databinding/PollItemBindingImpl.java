package poll.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

import appbar.AppBarGalleryBinding;

import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel;

import common.SharedLayoutIds;

import model.Poll;

import poll.BindingVariables;
import poll.PollViewIds;

/**
 * Binds the poll question, trimmed, as the title of the included app bar layout.
 */
public class PollItemBindingImpl extends PollItemBindingBase {
  private static final ViewDataBinding.i_2 includes;

  private static final SparseIntArray viewIdsArray;

  // views
  private final AppBarGalleryBinding includedBinding;

  /**
   * Bit 0x1 marks the state changed, 0x2 a new view model, 0x4 is set by v(); starting at -1 sets
   * every bit, so the first pass in l() binds everything.
   */
  private long dirtyFlags = -1L ;

  static {
    // Nine binding slots; slot 0 is the root coordinator and slot 1 the included app bar.
    includes = new ViewDataBinding.i_2(9);
    includes.a(0, new String[] {"appbar_collapsing_gallery_detail"}, new int[] {1}, new int[] {SharedLayoutIds.appbar_collapsing_gallery_detail});
    viewIdsArray = new SparseIntArray();
    // Each value is a slot index into bindings; the constructor casts those slots to the matching
    // view types, so the two must stay in step.
    viewIdsArray.put(PollViewIds.rootLayout, 2);
    viewIdsArray.put(PollViewIds.scrollView, 3);
    viewIdsArray.put(PollViewIds.container, 4);
    viewIdsArray.put(PollViewIds.titleText, 5);
    viewIdsArray.put(PollViewIds.recyclerView, 6);
    viewIdsArray.put(PollViewIds.subtitleText, 7);
    viewIdsArray.put(PollViewIds.galleryButton, 8);
  }
  private PollItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
    // One local field, the view model's state, observed under id 0.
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
    G(includedBinding);
    I(root);
    v();
  }
  public PollItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
    this(bindingComponent, root, y(bindingComponent, root, 9, includes, viewIdsArray));
  }
  @Override
  public boolean u() {
    // The lock guards only dirtyFlags; the included binding is asked outside it.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (includedBinding.u()) {
      return true;
    }
    return false;
  }
  @Override
  public void v(){
    synchronized(this) {
      // Setting only 0x4 is enough, because l() tests the mask 0x7 and any set bit rebinds
      // everything.
      dirtyFlags = 0x4l;
    }
    includedBinding.v();
    E();
  }
  @Override
  protected boolean A(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelState((w_2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelState(w_2 ViewModelState, int fieldId) {
    // Only the all-fields notice marks the state dirty; any other field id changes nothing.
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x1l;
      }
      return true;
    }
    return false;
  }

  @Override
  public void H(p_2 lifecycleOwner) {
    super.H(lifecycleOwner);
    includedBinding.H(lifecycleOwner);
  }

  @Override
  public boolean K(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.viewModel == variableId) {
      setViewModel((PollItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(PollItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    // Flags are changed under the lock so they cannot race the snapshot taken in l().
    synchronized(this) {
      dirtyFlags |= 0x2l;
    }
    e(BindingVariables.viewModel);
    super.E();
  }

  @Override
  protected void l() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock; a change that arrives during binding sets its bit again
    // for the next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PollItemViewModel viewModel = mViewModel;
    LiveData state = null;
    Poll pollViewModelPollState = null;
    String pollTitle = null;

    // A null at any step leaves pollTitle null, and null is still passed to the app bar title.
    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.pollState
        state = viewModel.getPollState();
      }
      // Id 0 must match the case handled in A, or state changes would not mark the binding dirty.
      M(0, state);


      if (state != null) {
        // read viewModel.pollState.getValue()
        pollViewModelPollState = (Poll) state.f();
      }


      if (pollViewModelPollState != null) {
        // read viewModel.pollState.getValue().getQuestion()
        pollTitle = pollViewModelPollState.getQuestion();
      }


      // Strips leading and trailing whitespace, e.g. "  Lunch today? " becomes "Lunch today?".
      if (pollTitle != null) {
        // read viewModel.pollState.getValue().getQuestion().trim()
        pollTitle = pollTitle.trim();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.includedBinding.setTitle(pollTitle);
    }
    n(includedBinding);
  }
}
