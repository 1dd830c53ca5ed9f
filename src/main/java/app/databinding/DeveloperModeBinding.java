/*
 * Binds the developer-mode screen by hand. The constructor finds the three views. setViewModel
 * copies the switch state and the troubleshooting text from the view model once, and wires the
 * switch and the button back to it. Nothing is observed, so later changes in the view model reach
 * the views only through another setViewModel call.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import com.mitanix.baseapp.BR;
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;
import eu.dralania.cde.pragastudios.R;

/**
 * The binding of developer_mode_fragment: the switch and the button go to the view model, the text
 * shows its troubleshooting info.
 */
public class DeveloperModeBinding extends ViewDataBinding {
  public final SwitchCompat switchFirebaseId;

  public final TextView txtTroubleshootingInfo;

  public final Button btnLeaveDeveloperMode;

  protected DeveloperModeViewModel mViewModel;

  public DeveloperModeBinding(Object bindingComponent, View root) {
    // The 0 is the count of observed local fields, which matches onFieldChange never reacting.
    super(bindingComponent, root, 0);
    switchFirebaseId = root.findViewById(R.id.switchFirebaseId);
    txtTroubleshootingInfo = root.findViewById(R.id.txtTroubleshootingInfo);
    btnLeaveDeveloperMode = root.findViewById(R.id.btnLeaveDeveloperMode);
  }

  public DeveloperModeViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(DeveloperModeViewModel viewModel) {
    mViewModel = viewModel;
    Boolean shared = viewModel.getFirebaseIdShared().getValue();
    // A null value leaves the switch off.
    switchFirebaseId.setChecked(shared != null && shared);
    // The listener is attached after setChecked, so on the first binding the restored state is not
    // reported back as a switch.
    switchFirebaseId.setOnCheckedChangeListener((button, on) -> viewModel.onFirebaseIdSwitched(on));
    btnLeaveDeveloperMode.setOnClickListener(v -> viewModel.leaveDeveloperMode());
    txtTroubleshootingInfo.setText(viewModel.getTroubleshootingInfo());
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id is refused with false.
    if (variableId != BR.viewModel) return false;
    setViewModel((DeveloperModeViewModel) variable);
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
    // Rebinding cannot refresh the views, because executeBindings is empty.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
