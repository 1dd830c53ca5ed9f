package appbar

import android.view.View
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.feature_poll.R

/**
 * appbar_collapsing_gallery_detail, the collapsing app bar over the pictures that a detail screen
 * includes: the screen's binding sets its title.
 */
class AppBarGalleryBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    private val collapsingBar: CollapsingToolbarLayout = root.findViewById(R.id.collapsing_bar)

    fun setTitle(title: String?) {
        collapsingBar.title = title
    }

    override fun setVariable(variableId: Int, variable: Any?) = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false
}
