/*
 * Holds the home screen's state and reacts to launch intents. It exposes LiveData from
 * repositories and the access library, plus its own menu selection and loading flag. loadingState
 * turns true only when a token refresh call starts, and turns false after the caller's callback
 * has run on the main thread. refreshTokenIfNeeded runs the callback in every outcome: skipped,
 * success, error or failure. handleIntent may first switch the default site from a "siteIds"
 * extra, then takes at most one branch: SSO deep link, delayed menu opening, tutorial or login for
 * signed-out states, or opening doors for every card provider.
 */
package home

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import app.BaseApplication
import app.access.command.AccessAction
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.analytics.logActionResult
import app.analytics.logWidgetIntent
import app.analytics.events.ContentEvents
import app.analytics.events.ScreenEvent
import app.analytics.events.ZenmeFenEvent
import app.api.executeCall
import app.navigation.AccessMessageMapper
import app.storage.MessageNotifier
import app.util.secondsToMillis
import app.util2.parseDateTime2
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.DralaniaAccess
import app.api.BaseAuthApi
import eu.dralania.cde.pragastudios.R
import home.menu.HomeMenuViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import menu.MenuNotifier
import settings.repository.SettingsRepository
import app.analytics.event.ActionResultType

class HomeViewModel(
	val appStateRepository: AppStateRepository,
	val activityNavigator: AccessMessageMapper,
	val firebaseAnalytics: FirebaseAnalytics,
	private val baseAuthApi: BaseAuthApi,
	private val accessMessageRepository: AccessMessageRepository,
	settingsRepository: SettingsRepository,
	signedInUserRepository: SignedInUserRepository,
	private val sitesRepository: SiteListRepository,
	menuItemRepository: HomeMenuViewModel
) : ViewModel() {

	val menuState = MutableLiveData<Int?>(null)
	/**
	 * True only when menuState holds one of these six destination ids; null or any other id maps
	 * to false.
	 */
	val currentDestination: LiveData<Boolean> = menuState.map {
		it in listOf(
			R.id.navDashboard, R.id.navAmenities, R.id.navAbout, R.id.navMyProfile, R.id.navAlerts, R.id.navDestinations
		)
	}
	val loadingState = MutableLiveData<Boolean>()

	val settingsState = settingsRepository.valueState

	val userMessage = DralaniaAccess.userMessage

	val signedInUserState = signedInUserRepository.valueState

    val accessMessageState = accessMessageRepository.nfcEventLive

    val sitesState = sitesRepository.getRefreshTrigger()

	val menuItemsState = menuItemRepository.list

	fun setAccessMessageVisible(visible: Boolean) {
		accessMessageRepository.alertShownLive.value = visible
	}

	fun resetAccessMessage() = accessMessageRepository.markWarningDismissed()

	/**
	 * Launching on the main dispatcher makes the callback run on the main thread, even when this
	 * is called from the Default-dispatcher refresh. The false value is posted only after the
	 * callback returns.
	 */
	private fun runAndStopLoading(callback: () -> Unit) {
		viewModelScope.launch(Dispatchers.Main) {
			callback()
			loadingState.postValue(false)
		}
	}

	fun refreshTokenIfNeeded(callback: () -> Unit) {
		val token = appStateRepository.requireState().apiToken
		val expires = token?.expires?.let { runCatching { parseDateTime2(it) }.getOrNull() }
		// Refresh is skipped with no token or refresh token, or when an expiry parses and lies more
		// than 48 hours ahead; an absent or unparseable expiry still refreshes.
		if (token == null || token.refreshToken.isNullOrBlank() || (expires != null && !expires.minusHours(48).isBeforeNow)) {
			// Example: an expiry 72 hours ahead minus 48 is still 24 hours ahead, so refresh is
			// skipped. An expiry 24 hours ahead minus 48 lies in the past, so the else branch
			// refreshes.
			runAndStopLoading(callback)
		} else {
			val tokenRequest = RefreshTokenRequestJson(BaseApplication.instance.buildVariant, token.refreshToken)
			viewModelScope.launch(Dispatchers.Default) {
				loadingState.postValue(true)
				// A successful response with no body leaves the stored token unchanged, but the
				// callback still runs.
				executeCall(baseAuthApi.refreshToken(tokenRequest),
					onSuccess = { response ->
						response.body()?.let { json ->
							appStateRepository.saveValue(appStateRepository.requireState().copy(apiToken = Token(json.access_token, json.refresh_token, json.expires)))
						}
						runAndStopLoading(callback)
					},
					onError = { error -> runAndStopLoading(callback) },
					onFailure = { runAndStopLoading(callback) })
			}
		}
	}


	fun navigateToSsoLogin(sessionId : String? = null) = activityNavigator.openSsoLogin(sessionId)


	fun handleIntent(intent: Intent?) {
		firebaseAnalytics.logWidgetIntent(intent)
		// Without the extra this stays null, and the site-switching block is skipped.
		val intentSiteIds = intent?.extras?.getString("siteIds")?.split(",")

		if (intentSiteIds?.contains(BaseApplication.instance.versionName) == false) {
			// Switch to the first site from the intent that is present in the site list
			val firstSiteId = intentSiteIds.firstOrNull { sitesRepository.list.value?.any { site -> site.id == it } == true }

			// The site is looked up again by id to get the object to save. The message appears
			// only when that lookup finds it.
			firstSiteId?.let { siteId ->
				val site = sitesRepository.list.value?.firstOrNull { it.id == siteId }
				site?.let {
					sitesRepository.saveDefaultSite(it)
					MessageNotifier.showMessage(BaseApplication.instance.getString(R.string.notifications_site_automatically_switched, site.name))
				}
			}
		}


		// Needs a non-empty last path segment, which is passed on as the session id. Because this
		// check comes first, a deep link wins over the auth-state branches below.
		if (intent?.data?.host == "sso-login" && !(intent?.data?.pathSegments?.lastOrNull()).isNullOrEmpty()) {
			navigateToSsoLogin(intent?.data?.pathSegments?.lastOrNull())
		}
		else if (intent?.data?.host == "OpenMenu") {
			// Waits two seconds on the IO dispatcher before asking MenuNotifier to open the menu.
			viewModelScope.launch(Dispatchers.IO) {
				delay(2.secondsToMillis())
				MenuNotifier.openMenu()
			}
		}
		else if (listOf(AuthState.DEFAULT, AuthState.ANONYMOUS).contains(appStateRepository.requireState().authState)) {
			// Any tutorial state other than these two does nothing.
			when (appStateRepository.requireState().tutorialState) {
				TutorialState.DEFAULT -> activityNavigator.openTutorial()
				TutorialState.FINISHED -> navigateToSsoLogin()
				else -> {
				}
			}
		}
		else if (intent?.action == "action_open_door") {
			// Reached only when the auth state is neither DEFAULT nor ANONYMOUS and no earlier
			// branch matched. OpenDoor is sent to each provider in turn.
			for (provider in SignedInUserRepository.allCardProviders) {
				DralaniaAccess.performAccessAction(provider, AccessAction.OpenDoor)
			}
		}
	}

	fun trackDestination(destination: NavDestination) {
		firebaseAnalytics.logActionResult(
			ActionResultType.EventSuccess,
			action = ZenmeFenEvent.NavigationTap,
			context = ScreenEvent.Dashboard,
			eventName = ContentEvents.Content,
			screen = when (destination.id) {
				R.id.navAbout -> DashboardType.AboutScreen
				R.id.navMyProfile -> DashboardType.ProfileScreen
				R.id.navAmenities -> DashboardType.AmenitiesScreen
				else -> DashboardType.HomeScreen
			})
	}

}
