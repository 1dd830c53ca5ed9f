/*
 * Moshi JSON model with one non-null success flag, so a missing success key fails parsing.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class AccessCardGenericResponseJson(
        val success: Boolean
)
