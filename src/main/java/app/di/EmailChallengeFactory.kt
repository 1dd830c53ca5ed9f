/*
 * Assembles an EmailChallenge from five dependencies resolved from the scope: authentication API,
 * contact store, analytics, settings and site list.
 */
package app.di

import app.account.SiteListRepository
import app.auth.agreement.ContactListStore
import app.auth.steps.EmailChallenge
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object EmailChallengeFactory {
    /**
     * Each scope.get resolves by type, so these arguments must stay in the constructor's order.
     * Koin throws if any type lacks a definition.
     */
    fun create(scope: Scope, params: ParametersHolder): EmailChallenge = EmailChallenge(
        scope.get<AuthApi>(),
        scope.get<ContactListStore>(),
        scope.get<FirebaseAnalytics>(),
        scope.get<SettingsRepository>(),
        scope.get<SiteListRepository>(),
    )
}
