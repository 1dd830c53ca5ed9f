/*
 * Records log events in a local database and schedules a LogWorker through WorkManager. init must
 * run first, because it fills the notNull properties that the logging path reads, and reading any
 * of them before that throws. logEvent stores each entry on a background coroutine. For ERROR and
 * CRITICAL levels it also enqueues the worker as unique work. The DAO is built lazily on first use
 * from the stored application context and key.
 */
package com.mitanix.library_logger

import android.content.Context
import androidx.annotation.Keep
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.database.LogDaoFactory
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogExtraItem
import com.mitanix.library_logger.entity.LogItem
import com.mitanix.library_logger.entity.LogLevel
import com.mitanix.library_logger.worker.LogWorker
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logger.storage.LogDao

@Keep
object DralaniaLogger {
    /**
     * Set only by init and readable anywhere in the module.
     */
    internal var databaseEncryptionKey: String by Delegates.notNull()
        private set

    private var enableHttpLogs: Boolean by Delegates.notNull()
    /**
     * Held weakly; appContext throws IllegalStateException once the referenced context is gone.
     */
    private var context: WeakReference<Context> by Delegates.notNull()
    private var version: String by Delegates.notNull()
    private var packageName: String by Delegates.notNull()
    private var userUuidCallback: () -> String by Delegates.notNull()

    internal val appContext: Context
        get() = context.get()
            ?: throw IllegalStateException("Dralania log library has lost application context")

    /**
     * Built on first access, so init must already have set the context and key; later init calls
     * do not rebuild it.
     */
    val logDaoInstance: LogDao by lazy {
        LogDaoFactory.create(appContext, databaseEncryptionKey)
    }

    var logApi: LogApi by Delegates.notNull()

    fun logEvent(
        component: LogComponent,
        level: LogLevel,
        kibanaMessageType: KibanaMessageType
    ) {
        // Delegates to the full overload with no extras.
        logEvent(component, level, kibanaMessageType, emptyMap())
    }

    fun logEvent(
        component: LogComponent,
        level: LogLevel,
        kibanaMessageType: KibanaMessageType,
        extras: Map<String, String> = emptyMap()
    ) {
        // The coroutine runs on Dispatchers.Default, so this call returns before the row is
        // written.
        GlobalScope.launch(context = Dispatchers.Default) { persistLog(component, level, kibanaMessageType, extras) }
        // Only ERROR and CRITICAL trigger the worker. Under KEEP, an existing unfinished LogWorker
        // with this name stays in place and the new request is dropped.
        if (listOf(*arrayOf(LogLevel.ERROR, LogLevel.CRITICAL)).contains(level)) {
            WorkManager.getInstance(appContext)
                .enqueueUniqueWork(
                    LogWorker::class.java.simpleName,
                    ExistingWorkPolicy.KEEP,
                    LogWorker.buildRequest()
                )
        }
    }

    private fun persistLog(
        component: LogComponent,
        level: LogLevel,
        kibanaMessageType: KibanaMessageType,
        extras: Map<String, String>
    ) {
        // userUuidCallback is called for every event, so the user id is read at logging time.
        val logItem = LogItem(
            userId = userUuidCallback(),
            subComponent = component,
            timestamp = System.currentTimeMillis(),
            level = level,
            message = kibanaMessageType.message,
            version = version,
            packageName = packageName,
        )
        logDaoInstance.insertLogItem(logItem)
        // Each extras entry becomes one LogExtraItem tied to logItem.id; an empty map inserts an
        // empty list.
        logDaoInstance.insertExtraItems(extras.map { LogExtraItem(logItemId = logItem.id, param = it.key, data = it.value) })
    }

    fun init(
        context: Context,
        logApi: LogApi,
        enableHttpLogs: Boolean = false,
        version: String,
        databaseEncryptionKey: String,
        userUuidCallback: () -> String
    ) {
        // The application context of the passed context is stored; packageName is read from
        // that application context.
        this.context = WeakReference(context.applicationContext)
        this.logApi = logApi
        this.enableHttpLogs = enableHttpLogs
        this.version = version
        this.packageName = context.applicationContext.packageName
        this.databaseEncryptionKey = databaseEncryptionKey
        this.userUuidCallback = userUuidCallback

        // Schedules the worker once at startup, using the same unique name and KEEP policy as
        // logEvent.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(LogWorker::class.java.simpleName, ExistingWorkPolicy.KEEP, LogWorker.buildRequest())
    }
}
