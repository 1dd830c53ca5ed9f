/*
 * Hosts a parking-release screen where the user picks a date range on an inline Compose calendar
 * and confirms the release in a dialog. The fragment sets up toolbar and offline-screen support in
 * onViewCreated, then fills a Compose view from the binding with the range picker. On each
 * composition the picker's selection is pushed into the view model, and the view model's
 * selectedRange LiveData flows back into the summary row and the confirmation message. Confirming
 * the dialog calls the view model's releaseReservation. Days before today, counted in UTC, cannot
 * be picked.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import com.mitanix.component_access.databinding.ParkingCustomReleaseBinding
import app.util2.formatShortDate
import app.analytics.ParkingScreen
import app.photocapture.OfflineScreenHost
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.R
import theme.AppTheme
import theme.appColors
import app.ui.screen.ToolbarFragment

/**
 * Schermata per rilasciare il parcheggio in un intervallo di date personalizzato, scelto da un calendario inline.
 */
class ParkingCustomReleaseFragment : BaseFragment<ParkingCustomReleaseBinding>(R.layout.fragment_parking_custom_release),ToolbarFragment , OfflineScreenHost {
    /**
     * Koin builds the view model with the fragment's arguments bundle as its parameter when one
     * was supplied, and with no parameters otherwise.
     */
    override val viewModel: ParkingCustomReleaseViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * The fragment's current view, null while it has none.
     */
    override val rootView: View? get() = view

    /**
     * Screen identity reported for analytics, next to the string resource used as the toolbar
     * title.
     */
    override val analyticsScreen: AnalyticsScreen = ParkingScreen.ParkingCustomRelease
    override val titleResId: Int = R.string.parking_custom_release_title



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)


        // Passes the view's lifecycle owner rather than the fragment's, so the offline-screen
        // wiring is tied to this view and is set up again each time the view is recreated.
        initOfflineScreen(viewLifecycleOwner)



        binding.btnSendInvitation.setOnClickListener {
            showReleaseConfirmDialog()
        }

        setCalendarContent()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun setCalendarContent() {
        binding.releaseCalendarProviderView.setContent {
            val selectedRange by viewModel.selectedRange.observeAsState()
            // If the current year is Y, the picker offers years Y and Y+1 only.
            val currentYear = DateTime.now().year
            val yearRange = currentYear..(currentYear + 1)
            val datePickerState = rememberDateRangePickerState(
                yearRange = yearRange,
                selectableDates = TodayOrLaterSelectableDates()
            )
            // This block runs on every composition, so the view model receives the picker's
            // selection each time the content recomposes. With nothing selected, no update is sent
            // and the view model keeps whatever range it already held.
            val selectedStartDateMillis = datePickerState.selectedStartDateMillis
            val selectedEndDateMillis = datePickerState.selectedEndDateMillis
            // A single selected day counts as both start and end of the range
            if (selectedStartDateMillis != null && selectedEndDateMillis != null) {
                viewModel.updateSelectedRange(selectedStartDateMillis to selectedEndDateMillis)
            } else if (selectedStartDateMillis != null) {
                viewModel.updateSelectedRange(selectedStartDateMillis to selectedStartDateMillis)
            }
            AppTheme {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.parking_custom_release_select_dates),
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    Card(
                        modifier = Modifier
                            .padding(vertical = 16.dp),
                        shape = MaterialTheme.shapes.medium,
                        colors = CardDefaults.cardColors(
                            containerColor = appColors.cardBackground
                        )
                    ) {
                        DateRangePicker(
                            state = datePickerState,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(400.dp)
                                .padding(8.dp),
                            title = null,
                            headline = null,
                            showModeToggle = false,
                            colors = DatePickerDefaults.colors(
                                weekdayContentColor = appColors.textPrimary,
                                subheadContentColor = appColors.textPrimary,
                                disabledDayContentColor = appColors.selectedBackground,
                                todayDateBorderColor = appColors.textPrimary,
                                dayInSelectionRangeContainerColor = appColors.selectedBackground,
                                dayInSelectionRangeContentColor = appColors.textPrimary,
                                selectedDayContainerColor = appColors.accent,
                                dayContentColor = appColors.textPrimary,
                                todayContentColor = appColors.textPrimary
                            )
                        )

                        Divider(
                            modifier = Modifier.padding(top = 16.dp),
                            color = appColors.divider
                        )

                        Row(
                            modifier = Modifier
                                .padding(horizontal = 32.dp, vertical = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_calendar),
                                contentDescription = "Calendar",
                                modifier = Modifier
                                    .size(32.dp),
                                tint = appColors.iconColor
                            )
                            // Shows the observed range through formatDateRange, or a placeholder
                            // string while the LiveData holds no value.
                            Text(
                                text =  selectedRange
                                    ?.let { (start, end) ->
                                        formatDateRange(start, end)
                                    }
                                    ?: stringResource(id = R.string.parking_custom_release_no_dates) ,
                                modifier = Modifier
                                    .padding(start = 16.dp),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Toolbar refresh runs after the superclass's onResume, on every return to the foreground.
        onResumeToolbar()

    }

    /**
     * The end shown is one day before the end it is given. For example, a range from 10 to 12
     * March prints 10 March as the start and 11 March as the end, each formatted with
     * formatShortDate on the local date. The summary row and the confirmation message both go
     * through this method, so they always show the same dates.
     */
    private fun formatDateRange(startDate: DateTime, endDate: DateTime): String {
        return "${startDate.toLocalDate().formatShortDate()} - ${endDate.minusDays(1).toLocalDate().formatShortDate()}"
    }

    private fun showReleaseConfirmDialog() {
        // Reads the LiveData's current value directly, so the message reflects the latest range
        // pushed from the picker at the moment of the tap.
        val range = viewModel.selectedRange.value
        val message = getString(
            R.string.parking_custom_release_confirm_message,
            formatDateRange(
                DateTime(range?.first),
                DateTime(range?.second)
            )
        )

        // Each button is a label, an icon resource and an action. Confirming calls
        // releaseReservation on the view model, while the cancel action does nothing beyond what
        // the dialog itself does.
        val confirmButton = Triple(
            getString(R.string.parking_custom_release_confirm),
            R.drawable.ic_confirm,
            { viewModel.releaseReservation() }
        )
        val cancelButton = Triple(
            getString(R.string.parking_custom_release_cancel),
            R.drawable.ic_cancel,
            {}
        )

        requireActivity().createDialog(
            message,
            null,
            true,
            -111,
            confirmButton,
            cancelButton
        ).show()
    }

}

/**
 * Restricts the date picker to days from today onward; the year range set in setCalendarContent
 * bounds how far ahead a date can be picked.
 */
@OptIn(ExperimentalMaterial3Api::class)
private class TodayOrLaterSelectableDates : SelectableDates {
    /**
     * Compares against midnight UTC of the current day, matching the UTC day-start millis the
     * picker passes in. Today's own millis equal todayStart, so today stays selectable and only
     * earlier days are disabled.
     */
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        val todayStart = DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay().millis
        return utcTimeMillis >= todayStart
    }
}
