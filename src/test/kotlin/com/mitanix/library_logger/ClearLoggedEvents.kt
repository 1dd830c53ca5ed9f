package com.mitanix.library_logger

import java.util.concurrent.Executors

/**
 * The logger's database lasts the whole test run: a test that logs drops its rows afterwards, once
 * the events stored in the background have all arrived (off the main thread, as Room asks).
 */
fun clearLoggedEvents() {
    val background = Executors.newSingleThreadExecutor()
    background.submit {
        DralaniaLogger.logDaoInstance.run {
            var count = -1
            while (getAllLogItems().size != count) { count = getAllLogItems().size; Thread.sleep(100) }
            deleteLogItems(getAllLogItems().map { it.logItem })
        }
    }.get()
    background.shutdown()
}
