package com.mitanix.feature_auth.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.mitanix.baseapp.BR

/**
 * The common part of the feature screens' bindings: the "viewModel" variable. Each binding holds
 * its layout's views and, in [bindViewModel], does what its layout binds to the view model
 * (listeners that call it, views that follow its live data).
 */
abstract class FeatureBinding<VM : Any>(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    var viewModel: VM? = null
        set(value) {
            field = value
            value?.let { bindViewModel(it) }
        }

    /** Joins the layout's views to the view model; runs once the variable is set. */
    protected open fun bindViewModel(viewModel: VM) {}

    /** Follows [data] while the binding's lifecycle owner (set before the variable) lives. */
    protected fun <T> LiveData<T>.follow(action: (T) -> Unit) {
        lifecycleOwner?.let { owner -> observe(owner) { action(it) } }
    }

    /** Hands each text change on, as a layout's android:onTextChanged binding does. */
    protected fun TextView.onTextChanged(action: (CharSequence, Int, Int, Int) -> Unit) =
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = action(s ?: "", start, before, count)
            override fun afterTextChanged(s: Editable?) {}
        })

    @Suppress("UNCHECKED_CAST")
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        viewModel = variable as VM?
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun executeBindings() {}

    override fun invalidateAll() = requestRebind()

    override fun hasPendingBindings() = false
}
