/*
 * Draws the risk card at the given index, placing a 12dp gap above it and passing the shared click
 * handler on unchanged.
 */
package destination.travel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mitanix.component_destination.data.json.response.DestinationRisk

private class RiskItemContent(
    private val risks: List<DestinationRisk>,
    private val onClick: (DestinationRisk) -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val risk = risks[index]
        // The gap comes before each card, including the first one.
        Spacer(modifier = Modifier.height(12.dp))
        RiskCardEntry(
            risk = risk,
            onClick = onClick,
        )
    }
}
