/*
 * Runs a parking reservation screen: a dropdown of parking spots fed by the view model's
 * reservations, a date-time picker bounded by the view model's date range and maximum duration,
 * and an alert card for errors. Observers keep selectedCar in step with the dropdown and recompute
 * progress2 whenever the selection or the error changes. Error types are turned into AccessItem
 * values, and bindErrorMessage draws them; an optional first action becomes a click target on the
 * card and on its action button. A screen-view analytics event is logged each time appState emits,
 * tagged by auth state.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsEvent
import app.analytics.AuthStateScreen
import app.analytics.ParkingScreen
import app.analytics.logEventWithUser
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.R
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.component_access.databinding.ParkingReservationBinding
import app.photocapture.OfflineScreenHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.ToolbarFragment
import app.analytics.AnalyticsScreen
import app.ui.util.hide
import app.ui.util.show

class ParkingReservationFragment : BaseFragment<ParkingReservationBinding>(R.layout.fragment_parking_reservation),
    OfflineScreenHost,
    ToolbarFragment {
    override val analyticsScreen: AnalyticsScreen = ParkingScreen.Parking
    override val titleResId: Int = R.string.parking_reservation_screen_title

    /**
     * Fragment arguments, when present, are passed to Koin as the view model's parameters;
     * otherwise it is built with no parameters.
     */
    override val viewModel: ParkingReservationViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Views are looked up by id in the fragment's view, and every lookup is null-safe, so nothing
     * is drawn once the view is gone. Only the first action of the message is used.
     */
    private fun bindErrorMessage(errorMessage: AccessItem){
        errorMessage.actions?.firstOrNull()?.let {
            binding.errorCardView.setOnClickListener { view ->
                onErrorActionClick(it, view)
            }
            view?.findViewById<TextView>(R.id.message_action)?.apply {
                bindMessageAction(this, it)
            }
        }?: run {
            binding.errorCardView.setOnClickListener(null)
            view?.findViewById<TextView>(R.id.message_action)?.hide()
        }

        view?.findViewById<ImageView>(R.id.message_icon)?.hide()

        view?.findViewById<FrameLayout>(R.id.message_container)?.apply {
            setBackgroundColor(requireContext().getColor(R.color.access_message_alert))
        }

        view?.findViewById<TextView>(R.id.message_text)?.apply {
            // The message may be a string resource id, a SpannableString or a String; any other
            // type makes the final cast throw.
            text = (errorMessage.message as? Int)?.let { getString(it) }
                ?: errorMessage.message as? SpannableString
                ?: (errorMessage.message as String)
            // The non-relative setter places drawables by absolute side, so the side is picked by
            // hand: the warning icon goes on the left in LTR and on the right otherwise.
            val startDrawable = if (layoutDirection == View.LAYOUT_DIRECTION_LTR)
                R.drawable.ic_access_message_warning else 0
            val topDrawable = 0
            val endDrawable =  if (layoutDirection != View.LAYOUT_DIRECTION_LTR)
                R.drawable.ic_access_message_warning else 0
            val bottomDrawable = 0
            setCompoundDrawablesWithIntrinsicBounds(
                startDrawable,
                topDrawable,
                endDrawable,
                bottomDrawable)
        }
    }

    /**
     * With the relative setter, start and end follow the layout direction. A gravity other than
     * START or END leaves the button with no icon, even when iconRes is set.
     */
    private fun bindMessageAction(textButton: TextView, messageAction: AccessAction){
        textButton.apply {
            setText(messageAction.label)
            messageAction.iconRes?.let {
                val drawable = ContextCompat.getDrawable(context, it)
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable.takeIf { messageAction.gravity == Gravity.START }, null,
                    drawable.takeIf { messageAction.gravity == Gravity.END }, null)
            }
            show()
            setOnClickListener {
                onMessageActionClick(messageAction, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the dropdown listener. The reservations observer may set
        // selectedCar before the user can pick anything.
        onViewCreatedToolbar(view)
        initOfflineScreen(viewLifecycleOwner)
        observeViewModel()
        setupParkingSpotSelection()
    }

    private fun setupParkingSpotSelection() {
        binding.parkingSpotSelect.setOnItemClickListener { adapterView, view, index, l ->
            onParkingSpotSelected(adapterView, view, index, l)
        }
    }

    private fun onParkingSpotSelected(adapterView: AdapterView<*>?, view: View?, index: Int, l: Long) {
        // The index maps straight into reservations because the adapter is built from that same
        // list in the same order.
        viewModel.reservations.value?.get(index)?.let {
            viewModel.selectedCar.value = it
        }
    }

    private fun observeViewModel() {
        // The picker is configured once per view, from the view model's fixed date range and
        // duration limit.
        view?.findViewById<DateTimePicker>(R.id.date_time_picker)?.configure(
            viewModel.dateRange,
            null,
            false,
            daysAheadAmountLimitation = viewModel.maxDuration
        )

        // Each emission rebuilds the adapter from the spot numbers, and a null list gives an empty
        // dropdown. The first reservation is then auto-selected, which fires the selectedCar
        // observer.
        viewModel.reservations.observe(viewLifecycleOwner) {
            binding.parkingSpotSelect.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.item_dropdown,
                    R.id.dropdown_text,
                    it?.map { it.number } ?: emptyList()
                )
            )
            it?.firstOrNull()?.let {
                viewModel.selectedCar.value = it
            }
        }
        viewModel.selectedCar.observe(viewLifecycleOwner) {
            // The false flag writes the text without filtering the dropdown. progress2 is true
            // only when a car is selected and no error is set.
            binding.parkingSpotSelect.setText(it.number, false)
            viewModel.progress2.value = viewModel.selectedCar.value != null && viewModel.errorMessage.value == null
        }
        viewModel.appState.observe(viewLifecycleOwner) { appState ->
            analytics.logEventWithUser(AnalyticsEvent.ScreenView, analyticsScreen,
                bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to (when (appState.authState) {
                        // For example, SIGNED_IN logs as Verified and ANONYMOUS as Guest. Both
                        // manual-verification states log as Unverified.
                        AuthState.VERIFIED, AuthState.SIGNED_IN -> AuthStateScreen.Verified
                        AuthState.MANUAL_VERIFICATION_REQUIRED, AuthState.NOT_VERIFIED -> AuthStateScreen.Unverified
                        AuthState.DEFAULT, AuthState.ANONYMOUS -> AuthStateScreen.Guest
                        AuthState.MANUAL_VERIFICATION_WAITING -> AuthStateScreen.Unverified
                    }).screenName
                )
            )
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            // Error types without a mapping produce no AccessItem, so the card keeps whatever it
            // last showed. progress2 is still recomputed below.
            when (it) {
                ParkingReservationViewModel.ErrorMessageType.NO_PARKING_SPOT_FOR_DATE -> {
                    AccessItem(
                        type = AccessMessageType.Error,
                        message = R.string.parking_no_spot_for_date,
                        null,
                        actions = null
                    )
                }
                ParkingReservationViewModel.ErrorMessageType.NO_PARKING_SPOT_FOR_COMPANY -> {
                    AccessItem(
                        type = AccessMessageType.Error,
                        message = R.string.parking_no_spot_for_company,
                        null,
                        actions = null
                    )
                }
                // This is the only mapped error with an action: a button at the end that opens
                // vehicle management as a screen.
                ParkingReservationViewModel.ErrorMessageType.NO_LICENSE_PLATE -> AccessItem(
                    type = AccessMessageType.Error,
                    message = R.string.access_no_license_plate,
                    null,
                    actions = listOf(
                        AccessAction(
                            label = R.string.parking_manage_vehicles,
                            iconRes = R.drawable.ic_access_action,
                            gravity = Gravity.END,
                            action = {
                                viewModel.accessNavigator.openVehicleManagementAsScreen(null)
                            }
                        )
                    ),
                    null
                )
                else -> null
            }?.let { message ->
                bindErrorMessage(message)
            }
            viewModel.progress2.value = viewModel.selectedCar.value != null && viewModel.errorMessage.value == null
        }
    }

    /**
     * Both handlers ignore the clicked view and just run the action's lambda. The same action can
     * therefore be triggered from the card or from its button.
     */
    companion object {
        @Suppress("UNUSED_PARAMETER")
        private fun onMessageActionClick(messageAction: AccessAction, view: View) {
            messageAction.action.invoke()
        }
        @Suppress("UNUSED_PARAMETER")
        private fun onErrorActionClick(messageAction: AccessAction, view: View) {
            messageAction.action.invoke()
        }
    }

    // Returns the fragment's current view
    override val rootView: View? get() = view
}
