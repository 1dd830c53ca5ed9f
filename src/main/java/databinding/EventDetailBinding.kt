/*
 * Connects the event detail screen. One eventDetail observer fills the title and the link, phone
 * and place texts, and shows the address card only for a non-blank place name. Three boolean
 * LiveData each show or hide one more card.
 */
package databinding

import android.view.View
import android.widget.TextView
import app.ui.util.setVisible
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_event.R
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel

/** fragment_event_detail: an event's name, time, description and the cards of its link, phone, place and directions. */
class EventDetailBinding(component: Any?, root: View) : FeatureBinding<EventDetailViewModel>(component, root) {
    val detailsText: TextView = root.findViewById(R.id.details_text)
    private val title: TextView = root.findViewById(R.id.title_view)
    private val description: TextView = root.findViewById(R.id.txt_description)
    /**
     * The order matters: index 0 is link, 1 phone and 2 address, matching the url, phone,
     * placeName list in bindViewModel.
     */
    private val texts = listOf(R.id.txt_link, R.id.txt_phone, R.id.txt_address).map { root.findViewById<TextView>(it) }
    private val addressCard: View = root.findViewById(R.id.card_address)

    override fun bindViewModel(viewModel: EventDetailViewModel) {
        viewModel.eventDetail.follow {
            title.text = it?.name
            // A null event clears all three texts.
            listOf(it?.url, it?.phone, it?.placeName).forEachIndexed { i, text -> texts[i].text = text }
            addressCard.setVisible(!it?.placeName.isNullOrBlank())
        }
        viewModel.markdownText.follow { description.text = it }
        // Each card is looked up again on every change, and a null value hides it. card_address is
        // left out because the place name sets its visibility.
        listOf(R.id.card_link to viewModel.hasNonFacebookLink, R.id.card_phone to viewModel.hasSubtitle, R.id.card_directions to viewModel.hasLinkUrl)
            .forEach { (card, shown) -> shown.follow { root.findViewById<View>(card).setVisible(it == true) } }
    }
}
