/*
 * Draws one support card from a (title, painter, click) triple at the given index, placing a 12dp
 * gap above it.
 */
package destination.travel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

private class TitledItemContent(
    private val items: List<Triple<String, Painter, () -> Unit>>,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Items here cannot be null, so every index draws a card.
        val title = item.first
        val painter = item.second
        val onClick = item.third
        Spacer(modifier = Modifier.height(12.dp))
        SupportCardEntry(
            title = title,
            painter = painter,
            onClick = onClick,
        )
    }
}
