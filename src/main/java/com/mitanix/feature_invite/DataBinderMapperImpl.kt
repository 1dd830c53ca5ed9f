package com.mitanix.feature_invite

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_invite.databinding.InviteGuestFinishedBinding

/** Binds the guest invitation screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.invite_guest_finished to ::InviteGuestFinishedBinding,
))
