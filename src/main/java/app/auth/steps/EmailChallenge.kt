/*
 * Requests a sign-in challenge code for an email address and turns the server's answer into a
 * ChallengeResult delivered through the body callback. A successful response is screened in a
 * fixed order: first for unknown users with no companies, then for unregistered users while
 * registration is switched off, and only after that is it branched on user status. Some branches
 * save the default site or the company list before they report. API errors and call failures log a
 * failure event to analytics and report an ErrorMessage.
 */
package app.auth.steps

import app.account.SiteListRepository
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.api.executeCall
import app.auth.agreement.ContactListStore
import app.BaseApplication
import app.loading.GuardedLoadingBase
import app.mapper.CompanyDetailMapper
import app.model.source.AuthApi
import com.mitanix.feature_auth.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.Site
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.response.RequestChallengeCodeResponseJson
import settings.repository.SettingsRepository

/**
 * settingsRepository and sitesRepository are plain constructor parameters, not properties;
 * sitesRepository is still usable inside body because that lambda is created during construction
 * and captures it.
 */
class EmailChallenge(
    private val authApi: AuthApi,
    private val repository: ContactListStore,
    private val firebaseAnalytics: FirebaseAnalytics,
    settingsRepository: SettingsRepository,
    sitesRepository: SiteListRepository,
) : GuardedLoadingBase<EmailChallenge.Input, EmailChallenge.ChallengeResult>() {

    data class Input(val userEmail: String)

    /**
     * Outcomes the body reports to its caller; ErrorMessage carries the server's user message, the
     * error's string form, a localized generic error or a fixed parse-error text.
     */
    sealed class ChallengeResult {
        data class ErrorMessage(val errorMessage: String) : ChallengeResult()
        data object CodeVerification : ChallengeResult()
        data object BuildingClarification : ChallengeResult()
        data object ForbiddenEmail : ChallengeResult()

        data object InvalidEmailDomain : ChallengeResult()

        data object DisabledRegistration : ChallengeResult()

        data object LockedUser : ChallengeResult()
        data object TerminatedUser : ChallengeResult()
    }

    /**
     * Keeps the settings state object rather than a snapshot, so the registration check reads its
     * value when the response arrives. Registration counts as closed only when allowRegistration
     * is exactly false, so a null state or null general section lets the user through.
     */
    private val isRegistrationEnabled = settingsRepository.valueState

    /**
     * The request sends the email, the build variant and a fixed challenge type. On success an
     * UNKNOWN_USER with null or empty companies gets InvalidEmailDomain even when registration is
     * closed. Otherwise any status other than PREREGISTERED or VERIFIED gets DisabledRegistration
     * when allowRegistration is false. For example, NOT_VERIFIED with registration off yields
     * DisabledRegistration, and so does UNKNOWN_USER with two companies.
     */
    override val body: (
        Input,
        onResult: (ChallengeResult) -> Unit
    ) -> Unit = { input, onResult ->

        authApi.requestChallengeCode(
            request = ChallengeCodeRequestJson(
                input.userEmail,
                BaseApplication.instance.buildVariant,
                "code_challenge",
            ),
        )
            .executeCall(
                success = { response ->
                    val challengeResponse: RequestChallengeCodeResponseJson? = response.body()
                    if (challengeResponse != null) {
                        //handle various conditions of allowed responses, returning to onResult handler

                        if (challengeResponse.userStatus == UserStatusJson.UNKNOWN_USER &&
                            challengeResponse.companies.isNullOrEmpty()
                        ) {
                            // this condition is for unknown users with no companies processed
                            onResult?.let { it(ChallengeResult.InvalidEmailDomain) }
                        } else if (!listOf(
                                UserStatusJson.PREREGISTERED,
                                UserStatusJson.VERIFIED,
                            ).contains(challengeResponse.userStatus) &&
                            isRegistrationEnabled.value?.general?.allowRegistration == false
                        ) {
                            // users not yet registered cannot continue while registration is closed
                            onResult?.let { it(ChallengeResult.DisabledRegistration) }
                        } else {
                            // Reached only after both early checks pass. With registration
                            // switched off, FORBIDDEN, LOCKED and TERMINATED users are already
                            // caught as DisabledRegistration, so their own results below appear
                            // only when registration is not disabled.
                            when (challengeResponse.userStatus) {
                                UserStatusJson.VERIFIED,
                                UserStatusJson.MANUAL_VERIFICATION_WAITING,
                                UserStatusJson.NOT_VERIFIED,
                                UserStatusJson.MANUAL_VERIFICATION_REQUIRED,
                                UserStatusJson.PREREGISTERED,
                                -> {
                                    // The site is stored only when the response carries a siteId,
                                    // and this happens before onResult runs.
                                    challengeResponse.siteId?.let { siteId ->
                                        sitesRepository.saveDefaultSite(Site(siteId, isDefault = true))
                                    }
                                    // Success is logged for every status in this group, before the
                                    // result is delivered.
                                    firebaseAnalytics.logActionResult(
                                        ActionResultType.EventSuccess,
                                        eventName = AnalyticsParams.Cancel,
                                        context = EventFieldGroup.Auth,
                                        screen = EventLevel.SiteScreenName
                                    )
                                    // All five statuses above lead to the same code-verification
                                    // result.
                                    onResult?.let { it(ChallengeResult.CodeVerification) }
                                }
                                UserStatusJson.UNKNOWN_USER -> {
                                    challengeResponse.siteId?.let { siteId ->
                                        sitesRepository.saveDefaultSite(Site(siteId, isDefault = true))
                                    }
                                    // The mapped companies replace the stored list as a whole, and
                                    // a null list leaves the store untouched. An empty list cannot
                                    // reach here, because that case already became
                                    // InvalidEmailDomain.
                                    challengeResponse.companies?.let {
                                        repository.replaceItems(it.map { CompanyDetailMapper.toDomain(it) })
                                    }
                                    onResult?.let { it(ChallengeResult.BuildingClarification) }
                                }

                                // These three statuses report their result without saving a site,
                                // storing companies or logging analytics.
                                UserStatusJson.FORBIDDEN -> {
                                    onResult?.let { it(ChallengeResult.ForbiddenEmail) }
                                }

                                UserStatusJson.TERMINATED -> {
                                    onResult?.let { it(ChallengeResult.TerminatedUser) }
                                }
                                UserStatusJson.LOCKED -> {
                                    onResult?.let { it(ChallengeResult.LockedUser) }
                                }
                            }
                        }
                    } else {
                        // A successful call with a null body is reported with a fixed text and,
                        // unlike the error and failure paths, logs nothing to analytics.
                        onResult?.let { it(ChallengeResult.ErrorMessage(errorMessage = "signIn parse error")) }
                    }
                },
                error = { apiError ->
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        eventName = AnalyticsParams.Cancel,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.SiteScreenName
                    )
                    onResult?.let {
                        // Prefers the server's user_message and falls back to the error object's
                        // string form when that message is null.
                        it(ChallengeResult.ErrorMessage(errorMessage = apiError.user_message ?: apiError.toString()))
                    }
                },
                failure = {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        eventName = AnalyticsParams.Cancel,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.SiteScreenName
                    )
                    onResult?.let {
                        // Failures carry no server message, so a localized generic error from the
                        // application resources is reported instead.
                        it(
                            ChallengeResult.ErrorMessage(
                                errorMessage = BaseApplication.instance.getString(R.string.generic_error)
                            )
                        )
                    }
                },
            )
    }
}
