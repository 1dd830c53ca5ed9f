/*
 * Shows bookings in a Compose screen hosted by a fragment, split into an upcoming section and a
 * current section under sticky headers, with pull-to-refresh. The view model supplies the bookings
 * as a flow and a progress flag as LiveData. The fragment filters that list on each recomposition,
 * starts one refresh when the composition first runs, and passes item taps back to the view model.
 * While progress is true, the list is removed and only the refresh indicator shows.
 */
package booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_booking.ui.viewmodel.BookingListViewModel
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import eu.dralania.cde.pragastudios.R
import theme.AppTheme
import theme.appColors
import app.util2.isUpcoming

class BookingListFragment : Fragment() {
    /**
     * If the fragment has an arguments bundle, Koin passes it as the single parameter when
     * building the view model. Without one, the view model is resolved with no parameters.
     */
    private val viewModel: BookingListViewModel by viewModel {
        arguments?.let{ parametersOf(it) } ?: parametersOf()
    }

    /**
     * The opt-ins are needed because stickyHeader and the pull-to-refresh APIs used below are
     * marked experimental.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                AppTheme{
                    // remember keeps the same flow instance across recompositions, so
                    // collectAsState does not restart collection each time. The value is an empty
                    // list until the flow emits.
                    val bookings by remember { viewModel.list }.collectAsState(initial = emptyList())
                    // observeAsState yields null until the LiveData has a value, so the code below
                    // compares against true instead of reading it as a Boolean.
                    val swpRefreshStatusFlow by viewModel.progress.observeAsState()
                    val pullToRefreshState = rememberPullToRefreshState()
                    // Neither filter is wrapped in remember, so both run again on every
                    // recomposition.
                    val upcomingBookings = bookings?.filter { it.fromDate.isUpcoming() }
                    // tomorrowDateTime is midnight at the start of tomorrow in the default time
                    // zone. For example, at 15:30 on day D it is D+1 00:00. A booking starting at
                    // 23:00 on D is kept directly, while one starting at 09:00 on D+1 goes on to
                    // the long-term check.
                    val currentBookings = bookings?.filter { booking ->
                        val tomorrowDateTime = DateTime.now().withMillisOfDay(0).plusDays(1)

                        // Case 1: Booking starts today or earlier (in the past or just started today)
                        val bookingStartsTodayOrEarlier = booking.fromDate.isBefore(tomorrowDateTime)
                        if (!bookingStartsTodayOrEarlier) {
                            // Case 2: Long-term booking that is still ongoing (or ends exactly today)
                            val isCurrentlyOngoingLongTerm = booking.isLongTerm &&
                                    booking.fromDate.isBeforeNow &&
                                    (booking.toDate == null || booking.toDate?.isAfterNow == true)
                            // Bookings reaching this point are dropped unless the long-term check
                            // passed. In that check, a null toDate counts as open-ended.
                            if (!isCurrentlyOngoingLongTerm) {
                                return@filter false
                            }
                        }
                        // In the first case the end date is never examined, so any booking
                        // starting before tomorrow's midnight is kept.
                        return@filter true
                    }

                    // Keyed on the view model, so the refresh runs once when this composition
                    // starts and not on later recompositions.
                    LaunchedEffect(viewModel) {
                        viewModel.refresh()
                    }

                    BaseComposeLayout(
                        stringResource(R.string.booking_list_title),
                        null,
                        emptyList(),
                        null, {
                            // Back navigation goes through the dispatcher owner found in the
                            // ComposeView's view tree. If no owner is found, the call chain stops
                            // and the tap does nothing.
                            this@apply.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed() },
                        true,
                        content = {
                            PullToRefreshBox(
                                isRefreshing = swpRefreshStatusFlow == true,
                                onRefresh = { viewModel.refresh() },
                                modifier = Modifier.fillMaxWidth(),
                                state = pullToRefreshState,
                                indicator = {
                                    PullToRefreshDefaults.Indicator(
                                        state = pullToRefreshState,
                                        isRefreshing = swpRefreshStatusFlow == true,
                                        containerColor = appColors.backgroundColor,
                                        color = appColors.accentColor,
                                        modifier = Modifier.align(Alignment.TopCenter),
                                    )
                                }
                            )
                            {
                                // Because the LazyColumn leaves the composition during a refresh,
                                // its internally remembered scroll position is reset afterwards.
                                if (swpRefreshStatusFlow != true) {
                                    LazyColumn(
                                        modifier = Modifier.fillMaxWidth()
                                    ) {

                                        // orEmpty turns a null result into an empty list, so the
                                        // header still appears with a count of 0.
                                        upcomingBookings.orEmpty().let { l ->

                                            stickyHeader {
                                                SectionHeader(
                                                    R.string.booking_list_upcoming,
                                                    l.size
                                                )
                                            }

                                            // Items are addressed by index with no key, so item
                                            // identity follows list position.
                                            items(l.size) { index ->
                                                BookingListItem(l[index]) { id ->
                                                    viewModel.openBooking(id)
                                                }
                                                // The spacer is inside each item, so the gap also
                                                // follows the last item of the section.
                                                Spacer(Modifier.height(16.dp))
                                            }
                                        }

                                        currentBookings.orEmpty().let{ l ->

                                            stickyHeader {
                                                SectionHeader(
                                                    R.string.booking_list_current,
                                                    l.size
                                                )
                                            }

                                            items(l.size) { index: Int ->
                                                val currentBooking = l[index]
                                                // Only the booking id is passed on; opening the
                                                // booking is left to the view model.
                                                BookingListItem(currentBooking) { id ->
                                                    viewModel.openBooking(id)
                                                }

                                                Spacer(Modifier.height(16.dp))
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    )
                }

            }
        }
    }

}
