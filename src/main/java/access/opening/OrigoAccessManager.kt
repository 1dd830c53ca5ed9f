/*
 * Wraps a key-and-reader SDK behind the SdkManager interface, turning its asynchronous callbacks
 * into logging plus plain Boolean or no-argument callbacks. Each public call goes through
 * getOrigoApi, which initializes the SDK on first use with the lazily built API and scan
 * configurations, and then usually through getMobileKeysOrNull. If either returns null, the call
 * does nothing and the caller's callback is never invoked. Scanning, HCE and door opening go
 * through the SDK's reader connection controller, and card lists are mapped into the shared access
 * entity types.
 */
package access.opening

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.BaseApplication
import app.access.SdkManager
import app.access.command.AccessAction
import app.util.isApi34OrLater
import app.util.pendingIntentFlags
import app.ui.util.hasPermission
import app.util2.CoroutineLauncher
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.ApiConfigurationWrapper
import com.selbevia.origo.api.ProgressEventHolder
import com.selbevia.origo.api.ble.OrigoOpeningTrigger
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoScanMode
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.device.AccessBroadcastReceiver
import com.mitanix.library_access.domain.entity.SdkAccessCard
import com.mitanix.library_access.domain.entity.WalletSdkAccessCard
import com.mitanix.library_access_hid.HidAccessManager
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import hce.session.NfcParamsWrapper
import org.joda.time.DateTime
import platform2.ToastUtil

/**
 * Holds no mutable state of its own. Everything is cached in the lazy properties below, and the
 * SDK singleton keeps the initialization state.
 */
