package com.mitanix.component_access;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mitanix.baseapp.BR;
import com.mitanix.component_access.databinding.AddLicensePlateBinding;
import com.mitanix.component_access.databinding.DialogLicensePlateBinding;
import com.mitanix.component_access.databinding.ParkingReservationFinishedBinding;
import com.mitanix.component_access.databinding.ParkingCustomReleaseBinding;
import com.mitanix.component_access.databinding.SettingsCardDialogBinding;
import com.mitanix.component_access.databinding.ParkingUserReservationListBinding;
import com.mitanix.component_access.databinding.ParkingReservationBinding;
import databinding.SingleBadgeBinding;
import java.util.HashMap;

/**
 * Binds the access part's data-binding layouts (dialog_single_badge, dialog_add_license_plate, dialog_license_plate,
 * parking_reservation_finished, fragment_parking_custom_release, dialog_settings_card,
 * fragment_parking_user_reservations, fragment_parking_reservation) to
 * their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseArray<String> BR_NAMES = new SparseArray<>();

  private static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<>();

  static {
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.viewModel, "viewModel");
    LAYOUT_TAGS.put("layout/dialog_single_badge_0", R.layout.dialog_single_badge);
    LAYOUT_TAGS.put("layout/dialog_add_license_plate_0", R.layout.dialog_add_license_plate);
    LAYOUT_TAGS.put("layout/dialog_license_plate_0", R.layout.dialog_license_plate);
    LAYOUT_TAGS.put("layout/parking_reservation_finished_0", R.layout.parking_reservation_finished);
    LAYOUT_TAGS.put("layout/fragment_parking_custom_release_0", R.layout.fragment_parking_custom_release);
    LAYOUT_TAGS.put("layout/dialog_settings_card_0", R.layout.dialog_settings_card);
    LAYOUT_TAGS.put("layout/fragment_parking_user_reservations_0", R.layout.fragment_parking_user_reservations);
    LAYOUT_TAGS.put("layout/fragment_parking_reservation_0", R.layout.fragment_parking_reservation);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.dialog_single_badge) {
      return new SingleBadgeBinding(component, view);
    }
    if (layoutId == R.layout.dialog_add_license_plate) {
      return new AddLicensePlateBinding(component, view);
    }
    if (layoutId == R.layout.dialog_license_plate) {
      return new DialogLicensePlateBinding(component, view);
    }
    if (layoutId == R.layout.parking_reservation_finished) {
      return new ParkingReservationFinishedBinding(component, view);
    }
    if (layoutId == R.layout.fragment_parking_custom_release) {
      return new ParkingCustomReleaseBinding(component, view);
    }
    if (layoutId == R.layout.dialog_settings_card) {
      return new SettingsCardDialogBinding(component, view);
    }
    if (layoutId == R.layout.fragment_parking_user_reservations) {
      return new ParkingUserReservationListBinding(component, view);
    }
    if (layoutId == R.layout.fragment_parking_reservation) {
      return new ParkingReservationBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    Integer id = tag == null ? null : LAYOUT_TAGS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_NAMES.get(localId);
  }
}
