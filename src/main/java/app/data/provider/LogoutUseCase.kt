/*
 * Signs the user out on the device and, on a best-effort basis, on the server; the body takes no
 * input and ends by reporting Success. It resets the analytics user properties, launches session
 * destruction in a coroutine, and marks the app state ANONYMOUS. It then clears the stored user,
 * calls the server logout synchronously, and wipes the encrypted preferences except for card
 * provider key entries. The app state becomes anonymous before the network call, so a failing
 * server call still leaves the user signed out.
 */
package app.data.provider

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.UserProperty
import app.loading.GuardedLoadingBase
import app.util2.CoroutineLauncher
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardProvider
import app.api.BaseAuthApi

class LogoutUseCase(
    private val appStateRepository: AppStateRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val sharedPreferences: EncryptedSharedPreferences,
    private val baseAuthApi: BaseAuthApi,
    private val firebaseAnalytics: FirebaseAnalytics,
) : GuardedLoadingBase<Void?, LogoutUseCase.Result>() {

    /**
     * Sets the logged-in property to the string "false" and the building, floor, company and
     * tenant properties to the string "null".
     */
    private fun applyAnalyticsDefaults(analytics: FirebaseAnalytics) {
        analytics.setUserProperty(UserProperty.UserLoggedIn.name, "false")
        analytics.setUserProperty(UserProperty.UserBuilding.name, "null")
        analytics.setUserProperty(UserProperty.UserFloor.name, "null")
        analytics.setUserProperty(UserProperty.UserCompany.name, "null")
        analytics.setUserProperty(UserProperty.UserTenant.name, "null")
    }

    override val body: (Void?, (Result) -> Unit) -> Unit = { _, onResult ->
        applyAnalyticsDefaults(firebaseAnalytics)
        CoroutineLauncher.launch {
            // The coroutine runs asynchronously, so the rest of the body does not wait for it and
            // may finish first.
            DralaniaAccess.destroy() // destroy the session on logout
        }
        appStateRepository.saveValue(appStateRepository.requireState().copy(authState = AuthState.ANONYMOUS))
        signedInUserRepository.clear()
        try {
            // execute() runs the call on the calling thread, so the body blocks until the server
            // answers or the call throws.
            baseAuthApi.logout().execute()
        } catch (e: Exception) {
            // Server sign-out is best effort; local sign-out has already happened
        }
        sharedPreferences.edit {
            // Keep the stored card provider keys, remove everything else
            sharedPreferences.all
                .filter { entry -> CardProvider.entries.none { entry.key.contains(it.binaryKeyName) } }
                .forEach {
                    // Only keys that contain no CardProvider binaryKeyName as a substring reach
                    // here. The entries come from a snapshot taken before editing, and edit
                    // applies all removals once the block ends.
                    remove(it.key)
                }
        }
        onResult(Result.Success())
    }

    sealed class Result {
        data class Success(val nothing: Void? = null) : Result()
    }
}
