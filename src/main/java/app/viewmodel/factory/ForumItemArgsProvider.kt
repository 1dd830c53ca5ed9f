/*
 * Turns a forum item type into a Koin parameter holder carrying a LinkTarget name.
 */
package app.viewmodel.factory

import app.link.LinkTarget
import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ForumItemArgsProvider(
    private val argsType: ForumItemType
) : () -> ParametersHolder {
    /**
     * Each call builds a new one-element holder. NEWS gives LinkTarget.News.name, SPECIAL_OFFER
     * gives LinkTarget.SpecialOffer.name, and any other type leaves null in that slot.
     */
    override fun invoke(): ParametersHolder = parametersOf(
            when (argsType) {
                ForumItemType.NEWS -> LinkTarget.News.name
                ForumItemType.SPECIAL_OFFER -> LinkTarget.SpecialOffer.name
                else -> null
            }
        )
}
