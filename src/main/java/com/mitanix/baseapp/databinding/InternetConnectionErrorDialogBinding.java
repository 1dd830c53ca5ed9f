/*
 * Holds the views and the view model variable of the internet_connection_error_dialog layout. The
 * constructor looks up the try-again button by id, and setVariable and setViewModel only store the
 * view model. executeBindings writes nothing to the views, so the view model's state reaches no
 * view through this class.
 */
package com.mitanix.baseapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.mitanix.baseapp.BR;
import com.mitanix.baseapp.R;
import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel;

/**
 * The binding of internet_connection_error_dialog: its try-again button and its view model.
 */
public class InternetConnectionErrorDialogBinding extends ViewDataBinding {
  public final Button btnTryItAgain;

  protected InternetConnectionErrorViewModel mViewModel;

  public InternetConnectionErrorDialogBinding(Object bindingComponent, View root) {
    // The 0 means no observable fields are tracked, in line with onFieldChange reporting no
    // change.
    super(bindingComponent, root, 0);
    btnTryItAgain = root.findViewById(R.id.btnTryItAgain);
  }

  public static InternetConnectionErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.internet_connection_error_dialog, root, attachToRoot);
  }

  public InternetConnectionErrorViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(InternetConnectionErrorViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only BR.viewModel (1) is accepted; any other id returns false and leaves the stored view
    // model as it was.
    if (variableId != BR.viewModel) return false;
    setViewModel((InternetConnectionErrorViewModel) variable);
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
