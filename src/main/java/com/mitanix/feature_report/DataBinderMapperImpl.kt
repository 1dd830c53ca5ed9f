package com.mitanix.feature_report

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_report.databinding.CreateReportSuccessBinding
import com.mitanix.feature_report.databinding.FragmentCreateReportBinding

/** Binds the report screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_create_report_success to ::CreateReportSuccessBinding,
    R.layout.fragment_create_report to ::FragmentCreateReportBinding,
))
