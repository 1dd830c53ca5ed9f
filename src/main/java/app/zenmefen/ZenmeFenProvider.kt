/*
 * Builds the ZenmeFen entries that a ListViewModel displays, based on settings and the signed-in
 * user's permissions. fetchList reads whatever values both valueState holders have at that moment.
 * A later change appears only when fetchList runs again.
 */
package app.zenmefen

import app.account.SignedInUserRepository
import app.listing.ListViewModel
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.ZenmeFen
import settings.repository.SettingsRepository

class ZenmeFenProvider(
  settingsRepository: SettingsRepository,
  signedInUserRepository: SignedInUserRepository
): ListViewModel<ZenmeFen>() {

  private val settingsLiveData = settingsRepository.valueState

  private val userLiveData = signedInUserRepository.valueState

  override fun fetchList(): List<ZenmeFen> {
    val items = ArrayList<ZenmeFen>()

    // INVITE needs the build flag, guestbook enabled and invite-visitors permission. A null
    // settings, user or permissions value excludes it, because null == true is false.
    if (BuildingConfig.guestbookFeatureAvailable && settingsLiveData.value?.guestbookEnabled == true && userLiveData.value?.permissions?.inviteVisitorsAccess == true) items.add(ZenmeFen.INVITE)

    // FACILITY_REPORT needs reports enabled and the user's permission to fill them; never while
    // settings are null.
    settingsLiveData.value?.let { settings ->
      if (settings.reportsEnabled && userLiveData.value?.permissions?.appReportsFillEnable == true) items.add(ZenmeFen.FACILITY_REPORT)
    }

    // NAVIGATION is added last, and only when another entry exists. With no permissions the list
    // is empty; INVITE alone gives [INVITE, NAVIGATION].
    if (items.isNotEmpty()) items.add(ZenmeFen.NAVIGATION)

    return items
  }

}
