/*
 * Moshi card model in which is_card_active must be present, while card_state, user_id and
 * created_at may be null.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class AccessCardJson(
        val is_card_active: Boolean,
        val card_state: String?,
        val user_id: Long?,
        val created_at: String?
)
