package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardType

import com.mitanix.component_access.R

import app.account.AppStateRepository
import app.account.SignedInUserRepository

import app.storage.MessageNotifier

import app.parking.AccessCardList
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel

import settings.repository.SettingsRepository

import access.checkin.PlasticCardDeactivation

import app.listing.SingleEventLiveData

import app.ui.state2.Loadable

internal class PlasticCardDialogViewModel(
    badgeId: String,
    signInUserRepository: SignedInUserRepository,
    override val appStateRepository: AppStateRepository,
    override val accessMessageRepository: AccessMessageRepository,
    private val acsUserPhotoRepository: UserPhotoViewModel,
    private val markCardAsLostUseCase: PlasticCardDeactivation,
    private val accessRepository: AccessCardList,
    accessRoleRepository: AccessRoleListViewModel,
    settingsRepository: SettingsRepository
) : ViewModel(), ProgressViewModel, Loadable, AccessViewModel {

    override val progress = MutableLiveData(false)

    override val loadingState = SingleEventLiveData<Boolean>()

    /**
     * Gets the current signed user
     */
    val signInUser = signInUserRepository.valueState

    /**
     * The plastic card matching the badge id
     */
    val badgeData: BadgeDataJson? by lazy {
        // Evaluated during construction, because hasCardOutsideDestinations reads it, so it holds
        // the list value from that moment. It is null if the list is not loaded yet or no card has
        // this id.
        DralaniaAccess.plasticCardList.value?.firstOrNull { it.id == badgeId }
    }

    /**
     * Destinations ID to compare if a card is outside
     */
    val destinationIds: List<String>? =
        accessRoleRepository.list.value?.mapNotNull { it.destinationSystem?.id }

    /**
     * Check if card is in a different destination in all users card
     */
    val hasCardOutsideDestinations: Boolean = badgeData?.cards?.any { card ->
        destinationIds?.let { !it.contains(card.destinationId) } ?: false
    } ?: false

    /**
     * Get the settings list
     */
    val settings: LiveData<Settings?> = settingsRepository.valueState

    val actionInProgress = MutableLiveData(false)

    /**
     * Plastic cards of the user
     */
    private val plasticCardList = DralaniaAccess.plasticCardList

    /**
     * Check if any virtual card from the API is active
     */
    private val cardListFromApi = DralaniaAccess.cardListFromApi.map {
        // Null when the API list is null. An empty or all-plastic list gives false.
        it?.filter { card -> card.type == CardType.virtual }
            ?.let { filteredList -> filteredList.any { card -> card.state == CardStatusType.active } }
    }

    /**
     * Check if the card is marked as active in the settings
     */
    private val virtualCardActive = settingsRepository.valueState.map { settingsJson ->
        settingsJson?.modules?.access?.singleBadgeEnabled == true
    }

    /**
     * Map-derived LiveData only computes its value while it has an active observer, and
     * canReplaceCard reads these values synchronously. These no-op observers keep them current.
     */
    private val keepCurrentObserver = Observer<Any?> { }

    init {
        // Observe required values
        observeSources(markCardAsLostUseCase.loading)
        virtualCardActive.observeForever(keepCurrentObserver)
        cardListFromApi.observeForever(keepCurrentObserver)
    }

    /**
     * checks if a plastic card can be replaced
     */
    fun canReplaceCard(): Boolean {
        return when {
            // A null or false setting denies replacement regardless of the card states.
            virtualCardActive.value == true -> {
                val card = plasticCardList.value?.firstOrNull()
                // Replaceable if the first plastic card is inactive, or if any virtual card from
                // the API is active.
                card?.state == CardStatusType.inactive || cardListFromApi.value == true
            }

            else -> false
        }
    }

    /**
     * Loads the user photo from the user repository
     */
    fun loadUserPhoto(userPhotoCallback: (Pair<Image?, Any>) -> Unit) {
        // User photo from cached image
        val userImage = acsUserPhotoRepository.valueLive.value
        // If user photo is saved in Access repository return it, otherwise try with local image
        when (userImage != null) {
            true -> userPhotoCallback(userImage to R.color.access_green)
            false -> {
                // The callback still fires with a null image when the user or the image is
                // missing, so the caller falls back to the placeholder.
                signInUser.value?.image.also { userImage ->
                    userPhotoCallback(userImage to R.color.access_green)
                }
            }
        }
    }


    /**
     * Mark a badge id as not valid/inactive
     */
    fun markCardAsLost(successCallback: () -> Unit) {
        // Without badge data or a card number, nothing is sent and successCallback is never called.
        badgeData?.cardNumber?.let { number ->
            markCardAsLostUseCase.execute(PlasticCardDeactivation.DeactivationInput(number)) { result ->
                when (result) {
                    is PlasticCardDeactivation.DeactivationResult.ConnectionFailed -> MessageNotifier.showStringResource(
                        R.string.connection_error_common
                    )

                    is PlasticCardDeactivation.DeactivationResult.Error -> {
                        // Errors without a user_message show nothing.
                        result.apiError.user_message?.let { userMessage ->
                            MessageNotifier.showMessage(userMessage)
                        }
                    }

                    PlasticCardDeactivation.DeactivationResult.Success -> {
                        // Cached cards are cleared before the caller is notified of success.
                        accessRepository.clear()
                        successCallback()
                    }
                }
            }
        }
    }

    /** The card's actions sheet opens (more actions). */
    fun releaseResources() = showLoading()

    /** The actions sheet closes: before an action of the sheet runs, and on resume. */
    override fun reload() = hideLoading()

    /**
     * Both interfaces provide onResume, so Kotlin requires this override. Both are called in
     * order.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    override fun onCleared() {
        virtualCardActive.removeObserver(keepCurrentObserver)
        cardListFromApi.removeObserver(keepCurrentObserver)
        super.onCleared()
    }
}
