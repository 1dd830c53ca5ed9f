/*
 * Connects two reader paths, BLE and NFC host card emulation, to the shared access layer. Each
 * path's listener turns session callbacks into three things: an opening state for DralaniaAccess,
 * a log entry tagged with the current card provider, and a vibration. When a session opens, the
 * opening vibration starts. The outcome then reports Success or Error and plays an unlock or
 * failure vibration. BLE close and failure events both go through handleOpeningStatus, while NFC
 * judges the outcome from the reader connection info. start and stop register and unregister both
 * listeners together.
 */
package access.opening

import app.BaseApplication
import app.access.getVibrator
import app.access.cancelVibration
import app.access.vibrateForUserMessage
import app.access.vibrateOnOpeningEvent
import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.api.ble.OrigoReaderConnectionCallback
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.ConnectionType
import com.mitanix.library_access_hid.HidAccessManager
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import hce.session.HceSessionCallback
import hce.session.OrigoHceSessionListener
import app.access.command.UnlockResult

object BleNfcAccessController {

    /**
     * Both sessions are built lazily from BaseApplication.instance on first use, so the
     * application instance must exist before start or stop is first called.
     */
    private val bleSession by lazy { OrigoReaderConnectionCallback(BaseApplication.instance) }
    private val nfcSession by lazy { OrigoHceSessionListener(BaseApplication.instance) }

    /**
     * Each path keeps one listener instance, so every start call hands the same object to its
     * session.
     */
    private val nfcListener by lazy { NfcListener() }
    private val bleListener by lazy { BleListener() }

    /**
     * Only SUCCESS counts as opened. A null status, such as a BLE close that arrives without a
     * result, takes the error branch, as does every other status. For example, null is logged as
     * "openingStatus: null" at ERROR level.
     */
    private fun handleOpeningStatus(openingStatus: OrigoOpeningStatus?) {
        if (openingStatus == OrigoOpeningStatus.SUCCESS) {
            DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.Success)
            DralaniaAccess.logAction(
                kibanaMessage = KibanaMessageType.AccessOpened,
                logMessage = "${ConnectionType.BLE_CONNECTION.connectionName} | Session closed, door opened",
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
            vibrateForUserMessage(UnlockResult.Unlocked)
        } else {
            DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.Error)
            DralaniaAccess.logAction(
                kibanaMessage = KibanaMessageType.AccessFailedOpen,
                logMessage = "${ConnectionType.BLE_CONNECTION.connectionName} | Session closed, door failed to open | openingStatus: $openingStatus",
                logLevel = LogLevel.ERROR,
                cardProvider = HidAccessManager.cardProvider
            )
            vibrateForUserMessage(UnlockResult.FailedToUnlock)
        }
    }

    class NfcListener : HceSessionCallback {
        override fun onHceSessionOpened() {
            // The opening vibration begins as soon as the HCE session starts, and
            // onHceSessionClosed cancels it.
            getVibrator().vibrateOnOpeningEvent()
            DralaniaAccess.logAction(
                kibanaMessage = KibanaMessageType("HCE Session Opened"),
                logMessage = ConnectionType.NFC_CONNECTION.connectionName,
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
        }

        override fun onHceSessionClosed(reason: Int) {
            getVibrator().cancelVibration()
            DralaniaAccess.logAction(
                kibanaMessage = KibanaMessageType("HCE Session Closed"),
                logMessage = ConnectionType.NFC_CONNECTION.connectionName,
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
        }

        override fun onReaderConnectionInfo(connectionInfoType: OrigoReaderConnectionInfoType?) {
            // Success depends only on INFO_CORRECT_LENGTH. Any other value, or null, reports
            // Error, and the safe call logs a null type as "connectionInfoType: null".
            if (connectionInfoType == OrigoReaderConnectionInfoType.INFO_CORRECT_LENGTH) {
                DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.Success)
                DralaniaAccess.logAction(
                    kibanaMessage = KibanaMessageType.AccessOpened,
                    logMessage = "${ConnectionType.NFC_CONNECTION.connectionName} | Opened",
                    logLevel = LogLevel.INFO,
                    cardProvider = HidAccessManager.cardProvider
                )
                vibrateForUserMessage(UnlockResult.Unlocked)
            } else {
                DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.Error)
                DralaniaAccess.logAction(
                    kibanaMessage = KibanaMessageType.AccessFailedOpen,
                    logMessage = "${ConnectionType.NFC_CONNECTION.connectionName} | Failed to open | connectionInfoType: ${connectionInfoType?.name}",
                    logLevel = LogLevel.ERROR,
                    cardProvider = HidAccessManager.cardProvider
                )
                vibrateForUserMessage(UnlockResult.FailedToUnlock)
            }
        }
    }

    class BleListener : OrigoReaderConnectionListener {
        override fun onReaderConnectionOpened(holder: OrigoReader, openingType: OrigoOpeningType) {
            // As on the NFC path, vibration starts when the reader connection opens, and the
            // outcome is reported later from the close or failure callback.
            getVibrator().vibrateOnOpeningEvent()
            DralaniaAccess.logAction(
                kibanaMessage = KibanaMessageType("BLE Session Opened"),
                logMessage = ConnectionType.BLE_CONNECTION.connectionName,
                logLevel = LogLevel.INFO,
                cardProvider = HidAccessManager.cardProvider
            )
        }

        override fun onReaderConnectionClosed(holder: OrigoReader, info: OrigoOpeningResult?) {
            // A close with no result passes null, which handleOpeningStatus reports as a failed
            // opening.
            handleOpeningStatus(info?.openingStatus)
        }

        override fun onReaderConnectionFailed(
            holder: OrigoReader,
            openingType: OrigoOpeningType,
            status: OrigoOpeningStatus,
        ) {
            // A failure event still goes through the status check, so a SUCCESS status passed here
            // would be reported as opened.
            handleOpeningStatus(status)
        }
    }

    fun start() {
        // stop runs before each registration, so calling start again unregisters both sessions
        // before registering the listeners anew.
        stop()
        bleSession?.registerReceiver(bleListener)
        nfcSession?.register(nfcListener)
    }

    /**
     * Unregisters both sessions. start also calls this, so it runs even when nothing has been
     * registered yet.
     */
    fun stop() {
        bleSession?.unregisterReceiver()
        nfcSession?.unregister()
    }
}
