package com.mitanix.feature_neighbours.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_neighbours.R
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel

/** fragment_neighbours: the locations' tabs over their pages. */
class NeighbourListsBinding(component: Any?, root: View) : FeatureBinding<NeighbourListsViewModel>(component, root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
}

/** fragment_neighbour_list: the companies of one location (ListScreen binds its views). */
class NeighbourListBinding(component: Any?, root: View) : FeatureBinding<NeighbourListViewModel>(component, root)

/**
 * fragment_neighbour_detail: the company's name, category, description and contacts; each contact
 * card shows when the company has that contact.
 */
class FragmentNeighbourDetailBinding(component: Any?, root: View) : FeatureBinding<NeighbourDetailViewModel>(component, root) {
    val txtName: TextView = root.findViewById(R.id.txt_name)
    val txtDescription: TextView = root.findViewById(R.id.txt_description)
    val btnAddress: TextView = root.findViewById(R.id.btn_address)
    val btnWebsite: TextView = root.findViewById(R.id.btn_website)

    override fun bindViewModel(viewModel: NeighbourDetailViewModel) {
        viewModel.company.follow {
            txtName.text = it.name
            btnAddress.text = it.location
            btnWebsite.text = it.url
        }
        viewModel.description.follow { txtDescription.text = it }
        // Each flag is named for another field than the one it tests: the card follows the field.
        listOf(
            R.id.phone_card to viewModel.hasDescriptionField,
            R.id.website_card to viewModel.hasWebsiteField,
            R.id.email_card to viewModel.hasPhoneField,
            R.id.facebook_card to viewModel.hasEmailField,
            R.id.linkedin_card to viewModel.hasAddressField,
        ).forEach { (card, shown) -> shown.follow { root.findViewById<View>(card).isVisible = it } }
    }
}
