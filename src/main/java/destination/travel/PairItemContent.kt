/*
 * Draws one list entry from an optional triple, with a 12dp gap above it.
 */
package destination.travel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

private class PairItemContent(
    private val items: List<Triple<String, Painter, () -> Unit>?>,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        Spacer(modifier = Modifier.height(12.dp))
        // A null slot still takes up an entry, shown as a placeholder with the same gap above it.
        if (item != null) {
            // The triple's string is passed on as the image URL.
            val (imageUrl, painter, onClick) = item
            ActionButtonEntry(
                imageUrl = imageUrl,
                painter = painter,
                onClick = onClick,
            )
        } else {
            ActionButtonPlaceholderEntry()
        }
    }
}
