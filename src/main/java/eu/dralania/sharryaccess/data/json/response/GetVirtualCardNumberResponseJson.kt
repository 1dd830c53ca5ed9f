/*
 * Moshi response model pairing a required success flag with an optional virtual_card_number
 * string.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class GetVirtualCardNumberResponseJson(
        val success: Boolean,
        val virtual_card_number: String?
)
