package com.mitanix.feature_reservation.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.databinding.ReservationSuccessBinding
import app.nav.formatDateRange
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.ReservationScreen
import app.util.ifBothNonNull

/**
 * Fragment for showing the "reservation successful" screen.
 *
 * Lets users see details and click on "add to calendar" button to schedule it for
 * themselves.
 */
class ReservationSuccessFragment : BaseFragment<ReservationSuccessBinding>(R.layout.fragment_reservation_success) {
    // The fragment arguments, if any, are handed to the ViewModel as parameters.
    override val viewModel: ReservationSuccessViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val analyticsScreen = ReservationScreen.ReservationSuccess

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the product name and the date range on two lines. The range is formatted only when
        // both from and to are non-null.
        binding.rvRecyclerview.text = viewModel.reservation.run {
            val dates = ifBothNonNull(from, to) { from, to ->
                formatDateRange(requireContext(), from, to)
            }
            "${reservationsProduct?.name ?: ""}\n${dates ?: ""}"
        }
        // Tracking runs on every click, before the calendar action starts.
        binding.txtAddToCalendar.setOnClickListener {
            viewModel.trackScreen()
            viewModel.addToCalendar(requireContext())
        }
    }
}
