package app.viewmodel.factory

import com.mitanix.component_forum.domain.entity.ForumItemType

internal class ForumItemByIdProvider(
    private val argsType: ForumItemType,
    private val argsItemId: Long
) : () -> gr.a_2 {
    /**
     * Passes the type first, then the id, the same order as ForumItemByIdAltProvider.
     */
    override fun invoke(): gr.a_2 = gr.b_2.b(
            argsType,
            argsItemId
        )
}
