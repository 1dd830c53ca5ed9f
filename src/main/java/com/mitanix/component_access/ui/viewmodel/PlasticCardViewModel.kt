/*
 * Supplies the data for a plastic card screen: the card found by id in the DralaniaAccess plastic
 * card list, the user, roles, photo, badge message data and settings flags. The state flow joins
 * the card with a flag for an active virtual card from the API list and gates both on the
 * single-badge setting. That setting is read through .value, so init attaches a no-op observer to
 * keep it current and onCleared detaches it. applyCardType hands the chosen card type's class to
 * the repository on the IO dispatcher.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardType

import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel
import com.mitanix.component_access.R
import settings.repository.SettingsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PlasticCardViewModel(
    plasticCardId: String?,
    signInUserRepository: SignedInUserRepository,
    acsUserPhotoRepository: UserPhotoViewModel,
    accessRoleRepository: AccessRoleListViewModel,
    private val singleBadgeMessageRepository: AccessSectionRepository,
    settingsRepository: SettingsRepository,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val user = signInUserRepository.valueState

    /**
     * Emits null when the list is null or no card has a matching id.
     */
    val plasticCard = DralaniaAccess.plasticCardList.map { it?.find { it.id == plasticCardId } }
    /**
     * True if any virtual card is active, false if none is, and null while the API list is null.
     */
    private val cardListFromApi = DralaniaAccess.cardListFromApi.map { list ->
        list?.filter { it.type == CardType.virtual }?.any { it.state == CardStatusType.active }
    }

    val accessRoles = accessRoleRepository.list
    // Falls back to the signed-in user's image when no photo is loaded
    val userPhoto = MutableLiveData(
        acsUserPhotoRepository.valueLive.value?.let { it to R.color.access_green }
            ?: (user.value?.image to R.color.access_green)
    )
    /**
     * Only an explicit true counts, so a missing settings tree reads as false.
     */
    private val settingsLiveData = settingsRepository.valueState.map { it?.modules?.access?.singleBadgeEnabled == true }
    val badgeData = singleBadgeMessageRepository.getMessageLiveData()
    /**
     * True only when single badge is enabled and either the card is inactive or an active virtual
     * card exists. For example, an active card plus one active virtual card gives true. The
     * setting is read as a value rather than combined, so changing it alone emits nothing. The
     * flow stays null until it is first collected and both sources have emitted.
     */
    val state = plasticCard.asFlow().distinctUntilChanged().combine(cardListFromApi.asFlow().distinctUntilChanged()) { card, cardListFromApi ->
        settingsLiveData.value == true && (card?.state == CardStatusType.inactive || cardListFromApi == true)

    }.stateIn(viewModelScope, SharingStarted.Lazily, null)
    val cardSettings = settingsRepository.valueState.map { it?.modules?.access?.singleBadgePlasticUnknown == true }
    private val settingsState = settingsRepository.valueState
    /**
     * A no-op observer that keeps the mapped LiveData active, since a map computes nothing and
     * leaves .value stale while unobserved.
     */
    private val keepAlive = Observer<Any?> { }

    override fun onResume(owner: LifecycleOwner) =
    super.onResume(owner)

    init {
        cardListFromApi.observeForever(keepAlive)
        settingsLiveData.observeForever(keepAlive)
        settingsState.observeForever(keepAlive)
    }

    /**
     * The forever observers outlive lifecycles, so they must be removed here with the same
     * instance.
     */
    override fun onCleared() {
        cardListFromApi.removeObserver(keepAlive)
        settingsLiveData.removeObserver(keepAlive)
        settingsState.removeObserver(keepAlive)
        super.onCleared()
    }
    fun applyCardType(cardType: AccessCardType) {
      viewModelScope.launch(Dispatchers.IO) {
        // The runtime class of the card type is passed, not the instance.
        singleBadgeMessageRepository.selectCardType(cardType::class)
      }
    }
}
