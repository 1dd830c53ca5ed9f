package com.mitanix.baseapp.ui.view.view

import androidx.navigation.fragment.FragmentNavigator
import app.link.NavItem

open class ViewItem<T>(
    override val item: T,
    private val text: String? = null,
    override val position: Int? = null,
    override val extras: FragmentNavigator.Extras? = null
) : NavItem<T> {
    /**
     * Returns the text given at construction, or null when none was passed.
     */
    override fun getLabel() = this.text
}
