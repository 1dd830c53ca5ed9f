package com.mitanix.feature_metrics

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_metrics.databinding.FragmentMetricsDetailBinding

/** Binds the metrics screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(R.layout.fragment_metrics_detail to ::FragmentMetricsDetailBinding))
