/*
 * Keeps the app's AppState in an EncryptedValueCache under the key "AppState", falling back to a
 * fresh AppState() as default; fetchValue always returns null, so there is no remote fetch. Next
 * to the cached state, readFlag and writeFlag read and write single booleans directly in the same
 * preferences, each under its PreferenceKey's key. markTutorialFinished updates the current state
 * and stores it through saveValue, so a state must already be loaded.
 */
package app.account

import androidx.core.content.edit
import app.converter.Transformer
import app.listing.EncryptedValueCache
import app.listing.SingleEventLiveData
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState

class AppStateRepository :
    EncryptedValueCache<AppState, Void>(AppStateMapper, AppState::class.java) {

    /**
     * Throws when valueState holds no value, so callers such as markTutorialFinished fail at once
     * instead of working on a missing state.
     */
    fun requireState(): AppState {
        return valueState.value ?: throw Exception("appstate = null")
    }

    // The state is only stored locally, so no JSON conversion is ever done.
    private object AppStateMapper : Transformer<Void, AppState> {
        override fun toEntity(json: Void): AppState {
            TODO()
        }

        override fun toJson(entity: AppState): Void {
            TODO()
        }
    }

    val stateHolder: SingleEventLiveData<AppState> = SingleEventLiveData()

    override fun getPreferenceKey(): String {
        return stateName
    }

    override fun getDefaultValue(): AppState {
        return defaultState
    }

    private val stateName = "AppState"

    private val defaultState: AppState = AppState()


    /**
     * A key that was never written reads as false.
     */
    fun readFlag(preferenceKey: PreferenceKey): Boolean {
        return preferences.getBoolean(preferenceKey.key, false)
    }

    /**
     * The androidx edit extension applies rather than commits by default, so the value is visible
     * in memory at once while the disk write happens later.
     */
    fun writeFlag(preferenceKey: PreferenceKey, flag: Boolean) {
        preferences.edit { putBoolean(preferenceKey.key, flag) }
    }

    fun markTutorialFinished() {
        // copy keeps every other field of the current state and changes only tutorialState.
        val newState = requireState().copy(tutorialState = TutorialState.FINISHED)
        saveValue(newState)
    }

    override fun fetchValue(): AppState? {
        return null
    }
}
