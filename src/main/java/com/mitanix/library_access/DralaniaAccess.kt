/*
 * Holds the shared state and configuration for card-based door access as one process-wide
 * singleton. initAccessLibrary must run first: it stores the config, callbacks and resource ids,
 * then sends InitAccess to each configured provider. Later actions go through performAccessAction
 * or performAccessWalletAction, which run nothing until that setup and the building feature flag
 * allow it. The badge list is cached in SharedPreferences and loaded lazily into cardListFromApi,
 * which feeds the filtered wallet, virtual and plastic lists. The card-state LiveDatas run a timed
 * Alternate, Fallback, Default chain through CardStateHandler that ends in a provider check call.
 */
package com.mitanix.library_access

import app.access.command.AccessAction
import app.access.command.CardFormatSelection
import app.access.command.LogWriter
import app.access.command.SdkConfig
import app.access.command.SingleEventLiveData
import app.access.command.WalletAccessAction
import app.core.sdk.access.action.AccessCardAction
import app.core.sdk.access.action.AccessCardActionState
import app.core.sdk.access.action.AccessCardActionType
import accessapi.AccessApi
import android.app.Activity
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import badge.json.BadgeDataJsonMapper
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import eu.dralania.sharryaccess.domain.entity.CardState
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger
import app.util.minutesToMillis
import app.util.secondsToMillis

@Keep
object DralaniaAccess {
    /**
     * Delegates.notNull throws IllegalStateException if read before initAccessLibrary assigns it,
     * so logAction needs that call first.
     */
    private var logCallback: LogWriter by Delegates.notNull()

    lateinit var userEmailCallback: () -> String?
    lateinit var userUuidCallback: () -> String?
    lateinit var activityCallback: () -> WeakReference<Activity>
    lateinit var accessConfig: SdkConfig
    lateinit var appName: String
    lateinit var channelId: String
    /**
     * These notNull resource ids also throw if read before initAccessLibrary sets them.
     */
    var notificationIconDrawableRes: Int by Delegates.notNull()
    var notificationMessageRes: Int by Delegates.notNull()
    var brivoBiometricDialogTitleMessageRes: Int by Delegates.notNull()
    var brivoBiometricDialogMessageMessageRes: Int by Delegates.notNull()
    var brivoBiometricDialogDescriptionMessageRes: Int by Delegates.notNull()
    var brivoBiometricDialogCancelMessageRes: Int by Delegates.notNull()
    /**
     * Stays null until initAccessLibrary runs.
     */
    var openDoorStringRes: Int? = null

    val userMessage = SingleEventLiveData<Any?>()

    /**
     * Null until the first onOpeningEventReceived. StateFlow drops a value equal to the current
     * one, so posting the same data object twice emits only once.
     */
    private val _openingEvent = MutableStateFlow<OpeningState?>(null)
    val openingEvent: StateFlow<OpeningState?> = _openingEvent.asStateFlow()

    lateinit var accessApiInstance: AccessApi

    lateinit var sharedPreferences: SharedPreferences

    val sampleLogging = SingleEventLiveData<String>()

    /**
     * Is NFC-support enabled on this device
     */
    val isNfcSupported = MutableLiveData<Boolean>()

    /**
     * Starts revoked until some other code posts a real state.
     */
    val cardState: MutableLiveData<CardState> = MutableLiveData(CardState.RevokedState)

    /**
     * Log card actions for curent selected card
     */
    val accessCardAction = MutableLiveData(AccessCardAction(AccessCardActionType.NOT_INITIALIZED, AccessCardActionState.NOT_INITIALIZED))

    /**
     * Function to post an access card action to [accessCardAction]
     */
    fun logAccessCardAction(accessCardActionType: AccessCardActionType, accessCardActionState: AccessCardActionState) {
        // postValue can be called from any thread; several posts before the main thread runs
        // deliver only the last one.
        accessCardAction.postValue(AccessCardAction(accessCardActionType, accessCardActionState))
    }

    /**
     * Null until setCardFormats is called; cardFormatsForProvider then returns null.
     */
    private var cardFormats: List<CardFormatNewJson>? = null

