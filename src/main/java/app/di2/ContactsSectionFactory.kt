/*
 * Builds a ContactsSection with a single dependency resolved from the Koin scope; parameters are
 * ignored.
 */
package app.di2

import about.ContactsSection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactsSectionFactory : Factory<ContactsSection>() {
    override fun create(scope: Scope, params: ParametersHolder): ContactsSection {
        return ContactsSection(scope.get())
    }
}
