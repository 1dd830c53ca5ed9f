/*
 * Shows a booking's details as Compose content hosted in a fragment. The view model supplies the
 * booking as a collected state and loading progress as observed LiveData, and progress is
 * forwarded to the host activity's loading indicator. BaseComposeLayout receives the asset title,
 * images, option buttons, an optional bottom header and a back handler, while its body shows the
 * asset instance name and a date line. On entering composition the view model is asked to refresh,
 * which is what fills in the booking.
 */
package booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.util2.formatIntervalLabel
import app.util2.formatShortDate
import app.util2.formatTime
import app.util2.formatZoneOffset
import app.base.BaseActivity
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import eu.dralania.cde.pragastudios.R
import theme.AppTheme
import theme.appColors
import java.util.Locale

class BookingDetailFragment : Fragment(){
    // The fragment arguments, if any, are handed to the view model as parameters
    private val vm: BookingDetailViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    })

    /**
     * Builds the view in code from a ComposeView, so the inflater and container go unused and the
     * returned view holds the whole screen.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val ctx = requireContext()
        val composeView = ComposeView(ctx)
        composeView.setContent {
            AppTheme {
                // remember keeps the same flow instance across recompositions so collection is not
                // restarted; until the view model emits a booking, the value is null, the title is
                // empty and images is null.
                val booking = remember { vm.booking }.collectAsState()
                val progress = vm.progress.observeAsState()
                // Nothing happens until progress has a first value; after that every recomposition
                // passes it on, and the cast requires the host activity to be a BaseActivity.
                progress.value?.run {
                    (requireActivity() as BaseActivity).setLoading(this)
                }
                val title: String = booking.value?.bookingAsset?.name ?: ""

                // Images whose file is null are dropped rather than passed on as null entries.
                val images = booking.value?.bookingAsset?.images?.mapNotNull { it.file }
                // Each option is a label, a flag and the action it runs; the asset-detail flag is
                // true unless isLongTerm is exactly true, so it is also true while no booking is
                // loaded.
                val options = buildList<Triple<String, Boolean, () -> Unit>> {
                    add(
                        Triple(
                            stringResource(id = R.string.booking_option_asset_detail),
                            booking.value?.isLongTerm != true,
                            { vm.openAssetDetail() }
                        )
                    )
                    add(
                        Triple(
                            stringResource(id = R.string.booking_option_delete),
                            true,
                            { vm.deleteBooking() }
                        )
                    )
                }
                // Only long-term bookings get a bottom header; every other case, including a
                // missing booking, passes null.
                val fab = if(booking.value?.isLongTerm==true) BookingComposables.titleLambda else null

                BaseComposeLayout(
                    title = title,
                    images = images,
                    buttons = options,
                    bottomHeader = fab,
                    onBack = {
                        composeView.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed()
                    }
                ) {
                    val b = booking.value
                    val resName = b?.assetInstance?.name
                    // Without an instance name, both the name and its divider are omitted.
                    if (resName != null) {
                        Text(
                            text = resName,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Divider(
                            modifier = Modifier.height(16.dp),
                            color = appColors.divider
                        )
                    }

                    // Pattern "E" prints the short weekday name in the device locale, for example
                    // "Mon" in English.
                    val formatter = DateTimeFormat.forPattern("E").withLocale(Locale.getDefault())
                    booking.value?.run {
                        // A booking with an end date shows an interval label that uses the
                        // localized today, tomorrow and yesterday words, plus the site's zone
                        // offset in parentheses when a timezone is known; without an end date, the
                        // weekday, short date and start time are joined into one argument for the
                        // date_format string.
                        val dateInfo: String = when {
                            this.toDate != null -> {
                                val startToEnd = this.fromDate.formatIntervalLabel(
                                    this.toDate,
                                    composeView.context.getString(R.string.date_today),
                                    composeView.context.getString(R.string.date_tomorrow),
                                    composeView.context.getString(R.string.date_yesterday)
                                )
                                val timeZoneName = this.bookingAsset?.siteTimezone?.let {
                                    " (${formatZoneOffset(it)})"
                                } ?: ""
                                "$startToEnd$timeZoneName"
                            }
                            else -> {
                                val onDate = this.fromDate.toLocalDate()
                                val duration = formatter.print(this.fromDate)
                                stringResource(R.string.date_format, "$duration ${onDate.formatShortDate()} ${this.fromDate.formatTime()}")
                            }
                        }
                        Text(
                            text = dateInfo,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
                // Keyed on the view model, the refresh runs once when this content enters
                // composition, not on every recomposition.
                LaunchedEffect(vm) {
                    vm.refresh()
                }
            }
        }
        return composeView

    }
}
