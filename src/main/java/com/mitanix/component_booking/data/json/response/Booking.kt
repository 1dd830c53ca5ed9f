/*
 * Booking response whose start and end arrive as timestamp strings with offsets. The date
 * properties parse those strings on every access and move them into the site time zone of the
 * attached asset, or into the building zone when none is attached. bookingAsset is mutable, so
 * attaching it later changes the zone the dates report.
 */
package com.mitanix.component_booking.data.json.response

import androidx.annotation.Keep
import app.util2.getBuildingTimeZone
import app.util2.isSameDate
import app.util2.parseDateTimeWithOffset
import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.joda.time.DateTime

@Keep
@JsonClass(generateAdapter = true)
data class Booking(
    @Json(name = "creator_id")
    val creatorId: String,
    @Json(name = "from")
    val _from: String,
    @Json(name = "to")
    val _to: String?,
    val id: String,
    @Json(name = "instance_id")
    val instanceId: String,
    @Json(name = "asset_id")
    val assetId: String,
    val participants: List<Participant>,
    var bookingAsset: BookingAsset? = null,
    var assetInstance: AssetInstance? = null
) : Serializable {
    val fromDate: DateTime
        get() = parseDateTimeWithOffset(_from).withZone(bookingAsset?.siteTimezone ?: getBuildingTimeZone())

    val toDate: DateTime?
        get() = _to?.let { parseDateTimeWithOffset(it).withZone(bookingAsset?.siteTimezone ?: getBuildingTimeZone()) }

    /**
     * A missing end counts as long-term. Otherwise the booking is long-term when start and end
     * fall on different dates in the chosen zone; 09:00 to 17:00 on one day gives false.
     */
    val isLongTerm: Boolean
        get() = toDate?.let { !fromDate.isSameDate(it) } ?: true
}
