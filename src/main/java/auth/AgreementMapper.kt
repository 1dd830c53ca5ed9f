/*
 * Converts agreement JSON into the Agreement entity. toEntity and toJson forward to the public map
 * functions, so calling either path gives the same result.
 */
package auth

import app.converter.Transformer
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import onboarding.Agreement

object AgreementMapper : Transformer<AgreementJson, Agreement> {
    override fun toEntity(json: AgreementJson): Agreement = mapToEntity(json)

    override fun toJson(entity: Agreement): AgreementJson = mapToJson(entity)


    /**
     * This is a field-for-field copy in which the snake_case popup and warning JSON names map to
     * camelCase properties.
     */
    fun mapToEntity(json: AgreementJson) = Agreement(
        type = json.type,
        name = json.name,
        content = json.content,
        popupTitle = json.popup_title,
        popupContent = json.popup_content,
        warningTitle = json.warning_title,
        warningContent = json.warning_content
    )

    fun mapToJson(entity: Agreement): AgreementJson = TODO()
}
