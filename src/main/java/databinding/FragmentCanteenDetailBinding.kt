/*
 * Fills the canteen detail views from CanteenDetailViewModel. The constructor looks up each view
 * once; bindViewModel then registers follow callbacks that write the lunch menu detail's name and
 * label, the markdown description, and the visibility of the three cards and the three texts. The
 * texts and cards sit in positional lists, so the code reaches them by index rather than by name.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.setVisible
import com.mitanix.component_canteen.ui.view.LunchMenuLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_canteen.R
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel

/** fragment_canteen_detail: a canteen's name, note, description, opening hours, lunch menu and cards. */
class FragmentCanteenDetailBinding(component: Any?, root: View) : FeatureBinding<CanteenDetailViewModel>(component, root) {
    val contentRoot: View = root.findViewById(R.id.contentRoot)
    val businessHoursList: LinearLayout = root.findViewById(R.id.businessHoursList)
    val mainLayoutBusinessHours: View = root.findViewById(R.id.mainLayoutBusinessHours)
    val txtDifferentTimezone: View = root.findViewById(R.id.txtDifferentTimezone)
    val lunchMenuView: LunchMenuLayout = root.findViewById(R.id.lunchMenuView)
    /**
     * Index 0 is the title, 1 the note and 2 the description; bindViewModel reaches them only by
     * these positions.
     */
    private val texts = listOf(R.id.txtTitle, R.id.txtNote, R.id.txtDescription).map { root.findViewById<TextView>(it) }
    /**
     * The order matters: bindViewModel pairs index 0 with url, 1 with phone and 2 with location.
     */
    private val cards = listOf(R.id.cardWebsite, R.id.cardShare, R.id.cardDirections).map { root.findViewById<View>(it) }

    override fun bindViewModel(viewModel: CanteenDetailViewModel) {
        viewModel.lunchMenuDetail.follow {
            texts[0].text = it?.name
            texts[1].text = it?.is_open_label
            // A card shows only for a non-blank field, so a null detail hides all three cards.
            listOf(it?.url, it?.phone, it?.location).forEachIndexed { i, field -> cards[i].setVisible(!field.isNullOrBlank()) }
        }
        // Below, each text is visible only while its has-flag is true; null hides it.
        viewModel.markdownDescription.follow { texts[2].text = it }
        listOf(viewModel.hasTitle, viewModel.hasNote, viewModel.hasDescription)
            .forEachIndexed { i, shown -> shown.follow { texts[i].setVisible(it == true) } }
    }
}
