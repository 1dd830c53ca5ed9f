/*
 * Plays haptic feedback for access events on the device's default vibrator. An unlock result
 * selects a success or error pattern, and the result is then published to DralaniaAccess from the
 * main thread. An opening event is reported before its long pulse train plays. Each pattern
 * returns early in silent ringer mode. It uses an amplitude waveform when alwaysTrue() and
 * hasAmplitudeControl() both hold, and otherwise the plain timing array.
 */
package app.access

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.BaseApplication
import app.access.command.UnlockResult
import app.util.alwaysTrue
import app.util2.launchOnMain
import com.mitanix.library_access.DralaniaAccess

fun getVibrator(): Vibrator {
    // VibratorManager exists only from API 31 (S); older releases hand out the Vibrator directly
    // through the deprecated service constant.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager = BaseApplication.instance.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}

fun vibrateForUserMessage(userMessage: UnlockResult) {
    val vibrator = getVibrator()

    launchOnMain {
        // Stops any pattern that is still running so the new pattern does not overlap it.
        vibrator.cancelVibration()

        when (userMessage) {
            UnlockResult.Unlocked -> vibrator.vibrateSuccessPattern()
            else -> vibrator.vibrateErrorPattern()
        }

        DralaniaAccess.userMessage.value = userMessage
    }
}

private fun isSilentMode(): Boolean {
    val audioManager = BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    return audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
}

@Suppress("DEPRECATION")
fun Vibrator.cancelVibration() {
    this.cancel()
}

@Suppress("DEPRECATION")
fun Vibrator.vibrateErrorPattern() {
    if (isSilentMode()) return

    // Timings pair with amplitudes index by index: 0 ms idle, then three 100 ms pulses at full
    // strength (255), each followed by 100 ms off, for about 600 ms in all.
    val timings = longArrayOf(0, 100, 100, 100, 100, 100, 100)
    val amplitudes = intArrayOf(0, 255, 0, 255, 0, 255, 0)

    when {
        alwaysTrue() && hasAmplitudeControl() -> {
            vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
        }

        else -> {
            vibrate(timings, -1)
        }
    }
}

@Suppress("DEPRECATION")
fun Vibrator.vibrateSuccessPattern() {
    if (isSilentMode()) return

    val timings = longArrayOf(0, 400)
    val amplitudes = intArrayOf(0, 255)

    when {
        alwaysTrue() && hasAmplitudeControl() -> {
            vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
        }

        else -> {
            vibrate(timings, -1)
        }
    }
}

@Suppress("DEPRECATION")
fun Vibrator.vibrateOnOpeningEvent() {
    // The opening is reported before the silent-mode check, so DralaniaAccess gets the Started
    // state even when no vibration plays.
    DralaniaAccess.onOpeningEventReceived(DralaniaAccess.OpeningState.Started)

    if (isSilentMode()) return

    // Twenty copies of 0, 200, 400 give 60 timings. With amplitudes 0, 10, 0, each cycle is 200 ms
    // of weak vibration then 400 ms off, 12 s in total.
    val timings = MutableList(20) { listOf(0L, 200L, 400L) }.flatten().toLongArray()
    val amplitudes = MutableList(20) { listOf(0, 10, 0) }.flatten().toIntArray()

    when {
        alwaysTrue() && hasAmplitudeControl() -> {
            vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
        }

        else -> {
            vibrate(timings, -1)
        }
    }
}
