package com.mitanix.component_access

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.mitanix.component_access.databinding.AddLicensePlateBinding
import eu.dralania.cde.pragastudios.R

/**
 * Binds the access screens' data-binding layouts: for each layout, the binding class that holds
 * its views and variables.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    private val bindings: Map<Int, (Any?, View) -> ViewDataBinding> = mapOf(
        R.layout.dialog_add_license_plate to ::AddLicensePlateBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(component, view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? =
        views?.singleOrNull()?.let { getDataBinder(component, it, layoutId) }

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = if (localId == com.mitanix.baseapp.BR.viewModel) "viewModel" else null
}
