/*
 * Holds a free count and a total count; each is optional and stays null when the JSON leaves it
 * out.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class InstanceCounts(

    val free: Int? = null,

    val total: Int? = null
) : Serializable
