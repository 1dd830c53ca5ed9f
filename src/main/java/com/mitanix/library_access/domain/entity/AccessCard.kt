/*
 * Card record exchanged as JSON through Moshi; only isCardActive must be present and non-null,
 * every other field may be null.
 */
package com.mitanix.library_access.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
@Keep
data class AccessCard(
    val virtualCardNumber: String?,
    val isCardActive: Boolean,
    val cardState: CardStatusType?,
    val userId: Long?,
    val createdAt: DateTime?
)
