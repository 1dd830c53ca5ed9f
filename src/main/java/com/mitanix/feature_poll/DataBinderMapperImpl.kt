package com.mitanix.feature_poll

import androidx.databinding.DataBindingComponent
import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import appbar.AppBarGalleryBinding
import poll.databinding.PollItemBindingImpl
import poll.databinding.PollListBindingImpl

/** Binds the poll screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_poll_list to { component, root -> PollListBindingImpl(component as DataBindingComponent?, root) },
    R.layout.fragment_poll_detail to { component, root -> PollItemBindingImpl(component as DataBindingComponent?, root) },
    R.layout.appbar_collapsing_gallery_detail to ::AppBarGalleryBinding,
))
