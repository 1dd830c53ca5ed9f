/*
 * Maps a company check response into the CompanyCheck entity. The status and SSO provider strings
 * become enum constants with fallback values, and each company goes through CompanyDetailMapper.
 * toEntity forwards to mapToEntity.
 */
package auth

import app.converter.Transformer
import app.mapper.CompanyDetailMapper
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.SsoProviderType
import com.mitanix.feature_auth.data.json.response.CompanyCheckJson
import onboarding.CompanyCheck
import java.util.Locale

object CompanyCheckMapper : Transformer<CompanyCheckJson, CompanyCheck> {
    override fun toEntity(json: CompanyCheckJson): CompanyCheck = mapToEntity(json)

    override fun toJson(entity: CompanyCheck): CompanyCheckJson = mapToJson(entity)


    /**
     * An unmatched user_status falls back to UNKNOWN_USER, and the !! throws if findEnumConstant
     * still returns null. A null companies field becomes an empty list.
     */
    fun mapToEntity(json: CompanyCheckJson) = CompanyCheck(
        userStatus = UserStatusJson::class.findEnumConstant(
            json.user_status,
            UserStatusJson.UNKNOWN_USER
        )!!,
        companies = json.companies?.map { CompanyDetailMapper.toDomain(it) }.orEmpty(),
        locationId = json.location_id,
        ssoLink = json.sso_link,
        ssoProvider = json.sso_provider?.let {
            // Upper-casing with Locale.ROOT keeps matching independent of the device locale. An
            // unmatched name becomes UNKNOWN, while a missing provider stays null.
            SsoProviderType::class.findEnumConstant(
                it.uppercase(Locale.ROOT), SsoProviderType.UNKNOWN
            )
        }
    )

    fun mapToJson(entity: CompanyCheck): CompanyCheckJson = TODO()
}
