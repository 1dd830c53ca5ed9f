package app.di

import fr.a_2
import kr.b_2

object AppModule {
    @JvmStatic
    fun getModule(): a_2 {
        // Returns the same value on every call, built once when AppModule is first initialized.
        return module
    }

    // Mask 1 leaves the first argument at its default value.
    private val module = b_2.b(false,
        AppModuleDefinitions.definitions, 1, null
    )
}