class OrigoAccessManager : SdkManager {
    /**
     * On success it starts BleNfcAccessController before calling applicationStartedCallback. On
     * failure it only logs, so the startup callback never fires.
     */
    class ApplicationStartupCallback(private val applicationStartedCallback: () -> Unit) :
        OrigoMobileKeysCallback {
        override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType.AccessErrorSeosSDK,
                "Application startup SDK | ${e?.errorCode?.name} | ${e?.causeMessage}"
            )
        }

        override fun handleMobileKeysTransactionCompleted() {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access Startup SDK"),
                "Application startup SDK | Success"
            )
            BleNfcAccessController.start()
            applicationStartedCallback()
        }

    }

    /**
     * Reports endpoint setup by invitation code as true on completion or false on failure. A null
     * callback only leaves the log entries.
     */
    class EndpointSetupCallback(private val callback: ((Boolean) -> Unit)?) :
        OrigoMobileKeysCallback {
        override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType.AccessErrorSeosSDK,
                "Endpoint setup SDK | ${e?.errorCode?.name} | ${e?.causeMessage}"
            )
            callback?.invoke(false)
        }

        override fun handleMobileKeysTransactionCompleted() {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access SEOS setup"),
                "Endpoint setup SDK | Success"
            )
            callback?.invoke(true)
        }

    }

    /**
     * Used for endpoint setup with an issuance token. It reports false on either of the two error
     * paths and true on both handleSetupTarget and completion, so one setup can reach the callback
     * more than once.
     */
    class AddToWalletCallback(private val callback: ((Boolean) -> Unit)?) :
        OrigoEndPointSetupCallback {
        /**
         * The toast is posted from a launched coroutine, while the callback runs at once, so the
         * callback may run before the toast appears.
         */
        override fun handleEndpointSetupError(
            errorResponse: OrigoEndpointSetupErrorResponse,
            exception: OrigoMobileKeysException
        ) {
            CoroutineLauncher.launch {
                ToastUtil.show(BaseApplication.instance, errorResponse.status.name)
            }
            callback?.invoke(false)
        }

        override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType("Access Add to wallet"),
                "Add to wallet SDK | ${e?.errorCode?.name} | ${e?.causeMessage}"
            )
            callback?.invoke(false)
        }

        /**
         * Success is signalled as soon as a setup target is handed over, without waiting for
         * transaction completion.
         */
        override fun handleSetupTarget(target: OrigoMobileKeys.Target) {
            callback?.invoke(true)
        }

        override fun handleMobileKeysTransactionCompleted() {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access Add to wallet"),
                "Add to wallet SDK | Success"
            )
            callback?.invoke(true)
        }
    }

    /**
     * Maps the wallet provisioning result to true or false. Only the failure path shows a toast
     * with the error status name.
     */
    class WalletSetupCallback(private val callback: ((Boolean) -> Unit)?) :
        OrigoWalletSetupCallback {
        override fun onWalletSetupSucceeded(response: OrigoProvisionResponse) {
            callback?.invoke(true)
        }

        override fun onWalletSetupFailed(errorResponse: OrigoEndpointSetupErrorResponse) {
            CoroutineLauncher.launch {
                ToastUtil.show(BaseApplication.instance, errorResponse.status.name)
            }
            callback?.invoke(false)
        }

    }

    /**
     * Assigned in init, and read only when origoApiHolder is first evaluated, so it is set before
     * use.
     */
    private val clientTag: String

    private val applicationId = "HID-Origo-SampleApp"

    /**
     * Both tap and seamless triggers are enabled only when the access config is enabled. Otherwise
     * the array is empty. The value is fixed at first access, so later config changes are not
     * seen.
     */
    private val openingTriggers: Array<OrigoOpeningTrigger> by lazy {
        if (DralaniaAccess.accessConfig.enabled) {
            arrayOf(
                OrigoTapOpeningTrigger(BaseApplication.instance).apply { setEnabled(true) },
                OrigoSeamlessOpeningTrigger(BaseApplication.instance).apply { setEnabled(true) })
        } else {
            arrayOf()
        }
    }
    /**
     * The JvmName keeps this property's generated getter from clashing with the getScanConfig()
     * function on the JVM. The scan configuration combines the triggers with every configured lock
     * service code and allows background scanning.
     */
    @get:JvmName("scanConfigValue")
    private val scanConfig: OrigoScanConfiguration by lazy {
        OrigoScanConfiguration.Builder(
            getTriggers(),
            *DralaniaAccess.accessConfig.accessLockServiceCodes.toTypedArray()
        ).setAllowBackgroundScanning(true).setScanMode(OrigoScanMode.OPTIMIZE_PERFORMANCE).build()
    }
    /**
     * Built once, with the fixed application id as identifier and clientTag as description.
     */
    private val origoApiHolder: ApiConfigurationWrapper by lazy {
        ApiConfigurationWrapper.ApiConfigurationBuilder()
            .withApplicationId(applicationId)
            .withApplicationDescription(clientTag)
            .withNfcParameters(NfcParamsWrapper.NfcParamsBuilder().build()).build()
    }

    init {
        // For example, clientName "App", clientVersion "1.2" and clientBuild 34 give
        // "HID-MITANIX-App-1.2 (34)".
        this.clientTag =
            "HID-MITANIX-${DralaniaAccess.accessConfig.buildingName}-${DralaniaAccess.accessConfig.versionName} (${DralaniaAccess.accessConfig.versionCode})"
    }

    private fun getApiConfig(): ApiConfigurationWrapper = origoApiHolder

    /**
     * Returns null when the API cannot be obtained or getMobileKeys throws IllegalStateException.
     * Every public method treats null as "do nothing".
     */
    private fun getMobileKeysOrNull(): OrigoMobileKeys? = try {
        getOrigoApi()?.getMobileKeys()
    } catch (e: IllegalStateException) {
        e.printStackTrace(); null
    }

    /**
     * Initializes the singleton on every call until it reports initialized. A failed initialize is
     * swallowed and the instance is still returned, while a throwing getInstance yields null.
     */
    private fun getOrigoApi(): OrigoMobileKeysApi? = try {
        OrigoMobileKeysApi.getInstance().apply {
            if (!this.isInitialized()) {
                try {
                    this.initialize(
                        BaseApplication.instance,
                        getApiConfig(),
                        getScanConfig(),
                        this@OrigoAccessManager.applicationId
                    )
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    } catch (e: IllegalStateException) {
        e.printStackTrace(); null
    }

    private fun getTriggers() = this.openingTriggers

    private fun getScanConfig(): OrigoScanConfiguration {
        return this.scanConfig
    }

    /**
     * Builds a low-priority ongoing notification for foreground scanning, with one action that
     * broadcasts an open-door request.
     */
    private fun buildNotification(): Notification =
        NotificationCompat.Builder(BaseApplication.instance, DralaniaAccess.channelId).apply {
            setSmallIcon(DralaniaAccess.notificationIconDrawableRes)
            setContentTitle(DralaniaAccess.appName)
            setContentText("${BaseApplication.instance.getString(DralaniaAccess.notificationMessageRes)}")
            setOngoing(true)
            setPriority(NotificationCompat.PRIORITY_LOW)
            // The action label is null when openDoorStringRes is null. The request code comes from
            // the current time truncated to Int, so each built notification gets a distinct
            // PendingIntent request code.
            addAction(
                NotificationCompat.Action(
                    DralaniaAccess.notificationIconDrawableRes,
                    DralaniaAccess.openDoorStringRes?.run { BaseApplication.instance.getString(this) },
                    PendingIntent.getBroadcast(
                        BaseApplication.instance,
                        System.currentTimeMillis().toInt(),
                        Intent(
                            BaseApplication.instance,
                            AccessBroadcastReceiver::class.java
                        ).apply {
                            // The extra's key is the simple class name of AccessAction.OpenDoor,
                            // set to true.
                            putExtra(AccessAction.OpenDoor::class.java.simpleName, true)
                        },
                        pendingIntentFlags()
                    )
                )
            )

        }.build()

    //region Public class API

    fun applicationStartup(applicationStartedCallback: () -> Unit) {
        // Does nothing, and never calls back, when mobile keys are unavailable.
        getMobileKeysOrNull()?.applicationStartup(
            ApplicationStartupCallback(applicationStartedCallback)
        )
    }

    fun setupEndpoint(
        invitationCode: String,
        callback: ((Boolean) -> Unit)?
    ) {
        // The invitation code goes to the SDK as endpointSetup's second argument.
        this.getMobileKeysOrNull()?.endpointSetup(EndpointSetupCallback(callback), invitationCode)
    }

    fun setupEndpointWithToken(issuanceToken: String, addWalletCallback: ((Boolean) -> Unit)?) {
        // Uses the same SDK endpointSetup call as setupEndpoint, but with the wallet callback, so
        // errors surface as toasts and setup targets count as success.
        this.getMobileKeysOrNull()?.endpointSetup(AddToWalletCallback(addWalletCallback), issuanceToken)
    }

    fun updateEndpoint(endpointUpdatedSuccess: () -> Unit) {
        // endpointUpdatedSuccess runs on both completion and failure, so callers continue either
        // way. Progress events are ignored.
        this.getMobileKeysOrNull()?.endpointUpdate(object :
            OrigoMobileKeysProgressCallback {
            override fun handleMobileKeysTransactionProgress(progressEvent: ProgressEventHolder) {
            }

            override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
                DralaniaAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType.AccessErrorSeosSDK,
                    "Endpoint update SDK | ${e?.errorCode?.name} | ${e?.causeMessage}"
                )
                // The cards are still checked with the keys already held once the update has failed
                // (offline, or no endpoint set up yet).
                endpointUpdatedSuccess()
            }

            override fun handleMobileKeysTransactionCompleted() {
                DralaniaAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    try {
                        // Chooses the log type by whether any key is held. A null key list or a
                        // throwing listMobileKeys both give AccessSeosUpdatedNoCard.
                        if (!getMobileKeysOrNull()?.listMobileKeys()
                                .isNullOrEmpty()
                        ) KibanaMessageType.AccessSeosUpdated else KibanaMessageType.AccessSeosUpdatedNoCard
                    } catch (e: OrigoMobileKeysException) {
                        KibanaMessageType.AccessSeosUpdatedNoCard
                    },
                    "Endpoint update SDK | Success"
                )
                endpointUpdatedSuccess()
            }

        })
    }

    fun getCardNumber2(card: OrigoMobileKey): String = card.getCardNumber()

    /**
     * Returns null when mobile keys are unavailable or any exception is thrown while listing
     * wallet cards.
     */
    fun listActiveWalletCards() = try {
        getMobileKeysOrNull()?.listActiveGoogleWalletCards()
    } catch (e: OrigoMobileKeysException) {
        e.printStackTrace(); null
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    /**
     * Comparing with true turns an unavailable SDK into false.
     */
    fun isEndpointSetupComplete() = getMobileKeysOrNull()?.isEndpointSetupComplete() == true

    /**
     * getOrigoApi attempts initialization itself, so this reports whether that attempt has
     * succeeded by now.
     */
    fun isApiReady() = getOrigoApi()?.isInitialized() == true

    /**
     * Reports whether the reader controller is currently scanning. A missing API or controller
     * gives false.
     */
    fun hasActiveCard() = getOrigoApi()?.getReaderConnectionController()?.isScanning() ?: false

    fun setupGoogleWallet(setupCallback: ((Boolean) -> Unit)?) {
        getMobileKeysOrNull()?.setupGoogleWallet(WalletSetupCallback(setupCallback))
    }

    fun viewInGoogleWallet(cardId: String) {
        getMobileKeysOrNull()?.viewInGoogleWallet(cardId)
    }

    //endregion

    override fun getCardNumber(card: Any) = this.getCardNumber2(card as OrigoMobileKey)

    /**
     * Acts only while scanning. It opens the first reader in the controller's list with the
     * application-specific opening type, and an empty list does nothing.
     */
    override fun triggerOpening() {
        if (hasActiveCard()) {
            // The controller is fetched again for openReader, and any exception there is printed
            // and dropped.
            getOrigoApi()?.getReaderConnectionController()?.listReaders()?.run {
                firstOrNull()
                    ?.run {
                        try {
                            getOrigoApi()?.getReaderConnectionController()?.openReader(this, OrigoOpeningType.APPLICATION_SPECIFIC)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }
    }

    /**
     * HCE is enabled synchronously. The scanning mode is chosen inside a launched coroutine, so
     * only an IllegalStateException from the synchronous part reaches the catch below.
     */
    override fun startScanning() {
        try {
            getOrigoApi()?.getReaderConnectionController()?.run {
                enableHce()
                CoroutineLauncher.launch {
                    // Foreground scanning with a notification is used when access is enabled and
                    // either the API level is below 34 or background location is granted. For
                    // example, on API 34 without that permission, plain scanning is used.
                    if (DralaniaAccess.accessConfig.enabled && (!isApi34OrLater ||
                                (isApi34OrLater && BaseApplication.instance.hasPermission(
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                )))
                    ) {
                        try {
                            startForegroundScanning(buildNotification())
                        } catch (e: Exception) {
                            // Inside run, startScanning resolves to the controller's method, not
                            // this manager's override, so this falls back to plain scanning rather
                            // than recursing.
                            startScanning()
                        }
                    } else {
                        startScanning()
                    }
                }
                // Logged right after the coroutine is launched, before it is known which scanning
                // mode, if any, started.
                DralaniaAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType.AccessScanning,
                    "Start hardware scanning | Hardware scanning started"
                )
            }
        } catch (e: IllegalStateException) {
            // Logged at INFO level with the exception message.
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access scanning failed"),
                "Start hardware scanning | Hardware scanning failed | ${e.message}"
            )
        }
    }

    /**
     * Only invokes the callback. No SDK call is made here.
     */
    override fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) {
        unregisterEndpointCallback()
    }

    /**
     * Returns null when keys are unavailable or listing throws.
     */
    override fun listKeys() = try {
        getMobileKeysOrNull()?.listMobileKeys()
    } catch (e: OrigoMobileKeysException) {
        e.printStackTrace(); null
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    /**
     * HCE is disabled at once. The scan stop and its log entry happen in a coroutine and only if
     * the controller is still scanning, so repeated calls log at most once per running scan.
     */
    override fun stopScanning() {
        getOrigoApi()?.getReaderConnectionController()
            ?.run {
                disableHce()
                CoroutineLauncher.launch {
                    // isScanning and stopScanning here are the controller's members, resolved
                    // through the run receiver.
                    if (isScanning()) {
                        stopScanning()
                        DralaniaAccess.logAction(
                            HidAccessManager.cardProvider,
                            LogLevel.INFO,
                            KibanaMessageType.AccessStoppedScanning,
                            "Stop hardware scanning | Hardware scanning stopped"
                        )
                    }
                }
            }
    }

    /**
     * Missing begin or end dates stay null. Present ones are wrapped in Joda DateTime.
     */
    fun toSdkAccessCard(key: OrigoMobileKey) = SdkAccessCard(
        key.getCardNumber(),
        key.isActivated(),
        key.getBeginDate()?.run { DateTime(this) },
        key.getEndDate()?.run { DateTime(this) }
    )

    /**
     * Takes both identifiers from the Google Wallet part of the provisioning data.
     */
    fun toWalletCard(key: OrigoProvisionResponse) = WalletSdkAccessCard(
        key.provisioningData.googleWallet.cardInstanceId,
        key.provisioningData.googleWallet.deepLinkId
    )
}
