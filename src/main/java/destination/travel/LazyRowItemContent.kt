/*
 * Composes one entry of a horizontal action row: an optional leading gap, a StatusChipEntry and a
 * trailing gap, with the chip width depending on the column count.
 */
package destination.travel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.destination.action.DestinationAction

internal class LazyRowItemContent(
    private val items: List<DestinationAction>,
    private val columns: Int,
    private val maxWidth: Float,
    private val onClick: (DestinationAction) -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val action = items[index]
        // For two columns, the 36dp is the three 12dp gaps around two cards; maxWidth 360 gives
        // (360 − 36) / 2 = 162dp per card.
        val cardWidth = if (columns == 2) {
            (maxWidth.dp - 36.dp) / 2
        } else {
            // Any column count other than 2 leaves the width unspecified.
            Dp.Unspecified
        }
        // Only the first entry gets a leading gap, so each gap between chips comes from the
        // previous entry's trailing spacer.
        if (index == 0) {
            Spacer(Modifier.width(12.dp))
        }
        StatusChipEntry(
            item = action,
            onClick = onClick,
            width = cardWidth,
        )
        Spacer(Modifier.width(12.dp))
    }
}
