/*
 * Turns the permission flags from JSON into a domain UserPermissions and gives each flag its
 * domain name. UserMapper calls it only when permissions are present and uses UserPermissions()
 * otherwise.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.UserPermissionsJson
import com.mitanix.baseapp.domain.entity.UserPermissions

object UserPermissionsMapper : Transformer<UserPermissionsJson, UserPermissions> {

    override fun toEntity(json: UserPermissionsJson): UserPermissions = toUserPermissions(json)

    override fun toJson(entity: UserPermissions): UserPermissionsJson = toUserPermissionsJson(entity)

    /**
     * Each flag maps with ?: false, so a null flag denies that permission; a null
     * appCommunityAccess, for example, gives forumAccess = false. Some names change between the
     * layers, such as appCardVirtualAccess becoming virtualCardAccess and appReportsFill becoming
     * appReportsFillEnable, so check both sides when adding a flag.
     */
    fun toUserPermissions(json: UserPermissionsJson): UserPermissions = UserPermissions(
        forumAccess = json.appCommunityAccess ?: false,
        inviteVisitorsAccess = json.appVisitorsInvite ?: false,
        parkingVisitorsAccess = json.appVisitorsParking ?: false,
        appReportsFillEnable = json.appReportsFill ?: false,
        reservationsAccess = json.appReservations ?: false,
        virtualCardAccess = json.appCardVirtualAccess ?: false,
        appGuestbookTrusted = json.appGuestbookTrusted ?: false,
        appElevatorsEnable = json.appElevatorsEnable ?: false,
        appParkingAccessEnable = json.appParkingAccessEnable ?: false,
        appParkingReservation = json.appParkingReservation ?: false,
        appBookingAssetsShow = json.appBookingAssetsShow ?: false,
        appBookingReservationsShow = json.appBookingReservationsShow ?: false,
        appBookingReservationsCreate = json.appBookingReservationsCreate ?: false,
        appMckinseyDestinations = json.appMckinseyDestinations ?: false
    )

    fun toUserPermissionsJson(entity: UserPermissions): UserPermissionsJson = TODO()

}
