/*
 * Each module's mapper is this class over a map from layout id to a binding constructor; a lookup
 * builds that binding from the component and root view, and a layout missing from the map gives
 * null.
 */
package com.mitanix.feature_auth.databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** A module's binder mapper: the binding class of each of its data-binding layouts. */
open class LayoutBinderMapper(private val binders: Map<Int, (Any?, View) -> ViewDataBinding>) : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        binders[layoutId]?.invoke(component, view)

    /**
     * Only an array of exactly one view is bound; a null, empty or multi-view array gives null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? =
        views?.singleOrNull()?.let { getDataBinder(component, it, layoutId) }

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
