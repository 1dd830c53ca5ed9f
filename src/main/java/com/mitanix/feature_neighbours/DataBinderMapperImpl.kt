package com.mitanix.feature_neighbours

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_neighbours.databinding.FragmentNeighbourDetailBinding
import com.mitanix.feature_neighbours.databinding.NeighbourListBinding
import com.mitanix.feature_neighbours.databinding.NeighbourListsBinding

/** Binds the neighbour screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_neighbours to ::NeighbourListsBinding,
    R.layout.fragment_neighbour_list to ::NeighbourListBinding,
    R.layout.fragment_neighbour_detail to ::FragmentNeighbourDetailBinding,
))
