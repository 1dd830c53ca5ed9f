/*
 * Holds the views and the view model of the dialog_gallery layout; each view is found once by id
 * in the constructor. The view model arrives through setVariable or setViewModel, and the binding
 * watches no observable fields, so a field change never starts a rebind.
 */
package com.mitanix.component_gallery.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.MaterialToolbar;
import com.mitanix.baseapp.BR;
import com.mitanix.component_gallery.R;
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel;

/**
 * The binding of dialog_gallery: its toolbar, pages, title and page counter, and its view model.
 */
public class GalleryDialogBinding extends ViewDataBinding {
  public final MaterialToolbar toolbar;

  public final ViewPager2 viewPager;

  public final TextView txtTitle;

  public final TextView txtDescription;

  protected GalleryViewModel mViewModel;

  public GalleryDialogBinding(Object bindingComponent, View root) {
    // The last argument is the count of observed local fields; with 0 of them, onFieldChange is
    // never called for this binding.
    super(bindingComponent, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    viewPager = root.findViewById(R.id.viewPager);
    txtTitle = root.findViewById(R.id.txtTitle);
    txtDescription = root.findViewById(R.id.txtDescription);
  }

  public GalleryViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(GalleryViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id is refused with false, which tells the data-binding layer that this
    // layout has no such variable.
    if (variableId != BR.viewModel) return false;
    setViewModel((GalleryViewModel) variable);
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
