package com.mitanix.feature_profile

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_profile.databinding.FragmentSpecialOfferPermissionBinding
import com.mitanix.feature_profile.databinding.NotificationConfigBinding

/** Binds the profile screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_notification_config to ::NotificationConfigBinding,
    R.layout.fragment_special_offer_permission to ::FragmentSpecialOfferPermissionBinding,
))
