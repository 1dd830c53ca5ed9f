package com.mitanix.feature_about

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_about.databinding.BuildingInfoBinding

/** Binds the about screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(R.layout.building_info to ::BuildingInfoBinding))
