package app.viewmodel.factory

import app.link.LinkTarget
import com.mitanix.component_forum.domain.entity.ForumItemType

internal class ForumItemArgsProvider(
    private val argsType: ForumItemType
) : () -> gr.a_2 {
    /**
     * Only NEWS and SPECIAL_OFFER map to a link path, and every other type passes null.
     */
    override fun invoke(): gr.a_2 = gr.b_2.b(
            when (argsType) {
                ForumItemType.NEWS -> LinkTarget.News.path()
                ForumItemType.SPECIAL_OFFER -> LinkTarget.SpecialOffer.path()
                else -> null
            }
        )
}
