/*
 * Converts an API-side CompanyDetailJson into the domain CompanyDetail, field by field. The name
 * is trimmed. The optional image and locations go through ImageMapper and LocationMapper. The SSO
 * provider text is upper-cased and looked up as a SsoProviderType, with UNKNOWN passed as the
 * default.
 */
package app.mapper

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.SsoProviderType

/**
 * Převaděč nad komponentnou třídou [CompanyDetail] domény a její náhradní reprezentací v podobě
 * [CompanyDetailJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object CompanyDetailMapper : Transformer<CompanyDetailJson, CompanyDetail> {
    override fun toEntity(json: CompanyDetailJson): CompanyDetail = toDomain(json)


    fun toDomain(json: CompanyDetailJson) = with(json) {
        // Arguments are positional, so their order must follow CompanyDetail's constructor;
        // swapping two fields of the same type would still compile.
        CompanyDetail(
            id,

            name.trim(),

            annotation,

            content,

            location,

            category,

            image?.let { ImageMapper.toDomain(it) },

            locations?.run {
                // A null list stays null rather than becoming empty; each entry is converted
                // separately.
                map { LocationMapper.toLocation(it) }
            },

            phone,

            url,

            email,

            facebook,

            linkedin,

            verified,

            sso_provider?.let { SsoProviderType::class.findEnumConstant(it.uppercase(), SsoProviderType.UNKNOWN) }
        )
    }

    override fun toJson(entity: CompanyDetail): CompanyDetailJson = TODO()
}
