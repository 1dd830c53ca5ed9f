/*
 * Renders the booking asset picker: a count heading over a column of rounded rows, one per asset
 * instance, plus a separate centered spinner shown while the list is loading. AssetItemList passes
 * the same selected value and callback down to AssetItem for each entry, so the selection state
 * lives with the caller. Tapping a row only reports that asset through onSelect, and the highlight
 * moves only once the caller passes back a new selectedValue. Neither list function wraps its
 * Spacer and content in a layout of its own, so the parent that calls them decides how they are
 * stacked.
 */
package booking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitanix.component_booking.data.json.entity.AssetInstance
import eu.dralania.cde.pragastudios.R

import theme.AppTheme
import theme.AppColors

/**
 * Draws one row of fixed 56dp height. The highlight comes from comparing this instance with
 * selectedValue using ==, so it follows AssetInstance's equality, and a null selectedValue
 * highlights no row.
 */
@Composable
private fun AssetItem(assetInstance: AssetInstance, selectedValue: AssetInstance?, onSelect: (AssetInstance) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .requiredHeight(56.dp)
            .background(
                if(assetInstance == selectedValue) {
                    AppTheme.colors.selectedBackground
                }else{
                    AppTheme.colors.background
                }, RoundedCornerShape(16.dp))
            .clickable(onClick = { onSelect(assetInstance) })
    ){
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.SpaceBetween, // 水平方向上分布均匀间距
            verticalAlignment = Alignment.CenterVertically, // 垂直方向上居中对齐
        ){
            Text(
                assetInstance.name, fontSize = 16.sp, style = MaterialTheme.typography.bodyMedium
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ){
                // Tags are optional, so a null or empty list shows no chips. Each chip is limited
                // to one line and ellipsized when its text is too long.
                assetInstance.tags?.forEach { tag ->
                    Box(modifier = Modifier.background(AppTheme.colors.accent, RoundedCornerShape(16.dp)).padding(12.dp,4.dp)){
                        Text(
                            tag.name, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}


@Composable
internal fun AssetItemList(assetInstances: List<AssetInstance>, selectedValue: AssetInstance?, onSelect: (AssetInstance) -> Unit) {
    Spacer(modifier = Modifier.height(32.dp))
    // The heading fills the string resource with the list size, so 3 assets pass 3. An empty list
    // still shows the heading, with 0.
    Text(stringResource(R.string.asset_count, assetInstances.size), color = AppTheme.colors.secondaryText, style = MaterialTheme.typography.titleLarge)

    Column(
        modifier = Modifier.fillMaxHeight()
    ){
        // Each item is preceded by an 8dp gap, so the first row sits 8dp below the heading and no
        // gap follows the last row.
        assetInstances.forEach { assetInstance ->
            Spacer(modifier = Modifier.height(8.dp))
            AssetItem(assetInstance, selectedValue, onSelect)
        }
    }

}



@Composable
internal fun LoadingAssetItemList() {
    // Uses the same 32dp top gap as AssetItemList, so the spinner area starts where the list
    // would.
    Spacer(modifier = Modifier.height(32.dp))
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ){
        // Holds a 70dp spinner inside a 100dp box, centered in a column that fills the available
        // height.
        Box(
            modifier = Modifier
                .size(100.dp),
            contentAlignment = Alignment.Center
        ){
            CircularProgressIndicator(
                modifier = Modifier.size(70.dp),
                color = AppTheme.colors.accent
            )
        }
    }

}
