/*
 * Holds a required start string and an optional end string from JSON. It also holds DateTime
 * values that are parsed from those strings and moved to the app zone when the object is built.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import app.util2.parseDateTime2
import app.util2.toAppZone
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@Keep
@JsonClass(generateAdapter = true)
data class OccupancyRange(

    @Json(name="from")
    val _from: String,
    @Json(name="to")
    val _to: String?
)
{
    /**
     * The value is computed in the initializer, so parsing runs on every construction, including
     * from fromJson. Reassigning it does not change _from or the JSON that is written.
     */
    @Transient var fromDate: DateTime = parseDateTime2(_from).toAppZone()
    /**
     * The value is null exactly when _to is null.
     */
    @Transient var toDate: DateTime? = if (_to==null) null else parseDateTime2(_to).toAppZone()
}
