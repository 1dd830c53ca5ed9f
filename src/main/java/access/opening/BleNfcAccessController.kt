package access.opening

import app.BaseApplication
import vibration.getVibrator
import vibration.cancelVibration
import vibration.vibrateForUserMessage
import vibration.vibrateOnOpeningEvent
import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.c_2
import com.selbevia.origo.api.ble.e_2
import com.selbevia.origo.api.ble.f_2
import com.selbevia.origo.api.ble.g_2
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.ConnectionType
import com.mitanix.library_access_hid.HidAccessManager
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import hce.session.HceSessionCallback
import hce.session.OrigoHceSessionListener
import app.access.command.UnlockResult

/**
 * One shared controller for both the BLE and the NFC path. Both sessions are built lazily from the
 * application context on the first start() or stop().
 */
object BleNfcAccessController {

    private val bleSession by lazy { f_2(BaseApplication.AppContextHolder.context()) }
    private val nfcSession by lazy { OrigoHceSessionListener(BaseApplication.AppContextHolder.context()) }

    private val nfcListener by lazy { NfcListener() }
    private val bleListener by lazy { BleListener() }

    /**
     * Only SUCCESS counts as opened. Every other status, null included, reports ErrorState, logs
     * at ERROR and gives the failure vibration. The state is always reported before the log and
     * the vibration.
     */
    private fun handleOpeningStatus(openingStatus: OrigoOpeningStatus?) {
        if (openingStatus == OrigoOpeningStatus.SUCCESS) {
            DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.SuccessState)
            DralaniaAccess.logAction(
                messageType = KibanaMessageType.AccessOpened,
                payload = "${ConnectionType.BLE_CONNECTION.connectionName} | Session closed, door opened",
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
            UnlockResult.Unlocked.vibrateForUserMessage()
        } else {
            DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.ErrorState)
            DralaniaAccess.logAction(
                messageType = KibanaMessageType.AccessFailedOpen,
                payload = "${ConnectionType.BLE_CONNECTION.connectionName} | Session closed, door failed to open | openingStatus: $openingStatus",
                logLevel = LogLevel.ERROR,
                cardProvider = HidAccessManager.cardProvider
            )
            UnlockResult.FailedToUnlock.vibrateForUserMessage()
        }
    }

    /**
     * The NFC session open and close only drive the vibration and logging. The open or failed
     * outcome comes from onReaderConnectionInfo alone.
     */
    class NfcListener : HceSessionCallback {
        override fun onHceSessionOpened() {
            vibrateOnOpeningEvent(getVibrator())
            DralaniaAccess.logAction(
                messageType = KibanaMessageType("HCE Session Opened"),
                payload = ConnectionType.NFC_CONNECTION.connectionName,
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
        }

        override fun onHceSessionClosed(reason: Int) {
            // Stops the vibration started on open, whatever the close reason.
            cancelVibration(getVibrator())
            DralaniaAccess.logAction(
                messageType = KibanaMessageType("HCE Session Closed"),
                payload = ConnectionType.NFC_CONNECTION.connectionName,
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
        }

        override fun onReaderConnectionInfo(connectionInfoType: OrigoReaderConnectionInfoType?) {
            // Only INFO_CORRECT_LENGTH means opened. Any other value, or null, is a failure,
            // logged with its name or "null".
            if (connectionInfoType == OrigoReaderConnectionInfoType.INFO_CORRECT_LENGTH) {
                DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.SuccessState)
                DralaniaAccess.logAction(
                    messageType = KibanaMessageType.AccessOpened,
                    payload = "${ConnectionType.NFC_CONNECTION.connectionName} | Opened",
                    logLevel = LogLevel.INFO,
                    cardProvider = HidAccessManager.cardProvider
                )
                UnlockResult.Unlocked.vibrateForUserMessage()
            } else {
                DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.ErrorState)
                DralaniaAccess.logAction(
                    messageType = KibanaMessageType.AccessFailedOpen,
                    payload = "${ConnectionType.NFC_CONNECTION.connectionName} | Failed to open | connectionInfoType: ${connectionInfoType?.name}",
                    logLevel = LogLevel.ERROR,
                    cardProvider = HidAccessManager.cardProvider
                )
                UnlockResult.FailedToUnlock.vibrateForUserMessage()
            }
        }
    }

    /**
     * Two callbacks here lead to handleOpeningStatus. If both fire for one session, the state, log
     * and vibration happen twice.
     */
    class BleListener : g_2 {
        override fun a(holder: e_2, openingType: OrigoOpeningType) {
            vibrateOnOpeningEvent(getVibrator())
            DralaniaAccess.logAction(
                messageType = KibanaMessageType("BLE Session Opened"),
                payload = ConnectionType.BLE_CONNECTION.connectionName,
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
        }

        override fun b(holder: e_2, info: c_2?) {
            // A null info passes null on, which counts as a failure.
            handleOpeningStatus(info?.c())
        }

        override fun c(
            holder: e_2,
            openingType: OrigoOpeningType,
            status: OrigoOpeningStatus,
        ) {
            handleOpeningStatus(status)
        }
    }

    /**
     * Runs stop() first, so start() can be called again and always begins from the stopped state.
     */
    fun start() {
        stop()
        bleSession?.p(bleListener)
        nfcSession?.register(nfcListener)
    }

    fun stop() {
        bleSession?.q()
        nfcSession?.unregister()
    }
}
