/*
 * Wraps a Processor.startWork call, with its token and optional runtime extras, in a Runnable so
 * it can be handed to an executor.
 */
package app.worker

import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken

/**
 * Starts a piece of work.
 *
 */
class StartWorkRunnable(
    private val processor: Processor,
    private val startStopToken: StartStopToken,
    private val runtimeExtras: WorkerParameters.RuntimeExtras?
) : Runnable {

    override fun run() {
        processor.startWork(startStopToken, runtimeExtras)
    }
}
