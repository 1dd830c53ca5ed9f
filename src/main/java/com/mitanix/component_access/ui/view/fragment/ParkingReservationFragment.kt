package com.mitanix.component_access.ui.view.fragment

import analytics.AnalyticsCategory
import analytics.ScreenTracker
import analytics.logEventWithUser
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
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import databinding.ParkingReservationBinding
import drawables.setDrawables
import app.photocapture.OfflineScreenHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.beta.BetaIdsF
import resources.beta.BetaIdsJ
import resources.beta.ColorIds
import resources.beta.LayoutIds
import resources.LogDispatcher
import app.ui.screen.ToolbarFragment
import app.analytics.AnalyticsScreen
import visibility.hide
import visibility.show

class ParkingReservationFragment : BaseFragment<ParkingReservationBinding>(LayoutIds.parkingReservation),
    OfflineScreenHost,
    ToolbarFragment {
    override val screenTracker: ScreenTracker = AnalyticsScreen.Verified
    override val titleResId: Int = BetaIdsJ.parkingReservationTitle

    /**
     * Fragment arguments, when present, are passed on as the view model's parameters. Otherwise it
     * gets none.
     */
    override val viewModel: ParkingReservationViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    private fun bindErrorMessage(errorMessage: AccessItem){
        // Only the first action is shown. When there is none, the click listener is cleared and
        // the action hidden, so a previous message's action cannot stay active on the reused card.
        errorMessage.actions?.firstOrNull()?.let {
            binding.errorCardView.setOnClickListener { view ->
                onErrorActionClick(it, view)
            }
            view?.findViewById<TextView>(BetaIdsF.messageAction)?.apply {
                bindMessageAction(this, it)
            }
        }?: run {
            binding.errorCardView.setOnClickListener(null)
            view?.findViewById<TextView>(BetaIdsF.messageAction)?.hide()
        }

        // The card's own icon is hidden because the error icon is drawn inside the text instead.
        view?.findViewById<ImageView>(BetaIdsF.messageIcon)?.hide()

        view?.findViewById<FrameLayout>(BetaIdsF.messageContainer)?.apply {
            setBackgroundColor(requireContext().getColor(ColorIds.messageBackground))
        }

        view?.findViewById<TextView>(BetaIdsF.messageText)?.apply {
            // The message must be a string resource Int, a SpannableString or a String. Any other
            // type, or null, makes the final cast throw.
            text = (errorMessage.message as? Int)?.let { getString(it) }
                ?: errorMessage.message as? SpannableString
                ?: (errorMessage.message as String)
            // setCompoundDrawablesWithIntrinsicBounds takes left and right, not start and end, so
            // the error icon is placed on the left for LTR and on the right for RTL by hand.
            val startDrawable = if (layoutDirection == View.LAYOUT_DIRECTION_LTR)
                LogDispatcher.errorIcon else 0
            val topDrawable = 0
            val endDrawable =  if (layoutDirection != View.LAYOUT_DIRECTION_LTR)
                LogDispatcher.errorIcon else 0
            val bottomDrawable = 0
            setCompoundDrawablesWithIntrinsicBounds(
                startDrawable,
                topDrawable,
                endDrawable,
                bottomDrawable)
        }
    }

    private fun bindMessageAction(textButton: TextView, messageAction: AccessAction){
        textButton.apply {
            setText(messageAction.text)
            messageAction.iconRes?.let {
                val drawable = ContextCompat.getDrawable(context, it)
                // The icon is set only for START or END gravity. Any other gravity shows no icon.
                setDrawables(
                    start = drawable.takeIf { messageAction.gravity == Gravity.START },
                    end = drawable.takeIf { messageAction.gravity == Gravity.END })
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
        onViewCreatedToolbar(view)
        // The offline screen is tied to the view lifecycle, so it ends when the view is destroyed.
        viewLifecycleOwner.showOfflineScreen(enabled = true)
        observeViewModel()
        setupParkingSpotSelection()
    }

    private fun setupParkingSpotSelection() {
        binding.parkingSpotSelect.setOnItemClickListener { adapterView, view, index, l ->
            onParkingSpotSelected(adapterView, view, index, l)
        }
    }

    private fun onParkingSpotSelected(adapterView: AdapterView<*>?, view: View?, index: Int, l: Long) {
        viewModel.reservations.value?.get(index)?.let {
            viewModel.selectedCar.value = it
        }
    }

    private fun observeViewModel() {
        view?.findViewById<DateTimePicker>(BetaIdsF.dateTimePicker)?.initialize(
            viewModel.dateRange,
            null,
            false,
            maxDuration = viewModel.maxDuration
        )

        viewModel.reservations.observe(viewLifecycleOwner) {
            // The adapter is rebuilt from the same list that onParkingSpotSelected indexes, so
            // dropdown positions match list indices.
            binding.parkingSpotSelect.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    LayoutIds.dropdownItem,
                    BetaIdsF.dropdownText,
                    it?.map { it.number } ?: emptyList()
                )
            )
            // The first spot is preselected. A null or empty list leaves the previous selection
            // unchanged.
            it?.firstOrNull()?.let {
                viewModel.selectedCar.value = it
            }
        }
        viewModel.selectedCar.observe(viewLifecycleOwner) {
            // Passing false keeps the dropdown from filtering its list down to the chosen number.
            binding.parkingSpotSelect.setText(it.number, false)
            // Reservation is enabled only with a selected car and no error. Both observers
            // recompute this, since either value can change alone.
            viewModel.progress2.value = viewModel.selectedCar.value != null && viewModel.errorMessage.value == null
        }
        viewModel.appState.observe(viewLifecycleOwner) { appState ->
            firebaseAnalytics.logEventWithUser(AnalyticsCategory.screen, screenTracker,
                bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to (when (appState.authState) {
                        AuthState.VERIFIED, AuthState.SIGNED_IN -> AnalyticsScreen.Verified
                        AuthState.MANUAL_VERIFICATION_REQUIRED, AuthState.NOT_VERIFIED -> AnalyticsScreen.Unverified
                        AuthState.DEFAULT, AuthState.ANONYMOUS -> AnalyticsScreen.Guest
                        AuthState.MANUAL_VERIFICATION_WAITING -> AnalyticsScreen.Unverified
                    }).screenClass
                )
            )
        }
        // Unlisted error types, including null, map to nothing and leave the last bound card as it
        // was. progress2 is still recomputed below.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            when (it) {
                ParkingReservationViewModel.ErrorMessageType.NO_PARKING_SPOT_FOR_DATE -> {
                    AccessItem(
                        type = AccessMessageType.Error,
                        message = BetaIdsJ.noParkingSpotForDate,
                        null,
                        actions = null
                    )
                }
                ParkingReservationViewModel.ErrorMessageType.NO_PARKING_SPOT_FOR_COMPANY -> {
                    AccessItem(
                        type = AccessMessageType.Error,
                        message = BetaIdsJ.noParkingSpotForCompany,
                        null,
                        actions = null
                    )
                }
                // Only the missing licence plate case offers an action, which opens vehicle
                // management.
                ParkingReservationViewModel.ErrorMessageType.NO_LICENSE_PLATE -> AccessItem(
                    type = AccessMessageType.Error,
                    message = BetaIdsJ.noLicensePlate,
                    null,
                    actions = listOf(
                        AccessAction(
                            text = BetaIdsJ.manageVehicles,
                            iconRes = LogDispatcher.actionArrow,
                            gravity = Gravity.END,
                            onClick = {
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

    companion object {
        /**
         * The view is ignored. Both handlers only run the action's onClick.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onMessageActionClick(messageAction: AccessAction, view: View) {
            messageAction.onClick.invoke()
        }
        @Suppress("UNUSED_PARAMETER")
        private fun onErrorActionClick(messageAction: AccessAction, view: View) {
            messageAction.onClick.invoke()
        }
    }

    // Captures the fragment's view on first access and keeps returning it
    override val toolbarRootView: View? by lazy { view }
}
