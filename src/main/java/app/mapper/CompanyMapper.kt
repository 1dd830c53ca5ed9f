package app.mapper

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.SsoProviderType

/**
 * Převaděč nad komponentnou třídou [Company] domény a její náhradní reprezentací v podobě
 * [CompanyJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object CompanyMapper : Transformer<CompanyJson, Company> {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun toEntity(json: CompanyJson): Company = toDomain(json)


    /**
     * Only the name is trimmed. A missing sso_provider stays null. Otherwise it is uppercased and
     * looked up with UNKNOWN as the fallback.
     */
    fun toDomain(json: CompanyJson) = with(json) {
        Company(
            id,

            uuid,

            name.trim(),

            annotation,

            image?.let { ImageMapper.toDomain(it) },

            location,

            category,

            phone,

            url,

            email,

            facebook,

            linkedin,

            content,

            sso_provider?.let { SsoProviderType::class.findEnumConstant(it.uppercase(), SsoProviderType.UNKNOWN) }
        )
    }

    override fun toJson(entity: Company): CompanyJson = TODO()
}
