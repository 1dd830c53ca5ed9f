/*
 * Shows the parking reservation finished screen; its layout and behaviour come from the base
 * fragment and a view model injected with this fragment's arguments, or with no parameters when
 * arguments are absent.
 */
package com.mitanix.component_access.ui.view.fragment

import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.databinding.ParkingReservationFinishedBinding
import com.mitanix.component_access.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.ParkingScreen

class ParkingReservationFinishedFragment : BaseFragment<ParkingReservationFinishedBinding>(
    R.layout.parking_reservation_finished
) {
    // The fragment arguments are handed to the view model as parameters
    override val viewModel: ParkingReservationFinishedViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    /**
     * Identifies this screen to analytics as the parking reservation finished screen.
     */
    override val analyticsScreen = ParkingScreen.ParkingReservationFinished

}
