package com.mitanix.feature_dashboard

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_dashboard.databinding.ContentBlockDetailBinding
import com.mitanix.feature_dashboard.databinding.ContentBlockListBinding

/** Binds the dashboard screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_content_block_list to ::ContentBlockListBinding,
    R.layout.content_block_detail to ::ContentBlockDetailBinding,
))
