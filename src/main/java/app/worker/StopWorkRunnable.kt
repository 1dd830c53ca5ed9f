/*
 * A Runnable that asks the Processor to stop the work named by a token, then logs whether the
 * processor reported it stopped.
 */
package app.worker

import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.Logger

/**
 * Stops a piece of work.
 *
 */

class StopWorkRunnable(
    private val processor: Processor,
    private val token: StartStopToken,
    private val isForeground: Boolean,
    private val stopReason: Int
) : Runnable {

    // Uses -512 as the stop reason when none is given
    constructor(processor: Processor, token: StartStopToken, isForeground: Boolean) :
        this(processor, token, isForeground, -512)

    override fun run() {
        // The isForeground flag given at construction picks stopForegroundWork or stopWork, and
        // both receive the same stop reason.
        val isStopped = if (isForeground) {
            processor.stopForegroundWork(token, stopReason)
        } else {
            processor.stopWork(token, stopReason)
        }
        Logger.get().debug(
            Logger.tagWithPrefix("StopWorkRunnable"),
            "StopWorkRunnable for ${token.id.workSpecId}; Processor.stopWork = $isStopped"
        )
    }
}
