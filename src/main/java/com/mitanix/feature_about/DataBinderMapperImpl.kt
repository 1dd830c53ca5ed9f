package com.mitanix.feature_about

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_about.databinding.AboutAppBinding
import com.mitanix.feature_about.databinding.AmenitiesFilterBinding
import com.mitanix.feature_about.databinding.AmenitiesMapBinding
import com.mitanix.feature_about.databinding.BuildingInfoBinding
import com.mitanix.feature_about.databinding.GalleryListBinding
import com.mitanix.feature_about.databinding.GuideDetailBinding
import com.mitanix.feature_about.databinding.GuideListBinding
import com.mitanix.feature_about.databinding.RetailerListBinding
import com.mitanix.feature_about.databinding.RetailerDetailBinding

/** Binds the about screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.building_info to ::BuildingInfoBinding,
    R.layout.guide_list to ::GuideListBinding,
    R.layout.fragment_retailer_list to ::RetailerListBinding,
    R.layout.gallery_list to ::GalleryListBinding,
    R.layout.fragment_retailer_detail to ::RetailerDetailBinding,
    R.layout.guide_detail to ::GuideDetailBinding,
    R.layout.fragment_about_app to ::AboutAppBinding,
    R.layout.fragment_amenities_filter to ::AmenitiesFilterBinding,
    R.layout.fragment_amenities_map to ::AmenitiesMapBinding,
))
