package com.mitanix.baseapp.ui.view.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator

/**
 * Collects shared elements from the view hierarchy by their IDs.
 *
 * @param onClickView The root view from which to find elements.
 * @return Navigator extras pairing each found view with its transition name.
 */
fun List<Number>.collectSharedElements(onClickView: View): FragmentNavigator.Extras {
    val extras = FragmentNavigator.Extras.Builder()

    // IDs not found under onClickView are skipped, so the extras may hold fewer pairs than the
    // list has IDs.
    this.forEach { resId ->
        val v = onClickView.findViewById<View>(resId.toInt())
        if (v != null) {
            // A found view without a transition name is still added, paired with an empty name.
            val transitionName = ViewCompat.getTransitionName(v) ?: ""
            extras.addSharedElement(v, transitionName)
        }
    }

    return extras.build()
}


/**
 * Sets the transition name of a view derived from its resource ID.
 *
 * The transition name is set to the resource entry name of the view's ID (e.g., "viewName" for "@id/viewName").
 *
 * @param view The view whose transition name is to be set.
 * @see View.getTransitionName
 * @see Resources.getResourceEntryName
 */
fun setTransitionNameFromId(view: View) {
    // getResourceEntryName throws Resources.NotFoundException when the view has no ID or an ID not
    // defined in resources.
    ViewCompat.setTransitionName(view, view.context.resources.getResourceEntryName(view.id))
}

/**
 * Sets the transition name of a view with a type suffix and an item index.
 *
 * The transition name is set to the resource entry name of the view's ID followed by the type suffix and the index (e.g., "viewName_offer_0").
 *
 * @param view The view whose transition name is to be set.
 * @param type The suffix indicating the item type (e.g., "offer").
 * @param index The index of the item in the list.
 * @see View.getTransitionName
 * @see Resources.getResourceEntryName
 */
fun setTransitionNameWithIndex(view: View, type: String, index: Int) {
    val baseName = view.context.resources.getResourceEntryName(view.id)
    // Example: ID entry "title", type "offer", index 2 gives "title_offer_2", so rows inflated
    // from one layout get distinct names.
    ViewCompat.setTransitionName(view, "${baseName}_${type}_$index")
}
