package com.mitanix.feature_event

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_event.databinding.EventListBinding
import com.mitanix.feature_event.databinding.EventListsBinding

/** Binds the event screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_event_lists to ::EventListsBinding,
    R.layout.fragment_event_list to ::EventListBinding,
))
