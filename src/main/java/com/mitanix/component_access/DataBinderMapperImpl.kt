package com.mitanix.component_access

import com.mitanix.component_access.databinding.AddLicensePlateBinding
import com.mitanix.component_access.databinding.DialogLicensePlateBinding
import com.mitanix.component_access.databinding.IssueCardDialogBinding
import com.mitanix.component_access.databinding.ParkingCustomReleaseBinding
import com.mitanix.component_access.databinding.ParkingReservationBinding
import com.mitanix.component_access.databinding.ParkingReservationFinishedBinding
import com.mitanix.component_access.databinding.ParkingUserReservationListBinding
import com.mitanix.component_access.databinding.SettingsCardDialogBinding
import com.mitanix.component_access.databinding.UpdatedAppBinding
import com.mitanix.component_access.databinding.VirtualCardBinding
import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import databinding.SingleBadgeBinding

/** Binds the access part's data-binding layouts to their binding classes. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.dialog_single_badge to ::SingleBadgeBinding,
    R.layout.dialog_add_license_plate to ::AddLicensePlateBinding,
    R.layout.dialog_license_plate to ::DialogLicensePlateBinding,
    R.layout.parking_reservation_finished to ::ParkingReservationFinishedBinding,
    R.layout.fragment_parking_custom_release to ::ParkingCustomReleaseBinding,
    R.layout.dialog_settings_card to ::SettingsCardDialogBinding,
    R.layout.fragment_parking_user_reservations to ::ParkingUserReservationListBinding,
    R.layout.fragment_parking_reservation to ::ParkingReservationBinding,
    R.layout.dialog_updated_app to ::UpdatedAppBinding,
    R.layout.virtual_card to ::VirtualCardBinding,
    R.layout.dialog_issue_card to ::IssueCardDialogBinding,
))
