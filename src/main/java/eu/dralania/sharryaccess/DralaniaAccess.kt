package eu.dralania.sharryaccess

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.facebook.stetho.okhttp3.StethoInterceptor
import eu.dralania.sharryaccess.data.api.AccessApi
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharrylogger.entity.KibanaMessage
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.properties.Delegates
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import lib.modules.access.data.network.HeaderInterceptor
import lib.modules.access.domain.entity.AccessAction
import lib.modules.access.domain.entity.AccessCardAction
import lib.modules.access.domain.entity.AccessCardActionState
import lib.modules.access.domain.entity.AccessCardActionType
import lib.modules.access.domain.entity.AccessConfig
import lib.modules.access.domain.entity.LogCallback
import lib.modules.access.domain.entity.LiveEvent
import lib.modules.access.domain.entity.UserMessage
import lib.modules.access.manager.AccessManager
import lib.modules.access.manager.ReaderListenerManager
import lib.modules.common.util.launchAsync
import lib.modules.logger.entity.LogLevel
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import vendor.mobilekeys.sdk.api.ble.CardApplication
import vendor.mobilekeys.sdk.api.ble.JcuReader

@Keep
object DralaniaAccess {

    /**
     * ===============================================
     * Access library initialization methods
     * ===============================================
     */

    const val ACCESS_INIT_JOB_ID = 125

    /**
     * Held weakly so the stored context can still be garbage collected; getContext() then returns
     * null.
     */
    private lateinit var contextRef: WeakReference<Context>
    fun getContext(): Context? = contextRef.get()
    /**
     * Reading this before init() throws IllegalStateException, so logEvent() must not run before
     * init().
     */
    private var logCallback: LogCallback by Delegates.notNull()

