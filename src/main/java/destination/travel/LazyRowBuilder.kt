/*
 * Fills a LazyListScope with one entry per action by handing each index to a LazyRowItemContent,
 * which is built once per call with this builder's layout settings and click handler.
 */
package destination.travel

import androidx.compose.foundation.lazy.LazyListScope
import app.destination.action.DestinationAction

internal class LazyRowBuilder(
    private val items: List<DestinationAction>,
    private val columns: Int,
    private val maxWidth: Float,
    private val onClick: (DestinationAction) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val content = LazyRowItemContent(
            items = items,
            columns = columns,
            maxWidth = maxWidth,
            onClick = onClick,
        )
        scope.items(
            count = items.size,
            key = null,
            contentType = LazyRowKeyLambda(items),
            itemContent = { index -> content.renderItem(this, index) },
        )
    }
}