    private var otherSiteCardFormats: List<CardFormatNewJson>? = null

    /**
     * The user's card PIN code.
     */
    var userCardPin: String? = null

    fun setCardFormats(cardFormats: List<CardFormatNewJson>) {
        DralaniaAccess.cardFormats = cardFormats
    }

    fun setOtherSiteCardFormats(cardFormats: List<CardFormatNewJson>) {
        otherSiteCardFormats = cardFormats
    }

    /**
     * Keeps only the formats of this provider that appear in both lists, compared by equals, in
     * the order of cardFormats. For example, [A, B] and [B, C] give [B]. If otherSiteCardFormats
     * was never set, the result is empty rather than null.
     */
    fun cardFormatsForProvider(cardProvider: CardProvider): List<CardFormatNewJson>? =
        cardFormats?.filter { it.cardProvider == cardProvider }?.intersect(
            otherSiteCardFormats?.filter { it.cardProvider == cardProvider } ?: emptyList()
        )?.toList()

    /**
     * Does nothing before accessConfig is set. Each manager stops scanning before it is destroyed.
     * No fields are reset.
     */
    fun destroy() {
        if (isAccessConfigInitialized()) {
            accessConfig.cardProviders.forEach {
                it.accessManager.stopScanning()
                it.accessManager.destroy()
            }
        }
    }

    fun initAccessLibrary(
        accessSdkApi: AccessApi,
        accessConfig: SdkConfig,
        logCallback: LogWriter,
        sharedPreferences: SharedPreferences,
        appName: String,
        channelId: String,
        notificationIconDrawableRes: Int,
        openDoorStringRes: Int,
        notificationMessageRes: Int,
        brivoBiometricDialogTitleMessageRes: Int,
        brivoBiometricDialogMessageMessageRes: Int,
        brivoBiometricDialogDescriptionMessageRes: Int,
        brivoBiometricDialogCancelMessageRes: Int,
        userUuidCallback: () -> String?,
        userEmailCallback: () -> String?,
    ) {
        // Fields are assigned before the InitAccess loop because performAccessAction checks that
        // accessConfig and accessApiInstance are initialized.
        this.logCallback = logCallback
        this.accessConfig = accessConfig
        this.accessApiInstance = accessSdkApi
        this.sharedPreferences = sharedPreferences
        this.userUuidCallback = userUuidCallback
        this.userEmailCallback = userEmailCallback
        this.appName = appName
        this.channelId = channelId
        this.notificationIconDrawableRes = notificationIconDrawableRes
        this.notificationMessageRes = notificationMessageRes
        this.brivoBiometricDialogTitleMessageRes = brivoBiometricDialogTitleMessageRes
        this.brivoBiometricDialogMessageMessageRes = brivoBiometricDialogMessageMessageRes
        this.brivoBiometricDialogDescriptionMessageRes = brivoBiometricDialogDescriptionMessageRes
        this.brivoBiometricDialogCancelMessageRes = brivoBiometricDialogCancelMessageRes
        this.openDoorStringRes= openDoorStringRes
        // InitAccess is the only action allowed before the provider reports isSdkInitialized.
        accessConfig.cardProviders.forEach { performAccessAction(it, AccessAction.InitAccess) }
    }

    /**
     * Lets the badge cache functions work without a full initAccessLibrary call.
     */
    fun initSharedPreferences(sharedPreferences: SharedPreferences) {
        DralaniaAccess.sharedPreferences = sharedPreferences
    }

    /**
     * Checks the lateinit backing field, so it is safe to call before initialization.
     */
    fun isAccessConfigInitialized() = ::accessConfig.isInitialized

    /**
     * Card list, initially loaded from the badge cache.
     */
    val cardListFromApi: MutableLiveData<List<BadgeDataJson>?> by lazy { MutableLiveData(loadBadgesCache()) }

