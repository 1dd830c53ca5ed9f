package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.data.sds.common.SecurePrefs
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelErrorCode.*
import com.selbevia.origo.analytics.error.MelEventTrackException
import com.selbevia.origo.analytics.error.MelSdkError

/**
 * Builder class to configure and initialize the MelAnalyticsSDK instance.
 *
 * Provides methods to set application identity, behavior parameters, storage constraints,
 * error handling callbacks, region-specific environment, and more.
 *
 */
class MelBuilder(private val context: Context,
                 private val appId: String,
                 private val apiKey: String,
                 private val invitationCode: String
) {
    private var batchLimit: Int = 20
    private var apiRetryCount: Int = 3
    private var batchSyncInterval: Long = 60000L
    private var dataStorageLimit: Int = 500000
    private var dataStorageTimeLimit: Long = 2678400000L
    private var buildEnvironment: MelBuildEnvironments = MelBuildEnvironments.PROD
    private var region: String = CONFIG
    private var enabled: Boolean = true
    private var errorHandler: ((MelSdkError) -> Unit)? = null

    /**
     * Sets the Region.
     *
     * @param <Region> Generic type representing the region.
     * @return [MelBuilder] instance for chaining
     */
    fun <Region : Enum<Region>> setRegion(region: Region)= apply {
        this.region = region.name
    }

    /**
     * Sets the maximum number of events to send in a single batch.
     *
     * @param batchLimit Maximum number of events in a batch (e.g., 10).
     * @return [MelBuilder] instance for chaining
     */
    fun setBatchLimit(batchLimit: Int) = apply {
        this.batchLimit = batchLimit
    }

    /**
     * Sets the maximum number of retry attempts for API calls.
     *
     * @param apiRetryCount Maximum number of retry attempts.
     * @return [MelBuilder] instance for chaining
     */
    fun setApiRetryCount(apiRetryCount: Int) = apply {
        this.apiRetryCount = apiRetryCount
    }

    /**
     * Sets the interval for batch syncing of events.
     *
     * @param batchSyncInterval Interval (in milliseconds).
     * @return [MelBuilder] instance for chaining
     */
    fun setBatchSyncInterval(batchSyncInterval: Long) = apply {
        this.batchSyncInterval = batchSyncInterval
    }

    /**
     * Sets the maximum storage limit for events.
     *
     * @param dataStorageLimit Maximum number of events.
     * @return [MelBuilder] instance for chaining
     */

    fun setDataStorageLimit(dataStorageLimit: Int) = apply {
        this.dataStorageLimit = dataStorageLimit
    }

    /**
     * Sets the maximum time limit (in milliseconds) for how long events are retained in storage.
     *
     * @param dataStorageTimeLimit The maximum time events can stay in disk.
     * @return [MelBuilder] instance for chaining
     */
    fun setDataStorageTimeLimit(dataStorageTimeLimit: Long) = apply {
        this.dataStorageTimeLimit = dataStorageTimeLimit
    }

    /**
     * Sets the build environment.
     *
     * @param buildEnvironments Enum representing the current environment.
     * @return [MelBuilder] instance for chaining
     */
    fun setBuildEnvironment(buildEnvironments: MelBuildEnvironments) = apply {
        this.buildEnvironment = buildEnvironments
    }

    /**
     * Enables or disables the SDK.
     *
     * @param isEnabled Boolean flag to enable/disable the SDK.
     * @return [MelBuilder] instance for chaining
     */
    fun setEnabled(isEnabled: Boolean) = apply {
        enabled = isEnabled
    }

    /**
     * Registers a custom error handler for capturing and reporting SDK errors.
     * The handler is notified when [build] fails validation.
     */
    fun setErrorHandler(handler: (MelSdkError) -> Unit) = apply {
        this.errorHandler = handler
    }

    /**
     * Validates the SDK configuration parameters.
     * Returns the [MelErrorCode] of the first invalid field, or [ALL_OK].
     */
    private fun validate(): MelErrorCode {
        val storedRegion = SecurePrefs.getString(BUILD_ENV_KEY, CONFIG)
        if (storedRegion!=CONFIG
            && storedRegion!=region)
            return MEL_REGIONAL_CODE_ENVIRONMENT
        if (appId.isBlank()) return MEL_INVALID_APP_ID
        if (apiKey.isBlank()) return MEL_INVALID_API_KEY
        if (invitationCode.isBlank()) return MEL_INVALID_INVITATION_CODE
        if (batchLimit<=0 || batchLimit>50) return MEL_INVALID_BATCH_LIMIT
        if (apiRetryCount<0 || apiRetryCount>5) return MEL_INVALID_RETRY_LIMIT
        if (batchSyncInterval<1000 || batchSyncInterval>3600000) return MEL_INVALID_BATCH_SYNC_INTERVAL
        if (dataStorageLimit<10000 || dataStorageLimit>1000000) return MEL_INVALID_DATA_STORAGE_LIMIT
        if (dataStorageTimeLimit<1000 || dataStorageTimeLimit>32140800000) return MEL_INVALID_DATA_STORAGE_TIME_LIMIT

        return ALL_OK
    }

    /**
     * Validates the configuration and returns a configured [MelAnalyticsBaseApi] instance.
     *
     * @throws MelEventTrackException If validation fails.
     */
    @Throws(MelEventTrackException::class)
    fun build(): MelAnalyticsBaseApi {
        // Init Secure Preferences
        val database = MelSdsDatabase.getInstance(context)
        SecurePrefs.initialize(context, database)

        val code = validate()
        if (code != ALL_OK){
            errorHandler?.invoke(MelSdkError(code.name,
                code.getMessage()))
            throw MelEventTrackException(code.getMessage())
        }
        val api = MelAnalyticsSDK.getInstance(context, this, errorHandler)
        if(SecurePrefs.isEnabled())
            SecurePrefs.putString(BUILD_ENV_KEY, region)
        return api
    }

    internal fun getAppId() = appId

    internal fun getApiKey() = apiKey

    internal fun getInvitationCode() = invitationCode

    internal fun getBatchSize() = batchLimit

    internal fun getApiRetryCount() = apiRetryCount

    internal fun getBatchSyncInterval() = batchSyncInterval

    internal fun getDataStorageLimit() = dataStorageLimit

    internal fun getDataStorageTimeLimit() = dataStorageTimeLimit

    internal fun getBuildEnvironment() = buildEnvironment

    internal fun isEnabled() = enabled

    internal fun getRegion() = region

    companion object {
        private const val CONFIG="\u145A\u147E\u1513\u154E\u1501\u1543\u153A\u1559"
    }
}
