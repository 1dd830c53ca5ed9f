package app.di2

import app.booking.viewmodel.BookingDetailViewModel2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition: builds [BookingDetailViewModel2] for the id passed as
 * first parameter, with three scope dependencies.
 */
internal object BookingDetailViewModel2Definition {
    fun create(scope: Scope, it: ParametersHolder): BookingDetailViewModel2 {
        // The id must be the first parameter and a String; if it is absent or of another type,
        // creation fails.
        val (id: String) = it
        // The three trailing lookups are resolved by constructor parameter type.
        return BookingDetailViewModel2(id, scope.get(), scope.get(), scope.get())
    }
}
