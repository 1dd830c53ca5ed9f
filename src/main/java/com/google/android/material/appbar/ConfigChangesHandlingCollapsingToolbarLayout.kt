/*
 * Keeps a CollapsingToolbarLayout's title styles fixed across configuration changes by reapplying
 * set expanded and collapsed text appearances; it sits in the library's package, with
 * restricted-API lint suppressed, to reach collapsingTextHelper.
 */
package com.google.android.material.appbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.google.android.material.R

@SuppressLint("RestrictedApi")
class ConfigChangesHandlingCollapsingToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CollapsingToolbarLayout(context, attrs, defStyleAttr) {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called after super, so these styles are set after the base class has handled the change.
        collapsingTextHelper.setExpandedTextAppearance(R.style.TextAppearance_Design_CollapsingToolbar_Expanded)
        collapsingTextHelper.setCollapsedTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
    }
}
