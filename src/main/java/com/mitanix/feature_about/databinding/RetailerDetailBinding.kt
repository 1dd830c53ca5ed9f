/*
 * Shows one place from RetailerDetailViewModel: the place value fills the title and four contact
 * texts, tags and description come from their own values, and four has-flags show or hide the
 * matching contact cards.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.TextView
import app.ui.util.setVisible
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel

/** fragment_retailer_detail: a place's name, amenities, description and its contact cards. */
class RetailerDetailBinding(component: Any?, root: View) : FeatureBinding<RetailerDetailViewModel>(component, root) {
    val contentLayout: View = root.findViewById(R.id.content_layout)
    val headerLayout: View = root.findViewById(R.id.header_layout)
    val detailsLayout: View = root.findViewById(R.id.details_layout)
    private val title: TextView = root.findViewById(R.id.title)
    private val tags: TextView = root.findViewById(R.id.subtitle)
    private val description: TextView = root.findViewById(R.id.txt_description)
    /**
     * cards and cardTexts share one order (website, phone, directions, email), and the index loops
     * in bindViewModel rely on it; reordering one list alone pairs the wrong text or flag with a
     * card.
     */
    private val cards = listOf(R.id.websiteCard, R.id.phoneCard, R.id.directionsCard, R.id.emailCard).map { root.findViewById<View>(it) }
    private val cardTexts = listOf(R.id.txt_website, R.id.txt_phone, R.id.txt_directions, R.id.txt_email).map { root.findViewById<TextView>(it) }

    override fun bindViewModel(viewModel: RetailerDetailViewModel) {
        viewModel.place.follow {
            title.text = it?.title
            // The directions card shows the street and city joined by a comma, skipping a null
            // part, so a street with no city shows only the street.
            val address = it?.address?.run { listOfNotNull(street, city).joinToString(", ") }
            listOf(it?.website, it?.phone, address, it?.email).forEachIndexed { i, text -> cardTexts[i].text = text }
        }
        viewModel.tagsText.follow { tags.text = it }
        viewModel.descriptionHtml.follow { description.text = it }
        listOf(viewModel.hasWebsite, viewModel.hasPhone, viewModel.hasAddress, viewModel.hasEmail)
            .forEachIndexed { i, shown -> shown.follow { cards[i].setVisible(it == true) } }
    }
}
