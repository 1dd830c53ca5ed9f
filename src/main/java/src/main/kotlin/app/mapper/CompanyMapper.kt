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
object CompanyMapper : Transformer {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun apply(value: Any?): Any {
        return toDomain(value as CompanyJson)
    }

    override fun invert(value: Any?): Any {
        return toJson(value as Company)
    }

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

            sso_provider?.let { findEnumConstant(SsoProviderType::class, it.uppercase(), SsoProviderType.UNKNOWN) }
        )
    }

    fun toJson(entity: Company): CompanyJson = TODO()
}
