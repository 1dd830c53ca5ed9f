/*
 * Moshi-generated JSON model holding a single card_number, whose property name is the JSON key.
 */
package eu.dralania.sharryaccess.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class RevokeCardRequestJson(
        val card_number: String
)
