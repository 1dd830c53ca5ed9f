/*
 * Uploads the locally stored log rows through the logging API and deletes them after the server
 * answers with a success code. doWork loads every row from DralaniaLogger's DAO, maps each one
 * with LogEntityMapper into the request body, and calls sendLogs synchronously on the worker
 * thread. buildRequest makes a tagged one-time request that waits for a connected network.
 */
package com.mitanix.library_logger.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.json.request.SendLogsRequestJson
import com.mitanix.library_logger.mapper.LogEntityMapper

class LogWorker(appContext: Context, workerParams: WorkerParameters)
  : Worker(appContext, workerParams) {

  override fun doWork(): Result {
    val databaseLogs = DralaniaLogger.logDaoInstance.getAllLogItems()

    // An empty table counts as success and makes no network call.
    return if(databaseLogs.isNotEmpty()) {
      val apiLogs =SendLogsRequestJson.LogsRequestJson(
          databaseLogs.map { LogEntityMapper.map(it) }
      )

      val response = DralaniaLogger.logApi.sendLogs(
          SendLogsRequestJson(apiLogs)).execute()

      if(response.isSuccessful) {
        // Only the rows read at the start are deleted, so logs written during the upload stay for
        // a later run.
        DralaniaLogger.logDaoInstance.deleteLogItems(databaseLogs.map {
          it.logItem
        })

        Result.success()
      } else {
        // A non-success response gives failure rather than retry, so WorkManager does not run this
        // request again, and the rows stay stored.
        Result.failure()
      }

    } else {
      Result.success()
    }
  }

  companion object {
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /**
     * The "eventLogWorker" tag lets callers look up or cancel these requests as a group.
     */
    fun buildRequest(): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<LogWorker>()
            .setConstraints(constraints)
            .addTag("eventLogWorker")
            .build()
  }
}
