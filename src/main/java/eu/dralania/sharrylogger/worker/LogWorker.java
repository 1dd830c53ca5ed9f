/*
 * Uploads locally stored log entries to a server from a background job and removes them once the
 * server accepts them. doWork reads every stored log from the DAO, turns each into a JSON item
 * carrying tag, component name, ISO timestamp, level name, message and merged metadata, and sends
 * them all in one synchronous API call. A 2xx response deletes the sent rows, an IOException asks
 * WorkManager to retry, and any other response fails while keeping the rows. createLogRequest
 * builds the one-time request that schedules this worker only while a network connection exists.
 */
package eu.dralania.sharrylogger.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import eu.dralania.sharrylogger.DralaniaLogger;
import eu.dralania.sharrylogger.json.entity.LogItemJson;
import eu.dralania.sharrylogger.json.request.SendLogsRequestJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.format.ISODateTimeFormat;

import logging.internal.database.entity.LogEntity;
import logging.internal.database.entity.LogExtraItem;
import logging.internal.database.entity.LogItem;

import retrofit2.Response;

/**
 * Worker that runs in background to upload logs.
 */
public final class LogWorker extends Worker {

    public static final LogWorker nullInstance = null;
    /**
     * Shared by every request from createLogRequest, so WorkManager holds the job until the device
     * reports a connected network.
     */
    public static final Constraints networkConstraints = new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build();

    public LogWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Creates a one-time work request that runs when a network connection is present.
     * @return the work request to be added to a WorkManager
     */
    public static final OneTimeWorkRequest createLogRequest() {
        // Each call builds a new request, so enqueuing twice schedules two uploads; the tag lets
        // callers query or cancel them as a group.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LogWorker.class)
                .setConstraints(networkConstraints)
                .addTag("eventLogWorker")
                .build();
        return request;
    }

    @Override
    public Result doWork() {
        // Fetch events from database
        List<LogEntity> logEntities = DralaniaLogger.INSTANCE.getLogDaoInstance().getAllLogs();
        // With no stored logs the job succeeds without any network call.
        if (!logEntities.isEmpty()) {
            // Map into provided JSON object
            List<LogItemJson> logJsonList = new ArrayList<>(logEntities.size());
            for (LogEntity logEntity : logEntities) {
                LogItem logItem = logEntity.logItem;
                String logLoggerTag = logItem.tag;
                String logClass = logItem.component.componentName;
                // ISODateTimeFormat.dateTime prints milliseconds and the zone offset, giving
                // strings like 2020-01-02T03:04:05.678+01:00.
                String logTimestamp = ISODateTimeFormat.dateTime().print(logEntity.logItem.timestamp);
                String logLevelName = logItem.level.levelName;
                String logMessage = logItem.message;

                Map<String, String> baseMetadata = new HashMap<>();
                baseMetadata.put("version", logItem.version);
                baseMetadata.put("package_name", logEntity.logItem.packageName);
                Map<String, String> extraMetadata = new LinkedHashMap<>();
                for (LogExtraItem metadata : logEntity.extras) {
                    extraMetadata.put(metadata.key, metadata.value);
                }
                // Extra metadata overrides base entries with the same key
                Map<String, String> combinedMetadata = new LinkedHashMap<>(baseMetadata);
                combinedMetadata.putAll(extraMetadata);

                LogItemJson logItemJson = new LogItemJson(logLoggerTag, logClass, logTimestamp,
                        logLevelName, logMessage, combinedMetadata);
                logJsonList.add(logItemJson);
            }
            SendLogsRequestJson.LogsRequestJson logsRequestJson = new SendLogsRequestJson.LogsRequestJson(
                    logJsonList);
            SendLogsRequestJson sendLogsRequestJson = new SendLogsRequestJson(logsRequestJson);
            Response<Void> response;
            try {
                // execute blocks this worker thread until the response arrives or an IOException
                // is thrown.
                response = DralaniaLogger.INSTANCE.getLogApiInstance()
                        .sendLogs(sendLogsRequestJson).execute();
            } catch (IOException e) {
                // Network or I/O errors leave every row in the database so the retried run sends
                // them again.
                return Result.retry();
            }
            if (response.isSuccessful()) {
                List<LogItem> sentItems = new ArrayList<>(logEntities.size());
                for (LogEntity event : logEntities) {
                    sentItems.add(event.logItem);
                }
                // Only the entries read at the start are deleted, matching exactly what was sent.
                DralaniaLogger.INSTANCE.getLogDaoInstance().deleteLogs(sentItems);
                return Result.success();
            } else {
                // Non-2xx responses end this request without retry; the rows stay stored for a
                // later enqueued run.
                return Result.failure();
            }
        } else {
            return Result.success();
        }
    }
}
