/*
 * Shows a horizontally scrolling row of filter chips, one for each Tag in chipList, and marks a
 * chip as selected when selectedChips contains its Tag. Selection state is not stored here. A tap
 * only passes the tapped Tag to onChipStateChanged, so the chip redraws only when the caller
 * supplies an updated set.
 */
package app.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme
import com.mitanix.component_booking.data.json.entity.Tag

@Composable
fun SwpChipCompose(
    chipList: List<Tag>,
    selectedChips: Set<Tag>?,
    onChipStateChanged: (Tag) -> Unit
) {
    LazyRow(
        Modifier.fillMaxWidth()
    ) {
        itemsIndexed(chipList) { index, tag ->
            val selected = selectedChips?.contains(chipList[index]) ?: false
            FilterChip(
                modifier = Modifier.padding(end = 16.dp),
                onClick = {
                    onChipStateChanged.invoke(chipList[index])
                },
                label = {
                    Text(
                        text = tag.name,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if(selected) AppTheme.colors.cardIcon else AppTheme.colors.content
                    )
                },
                selected = selected,
                shape = RoundedCornerShape(16.dp),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = AppTheme.colors.cardIcon,
                    labelColor = AppTheme.colors.content,
                    selectedLabelColor = AppTheme.colors.cardIcon,
                    selectedContainerColor = AppTheme.colors.content,
                ),
                border = null
            )
        }
    }
}
