/*
 * Supplies two composable lambdas for destination details: a placeholder row for card content and
 * a preview that feeds fixed sample data into DestinationDetailContentEntry. The row draws a
 * circle, a gap, a rounded bar and a trailing gap, filled with the theme's placeholder color. The
 * preview passes three sample risks, no transportations, empty-string settings, no-op callbacks
 * and loading set to false, so the detail screen can render without fetched data.
 */
package destination.travel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationRisk
import com.mitanix.component_destination.data.json.response.DestinationSettings
import theme.AppTheme

object DestinationDetailComposables {
    val cardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(24.dp).background(AppTheme.colors.placeholder, CircleShape))
            Spacer(modifier = Modifier.size(16.dp))
            // weight(1f) comes from the Row's scope and lets the bar take the width left after the
            // 16 dp padding on each side, the 24 dp circle, the 16 dp spacer and the 24 dp end
            // gap, which together use 96 dp.
            Box(
                modifier = Modifier.height(16.dp).weight(1f)
                    .background(AppTheme.colors.placeholder, RoundedCornerShape(4.dp))
            )
            Spacer(modifier = Modifier.width(24.dp))
        }
    }

    val detailPreviewContent = @Composable {
        // Each sample risk gets a distinct id from "1" to "3" and a different category string.
        DestinationDetailContentEntry(
            destinationJson = Destination(),
            transportations = emptyList(),
            risks = listOf(
                DestinationRisk("DEMOGRAPHIC", null, id = "1", name = "LGBTQ+ travelers may face potential challenges"),
                DestinationRisk("MEDICAL", null, id = "2", name = "Malaria"),
                DestinationRisk("THREATS", null, id = "3", name = "Unsafe road conditions")
            ),
            settings = DestinationSettings("", "", "", ""),
            onRiskCategoryClicked = {},
            onRiskClicked = {},
            onTransportationClicked = {},
            onGuardrailClicked = {},
            onRegionInfoClicked = {},
            onSafetyDetailsClicked = {},
            loading = false
        )
    }
}
