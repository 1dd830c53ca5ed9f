package databinding

import app.databinding.DeveloperModeBinding
import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import eu.dralania.cde.pragastudios.R

/** Binds the app's own data-binding layouts (app_activity, developer_mode_fragment, the canteen screens', the event detail, the reservation's additional info) to their binding classes. */
class AppDataBinderMapper : LayoutBinderMapper(mapOf(
    R.layout.app_activity to ::DashboardBinding,
    R.layout.developer_mode_fragment to ::DeveloperModeBinding,
    R.layout.fragment_canteen_list to ::CanteenListBinding,
    R.layout.fragment_canteen_detail to ::FragmentCanteenDetailBinding,
    R.layout.fragment_event_detail to ::EventDetailBinding,
    R.layout.fragment_additional_info to ::AdditionalInfoBinding,
))
