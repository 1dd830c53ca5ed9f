/*
 * Draws the cards and section headers of a booking list with Jetpack Compose. A card shows an
 * asset image, the instance and asset names and a date line, and a tap hands the booking id to the
 * caller's callback. The public composables pass straight through to private render functions,
 * which take colours from appColors and text styles from MaterialTheme. No state is kept between
 * compositions.
 */
package booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_booking.data.json.response.Booking

import app.nav.formatDateRange
import app.util2.formatShortDate
import app.util2.formatTime
import app.util2.formatZoneOffset

import java.util.Locale

import org.joda.time.format.DateTimeFormat

import eu.dralania.cde.pragastudios.R

import theme.appColors

@Composable
private fun renderBookingListItem(booking: Booking, onClick: (String) -> Unit) {
    // Read once per composition and shared by Coil's ImageRequest.Builder and by formatDateRange
    // below.
    val context = LocalContext.current


    // The whole card is the click target, and the callback gets booking.id, not the Booking
    // itself.
    Card(
        onClick =  { onClick(booking.id) },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 0.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = appColors.cardBackground
        ),
        content = {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
            ) {

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The clip comes before the background, so the image backdrop and the cropped
                    // image share the 8dp rounded corners.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(appColors.imageBackground)
                    ) {
                        // Loads the first image file URL of the booking asset. If the asset, its
                        // image list, the first image or its file is null, or the list is empty,
                        // it falls back to the building's DASHBOARD image from BuildingConfig.
                        // allowHardware(false) asks Coil for software bitmaps.
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(booking.bookingAsset?.images?.firstOrNull()?.file?.url ?: BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.DASHBOARD)).crossfade(true).allowHardware(false).build(),
                            contentDescription = null,
                            modifier = Modifier.size(80.dp),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Column(modifier = Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.Center) {
                        // A missing name renders as empty text rather than dropping the row, so
                        // every card keeps the same three-line layout.
                        Text(text = (booking.assetInstance?.name ?: ""), color = appColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
                        Text(text = (booking.bookingAsset?.name ?: ""), color = appColors.textSecondary, style = MaterialTheme.typography.bodyLarge)
                        // Pattern "E" prints the short day-of-week name in the device's default
                        // locale. The formatter is built again on each composition.
                        val formatter = DateTimeFormat.forPattern("E").withLocale(Locale.getDefault())

                        // With a toDate, the line is the formatted range plus " (offset)" when the
                        // asset has a siteTimezone. Without a toDate, it joins the weekday, short
                        // date and time of fromDate with single spaces and fills that into
                        // R.string.date_format. fromDate is used directly in both branches.
                        Text(
                            text = booking.toDate?.let { formatDateRange(context, booking.fromDate, booking.toDate) + (booking.bookingAsset?.siteTimezone?.let { " (${formatZoneOffset(it)})" } ?: "") } ?: stringResource(R.string.date_format, formatter.print(booking.fromDate) + " " + booking.fromDate.toLocalDate().formatShortDate() + " " + booking.fromDate.formatTime()),
                            color = appColors.textSecondary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    )
}

/**
 * title is a string resource id resolved with stringResource, and count is shown in the badge.
 */
@Composable
private fun renderSectionHeader(title: Int, count: Int) {
    // Padding comes before background, so the section colour fills only the content and not the
    // 16dp band above and below.
    Row(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .background(appColors.sectionBackground),
        verticalAlignment = Alignment.CenterVertically,
        content = {

            // Count badge: a 32dp circle with the number centered in it
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(appColors.badgeBackground, CircleShape.copy(all = CornerSize(32.dp))),
                contentAlignment = Alignment.Center
            ) {
                // The count is printed as a plain decimal, so a count of 0 still shows a badge
                // reading "0".
                Text(
                    text = count.toString(),
                    color = appColors.badgeText,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            Text(
                text = stringResource(title),
                color = appColors.textSecondary,
                fontSize = 24.sp,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    )
}

/**
 * Public entry point that forwards its arguments unchanged to the private renderer.
 */
@Composable
fun BookingListItem(booking: Booking, onClick: (String) -> Unit) {
    renderBookingListItem(booking = booking, onClick = onClick )
}

/**
 * Public entry point for a header, forwarding the resource id and count as they are.
 */
@Composable
fun SectionHeader(title: Int, count: Int) {
    renderSectionHeader(title = title, count = count)
}
