package app.di2

import gr.a_2
import app.invite.RecentGuestsStore
import org.koin.core.scope.Scope

object ForumEmptyFactory {
    /**
     * RecentGuestsStore takes no arguments, so scope and parameters go unused.
     */
    fun create(scope: Scope, parameters: a_2) = RecentGuestsStore()
}
