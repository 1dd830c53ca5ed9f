/*
 * Turns the invitation component's JSON entities into the app's invitation models.
 * InvitationMapper maps each nested guest through GuestMapper, so a guest reads the same alone or
 * inside an invitation. Only GuestMapper converts back to JSON; toJson throws NotImplementedError
 * in the other three mappers.
 */
package invitation.mapper

import app.converter.Transformer
import app.util.findEnumConstant
import app.util.ifBothNonNull
import app.util2.parseDateTime2
import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.mitanix.component_invite.data.json.entity.GuestJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.component_invite.domain.entity.Reception
import invitation.model.CompanySettingsAllAsVips
import invitation.model.Guest
import invitation.model.Invitation
import org.joda.time.Interval

/** A guest as the server sends it; a guest without an id keeps the new id Guest gives it. */
object GuestMapper : Transformer<GuestJson, Guest> {
    /**
     * A null trusted flag reads as false. The status string is looked up, upper-cased, among
     * GuestStatusType's constant names.
     */
    override fun toEntity(json: GuestJson): Guest = Guest(
        name = json.name,
        surname = json.surname,
        fullname = json.fullname,
        email = json.email,
        status = GuestStatusType::class.findEnumConstant(json.status?.uppercase()),
        language = json.language,
        trusted = json.trusted == true
    ).let { guest -> json.id?.let { guest.copy(id = it) } ?: guest }

    /**
     * The status goes back as its constant name in lower case, the reverse of the upper-casing in
     * toEntity.
     */
    override fun toJson(entity: Guest): GuestJson = GuestJson(
        entity.id, entity.name, entity.surname, entity.fullname, entity.email,
        entity.status?.name?.lowercase(), entity.language, entity.trusted
    )
}

/** An invitation; its interval is set only when both dates are. */
object InvitationMapper : Transformer<InvitationJson, Invitation> {
    /**
     * Both dates go through parseDateTime2 into a Joda Interval, which throws when the end is
     * before the start. A null guest list stays null rather than becoming empty.
     */
    override fun toEntity(json: InvitationJson): Invitation = Invitation(
        id = json.id,
        titleGenerated = json.title_generated,
        description = json.description,
        additionalInfoInvite = json.additional_info_invite,
        dateInterval = ifBothNonNull(json.date_from, json.date_to) { from, to -> Interval(parseDateTime2(from), parseDateTime2(to)) },
        guests = json.guests?.map(GuestMapper::toEntity),
        receptionId = json.reception_id,
        parkingAllowed = json.parking_allowed
    )

    /**
     * Invitations are only read, never written back.
     */
    override fun toJson(entity: Invitation): InvitationJson = throw NotImplementedError()
}

object ReceptionMapper : Transformer<ReceptionJson, Reception> {
    /**
     * The fields pass through by position: id, uuid, name and the company-default flag.
     */
    override fun toEntity(json: ReceptionJson): Reception = Reception(json.id, json.uuid, json.name, json.is_company_default)

    override fun toJson(entity: Reception): ReceptionJson = throw NotImplementedError()
}

object CompanySettingMapper : Transformer<CompanySettingsAllAsVipsJson, CompanySettingsAllAsVips> {
    /**
     * Module, key and value pass through unchanged.
     */
    override fun toEntity(json: CompanySettingsAllAsVipsJson) = CompanySettingsAllAsVips(json.module, json.key, json.value)

    override fun toJson(entity: CompanySettingsAllAsVips): CompanySettingsAllAsVipsJson = throw NotImplementedError()
}
