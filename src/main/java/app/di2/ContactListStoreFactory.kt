/*
 * Returns a new ContactListStore on each call, using neither the scope nor any parameters passed.
 */
package app.di2

import app.auth.agreement.ContactListStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactListStoreFactory : Factory<ContactListStore>() {
    override fun create(scope: Scope, params: ParametersHolder): ContactListStore {
        return ContactListStore()
    }
}
