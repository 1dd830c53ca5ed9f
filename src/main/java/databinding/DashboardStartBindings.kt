package databinding

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel

/** fragment_dashboard: the signed-in start; the screen looks its views up itself but the welcome text. */
class FragmentDashboardBinding(component: Any?, root: View) : FeatureBinding<DashboardViewModel>(component, root) {
    val txtWelcome: TextView = root.findViewById(R.id.txtWelcomeMessage)
}

/** fragment_profile_mainboard: the profile card's frames and card, and the user's row in it. */
class ProfileBinding(component: Any?, root: View) : FeatureBinding<ProfileMainboardViewModel>(component, root) {
    val roundedCornerFrameLayout: View = root.findViewById(R.id.roundedCornerFrameLayout)
    val dialogFrameLayout: View = root.findViewById(R.id.dialogFrameLayout)
    val cardView: CardView = root.findViewById(R.id.cardView)
    val layoutMyProfile: View = root.findViewById(R.id.layoutMyProfile)
}
