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
import collections.CollectionUtils
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.b_2
import com.selbevia.origo.api.f_2
import com.selbevia.origo.api.ble.OrigoOpeningTrigger
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoScanMode
import com.selbevia.origo.api.ble.j_2
import com.selbevia.origo.api.ble.k_2
import com.selbevia.origo.api.ble.l_2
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
 * Every SDK call goes through getOrigoApi(), so O is attempted on any call made while R() is
 * false. When the keys object can't be obtained, public methods do nothing and never invoke their
 * callbacks.
 */
class OrigoAccessManager : SdkManager {
    /**
     * On error this only logs, so applicationStartedCallback runs only after a successful startup.
     */
    class ApplicationStartupCallback(private val applicationStartedCallback: () -> Unit) :
        OrigoMobileKeysCallback {
        override fun c(e: OrigoMobileKeysException?) {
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
            // BleNfcAccessController is started before the caller's callback runs.
            BleNfcAccessController.start()
            applicationStartedCallback()
        }

    }

    /**
     * A null callback is allowed. It receives false on error and true on completion.
     */
    class EndpointSetupCallback(private val callback: ((Boolean) -> Unit)?) :
        OrigoMobileKeysCallback {
        override fun c(e: OrigoMobileKeysException?) {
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

    class AddToWalletCallback(private val callback: ((Boolean) -> Unit)?) :
        OrigoEndPointSetupCallback {
        override fun b(
            errorResponse: OrigoEndpointSetupErrorResponse,
            exception: OrigoMobileKeysException
        ) {
            CoroutineLauncher.launch {
                ToastUtil.show(BaseApplication.instance, errorResponse.status.name)
            }
            callback?.invoke(false)
        }

        override fun c(e: OrigoMobileKeysException?) {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType("Access Add to wallet"),
                "Add to wallet SDK | ${e?.errorCode?.name} | ${e?.causeMessage}"
            )
            callback?.invoke(false)
        }

        override fun d(target: OrigoMobileKeys.Target) {
            callback?.invoke(true)
        }

        override fun handleMobileKeysTransactionCompleted() {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access Add to wallet"),
                "Add to wallet SDK | Success"
            )
            callback?.invoke(false)
        }
    }

    class WalletSetupCallback(private val callback: ((Boolean) -> Unit)?) :
        OrigoWalletSetupCallback {
        override fun a(response: OrigoProvisionResponse) {
            callback?.invoke(true)
        }

        override fun b(errorResponse: OrigoEndpointSetupErrorResponse) {
            CoroutineLauncher.launch {
                ToastUtil.show(BaseApplication.instance, errorResponse.status.name)
            }
            callback?.invoke(false)
        }

    }

    private val clientTag: String

    private val applicationId = "HID-Origo-SampleApp"

    /**
     * Lazy, so bleEnabled is read once on first use and later changes are not seen. With BLE
     * disabled the trigger array is empty.
     */
    private val openingTriggers: Array<OrigoOpeningTrigger> by lazy {
        if (DralaniaAccess.accessConfig.bleEnabled) {
            arrayOf(
                k_2(BaseApplication.instance).apply { o(true) },
                l_2(BaseApplication.instance).apply { q(true) })
        } else {
            arrayOf()
        }
    }
    /**
     * Also fixed on first use. The service codes are spread as varargs, so an empty list passes
     * none.
     */
    private val scanConfig: j_2 by lazy {
        j_2.a_2(
            getTriggers(),
            *DralaniaAccess.accessConfig.serviceCodes.toTypedArray()
        ).b(true).c(OrigoScanMode.OPTIMIZE_PERFORMANCE).a()
    }
    private val origoApiHolder: b_2 by lazy {
        b_2.a_2()
            .c(applicationId)
            .b(clientTag)
            .d(NfcParamsWrapper.NfcParamsBuilder().build2()).a()
    }