    /**
     * Like the other derived lists, this is created on first access. The map runs only while it
     * has an observer, and a null source list stays null.
     */
    val walletCardList: LiveData<List<BadgeDataJson>?> by lazy {
        cardListFromApi.map {
            it?.filter {
                it.type == CardType.virtual && it.subtype == CardSubtype.google_wallet
            }
        }
    }

    val virtualCardList: LiveData<List<BadgeDataJson>?> by lazy {
        cardListFromApi.map {
            it?.filter {
                it.type == CardType.virtual && it.subtype == CardSubtype.default
            }
        }
    }

    /**
     * Only plastic badges that are active or inactive and have at least one card.
     */
    val plasticCardList: LiveData<List<BadgeDataJson>?> by lazy {
        cardListFromApi.map {
            it?.filter {
                it.type == CardType.plastic && it.state in listOf(CardStatusType.active, CardStatusType.inactive) && !it.cards.isNullOrEmpty()
            }
        }
    }

    /**
     * The delay comes from the first configured provider: 30 s for hid, otherwise 15 s, including
     * when there are no providers. The first access reads accessConfig, so it throws before
     * initialization.
     */
    val isCardRevoking: MutableLiveData<CardFormatSelection> by lazy {
        val cardProvider = accessConfig.cardProviders.firstOrNull()
        val delayInSeconds = if (cardProvider == CardProvider.hid) 30 else 15
        createCardStateLiveData(delayInSeconds.secondsToMillis()) { performAccessAction(it.provider, 
            AccessAction.CheckCard) }
    }

    /**
     * Each of these lazy LiveDatas uses the same chain. Only the delay and the final check differ.
     */
    val isCardActivating: MutableLiveData<CardFormatSelection> by lazy {
        createCardStateLiveData(30.secondsToMillis()) { performAccessAction(it.provider, AccessAction.CheckCard) }
    }

    /**
     * Wallet issuing gets the longest wait, two minutes, before CheckWalletCard runs.
     */
    val isWalletCardIssuing: MutableLiveData<CardFormatSelection> by lazy {
        createCardStateLiveData(2.minutesToMillis()) { performAccessWalletAction(it.provider, WalletAccessAction.CheckWalletCard)  }
    }

    val isWalletCardRevoking: MutableLiveData<CardFormatSelection> by lazy {
        createCardStateLiveData(30.secondsToMillis()) { performAccessWalletAction(it.provider, WalletAccessAction.CheckWalletCard) }
    }

    /**
     * A pending state is followed by its fallback after [timeDelay];
     * the default state triggers [finalEvent].
     */
    internal fun createCardStateLiveData(
        timeDelay: Long,
        finalEvent: (CardFormatSelection) -> Unit
    ): MutableLiveData<CardFormatSelection> {
        // observeForever must be called on the main thread, so the first access to any card-state
        // property must happen there. The observer is never removed.
        val liveData = MutableLiveData<CardFormatSelection>()
        val holder = CardStateHandler(timeDelay, liveData, finalEvent)
        liveData.observeForever(Observer(holder::handleState))
        return liveData
    }

    private class CardStateHandler(
        private val timeDelay: Long,
        private val liveData: MutableLiveData<CardFormatSelection>,
        private val finalEvent: (CardFormatSelection) -> Unit
    ) {
        /**
         * Timer(true) runs its one background thread as a daemon, so pending tasks do not keep the
         * process alive.
         */
        private val timer = Timer(true)

        private class DelayedStateTask(
            private val liveData: MutableLiveData<CardFormatSelection>,
            private val cardFormatSelection: CardFormatSelection
        ) : TimerTask() {
            override fun run() {
                // Carries the same provider and cardFormatId forward. postValue hands the value
                // back to the main thread, where handleState sees it.
                liveData.postValue(CardFormatSelection.FallbackSelection(cardFormatSelection.provider, cardFormatSelection.cardFormatId))
            }
        }

        /**
         * Drives a three-step chain. AlternateSelection waits timeDelay and then posts
         * FallbackSelection, which becomes DefaultSelection, which runs finalEvent. Null and other
         * states are ignored. Each handler keeps one Timer for its AlternateSelection states, so
         * the delayed post runs on that timer's thread.
         */
        fun handleState(cardProcessingState: CardFormatSelection?) {
            if (cardProcessingState is CardFormatSelection.AlternateSelection) {
                // Earlier tasks stay scheduled, so each AlternateSelection posts its own
                // FallbackSelection after timeDelay.
                timer.schedule(DelayedStateTask(liveData, cardProcessingState), timeDelay)
            } else if (cardProcessingState is CardFormatSelection.FallbackSelection) {
                // This post comes back through the same observer as a DefaultSelection. For
                // example, with isCardActivating, AlternateSelection(p, id) leads 30 s later to
                // Fallback(p, id), then Default(p, id), then performAccessAction(p, CheckCard).
                liveData.postValue(CardFormatSelection.DefaultSelection(cardProcessingState.provider, cardProcessingState.cardFormatId))
            } else if (cardProcessingState is CardFormatSelection.DefaultSelection) {
                finalEvent(cardProcessingState)
            }
        }
    }

