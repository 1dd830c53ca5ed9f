package app.di2

import app.account.CustomLinkRepository
import data.ApiRequestFactory
import gr.a_2
import org.koin.core.scope.Scope

object ForumStatusFactory {
    /**
     * Receives the scope's ApiRequestFactory as api. No parameters are read.
     */
    fun create(scope: Scope, parameters: a_2) = CustomLinkRepository(
        api = scope.get<ApiRequestFactory>(),
    )
}
