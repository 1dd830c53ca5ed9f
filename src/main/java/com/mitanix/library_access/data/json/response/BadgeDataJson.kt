/*
 * Maps one badge record from a JSON response through a generated Moshi adapter, then derives
 * domain values from its raw fields once, when the object is built. The raw strings for state,
 * type, subtype and provider are turned into enum constants, and the card numbers of the nested
 * cards are merged into one string. loadedFromCache is marked transient and has a default, so it
 * is not read from JSON.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import app.util.findEnumConstant
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

@Keep
@JsonClass(generateAdapter = true)
data class BadgeDataJson(
    @Json(name = "allowed_states") val allowedStates: List<String>?,
    @Json(name = "card_provider_user_id") val cardProviderUserId: String?,
    @Json(name = "cards") var cards: List<CardDataJson>?,
    @Json(name = "company_id") val companyId: String?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "deleted_at") val deletedAt: Any?,
    @Json(name = "external_id") val externalId: String?,
    @Json(name = "id") val id: String,
    @Json(name = "invitation_code") val invitationCode: String?,
    @Json(name = "project_id") val projectId: String?,
    @Json(name = "provider") val provider: String?,
    @Json(name = "state") val _state: String?,
    @Json(name = "type") val _type: String?,
    @Json(name = "subtype") val _subtype: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "user_id") val userId: String?,
    @Json(name = "format") val format: CardFormatJson,
    @Json(name = "meta") val meta: CardMetaJson?,
    @Transient var loadedFromCache: Boolean = false,
) {
    /**
     * Computed from cards once, so reassigning cards later does not change it. Repeated numbers
     * are merged and the rest joined with ", ": numbers "A", "A", "B" give "A, B". Null cards give
     * null.
     */
    val cardNumber: String? = cards?.map { it.cardNumber }?.toSet()?.joinToString()

    /**
     * Null is passed as the fallback for a raw value that matches no constant. The same pattern is
     * used for type, state and provider below.
     */
    val subtype: CardSubtype? = CardSubtype::class.findEnumConstant(_subtype, null)

    val type: CardType? = CardType::class.findEnumConstant(_type, null)

    val state: CardStatusType? = CardStatusType::class.findEnumConstant(_state, null)

    val virtualCardProvider: CardProvider? = CardProvider::class.findEnumConstant(provider, null)
}
