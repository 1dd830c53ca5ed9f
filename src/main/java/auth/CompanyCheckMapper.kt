package auth

import app.converter.Transformer
import app.mapper.CompanyDetailMapper
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.SsoProviderType
import com.mitanix.feature_auth.data.json.response.CompanyCheckJson
import onboarding.CompanyCheck
import java.util.Locale

object CompanyCheckMapper : Transformer {
    override fun apply(`object`: Any?): CompanyCheck? = mapToEntity(`object` as CompanyCheckJson)

    override fun invert(`object`: Any?): CompanyCheckJson? = mapToJson(`object` as CompanyCheck)


    /**
     * UNKNOWN_USER is passed as the fallback, and !! throws if findEnumConstant still returns
     * null. A null companies list becomes empty.
     */
    fun mapToEntity(json: CompanyCheckJson) = CompanyCheck(
        userStatus = findEnumConstant(
            UserStatusJson::class,
            json.user_status,
            UserStatusJson.UNKNOWN_USER
        )!!,
        companies = json.companies?.map { CompanyDetailMapper.toDomain(it) }.orEmpty(),
        locationId = json.location_id,
        ssoLink = json.sso_link,
        sso_provider = json.sso_provider?.let {
            // Locale.ROOT keeps matching the same on every device locale. A missing sso_provider
            // stays null instead of UNKNOWN.
            findEnumConstant(
                SsoProviderType::class,
                it.uppercase(Locale.ROOT), SsoProviderType.UNKNOWN
            )
        }
    )

    fun mapToJson(entity: CompanyCheck): CompanyCheckJson = TODO()
}
