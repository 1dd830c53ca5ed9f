/*
 * Same fields as AccessCardJson but typed, with CardStatus for the state and a Joda DateTime for
 * the creation time; only isCardActive is non-null.
 */
package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import shared.access.core.card.model.CardStatus

@Keep
@JsonClass(generateAdapter = true)
internal data class AccessCard(
        val isCardActive: Boolean,
        val cardState: CardStatus?,
        val userId: Long?,
        val createdAt: DateTime?
)
