package auth

import app.converter.Transformer
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import onboarding.Agreement

object AgreementMapper : Transformer {
    /**
     * Throws if the object is null or not an AgreementJson.
     */
    override fun apply(`object`: Any?): Agreement? = mapToEntity(`object` as AgreementJson)

    override fun invert(`object`: Any?): AgreementJson? = mapToJson(`object` as Agreement)


    /**
     * Copies the fields one to one, renaming snake_case JSON names to camelCase.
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