    /**
     * Function initializes the context of application and needs to be run first thing preferably when the application is initialized
     *
     * @param context current context (preferable Application context, to avoid memory leaks)
     * @param apiToken token to grant access to server
     * @param apiUrl base url of the access API
     * @param shouldLogLevelBodyMainNetwork defines the level of logging for main network module
     * @param accessLockServiceCodes list of service codes that needs to be registered for using with reader
     * @param buildingName simple building name, without any spaces etc.
     * @param versionName version name of application
     * @param appVersionCode version code of application
     * @param interceptorList list of interceptors that will be added to all network calls performed to API
     * @param logCallback callback that receives the logged events for further processing
     */
    fun init(
        context: Context,
        apiToken: String,
        shouldLogLevelBodyMainNetwork: Boolean = false,
        apiUrl: String,
        shouldUseTestReaderConfig: Boolean,
        accessLockServiceCodes: List<Int>,
        buildingName: String,
        versionName: String,
        appVersionCode: Int,
        interceptorList: List<Interceptor>?,
        logCallback: LogCallback
    ) {
        contextRef = WeakReference(context)
        this.logCallback = logCallback
        // Set before the API instance is built, so isAccessInitialized() can be true while
        // accessApiInstance is still unset.
        DralaniaAccess.accessConfig = AccessConfig(shouldUseTestReaderConfig, accessLockServiceCodes, buildingName, versionName, appVersionCode)

        // 10 * 1024^2 = 10,485,760 bytes (10 MiB) of HTTP response cache in the app cache
        // directory.
        val clientBuilder = OkHttpClient.Builder()
            .cache(Cache(context.cacheDir, 10 * 1024.0.pow(2).toLong()))
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    // BODY writes full request and response bodies to the log, so it stays off
                    // unless the caller asks for it.
                    level = if (shouldLogLevelBodyMainNetwork) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE
                }
            ).also { builder ->
                interceptorList?.forEach { builder.addInterceptor(it) }
                // The Stetho network interceptor is only added together with body logging.
                if (shouldLogLevelBodyMainNetwork) builder.addNetworkInterceptor(StethoInterceptor())
            }

        // OkHttp runs application interceptors in the order added, so the logging and caller
        // interceptors see each request before HeaderInterceptor handles it.
        val client = clientBuilder
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                HeaderInterceptor(apiToken)
            )
            .build()

        // Retrofit rejects a base URL whose path does not end with "/" and throws
        // IllegalArgumentException here.
        accessApiInstance = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create())
            .baseUrl(apiUrl)
            .client(client)
            .build()
            .create(AccessApi::class.java)

        // validate if nfc is supported or not and post state
        isNfcSupported.postValue(NfcSupportHelper.supportsNfc(context))

        // initi access manager
        performAccessAction(AccessAction.INIT_ACCESS)
    }

    /**
     * Checks only accessConfig, not accessApiInstance; performAccessAction() checks both.
     */
    fun isAccessInitialized() = this::accessConfig.isInitialized

    /**
     * Application wide access [AccessConfig]
     */
    lateinit var accessConfig: AccessConfig

    lateinit var accessApiInstance: AccessApi


    /**
     * Is NFC-support enabled on this device
     */
    val isNfcSupported = MutableLiveData<Boolean>()

    /**
     * Message that will be displayed to user
     */
    val userMessage: LiveEvent<UserMessage> = LiveEvent()

    /**
     * Starts as RevokedState until an action posts another state.
     */
    val cardState: MutableLiveData<CardState> = MutableLiveData(CardState.RevokedState)

    /**
     * Log card actions for curent selected card
     */
    val accessCardAction = MutableLiveData<AccessCardAction>(AccessCardAction(AccessCardActionType.NOT_INITIALIZED, AccessCardActionState.NOT_INITIALIZED))

    /**
     * In this stream will appear string messages that contain sample name and message
     */
    val sampleLogging = LiveEvent<String>()

    /**
     * Function to post an access card action to [accessCardAction]
     */
    fun logAccessCardAction(accessCardActionType: AccessCardActionType, accessCardActionState: AccessCardActionState) {
        // postValue works from any thread; values posted before the main thread dispatches are
        // merged and only the last reaches observers.
        accessCardAction.postValue(
            AccessCardAction(accessCardActionType, accessCardActionState)
        )
    }

    /**
     * Logging function that is used by components that want to log their events.
     *
     * NOTE: this will log through the application level log callback
     */
    fun logEvent(level: LogLevel, message: KibanaMessage, extras: Map<String, String> = emptyMap()) {
        logCallback.log(level, message, extras)
    }

    /**
     * Function to release the listeners of the connection controllers and unregister their receivers.
     */
    fun destroy() {
        // Null listeners are skipped; config and API instance stay set, so actions still run after
        // destroy().
        ReaderListenerManager.readerConnectionListener?.let { listener ->
            listener.callback = null
            listener.stateReceiver.unregisterReceiver()
        }
        ReaderListenerManager.hceConnectionListener?.let { listener ->
            listener.callback = null
            listener.stateReceiver.unregisterReceiver()
        }
    }

    /**
     * Function that runs main methods based on potential actions
     */
    fun performAccessAction(action: AccessAction) {
        // Returns silently, with no error, when init() has not completed.
        if (!this::accessConfig.isInitialized || !this::accessApiInstance.isInitialized) {
            // config wasn't initialized. You need to run init() with config for this library to work.
            return
        }

        // Unlike the check above, this throws IllegalStateException when the keys factory is not
        // ready.
        check(AccessManager.mobileKeysFactory.isInitialized)

        when (action) {
            AccessAction.INIT_ACCESS -> {
                AccessManager.applicationStartup(applicationStartedCallback = {})
                return
            }
            AccessAction.ENABLE_JCU_AND_READERS -> {
                cardState.postValue(CardState.DisabledState)
                launchAsync { AccessManager.disableAllReadersAndJCU() }
                return
            }
            AccessAction.DISABLE_READERS -> {
                launchAsync { AccessManager.disableAllReaders() }
                return
            }
            AccessAction.ENABLE_READERS -> {
                // Runs on the calling thread, unlike the other reader actions, which go through
                // launchAsync.
                AccessManager.enableReaders()
                return
            }
            AccessAction.ENABLE_ALL_READERS -> {
                launchAsync { AccessManager.enableAllReaders() }
                return
            }
            AccessAction.DISABLE_JCU -> {
                launchAsync { AccessManager.disableJCU() }
                return
            }
            AccessAction.SELECT_CARD -> {
                with(AccessManager) {
                    // Nothing happens unless a scan is running.
                    if (mobileKeysFactory.origiReaderConnectionController.readerConnectionController.isScanning) {
                        val readers = mobileKeysFactory.origiReaderConnectionController.readerConnectionController.listReaders().map { JcuReader(it) }
                        // first() throws NoSuchElementException when the scan has listed no
                        // readers.
                        val firstReader = readers.first()

                        mobileKeysFactory.origiReaderConnectionController.readerConnectionController.openReader(firstReader.id, CardApplication.APPLICATION_SPECIFIC.aamsRef)
                    }
                }
                return
            }

        }

    }

}
