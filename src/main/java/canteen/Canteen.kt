package canteen

import android.content.Context
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_canteen.domain.entity.LunchMenu

/**
 * A canteen as the app shows it (CanteenMapper builds it from CanteenJson, field for field; phone
 * is the phone or, without one, the phone number).
 */
data class Canteen(
    val id: Long,
    val uuid: String?,
    val name: String?,
    val annotation: String?,
    val location: String?,
    val images: List<Image>?,
    val type: String?,
    val opening_hours: List<BusinessHour>?,
    val is_open: Boolean?,
    val is_open_label: String?,
    val url: String?,
    val phone: String?,
    val email: String?,
    val link_orders: String?,
    val link_table_reservation: String?,
    val today_lunch_menus: List<LunchMenu>?,
    val permanent_menus: List<LunchMenu>?,
)

/** One day's opening hours of a canteen; times as the server sends them, status is whether it opens. */
data class BusinessHour(
    val id: Long?,
    val day: String?,
    val from: String?,
    val to: String?,
    val from_iso: String?,
    val to_iso: String?,
    val status: Boolean?,
    val is_today: Boolean?,
) {
    /** The hours as "from – to"; a day without them reads as closed. */
    fun formatTime(context: Context): String =
        if (from == null || to == null) context.getString(eu.dralania.cde.pragastudios.R.string.canteen_closed) else "$from – $to"
}
