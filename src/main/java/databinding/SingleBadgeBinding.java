/*
 * Binds the single-badge dialog's views with the ViewDataBinding base. The constructor finds each
 * view once. The only binding variable is the view model, set through setVariable or setViewModel.
 * No observable fields are tracked and executeBindings writes nothing, so the views get no data
 * from the view model through this class, and callers work with the public fields directly.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.mitanix.baseapp.BR;
import com.mitanix.component_access.R;
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel;

/**
 * The binding of dialog_single_badge: the card type choices with their dividers, the toolbar and
 * the two buttons, and the single badge view model.
 */
public class SingleBadgeBinding extends ViewDataBinding {
  public final MaterialToolbar toolbar;

  public final RadioGroup radioGroup;

  public final RadioButton radioButtonVirtual;

  public final RadioButton radioButtonWallet;

  public final RadioButton radioButtonPlastic;

  public final View dividerButtonVirtual;

  public final View dividerButtonWallet;

  public final View dividerButtonPlastic;

  public final Button btnBack;

  public final Button btnConfirm;

  /**
   * Holds whatever was last set; storing it triggers no rebinding.
   */
  protected SingleBadgeViewModel mViewModel;

  public SingleBadgeBinding(Object bindingComponent, View root) {
    // The 0 is ViewDataBinding's count of observed local fields; none are tracked, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    radioGroup = root.findViewById(R.id.radio_group);
    radioButtonVirtual = root.findViewById(R.id.radio_button_virtual);
    radioButtonWallet = root.findViewById(R.id.radio_button_wallet);
    radioButtonPlastic = root.findViewById(R.id.radio_button_plastic);
    dividerButtonVirtual = root.findViewById(R.id.divider_button_virtual);
    dividerButtonWallet = root.findViewById(R.id.divider_button_wallet);
    dividerButtonPlastic = root.findViewById(R.id.divider_button_plastic);
    btnBack = root.findViewById(R.id.btn_back);
    btnConfirm = root.findViewById(R.id.btn_confirm);
  }

  public SingleBadgeViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(SingleBadgeViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id other than BR.viewModel is refused with false. A value of another type throws
    // ClassCastException at the cast.
    if (variableId != BR.viewModel) return false;
    setViewModel((SingleBadgeViewModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty, so a rebind requested by invalidateAll writes nothing to the views.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
