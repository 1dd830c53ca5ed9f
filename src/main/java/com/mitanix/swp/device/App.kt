/*
 * Sets up the application process. onCreate fills the global BuildingConfig with fixed build
 * values and starts Koin. It then sets the time zone, creates the notification channel and
 * initializes the logger and shared preferences. After that it observes settings and card-format
 * streams to start the access library, pass it card formats and rebuild launcher shortcuts. Keys
 * and tokens come from a native library that the companion object loads before any instance field
 * is set. Access log lines go through one LogWriter that feeds DralaniaLogger and, for selected
 * message types, Firebase Analytics.
 */
package com.mitanix.swp.device

import accessapi.AccessApi
import accessanalytics.AccessActionType
import accessanalytics.AccessAnalyticsEvent
import app.access.command.LogWriter
import app.access.command.SdkConfig
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.core.os.ConfigurationCompat
import androidx.core.os.bundleOf
import androidx.security.crypto.EncryptedSharedPreferences
import appevents.AppAnalyticsEvent
import app.BaseApplication
import blur.BitmapBlur
import blur.BlurOptions
import app.parking.CardFormatRepository
import app.parking.CardProviderViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import com.mitanix.swp.ui.activity.AppActivity
import di.koinModules
import eu.dralania.cde.pragastudios.R
import location.GpsConfig
import com.mitanix.library_logger.api.LogApi
import app.api.createDeepLinkIntent
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.qualifier.named
import app.account.SiteListRepository
import app.account.SignedInUserRepository
import app.analytics.AnalyticsScreen
import tracking.logAppEvent
import app.analytics.logEventWithUser
import settings.repository.SettingsRepository
import util.supportsNotificationChannels
import java.util.Locale

/**
 * Also acts as the CameraX config provider, so the camera uses the default Camera2 configuration.
 */
class App : BaseApplication(), CameraXConfig.Provider {

    /**
     * Each injected field resolves lazily on first read, so none may be read before startKoin runs
     * in onCreate.
     */
    private val service: SignedInUserRepository by inject()
    private val analytics: FirebaseAnalytics by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val messageRepository: AccessMessageRepository by inject()
    private val accessService: AccessApi by inject()
    private val loggerConfig: LogApi by inject()
    private val preferences: EncryptedSharedPreferences by inject()
    private val config: SiteListRepository by inject()
    private val listing: CardFormatRepository by inject()
    /**
     * Holds one card provider view model per entry in BuildingConfig.cardProviders, fetched by
     * named qualifier. It is lazy because cardProviders is only filled in configureBuildingConfig;
     * with cardProviders ["hid"] it holds one view model.
     */
    private val sessions by lazy {
        BuildingConfig.cardProviders.map { inject<CardProviderViewModel>(named(it)).value }
    }

    override val activityClass: Class<*> = AppActivity::class.java

    override val receiverClass: Class<*> = ActionService::class.java

    /**
     * Fixed screen name "Application", attached to app-level analytics events.
     */
    private var nameProvider: AnalyticsScreen = AppNameProvider()

