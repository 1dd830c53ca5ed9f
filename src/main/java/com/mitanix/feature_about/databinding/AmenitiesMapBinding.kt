/*
 * Shows the selected place's details on the amenities map. Each follow block copies one view-model
 * value into a text or toggles a view's visibility, so the layout tracks the view model without
 * holding state itself.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.setVisible
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel

/** fragment_amenities_map: the selected place's detail, its contact buttons shown when it has the contact. */
class AmenitiesMapBinding(component: Any?, root: View) : FeatureBinding<AmenitiesMapViewModel>(component, root) {
    val layoutPlaceDetail: View = root.findViewById(R.id.layout_place_detail)
    val imageViewActionShowContacts: ImageView = root.findViewById(R.id.image_view_action_show_contacts)
    val imgCall: ImageView = root.findViewById(R.id.img_call)
    val imgWeb: ImageView = root.findViewById(R.id.img_web)
    val imgMap: ImageView = root.findViewById(R.id.img_map)
    val imgEmail: ImageView = root.findViewById(R.id.img_email)
    val imgFacebook: ImageView = root.findViewById(R.id.img_facebook)
    private val subtitle: TextView = root.findViewById(R.id.txt_subtitle)
    private val address: TextView = root.findViewById(R.id.txt_address)
    private val description: TextView = root.findViewById(R.id.txt_description)

    override fun bindViewModel(viewModel: AmenitiesMapViewModel) {
        viewModel.subtitleText.follow { subtitle.text = it }
        viewModel.addressText.follow { address.text = it }
        // The text is read from selectedDescription inside this block, so the description must be
        // set before the flag arrives for the right text to show.
        viewModel.descriptionAvailable.follow {
            description.text = viewModel.selectedDescription
            description.setVisible(it)
        }
        viewModel.phoneAvailable.follow { imgCall.setVisible(it) }
        viewModel.websiteAvailable.follow { imgWeb.setVisible(it) }
        viewModel.emailAvailable.follow { imgEmail.setVisible(it) }
        // it == true treats a null expansion state as collapsed and hides the contacts row; the
        // row is looked up again on each change.
        viewModel.sheetExpanded.follow { root.findViewById<View>(R.id.layout_contacts).setVisible(it == true) }
    }
}
