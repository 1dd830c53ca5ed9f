/*
 * Turns agreement JSON into a domain UserAgreement, and UserMapper calls toUserAgreement for each
 * agreement of a user.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.UserAgreementJson
import com.mitanix.baseapp.domain.entity.UserAgreement
import com.mitanix.baseapp.domain.entity.UserAgreementType

object UserAgreementMapper : Transformer<UserAgreementJson, UserAgreement> {

    override fun toEntity(json: UserAgreementJson): UserAgreement = toUserAgreement(json)

    override fun toJson(entity: UserAgreement): UserAgreementJson = toUserAgreementJson(entity)

    /**
     * The type string is uppercased before valueOf, so "privacy" matches PRIVACY. A string with no
     * matching constant makes valueOf throw IllegalArgumentException, which stops the whole user
     * mapping.
     */
    fun toUserAgreement(json: UserAgreementJson): UserAgreement {
        return UserAgreement(
            type = UserAgreementType.valueOf(json.type.uppercase()),
            isValid = json.is_valid
        )
    }

    fun toUserAgreementJson(entity: UserAgreement): UserAgreementJson = TODO()

}
