package app.util2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs blocking work (SDK and network calls) off the main thread, tied to no lifecycle. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.IO, block = block)

/** Runs work on the main thread, as CoroutineLauncher.launch. */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(block)