    // App logo blurred to its own size
    override val icon: Drawable? by lazy {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.app_logo_basic)
        // Blurs with radius 20 and sampling 2 at the bitmap's own size; if blur returns null, the
        // icon is null.
        BitmapBlur.blur(this, bitmap, BlurOptions().apply {
            width = bitmap.width
            height = bitmap.height
            radius = 20
            sampling = 2
        })?.let { BitmapDrawable(resources, it) }
    }

    /**
     * Sends access log lines to DralaniaLogger. Only the message types mapped below also go to
     * Firebase; every other type goes to the logger alone.
     */
    private val analyticsLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        object : LogWriter {
            override fun invoke(
                    level: LogLevel,
                    kibanaMessage: KibanaMessageType,
                    result: String?,
                    extras: Map<String, String>
            ) {
                (when (kibanaMessage) {
                    // Two message types can share one action: AccessOpened and AccessFailedOpen
                    // both become DoorOpening. Unmapped types give null and skip Firebase.
                    KibanaMessageType.AccessUserTriggeredIssueCard -> AccessActionType.IssueCard
                    KibanaMessageType.AccessOpened -> AccessActionType.DoorOpening
                    KibanaMessageType.AccessFailedOpen -> AccessActionType.DoorOpening
                    KibanaMessageType.BleTurnedOff -> AccessActionType.Bluetooth
                    KibanaMessageType.BleTurnedOn -> AccessActionType.Bluetooth
                    KibanaMessageType.AccessErrorSeosSDK -> AccessActionType.SdkError
                    KibanaMessageType.AccessExpectingCard -> AccessActionType.ExpectingCard
                    else -> null
                })?.let { action ->
                    analytics.logEventWithUser(
                            AccessAnalyticsEvent.UserAction,
                            nameProvider,
                            bundleOf("action" to action.name).apply {
                                // Extras are written after the action key, so an extra named
                                // action overwrites it.
                                extras.forEach { (k, v) ->
                                    putString(k, v)
                                }
                            }
                    )
                }
                // Copied so the result can be added without changing the caller's map. The result
                // goes only to the logger, not to Firebase. Example: AccessOpened with extras
                // {door=A} and result ok sends action=DoorOpening and door=A to Firebase, and
                // {door=A, result=ok} to the logger.
                val params = extras.toMutableMap()
                if (result != null) params["result"] = result
                DralaniaLogger.logEvent(
                        LogComponent.ACCESS,
                        level,
                        kibanaMessage,
                        params
                )
            }
        }
    }

    /**
     * These initializers call native code while the instance is being built, which relies on the
     * library already being loaded by the companion's init.
     */
    private val nativeApiToken = getNativeApiToken()

    private val nativeApiSecret = getNativeApiSecret()

    private val nativeBrivoClientId = getNativeBrivoClientId()

    private val nativeBrivoClientSecret = getNativeBrivoClientSecret()

    private val nativeLogApiToken = getNativeLogApiToken()

    /**
     * The pins arrive as one string and are split on the "###" separator into a list.
     */
    private val nativeSslCertificatePins = getNativeSslCertificatePins().split("###")

    private val loggerDatabaseKey = getNativeLoggerDatabaseEncryptionKey()

    private external fun getNativeApiSecret(): String
    private external fun getNativeApiToken(): String
    private external fun getNativeBrivoClientId(): String
    private external fun getNativeBrivoClientSecret(): String
    private external fun getNativeLogApiToken(): String
    private external fun getNativeLoggerDatabaseEncryptionKey(): String
    private external fun getNativeSslCertificatePins(): String

    fun getLoggerDatabaseKey(): String = loggerDatabaseKey

    override fun getApiSecret(): String = nativeApiSecret

    override fun getApiToken(): String = nativeApiToken

    override val versionName: String?
        get() = config.resolveDefaultSiteId()

    override fun getCameraXConfig(): CameraXConfig = Camera2Config.defaultConfig()

    // Prefers an exact system locale, then a system language, then US, UK or the first supported locale
    override fun createLocale(): Locale {
        // Collects the system locale list in priority order and drops null entries.
        val systemLanguages = ConfigurationCompat.getLocales(Resources.getSystem().configuration).let { loclList ->
            (0 until loclList.size()).mapNotNull { loclList[it] }
        }
        // Supported tags use underscores, so cs_CZ becomes cs-CZ before parsing.
        val appSupportedLanguages = BuildingConfig.supportedLanguages.mapNotNull { Locale.forLanguageTag(it.replace("_", "-")) }

        // Tries an exact match first, then the first supported locale whose language appears
        // anywhere among the system languages. Example: system de-DE and en-US with supported
        // cs-CZ and en-GB gives no exact match, then en-GB because en is a system language.
        val languageFound =
                systemLanguages.find { appSupportedLanguages.contains(it) }
                        ?: appSupportedLanguages.find {
                            systemLanguages.map { it.language }
                                    .contains(it.language)
                        }

        return when {
            languageFound != null -> {
                languageFound
            }
            // Reached only when no language matched. With system fr-FR only, US is not among cs-CZ
            // and en-GB, so UK is returned next.
            appSupportedLanguages.contains(Locale.US) -> {
                Locale.US
            }
            appSupportedLanguages.contains(Locale.UK) -> {
                Locale.UK
            }
            else -> {
                // first() throws NoSuchElementException if no supported languages are configured.
                appSupportedLanguages.first()
            }
        }
    }

    private fun initPreferences() {
        // Hands the encrypted preferences to the access library before the settings observer can
        // start it.
        DralaniaAccess.initSharedPreferences(preferences)
    }

    private fun initAccessLibrary(settings: Settings) {
        // Initializes only once; later settings emissions skip this once the access config exists.
        // Needs the build's feature flag, the user's accessEnabled setting and at least one card
        // provider.
        if (DralaniaAccess.isAccessConfigInitialized().not()) {
            if (BuildingConfig.accessFeatureAvailable
                    && settings.accessEnabled
                    && SignedInUserRepository.allCardProviders.isEmpty().not()
            ) {
                // Each provider view model is refreshed before the library starts.
                sessions.forEach { it.refresh() }
                // The channel name passed here matches the channel id created in
                // createNotificationChannel2, which onCreate runs before this observer can fire.
                DralaniaAccess.initAccessLibrary(
                        accessService,
                        SdkConfig(
                                SignedInUserRepository.allCardProviders,
                                messageRepository.isBleAllowed,
                                settings.accessLockServiceCodes,
                                BuildingConfig.longBuildingName,
                                BuildingConfig.appVersionName,
                                BuildingConfig.appVersionCode
                        ),
                        analyticsLogger,
                        preferences,
                        BuildingConfig.longBuildingName,
                        "SWP notifications",
                        R.drawable.ic_notification,
                        R.string.salto_access_shortcut_open_door,
                        R.string.access_foreground_notification_message,
                        R.string.brivo_biometric_dialog_title,
                        R.string.brivo_biometric_dialog_message,
                        R.string.brivo_biometric_dialog_description,
                        R.string.global_action_cancel,
                        {
                            // Evaluated on each call, so the library gets the current user's uuid,
                            // or null when no user value is present.
                            service.valueState.value?.uuid
                        },
                        {
                            service.valueState.value?.email
                        }
                )
            }
        }
    }

    private fun initLogger() {
        // The user name lambda yields an empty string when getUserName returns null.
        DralaniaLogger.init(
                this,
                loggerConfig,
                false,
                BuildingConfig.appVersionName,
                getLoggerDatabaseKey(),
                {
                    service.getUserName() ?: ""
                }
        )
        // Logged after init so the logger is ready to accept it.
        DralaniaLogger.logEvent(
                LogComponent.CORE,
                LogLevel.INFO,
                KibanaMessageType.AppLaunched
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before Koin and the other steps, so every later read of BuildingConfig sees these
        // values.
        configureBuildingConfig()

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(koinModules())
        }

        // The first injected field is read here, so this must follow startKoin.
        initConfig()

        createNotificationChannel2()

        initLogger()

        initPreferences()

        // observeForever has no lifecycle owner, so these observers live as long as the process.
        // Each non-null settings emission may start access and always rebuilds shortcuts; null
        // settings are ignored.
        settingsRepository.valueState.observeForever { settings ->
            settings?.let {
                initAccessLibrary(it)

                updateShortcuts(it)
            }
        }

        // Card formats for this site, and below for other sites, go to the access library each
        // time they change; null values are skipped.
        listing.list.observeForever {
            it?.let {
                DralaniaAccess.setCardFormats(it)
            }
        }

        listing.getCardFormatLiveData().observeForever {
            it?.let {
                DralaniaAccess.setOtherSiteCardFormats(it)
            }
        }

        // The repository's receiver hears Bluetooth, NFC, connectivity and Wi-Fi state changes.
        val stateChangeFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }
        registerReceiver(messageRepository.stateReceiverPublic, stateChangeFilter)
    }

    override fun onTerminate() {
        // IllegalArgumentException covers unregistering a receiver that is not registered;
        // UninitializedPropertyAccessException covers uninitialized lateinit state. Either is
        // swallowed so super.onTerminate still runs.
        try {
            analytics.logAppEvent(event = AppAnalyticsEvent.Terminated, screen = nameProvider)
            unregisterReceiver(messageRepository.stateReceiverPublic)
        } catch (ignored: IllegalArgumentException) {
        } catch (ignored: UninitializedPropertyAccessException) {
        }
        super.onTerminate()
    }

    private fun createNotificationChannel2() {
        // The channel is created only on platform versions that support channels. Creating the
        // same id again updates the existing channel rather than adding a second one.
        if (supportsNotificationChannels()) {
            val reportChannel = NotificationChannel(
                    "SWP notifications",
                    "SWP notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
            )

            getSystemService(NotificationManager::class.java).createNotificationChannel(reportChannel)
        }
    }

    private fun initConfig() {
        config.applyDefaultTimezone()
    }

    private fun updateShortcuts(settings: Settings) {
        // Builds the full set from scratch and replaces all dynamic shortcuts. Turning a feature
        // off removes its shortcut, and an empty list clears them all.
        val shortcutManager = getSystemService(SHORTCUT_SERVICE) as ShortcutManager
        val shortcuts = mutableListOf<ShortcutInfo>()
        // The forum shortcut needs both forum and community enabled; `and` evaluates both sides.
        if (settings.forumEnabled and settings.communityEnabled) {
            shortcuts.add(buildShortcut(DeepLinkType.CREATE_FORUM_POST))
        }
        if (settings.reportsEnabled) {
            shortcuts.add(buildShortcut(DeepLinkType.CREATE_FACILITY_REPORT))
        }
        // The guest invite shortcut needs both the build flag and the user's setting.
        if (BuildingConfig.guestbookFeatureAvailable
                and settings.guestbookEnabled
        ) {
            shortcuts.add(buildShortcut(DeepLinkType.INVITE_GUEST))
        }
        shortcutManager.dynamicShortcuts = shortcuts
    }

    /**
     * The deep-link type name serves as both the shortcut id and the link target, so each type
     * appears at most once.
     */
    private fun buildShortcut(deepLinkType: DeepLinkType): ShortcutInfo =
            ShortcutInfo.Builder(this, deepLinkType.typeName)
                    .setShortLabel(getString(deepLinkType.shortLabelResId))
                    .setLongLabel(getString(deepLinkType.longLabelResId))
                    .setIcon(Icon.createWithResource(this, deepLinkType.iconResId))
                    .setIntent(createDeepLinkIntent(deepLinkType.typeName))
                    .build()

    private fun configureBuildingConfig() {
        // Fixed for this build. appVersion trims the version name and joins it with the code,
        // giving "4.11.0 | 20016113".
        BuildingConfig.appVersionCode = 20016113
        BuildingConfig.appVersionName = "4.11.0.20016113-lakeviewoffices-prod-play"
        BuildingConfig.appVersion = "${"4.11.0".trim()} | 20016113"
        BuildingConfig.appName = "lakeviewoffices"
        // The build timestamp is parsed as milliseconds since the epoch.
        BuildingConfig.appBuildDate = DateTime("1751576302893".toLong())
        BuildingConfig.currency = "CZK"
        BuildingConfig.timezone = "Europe/Prague"
        BuildingConfig.appLink = "brightdesk-lakeviewoffices"
        BuildingConfig.dralaniaWebUrl = "https://www.brightdesk.example/"
        BuildingConfig.invitationEmail = "invite.to.lakeviewoffices@brightdesk.example"
        BuildingConfig.buildingName = "Lakeview Offices"
        BuildingConfig.longBuildingName = "Lakeview Offices"
        BuildingConfig.buildingGpsLat = GpsConfig.DRALANIA_GPS_LAT.toDouble()
        BuildingConfig.buildingGpsLng = GpsConfig.DRALANIA_GPS_LNG.toDouble()
        BuildingConfig.appFamily = AppFamily.valueOf("SWP")
        // Split on commas and trimmed, giving cs_CZ and en_GB for createLocale.
        BuildingConfig.supportedLanguages = "cs_CZ,en_GB".split(",").map { it.trim() }
        BuildingConfig.assetsRoot = "https://cdn.brightdesk.example/lakeviewoffices"
        BuildingConfig.appDistribution = "play"
        // Uppercased to match the enum constant PROD; an unknown name would make valueOf throw.
        BuildingConfig.environment = BuildingConfig.Environment.valueOf("prod".uppercase())
        BuildingConfig.isSampleApp = false

        BuildingConfig.splashScreenType = "standard"
        BuildingConfig.snowingEnabled = true
        // Unknown splash or dashboard names are caught and passed as null, so start-up does not
        // fail on them.
        BuildingConfig.brandPlus = BrandPlus(
                try {
                    BrandPlus.SplashScreenType.valueOf("standard".uppercase())
                } catch (e: Exception) {
                    null
                },
                try {
                    BrandPlus.DashboardType.valueOf("standard".uppercase())
                } catch (e: Exception) {
                    null
                },
                false,
                false,
                false
        )

        // Comma-separated provider names; each one becomes a Koin qualifier in sessions.
        BuildingConfig.cardProviders = "hid".split(",")
        BuildingConfig.accessFeatureAvailable = true
        BuildingConfig.elevatorsFeatureAvailable = false
        BuildingConfig.guestbookFeatureAvailable = true
        // Derived from the provider list: with only hid listed, this is false.
        BuildingConfig.accessGoogleWalletFeatureAvailable = BuildingConfig.cardProviders.contains("hid_google_wallet")

        BuildingConfig.dashboardHome = true
        BuildingConfig.dashboardAmenities = true
        BuildingConfig.dashboardAbout = true
        BuildingConfig.dashboardProfile = true
        BuildingConfig.dashboardCentralButton = true
        BuildingConfig.dashboardAlerts = false
        BuildingConfig.dashboardDestinations = false
    }

    private class AppNameProvider : AnalyticsScreen {
        override val screenName = "Application"
    }

    companion object {
        /**
         * Loads the native library when the class is initialized, which happens before the first
         * instance evaluates its native-backed fields.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }
}
