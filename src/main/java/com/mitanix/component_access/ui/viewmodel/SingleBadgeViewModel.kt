/*
 * Drives a single-badge card screen. It combines the first wallet card's state and the first
 * virtual card's state into one pair, and uses that pair with the user's chosen card type to
 * decide whether the choice is allowed. updateCardState sends the two first cards and the chosen
 * type to CardStateController. On success it triggers card and wallet-card checks for every
 * provider. Progress follows the controller's loading state.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.access.command.AccessAction
import app.access.command.WalletAccessAction
import app.account.SignedInUserRepository
import app.storage.MessageNotifier
import access.checkin.CardStateController
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.component_access.R
import settings.repository.SettingsRepository
import kotlin.reflect.KClass

class SingleBadgeViewModel(
    settingsRepository: SettingsRepository,
    signedInUserRepository: SignedInUserRepository,
    private val updateCardStateUseCase: CardStateController
) : ViewModel(), ProgressViewModel {

    /**
     * Starts false and is exposed as progress.
     */
    private val loadingState = MutableLiveData(false)
    override val progress: MutableLiveData<Boolean> get() = loadingState

    /**
     * True only when settings and every nested level down to singleBadgeEnabled are non-null and
     * the flag is true; a null settings value yields false.
     */
    val settingsEnabled: LiveData<Boolean> =
        settingsRepository.valueState.map { it?.modules?.access?.singleBadgeEnabled == true }

    // State of the first wallet card paired with the state of the first virtual card.
    val combinedState = MediatorLiveData<Pair<CardStatusType?, CardStatusType?>>()

    init {
        // Each source reads both lists' current values rather than only the emitted one, so a
        // change to either list republishes a complete pair; a list that has not emitted yet or is
        // empty gives null in its slot.
        combinedState.addSource(
            DralaniaAccess.walletCardList,
            Observer { list ->
                combinedState.setValue(
                    Pair(
                        DralaniaAccess.walletCardList.value?.firstOrNull()?.state,
                        DralaniaAccess.virtualCardList.value?.firstOrNull()?.state
                    )
                )
            }
        )
        combinedState.addSource(
            DralaniaAccess.virtualCardList,
            Observer { list ->
                combinedState.setValue(
                    Pair(
                        DralaniaAccess.walletCardList.value?.firstOrNull()?.state,
                        DralaniaAccess.virtualCardList.value?.firstOrNull()?.state
                    )
                )
            }
        )
    }

    /**
     * A null or empty list yields false.
     */
    val virtualPresent: LiveData<Boolean> =
        DralaniaAccess.virtualCardList.map { !it.isNullOrEmpty() }

    val walletPresent: LiveData<Boolean> =
        DralaniaAccess.walletCardList.map { !it.isNullOrEmpty() }

    /**
     * Null means no card type is chosen yet.
     */
    val selectedCardType = MutableLiveData<KClass<out AccessCardType>?>(null)

    // A card type can't be chosen while that card is already active;
    // plastic can't be chosen while both the wallet and the virtual card are inactive.
    val canSelectCardType: LiveData<Boolean> = MediatorLiveData<KClass<out AccessCardType>?>().apply {
        // Re-emits the current selection when the selection changes or when either card state
        // changes, so the rule below is recomputed in both cases.
        addSource(selectedCardType, Observer { value = it })
        addSource(combinedState, Observer { value = selectedCardType.value })
    }.map {
        // A null selection is never selectable.
        if (it == null) false else {
            val pair = combinedState.value
            when {
                it == AccessCardType.Wallet::class && pair?.first == CardStatusType.active -> false
                it == AccessCardType.Virtual::class && pair?.second == CardStatusType.active -> false
                // Example: wallet inactive and virtual active gives true; both inactive gives
                // false; any other wallet state falls through to true.
                it == AccessCardType.Plastic::class && pair?.first == CardStatusType.inactive -> pair?.second != CardStatusType.inactive
                else -> true
            }
        }
    }

    init {
        ProgressViewModel.ProgressHelper.bindProgressSources(this, updateCardStateUseCase.loading)
    }

    fun updateCardState(successCallback: () -> Unit) {
        val virtual = DralaniaAccess.virtualCardList.value?.firstOrNull()
        val plastic = DralaniaAccess.walletCardList.value?.firstOrNull()
        // Precondition: a card type must be selected before calling, or this throws
        // NullPointerException.
        val selected = selectedCardType.value!!

        // On Error, user_message is shown, falling back to error; nothing is shown if both are
        // null.
        updateCardStateUseCase.execute(
            CardStateController.Input(virtual, plastic, selected)
        ) { result ->
            when (result) {
                is CardStateController.CardStateResult.Success -> {
                    // These checks run before successCallback, so the callback fires only after
                    // every provider has been asked to refresh.
                    SignedInUserRepository.allCardProviders.forEach {
                        DralaniaAccess.performAccessAction(it, AccessAction.CheckCard)
                        DralaniaAccess.performAccessWalletAction(it, WalletAccessAction.CheckWalletCard)
                    }
                    successCallback()
                }
                is CardStateController.CardStateResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.no_cards_updated)
                is CardStateController.CardStateResult.Error -> {
                    (result.apiError.user_message ?: result.apiError.error)?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
    }
}
