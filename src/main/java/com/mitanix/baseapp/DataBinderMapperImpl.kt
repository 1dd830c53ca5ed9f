package com.mitanix.baseapp

import com.mitanix.baseapp.databinding.InternetConnectionErrorDialogBinding
import com.mitanix.feature_auth.databinding.LayoutBinderMapper

/** Binds the base layer's data-binding layouts to their binding classes. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.internet_connection_error_dialog to ::InternetConnectionErrorDialogBinding,
))
