package com.mitanix.feature_dashboard

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_dashboard.databinding.ContentBlockDetailBinding
import com.mitanix.feature_dashboard.databinding.ContentBlockListBinding
import com.mitanix.feature_dashboard.databinding.FragmentMainboardBinding
import databinding.FragmentDashboardBinding
import databinding.ProfileBinding

/** Binds the dashboard screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_content_block_list to ::ContentBlockListBinding,
    R.layout.content_block_detail to ::ContentBlockDetailBinding,
    R.layout.fragment_mainboard to ::FragmentMainboardBinding,
    R.layout.fragment_dashboard to ::FragmentDashboardBinding,
    R.layout.fragment_profile_mainboard to ::ProfileBinding,
))
