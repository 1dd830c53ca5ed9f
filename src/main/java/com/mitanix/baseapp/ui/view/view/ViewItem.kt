/*
 * Immutable NavItem that hands back its constructor's item, label text, position and navigator
 * extras unchanged; all but item default to null.
 */
package com.mitanix.baseapp.ui.view.view

import androidx.navigation.fragment.FragmentNavigator
import app.link.NavItem

open class ViewItem(
    private val item: Any?,
    private val text: String? = null,
    private val position: Int? = null,
    private val extras: FragmentNavigator.Extras? = null
) : NavItem {
    override fun getItem() = item

    override fun getPosition() = position

    override fun getExtras() = extras

    override fun getLabel() = this.text
}
