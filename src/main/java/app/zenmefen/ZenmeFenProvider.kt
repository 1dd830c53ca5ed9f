package app.zenmefen

import app.account.SignedInUserRepository
import app.listing.ListViewModel
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.ZenmeFen
import settings.repository.SettingsRepository

class ZenmeFenProvider(
  settingsRepository: SettingsRepository,
  signedInUserRepository: SignedInUserRepository
): ListViewModel() {

  private val settingsLiveData = settingsRepository.settingsLiveData

  private val userLiveData = signedInUserRepository.userLiveData

  override fun getItems(): List<ZenmeFen> {
    val items = ArrayList<ZenmeFen>()

    // INVITE needs all three conditions. Null settings or user count as false.
    if (BuildingConfig.guestbookFeatureAvailable2 && settingsLiveData.f()?.visitorInvitationEnabled == true && userLiveData.f()?.permissions?.inviteVisitorsAccess == true) items.add(ZenmeFen.INVITE)

    // FACILITY_REPORT is never added while settings are null.
    settingsLiveData.f()?.let { settings ->
      if (settings.facilityReportsEnabled == (userLiveData.f()?.permissions?.appReportsFillEnable == true)) items.add(ZenmeFen.FACILITY_REPORT)
    }

    // NAVIGATION always comes last and only follows another item. Otherwise the list stays empty.
    if (items.isNotEmpty()) items.add(ZenmeFen.NAVIGATION)

    return items
  }

}
