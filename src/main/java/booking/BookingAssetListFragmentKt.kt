/*
 * Draws one card in the list of booking assets and an info row that shows a time zone's offset
 * from UTC. renderAssetItem builds its card from a BookingAsset: an image at a 16:9 ratio, an
 * optional badge with the count of free instances, then the asset name and the location name. A
 * tap on the card only passes the asset id to the caller's callback. timezoneLabel computes the
 * offset at the moment it composes, or shows a fallback text when it has no zone.
 */
package booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_booking.data.json.entity.BookingAsset

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import eu.dralania.cde.pragastudios.R

import theme.appColors

@Composable
internal fun renderAssetItem(asset: BookingAsset, onClick: (assetId: String) -> Unit) {
    // Uses the URL of the file of the asset's first image. The building's dashboard image is used
    // instead when images is null or empty, or when the first image has no file or URL.
    val imageUrl = asset.images?.firstOrNull()?.file?.url
        ?: BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.DASHBOARD)

    // The card keeps no selection state; a tap only passes asset.id to onClick.
    Card(
        onClick = { onClick(asset.id) },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 0.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = appColors.container),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
        ) {
            // The 16:9 ratio gives each card the same image height for its width. The clip rounds
            // the image corners, and the surface colour shows behind the image.
            Box(
                modifier = Modifier
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(appColors.surface)
            ) {
                // Crop fills the 16:9 box and trims any overflow; crossfade fades the image in
                // once it loads. allowHardware(false) asks Coil for software bitmaps rather than
                // hardware ones.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .allowHardware(false)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )

                val free = asset.instanceCounts?.free
                // The badge shows only for more than one free instance: null, 0 or 1 hides it,
                // while 3 shows the string formatted with 3.
                if (free != null && free > 1) {
                    Box(modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 16.dp)) {
                        // background comes before padding in the chain, so the accent pill also
                        // covers the 16/8 dp inner padding around the text.
                        Text(
                            text = stringResource(R.string.booking_asset_free_count, free),
                            color = appColors.onAccent,
                            fontSize = 14.sp,
                            modifier = Modifier
                                .background(appColors.accent, RoundedCornerShape(8.dp))
                                .align(Alignment.TopEnd)
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                ),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            Text(
                text = asset.name,
                modifier = Modifier.padding(start = 8.dp, top = 16.dp),
                color = appColors.onSurface,
                fontSize = 18.sp,
                style = MaterialTheme.typography.bodyMedium
            )

            // A missing location gives an empty Text, which still takes up its line and padding.
            Text(
                text = asset.location?.name ?: "",
                modifier = Modifier.padding(
                    start = 8.dp,
                    top = 8.dp,
                    bottom = 8.dp
                ),
                color = appColors.onSurface,
                fontSize = 14.sp,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * With no zone given (the default), the text falls back to timezone_fallback.
 */
@Composable
fun timezoneLabel(tz: DateTimeZone? = null) {
    // Padding comes before background here, so the 16 dp vertical space sits outside the rounded
    // container colour.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .background(appColors.container, RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_info),
            contentDescription = "info",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterVertically),
            tint = appColors.accent
        )
        // getOffset returns milliseconds at the current instant, so daylight saving is taken into
        // account. Integer division truncates toward zero: +5:30 (19,800,000 ms) becomes 5 and
        // −3:30 becomes −3. "%+d" always writes a sign, so UTC shows "+0".
        Text(
            // offset from UTC in whole hours, e.g. "+2"
            text = tz?.getOffset(DateTime.now())?.let { it / 3_600_000 }
                ?.let { stringResource(R.string.timezone_offset, String.format(Locale.getDefault(), "%+d", it)) }
                ?: stringResource(R.string.timezone_fallback),
            modifier = Modifier
                .padding(vertical = 16.dp)
                .align(Alignment.CenterVertically),
            color = appColors.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
