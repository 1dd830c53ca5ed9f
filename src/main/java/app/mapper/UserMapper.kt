/*
 * Builds the domain User from user JSON and uses the agreement, company, image and permission
 * mappers for the nested parts. Building and location are flattened to their id and name. The
 * status and virtual card request strings become enum constants through findEnumConstant.
 * Agreements are mapped once, up front, so the PRIVACY and TERMS lookups share one list.
 */
package app.mapper

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserAgreementType
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus

object UserMapper : Transformer<UserJson, User> {

    override fun toEntity(json: UserJson): User = toUser(json)

    override fun toJson(entity: User): UserJson = toUserJson(entity)

    /**
     * A null building or location gives null for both its id and its name. Because status falls
     * back to UNKNOWN_USER, any unmatched or missing status compares unequal to VERIFIED and reads
     * as false.
     */
    fun toUser(json: UserJson): User {
        // Mapped before the with block so both find calls reuse one list. A null agreements field
        // leaves it null, and an unknown agreement type throws here, before User is built.
        val userAgreements = json.agreements?.map { UserAgreementMapper.toUserAgreement(it) }
        return with(json) {
            // With no agreements, or none of that type, privacy and terms default to false; find
            // uses only the first agreement of each type. verified is true only for VERIFIED.
            // image needs both an image and has_photo. Missing permissions become
            // UserPermissions().
            User(
                id = id,
                uuid = uuid,
                email = email,
                name = name,
                surname = surname,
                profession = profession,
                company = company?.let { CompanyMapper.toDomain(it) },
                buildingId = building?.id,
                buildingName = json.building?.name,
                locationId = location?.id,
                locationName = json.location?.name,
                agreementsPrivacy = userAgreements?.find { it.type == UserAgreementType.PRIVACY }?.isValid
                    ?: false,
                agreementsTerms = userAgreements?.find { it.type == UserAgreementType.TERMS }?.isValid
                    ?: false,
                verified = UserStatusJson::class.findEnumConstant(json.status, UserStatusJson.UNKNOWN_USER) == UserStatusJson.VERIFIED,
                image = json.image?.let { if (json.has_photo) ImageMapper.toDomain(it) else null },
                permissions = permissions?.let { UserPermissionsMapper.toUserPermissions(it) } ?: UserPermissions(),
                virtualCardRequestStatus = VirtualCardRequestStatus::class.findEnumConstant(virtual_card_request_status)
            )
        }
    }

    fun toUserJson(entity: User): UserJson = TODO()

}
