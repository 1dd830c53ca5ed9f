/*
 * Yields a fresh Koin parameter holder holding the stored forum item type and id each time it is
 * invoked.
 */
package app.viewmodel.factory

import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ForumItemByIdProvider(
    private val argsType: ForumItemType,
    private val argsItemId: Long
) : () -> ParametersHolder {
    /**
     * Readers by index get the type first, then the id.
     */
    override fun invoke(): ParametersHolder = parametersOf(
            argsType,
            argsItemId
        )
}
