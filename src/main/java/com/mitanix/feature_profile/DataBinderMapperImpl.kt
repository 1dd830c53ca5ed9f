package com.mitanix.feature_profile

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_profile.databinding.EditMyProfileBinding
import com.mitanix.feature_profile.databinding.FragmentMyProfileBinding
import com.mitanix.feature_profile.databinding.FragmentProfileBinding
import com.mitanix.feature_profile.databinding.FragmentSpecialOfferPermissionBinding
import com.mitanix.feature_profile.databinding.ListBinding
import com.mitanix.feature_profile.databinding.NotificationConfigBinding
import com.mitanix.feature_profile.databinding.ReservationListBinding

/** Binds the profile screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_notification_config to ::NotificationConfigBinding,
    R.layout.fragment_special_offer_permission to ::FragmentSpecialOfferPermissionBinding,
    R.layout.fragment_user_profile to ::FragmentProfileBinding,
    R.layout.fragment_my_reservation_list to ::ReservationListBinding,
    R.layout.fragment_my_invitation_list to ::ListBinding,
    R.layout.fragment_my_profile to ::FragmentMyProfileBinding,
    R.layout.fragment_edit_my_profile to ::EditMyProfileBinding,
))