    /**
     * SharedPreferences key under which each badge is stored as one JSON string in a string set.
     */
    private const val badgeListCache = "badge_list_cache"

    /**
     * Returns null when the key is missing, when any entry fails to parse, or when
     * sharedPreferences is still unset, because that lateinit exception is caught too. A string
     * set has no fixed order and merges identical JSON entries.
     */
    fun loadBadgesCache(): List<BadgeDataJson>? {
        return try {
            sharedPreferences.getStringSet(badgeListCache, null)?.map {
                BadgeDataJsonMapper.fromJson(it)
            }
        } catch (ex: Exception) {
            null
        }
    }

    fun saveBadgesCache(badges: List<BadgeDataJson>?) {
        sharedPreferences.edit {
            // A null list puts a null set, which SharedPreferences treats as removing the key. The
            // write is applied asynchronously by edit.
            putStringSet(badgeListCache, badges?.map { BadgeDataJsonMapper.toJson(it) }?.toSet())
        }
    }

    fun removeBadgesCache() {
        // Clears only the badge cache key.
        sharedPreferences.edit { remove(badgeListCache) }
    }

    fun logAction(
        cardProvider: CardProvider,
        logLevel: LogLevel,
        kibanaMessage: KibanaMessageType,
        logMessage: String,
    ) {
        // One message goes to three sinks: the observable sample log, AppLogger under a
        // provider/level tag, and the host logCallback with no extra fields.
        sampleLogging.postValue("${cardProvider.name}/${logLevel.name}: $logMessage")
        AppLogger.tag("${cardProvider.name} / ${logLevel.name}").log(logMessage)
        logCallback.invoke(logLevel, kibanaMessage, logMessage, emptyMap())
    }

    fun onOpeningEventReceived(openingEvent: OpeningState) {
        // StateFlow value assignment is thread-safe, so providers may report from any thread.
        _openingEvent.value = openingEvent
    }

    fun performAccessAction(cardProvider: CardProvider, accessAction: AccessAction) {
        // The action is dropped silently unless config and API are set, the building allows
        // access, and the provider SDK is ready. InitAccess is exempt from that last check.
        if (
            isAccessConfigInitialized() &&
            ::accessApiInstance.isInitialized &&
            BuildingConfig.accessFeatureAvailable &&
            (accessAction == AccessAction.InitAccess || cardProvider.accessManager.isSdkInitialized())
        ) {
            accessAction.action(cardProvider.accessManager)
        }
    }

    fun performAccessWalletAction(cardProvider: CardProvider, accessAction: WalletAccessAction) {
        // Unlike performAccessAction, this does not check isSdkInitialized on the wallet manager.
        if (isAccessConfigInitialized() &&
            ::accessApiInstance.isInitialized &&
            BuildingConfig.accessFeatureAvailable
        ) {
            accessAction.action(cardProvider.accessWalletManager)
        }
    }

    /**
     * The states published through openingEvent during a door-opening attempt.
     */
    sealed class OpeningState {
        data object Started : OpeningState()
        data object Success : OpeningState()
        data object Error : OpeningState()
    }

}
