package com.mitanix.library_logger.api

import com.mitanix.library_logger.json.request.SendLogsRequestJson
import com.mitanix.library_logger.json.response.SendLogsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The log API that LogWorker sends the stored log events to.
 */
interface LogApi {
    @POST("logs")
    fun sendLogs(@Body request: SendLogsRequestJson): Call<SendLogsResponseJson>
}
