package com.mitanix.feature_tutorial

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_tutorial.databinding.FragmentNewTutorialBinding
import com.mitanix.feature_tutorial.databinding.FragmentTutorialBinding

/** Binds the tutorials' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_tutorial to ::FragmentTutorialBinding,
    R.layout.fragment_new_tutorial to ::FragmentNewTutorialBinding,
))
