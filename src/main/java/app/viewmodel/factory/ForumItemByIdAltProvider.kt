/*
 * Packs a fixed forum item type and id into a new Koin parameter holder on every invoke.
 */
package app.viewmodel.factory

import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ForumItemByIdAltProvider(
    private val argsType: ForumItemType,
    private val argsItemId: Long
) : () -> ParametersHolder {
    /**
     * Position matters: the type sits at index 0, the id at index 1.
     */
    override fun invoke(): ParametersHolder = parametersOf(
            argsType,
            argsItemId
        )
}
