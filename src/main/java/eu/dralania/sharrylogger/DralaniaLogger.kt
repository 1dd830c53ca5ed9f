/*
 * Stores app events in a local Room database and schedules a background WorkManager job to upload
 * them. init must run first: it fills the notNull-delegated properties that persistLog, the
 * context getter and both lazy providers read, and reading any of them earlier throws
 * IllegalStateException. logEvent writes the row on an IO coroutine. For ERROR or CRITICAL it also
 * enqueues the same unique work that init does. persistLog inserts one LogItem, then one
 * LogExtraItem per extras entry, each linked to the item by its generated id.
 */
package eu.dralania.sharrylogger

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import eu.dralania.sharrylogger.api.LogApi
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.worker.LogWorker
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.core.data.dao.LogDao
import logging.core.data.entity.LogComponent
import logging.core.data.entity.LogExtraItem
import logging.core.data.entity.LogItem
import logging.core.data.entity.LogLevel

@Keep
object DralaniaLogger {
    /**
     * Read by LogApiProvider to build the token interceptor; it is only assignable inside this
     * object, through init.
     */
    internal var apiToken: String by Delegates.notNull()
        private set

    /**
     * Picks the BODY or NONE HTTP logging level when LogApiProvider builds the client.
     */
    internal var enableHttpLogs: Boolean by Delegates.notNull()
        private set

    /**
     * Holds only applicationContext, weakly; the context getter turns a cleared reference into an
     * exception.
     */
    private var contextReference: WeakReference<Context> by Delegates.notNull()

    /**
     * Stamped onto every LogItem by persistLog, together with packageName.
     */
    private var version: String by Delegates.notNull()
    private var packageName: String by Delegates.notNull()

    /**
     * Throws once the application context of the context passed to init has been garbage-collected.
     */
    internal val context: Context
        get() = contextReference.get()
            ?: throw IllegalStateException("Event log library has lost application context")

    /**
     * Both are built on first access from the state that init stored, so touching them before init
     * throws; after that the same instance is reused.
     */
    val logApiInstance: LogApi by lazy(LogApiProvider)
    val logDaoInstance: LogDao by lazy(LogDaoProvider)

    fun init(context: Context, apiToken: String, enableHttpLogs: Boolean = false, version: String) {
        this.contextReference = WeakReference(context.applicationContext)
        this.apiToken = apiToken
        this.enableHttpLogs = enableHttpLogs
        this.version = version
        this.packageName = context.applicationContext.packageName
        // The unique name is the worker's simple class name, and KEEP means calling init again
        // while that work is pending leaves the existing request in place.
        WorkManager.getInstance(context).enqueueUniqueWork(
            LogWorker::class.java.simpleName,
            ExistingWorkPolicy.KEEP,
            LogWorker.createLogRequest()
        )
    }

    @JvmOverloads
    fun logEvent(
        userUuid: String,
        component: LogComponent,
        level: LogLevel,
        kibanaMessage: KibanaMessage,
        extras: Map<String, String> = emptyMap()
    ) {
        // persistLog is a blocking DAO write marked @WorkerThread, so it runs on Dispatchers.IO
        // and logEvent returns before the row is stored.
        GlobalScope.launch(Dispatchers.IO) {
            persistLog(userUuid, component, level, kibanaMessage, extras)
        }
        // Severe events trigger an upload without waiting for the scheduled one
        if (listOf(
                LogLevel.ERROR,
                LogLevel.CRITICAL
            ).contains(level)
        )
            // This uses the same unique name and KEEP policy as init, so two ERROR events logged
            // while an upload is still queued leave one pending request.
            WorkManager
                .getInstance(
                    context
                )
                .enqueueUniqueWork(
                    LogWorker::class.java.simpleName,
                    ExistingWorkPolicy.KEEP,
                    LogWorker.createLogRequest()
                )
    }

    @WorkerThread
    internal fun persistLog(
        userUuid: String,
        component: LogComponent,
        level: LogLevel,
        kibanaMessage: KibanaMessage,
        extras: Map<String, String>?
    ) {
        // There is one timestamp per call; extras carry no time of their own and are tied to the
        // item only through its id.
        val currentTimeMillis = System.currentTimeMillis()

        val logItem = LogItem(
            UUID.randomUUID().toString(),
            userUuid,
            component,
            currentTimeMillis,
            level,
            kibanaMessage.message,
            version,
            packageName
        ).also {
            // The item is inserted before its extras, which reference logItem.id.
            logDaoInstance.insert(it)
        }

        // A null map adds no rows; an empty map still calls insertAll, with an empty list.
        extras?.apply {
            map { extra ->
                LogExtraItem(
                    UUID.randomUUID().toString(),
                    logItem.id,
                    extra.key,
                    extra.value
                )
            }.also {
                logDaoInstance.insertAll(it)
            }
        }
    }
}