    /**
     * clientTag has no initializer, so it must be assigned here. origoApiHolder reads it lazily,
     * which only happens after construction.
     */
    init {
        // For example, clientName "App", clientVersion "1.2" and clientBuild 34 give
        // "HID-MITANIX-App-1.2 (34)".
        this.clientTag =
            "HID-MITANIX-${DralaniaAccess.accessConfig.clientName}-${DralaniaAccess.accessConfig.clientVersion} (${DralaniaAccess.accessConfig.clientBuild})"
    }

    private fun getApiConfig(): b_2 = origoApiHolder

    /**
     * Returns null both when the API is unavailable and when z() throws IllegalStateException.
     */
    private fun getMobileKeysOrNull(): OrigoMobileKeys? = try {
        getOrigoApi()?.z()
    } catch (e: IllegalStateException) {
        e.printStackTrace(); null
    }

    /**
     * An IllegalStateException from O is only printed and the instance is still returned. A throw
     * from v() makes the result null.
     */
    private fun getOrigoApi(): OrigoMobileKeysApi? = try {
        OrigoMobileKeysApi.v().apply {
            if (!this.R()) {
                try {
                    this.O(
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

    private fun getScanConfig(): j_2 {
        return this.scanConfig
    }

    private fun buildNotification(): Notification =
        NotificationCompat.Builder(BaseApplication.instance, DralaniaAccess.channelId).apply {
            y(DralaniaAccess.notificationIconDrawableRes)
            k(DralaniaAccess.appName)
            j("${BaseApplication.instance.getString(DralaniaAccess.notificationMessageRes)}")
            u(true)
            D(-1)
            b(
                NotificationCompat.Action(
                    CryptoError.actionIcon,
                    DralaniaAccess.openDoorStringRes?.run { BaseApplication.instance.getString(this) },
                    PendingIntent.getBroadcast(
                        BaseApplication.instance,
                        System.currentTimeMillis().toInt(),
                        Intent(
                            BaseApplication.instance,
                            AccessBroadcastReceiver::class.java
                        ).apply {
                            // The extra key is the simple class name, so renaming OpenDoor changes
                            // the key.
                            putExtra(AccessAction.OpenDoor::class.java.simpleName, true)
                        },
                        pendingIntentFlags()
                    )
                )
            )

        }.c()

    //region Public class API

    fun applicationStartup(applicationStartedCallback: () -> Unit) {
        getMobileKeysOrNull()?.applicationStartup(
            ApplicationStartupCallback(applicationStartedCallback)
        )
    }

    fun setupEndpoint(
        invitationCode: String,
        callback: ((Boolean) -> Unit)?
    ) {
        this.getMobileKeysOrNull()?.endpointSetup(EndpointSetupCallback(callback), invitationCode)
    }

    fun setupEndpointWithToken(issuanceToken: String, addWalletCallback: ((Boolean) -> Unit)?) {
        this.getMobileKeysOrNull()?.endpointSetup(AddToWalletCallback(addWalletCallback), issuanceToken)
    }

    fun updateEndpoint(endpointUpdatedSuccess: () -> Unit) {
        this.getMobileKeysOrNull()?.endpointUpdate(object :
            OrigoMobileKeysProgressCallback {
            override fun a(progressEvent: f_2) {
            }

            override fun c(e: OrigoMobileKeysException?) {
                DralaniaAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.ERROR,
                    KibanaMessageType.AccessErrorSeosSDK,
                    "Endpoint update SDK | ${e?.errorCode?.name} | ${e?.causeMessage}"
                )
            }

            override fun handleMobileKeysTransactionCompleted() {
                DralaniaAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    try {
                        // listMobileKeys() can throw. The throw is caught so the success entry is
                        // still logged. A null or empty key list, or a throw, logs
                        // AccessSeosUpdatedNoCard.
                        if (!getMobileKeysOrNull()?.listMobileKeys()
                                .isNullOrEmpty()
                        ) KibanaMessageType.AccessSeosUpdated else KibanaMessageType.AccessSeosUpdatedNoCard
                    } catch (e: OrigoMobileKeysException) {
                        KibanaMessageType.AccessSeosUpdatedNoCard
                    },
                    "Endpoint update SDK | Success"
                )
            }

        })
        endpointUpdatedSuccess()
    }

    fun getCardNumber2(card: OrigoMobileKey): String = card.g()

    /**
     * Null means either the keys object was unavailable or listing failed. Neither case is
     * reported as an empty list.
     */
    fun listActiveWalletCards() = try {
        getMobileKeysOrNull()?.listActiveGoogleWalletCards()
    } catch (e: OrigoMobileKeysException) {
        e.printStackTrace(); null
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    /**
     * False whenever the keys object is unavailable.
     */
    fun isEndpointSetupComplete() = getMobileKeysOrNull()?.isEndpointSetupComplete() == true

    fun isApiReady() = getOrigoApi()?.R() == true

    /**
     * False when the API or B() is null.
     */
    fun hasActiveCard() = getOrigoApi()?.B()?.e() ?: false

    fun setupGoogleWallet(setupCallback: ((Boolean) -> Unit)?) {
        getMobileKeysOrNull()?.setupGoogleWallet(WalletSetupCallback(setupCallback))
    }

    fun viewInGoogleWallet(cardId: String) {
        getMobileKeysOrNull()?.viewInGoogleWallet(cardId)
    }

    //endregion

    override fun getCardNumber(card: Any) = this.getCardNumber2(card as OrigoMobileKey)

    /**
     * Only the first entry returned by g() is used. A failure in h is printed and otherwise
     * ignored.
     */
    override fun triggerOpening() {
        if (hasActiveCard()) {
            getOrigoApi()?.B()?.g()?.run {
                CollectionUtils.firstOrNull(this)
                    ?.run {
                        try {
                            getOrigoApi()?.B()?.h(this, OrigoOpeningType.APPLICATION_SPECIFIC)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }
    }

    override fun startScanning() {
        // Only IllegalStateException is caught here. Failures inside the launched block are not
        // covered by this try.
        try {
            getOrigoApi()?.B()?.run {
                c()
                CoroutineLauncher.launch {
                    // Requires BLE to be enabled. On API 34 and later, background location must
                    // also be granted. Otherwise k() is used.
                    if (DralaniaAccess.accessConfig.bleEnabled && (!isApi34OrLater() ||
                                (isApi34OrLater() && BaseApplication.instance.hasPermission(
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                )))
                    ) {
                        try {
                            j(buildNotification())
                        } catch (e: Exception) {
                            // If building or passing the notification fails, this falls back to
                            // the same path as the non-BLE case.
                            k()
                        }
                    } else {
                        k()
                    }
                }
                // Logged without waiting for the launched block.
                DralaniaAccess.logAction(
                    HidAccessManager.cardProvider,
                    LogLevel.INFO,
                    KibanaMessageType.AccessScanning,
                    "Start hardware scanning | Hardware scanning started"
                )
            }
        } catch (e: IllegalStateException) {
            DralaniaAccess.logAction(
                HidAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access scanning failed"),
                "Start hardware scanning | Hardware scanning failed | ${e.message}"
            )
        }
    }

    override fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) {
        unregisterEndpointCallback()
    }

    /**
     * Returns null on any failure, so callers can't tell an error from an unavailable API.
     */
    override fun listKeys() = try {
        getMobileKeysOrNull()?.listMobileKeys()
    } catch (e: OrigoMobileKeysException) {
        e.printStackTrace(); null
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    override fun stopScanning() {
        getOrigoApi()?.B()
            ?.run {
                b()
                CoroutineLauncher.launch {
                    // The stop entry is logged only when e() returns true.
                    if (e()) {
                        m()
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
     * A null f() or h() gives a null DateTime instead of failing.
     */
    fun toSdkAccessCard(key: OrigoMobileKey) = SdkAccessCard(
        key.g(),
        key.j(),
        key.f()?.run { DateTime(this) },
        key.h()?.run { DateTime(this) }
    )

    fun toWalletCard(key: OrigoProvisionResponse) = WalletSdkAccessCard(
        key.getProvisioningData().getGoogleWallet().getCardInstanceId(),
        key.getProvisioningData().getGoogleWallet().getDeepLinkId()
    )
}
