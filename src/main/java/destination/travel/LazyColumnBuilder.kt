/*
 * Adds a selectable list's rows to a lazy list when invoked with its LazyListScope. The caller
 * owns the selection: rows read selectedItems, and clicks report the row's label through
 * onItemClick.
 */
package destination.travel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.appColors

/**
 * Selection is matched by string equality, so duplicate labels share one state and all of them
 * show as selected together.
 */
internal class LazyColumnBuilder(
    private val itemLabels: List<String>,
    private val onItemClick: (String) -> Unit,
    private val selectedItems: List<String>,
) : (LazyListScope) -> Unit {

    override operator fun invoke(lazyColumn: LazyListScope) =
        defineItems(lazyColumn)

    // One clickable row per label, marked when the label is selected, followed by a divider.
    private fun defineItems(lazyColumn: LazyListScope) {
        // Items have no explicit key, so rows are tracked by position, and a divider follows every
        // row, including the last.
        lazyColumn.items(itemLabels) { label ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick(label) }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon and tint use the same contains check: with selectedItems ["Rome"], the Rome
                // row shows a Check in selectedTint and every other row a Circle in
                // unselectedTint.
                Icon(
                    imageVector = if (selectedItems.contains(label)) Icons.Default.Check else Icons.Default.Circle,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (selectedItems.contains(label)) {
                        appColors.selectedTint
                    } else {
                        appColors.unselectedTint
                    }
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = label,
                    color = appColors.itemText,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            HorizontalDivider()
        }
    }
}
