package databinding

import android.view.View
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel

/** fragment_canteen_list: the canteens (ListScreen binds its views). */
class CanteenListBinding(component: Any?, root: View) : FeatureBinding<CanteenListViewModel>(component, root)
