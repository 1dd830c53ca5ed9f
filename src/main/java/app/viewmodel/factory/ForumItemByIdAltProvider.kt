package app.viewmodel.factory

import com.mitanix.component_forum.domain.entity.ForumItemType

internal class ForumItemByIdAltProvider(
    private val argsType: ForumItemType,
    private val argsItemId: Long
) : () -> gr.a_2 {
    /**
     * Same arguments in the same order as ForumItemByIdProvider's invoke.
     */
    override fun invoke(): gr.a_2 = gr.b_2.b(
            argsType,
            argsItemId
        )
}
