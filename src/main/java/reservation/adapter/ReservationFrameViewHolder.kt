/*
 * Fills one row of a reservation time-frame list with three parts: the from–to time text, an icon
 * and tint that show availability, and a status line. When the adapter frame carries a minutes
 * value, the status line shows a duration in hours and minutes. Otherwise it shows, depending on
 * the frame and product, the assets left, a status label or who booked the frame. The signed-in
 * user repository is injected through Koin and is only used to decide whether a booker may be
 * shown on sensitive products. Every bind sets the text, icon, tint, background and typeface
 * again, so a recycled holder shows none of the row it held before.
 */
package reservation.adapter

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.account.SignedInUserRepository
import app.reservation.adapter.ReservationFrameAdapter.AdapterReservationFrame
import app.util2.formatTime
import com.mitanix.component_reservation.domain.entity.ReservationAssetType.ASSET
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.BLOCKED
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.FREE
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.OCCUPIED
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.PROTECTED
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.SYSTEM_BUFFER_AFTER
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.SYSTEM_BUFFER_BEFORE
import org.joda.time.Hours
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import reservation.ReservationProduct
import com.mitanix.component_reservation.R

class ReservationFrameViewHolder(
    item: View,
) : RecyclerView.ViewHolder(item), KoinComponent {
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val dateView: TextView = itemView.findViewById(R.id.frame_time)
    private val statusView: TextView = itemView.findViewById(R.id.frame_status)
    private val iconView: ImageView = itemView.findViewById(R.id.frame_icon)
    /**
     * Sixty, the number of minutes in an hour as a Long, used as the divisor for the duration
     * text.
     */
    private val hourLength = Hours.ONE.toStandardMinutes().minutes.toLong()

    /**
     * Resolved once per holder on first access; it yields the resource id of the theme's
     * selectable-item background, which is used for every row whose icon is not the filled one.
     */
    private val selectableBackgroundRes: Int by lazy {
        val typedValue = TypedValue()
        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        typedValue.resourceId
    }

    private fun formatString(@StringRes stringId: Int, vararg args: Any?): String =
        itemView.context.getString(stringId, *args)

    fun bind(adapterReservationFrame: AdapterReservationFrame, reservationProduct: ReservationProduct?) {
        val reservationFrame = adapterReservationFrame.reservationFrame
        val minutes = adapterReservationFrame.minutes
        val reservations = reservationFrame.reservations
        val from = reservationFrame.from.formatTime()
        val to = reservationFrame.to.formatTime()
        dateView.text = "$from - $to"

        val status = reservationFrame.status
        // A non-FREE status always wins, giving the filled icon in the unavailable colour. A FREE
        // frame with minutes gets the edge icon when firstOrLastItem is true and the filled icon
        // when it is false. A null firstOrLastItem or null minutes falls through to the free icon.
        val (iconRes, colorRes) = if (status != FREE) {
            R.drawable.ic_frame_filled to R.color.frame_unavailable
        } else if (minutes != null && adapterReservationFrame.firstOrLastItem == true) {
            R.drawable.ic_frame_selection_edge to R.color.frame_available
        } else if (minutes != null && adapterReservationFrame.firstOrLastItem == false) {
            R.drawable.ic_frame_filled to R.color.frame_available
        } else {
            R.drawable.ic_frame_free to R.color.frame_available
        }
        val layout = itemView as LinearLayout
        // The background is chosen by comparing the icon, so unavailable rows and inner selected
        // rows both get the filled background colour.
        layout.setBackgroundResource(if (iconRes == R.drawable.ic_frame_filled) R.color.frame_filled_background else selectableBackgroundRes)
        iconView.setImageResource(iconRes)
        iconView.imageTintList = ColorStateList.valueOf(iconView.context.getColor(colorRes))

        // Reset on every bind because only the booker-name branch switches to italic, and a reused
        // holder would otherwise keep that style.
        statusView.setTypeface(statusView.typeface, Typeface.NORMAL)
        val text: String? = if (minutes == null) {
            // This branch applies to asset products on a FREE frame that already has reservations,
            // and shows remaining over total; for example, a count of 5 with 2 reservations gives
            // "3 / 5".
            if (reservationProduct?.type == ASSET && status == FREE && !reservations.isNullOrEmpty()) {
                val totalAssets = reservationProduct.count
                val availableAssets = totalAssets?.minus(reservations.size) ?: 0
                formatString(R.string.frame_assets_available, "$availableAssets / $totalAssets")
            } else {
                when (status) {
                    BLOCKED -> formatString(R.string.frame_blocked)
                    SYSTEM_BUFFER_BEFORE -> formatString(R.string.frame_buffer_before)
                    SYSTEM_BUFFER_AFTER -> formatString(R.string.frame_buffer_after)
                    PROTECTED -> formatString(R.string.frame_unavailable)
                    else -> {
                        // Only the first reservation is named, even when the frame holds several.
                        val reservation = reservations?.firstOrNull()
                        val company = reservation?.company
                        // Sensitive products only reveal the booker when the signed-in user has a reservation in the frame
                        val showCompanyInfo = company != null && (reservationProduct?.sensitive == false ||
                            reservations.orEmpty().any { it.user?.uuid == signedInUserRepository.getUserName() })
                        // Without a visible booker, a frame with reservations reads as reserved,
                        // an OCCUPIED frame without reservations reads as unavailable, and any
                        // other case has no text.
                        if (!showCompanyInfo) {
                            if (!reservations.isNullOrEmpty())
                                formatString(R.string.frame_reserved)
                            else if (status == OCCUPIED)
                                formatString(R.string.frame_unavailable)
                            else
                                null
                        } else {
                            statusView.setTypeface(statusView.typeface, Typeface.ITALIC)
                            when {
                                // The user's name takes precedence over the company name; when
                                // both are blank, the text is null.
                                !reservation?.user?.name.isNullOrBlank() -> formatString(R.string.frame_reserved_by, reservation?.user?.name)
                                !reservation?.company?.name.isNullOrBlank() -> formatString(R.string.frame_reserved_by, reservation?.company?.name)
                                else -> null
                            }
                        }
                    }
                }
            }
        } else if (minutes in 0L until hourLength) {
            formatString(R.string.frame_duration_minutes, minutes)
        } else {
            // Exactly 60 uses the one-hour string, and a whole multiple such as 120 passes "2".
            // Any other value is split, so 135 becomes 2 hours and 15 minutes.
            when {
                minutes == hourLength -> formatString(R.string.frame_duration_one_hour)
                minutes % hourLength == 0L -> formatString(R.string.frame_duration_hours, (minutes / hourLength).toString())
                else -> formatString(R.string.frame_duration_hours_and_minutes, (minutes / hourLength).toInt(), minutes % hourLength)
            }
        }
        statusView.text = text
    }
}
