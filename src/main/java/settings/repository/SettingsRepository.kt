package settings.repository

import app.account.AppStateRepository
import com.mitanix.baseapp.domain.entity.TutorialState
import app.api.executeCallSilently
import app.listing.EncryptedValueCache
import app.settings.api.ForumLocalStore
import app.settings.mapper.SettingsMapper
import app.util.secondsToMillis
import org.koin.core.component.get
import com.mitanix.component_settings.data.json.response.SettingsDataResponseJson
import com.mitanix.component_settings.domain.entity.BaseSettingsModule
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsModules

class SettingsRepository(private val settingsApi: ForumLocalStore) :
    EncryptedValueCache<Settings, SettingsDataResponseJson>(SettingsMapper, Settings::class.java) {
    /**
     * Validity period of five seconds, in milliseconds as getValidityPeriod returns it.
     */
    private val cacheDuration = 5.secondsToMillis()
    private val name = "Settings"

    /**
     * Default value for the cache, with the community, events and transport modules all enabled.
     */
    private val settings =
        Settings(
            modules =
                SettingsModules(
                    community = CommunitySettingsModule(enabled = true),
                    events = BaseSettingsModule(enabled = true),
                    transport = BaseSettingsModule(enabled = true),
                ),
        )

    override fun getDefaultValue(): Settings = settings

    override fun getPreferenceKey(): String = name

    override fun getValidityPeriod(): Long = cacheDuration

    /** The tutorial the settings describe has been shown: the app state keeps that it is finished. */
    fun markTutorialDone() = get<AppStateRepository>().markTutorialFinished()

    fun isTutorialDone() = get<AppStateRepository>().valueState.value?.tutorialState == TutorialState.FINISHED

    /** The settings for a screen to observe, fetched first when they are missing or stale. */
    fun observeSettings() = valueState.also { refreshIfExpired() }

    // Stays null when the call fails, since errors are swallowed
    override fun fetchValue(): Settings? {
        // This is a var because the success callback assigns the mapped response.
        var settingsData: Settings? = null
        executeCallSilently(call = settingsApi.fetchSettings()) { response ->
            settingsData = unserializeListItem(response.data)
        }
        return settingsData
    }
}
