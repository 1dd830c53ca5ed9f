package com.mitanix.feature_invite

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_invite.databinding.AddGuestBinding
import com.mitanix.feature_invite.databinding.InviteGuestBinding
import com.mitanix.feature_invite.databinding.InviteGuestFinishedBinding

/** Binds the guest invitation screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.invite_guest_finished to ::InviteGuestFinishedBinding,
    R.layout.fragment_add_guest to ::AddGuestBinding,
    R.layout.fragment_invite_guest to ::InviteGuestBinding,
))
