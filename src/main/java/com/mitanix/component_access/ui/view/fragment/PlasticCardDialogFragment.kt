package com.mitanix.component_access.ui.view.fragment

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.analytics.AnalyticsScreen
import app.analytics.buildTroubleshootingInfo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.ui.viewmodel.PlasticCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import resources.beta.BetaIdsF
import resources.beta.BetaIdsJ
import resources.beta.ColorIds
import resources.beta.LayoutIds
import resources.beta.LogDispatcher
import fc.AccessScreen
import js.ColorResolver
import lc.VirtualCardBinding
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.copyToClipboard
import app.util2.formatDateWithWeekday
import app.util2.parseDateTime2
import app.ui.util.goneNow
import app.ui.util.visibleNow
import app.ui.util.visibleOrGone

class PlasticCardDialogFragment :
    BaseDialogFragment<VirtualCardBinding>(LayoutIds.fragmentPlasticCard),
    AccessCardDialogDetail {

    /**
     * Forwards the fragment arguments to the view model. With no arguments, it passes empty
     * parameters.
     */
    override val viewModel: PlasticCardDialogViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override val screenInfo: AnalyticsScreen = AccessScreen.PlasticCard

    override var cardStateValue: Int = ColorIds.cardStateDefault

    override var cardStateValueColor: Int = ColorIds.cardStateText

    private fun updateCardState() {
        val isReplacing = viewModel.canReplaceCard

        binding.txtCardId.goneNow()
        binding.txtCardDescription.goneNow()

        with(binding.layoutCardStateContent.layoutTransition) {
            // Animates the container's size change as rows are added, removed or shown.
            enableTransitionType(LayoutTransition.CHANGING)
        }

        binding.imgSuspendedBackground.visibleOrGone(isReplacing)
        binding.imgSuspendedIcon.visibleOrGone(isReplacing)

        val badGBData = viewModel.badgeData
        // An empty card list gives true here, because all() holds on no elements, so it shows
        // Suspended. A null badge or card list gives false.
        val allSuspended = badGBData?.cards?.all { it.state == CardStatusType.inactive } == true

        val anySuspended = !badGBData?.cards.isNullOrEmpty() &&
                badGBData?.cards?.any { it.state == CardStatusType.inactive } == true

        // Order sets precedence: replacing wins over any suspension, and all-suspended is checked
        // before partly suspended. The first item is a color resource used for both the state and
        // the card background.
        val errorState = when {
            isReplacing -> {
                val color = ColorIds.cardStateReplacing
                val colorAndIcon = LogDispatcher.icCardReplacing
                color to AccessMessageType.Card(
                    badgeId = color,
                    backgroundIcon = colorAndIcon,
                    backgroundColorFilter = colorAndIcon,
                    titleResource = BetaIdsJ.cardReplacingTitle
                )
            }

            allSuspended -> ColorIds.cardStateSuspended to AccessMessageType.Suspended
            anySuspended -> ColorIds.cardStateUnlinked to AccessMessageType.Unlinked
            viewModel.hasCardOutsideDestinations -> ColorIds.cardStateUnlinked to AccessMessageType.Unlinked
            else -> cardStateValue to AccessMessageType.Default
        }

        populateStateDetails(errorState.second)
        setCardStateValue(errorState.first)

        binding.cardView.setCardBackgroundColor(requireContext().getColor(errorState.first))
    }

    private fun populateStateDetails(errorState: AccessMessageType) {
        binding.imgCardStateArrow.visibleNow()
        // Clears rows from an earlier call so that repeated calls do not add duplicate rows.
        binding.layoutCardStateContent.removeAllViews()

        binding.imgWireless.setImageDrawable(errorState.iconResource?.let {
            ContextCompat.getDrawable(requireContext(), it)
        })
        binding.txtCardState.text = getString(errorState.titleResource ?: BetaIdsJ.cardStateDefaultTitle)

        val badGData = viewModel.badgeData
        // Falls back to the current time when the badge or its creation date is missing.
        val dateTime = badGData?.createdAt?.parseDateTime2() ?: DateTime.now()

        // Rows are keyed by their display text, so two cards with the same number and destination
        // collapse into one row. mutableMapOf keeps insertion order, so the created-at row always
        // comes first.
        val detailedState = mutableMapOf<String, Int>(
            getString(BetaIdsJ.cardCreatedAt, dateTime.formatDateWithWeekday) to LogDispatcher.icCardCreated
        )

        badGData?.cards?.map { cardItem ->
            getString(BetaIdsJ.cardNumberDestination, cardItem.cardNumber, cardItem.destinationId) to
                    if (viewModel.destinationIds?.contains(cardItem.destinationId) == false) {
                        LogDispatcher.icCardInactive
                    } else {
                        if (cardItem.state == CardStatusType.active) LogDispatcher.icCardActive
                        else LogDispatcher.icCardInactive
                    }
        }?.let { detailedState.putAll(it) }

        detailedState.map { (key, value) ->
            binding.layoutCardStateContent.addView(layoutInflater.inflate(
                LayoutIds.itemCardState, binding.layoutCardStateContent, false
            ).apply {
                findViewById<TextView>(BetaIdsF.txtCardStateItem).apply {
                    text = key
                    setTextColor(ColorResolver.resolveColor(context, cardStateValueColor))
                    TextViewCompat.setCompoundDrawableTintList(
                        this, ColorStateList.valueOf(ColorResolver.resolveColor(context, cardStateValueColor))
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(requireContext(), value), null, null, null
                    )
                }
            })
        }

        viewModel.actionInProgress.observe(viewLifecycleOwner) { inProgress ->
            binding.layoutCardStateContent.visibleOrGone(inProgress)
            binding.imgCardStateArrow.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), if (inProgress) LogDispatcher.icArrowUp else LogDispatcher.icArrowDown
                )
            )
        }

        binding.layoutCardStateHeader.setOnClickListener {
            // The `!!` throws if actionInProgress has no value yet, so it must be set before the
            // header can be clicked.
            viewModel.actionInProgress.value = !viewModel.actionInProgress.value!!
        }
    }

    private fun createBottomSheetDialog(): BottomSheetDialog =
        createBottomSheet(layoutInflater.inflate(LayoutIds.bottomSheetCardActions, null))
            .apply {
                findViewById<TextView>(BetaIdsF.btnSendReport)?.setOnClickListener {
                    sendCardReport()
                }

                findViewById<TextView>(BetaIdsF.btnReportLost)?.apply {
                    // Reporting a card as lost is only offered when the badge has an id.
                    visibleOrGone(viewModel.badgeData?.id != null)
                }?.setOnClickListener {
                    showConfirmDialog()
                }
            }

    private fun sendCardReport() {
        viewModel.reload()
        requireActivity().copyToClipboard(
            viewModel.settings.value?.supportEmail ?: getString(BetaIdsJ.defaultSupportEmail),
            getString(BetaIdsJ.reportSubject, BuildingConfig.buildingName),
            buildTroubleshootingInfo(viewModel.signInUser.value?.uuid)
        )
    }

    private fun showConfirmDialog() {
        viewModel.reload()
        requireActivity().createDialog(
            getString(BetaIdsJ.reportLostTitle),
            null,
            true,
            -111,
            Triple(
                getString(BetaIdsJ.confirm), LogDispatcher.icConfirm, {
                    // The dialog is dismissed only from the completion callback, after the card is
                    // marked lost.
                    viewModel.markCardAsLost {
                        dismiss()
                    }
                }
            ),
            Triple(
                getString(BetaIdsJ.cancel), LogDispatcher.icCancel, {

                }
            )
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBase(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signInUser = viewModel.signInUser.value
        val cardNumber = viewModel.badgeData?.cardNumber
        val cardNumberText = if (cardNumber != null) {
            requireContext().getString(BetaIdsJ.cardNumberLabel, cardNumber)
        } else null

        setupHeader(
            this,
            signInUser,
            cardNumberText,
            requireContext().getString(
                BetaIdsJ.lastUpdatedAt,
                org.joda.time.format.a_2.g().h(
                    viewModel.badgeData?.updatedAt?.parseDateTime2()
                        ?: viewModel.badgeData?.createdAt?.parseDateTime2()
                        ?: DateTime()
                )
            ),
            BetaIdsJ.plasticCardTitle
        ) { viewModel.releaseResources() }

        viewModel.loadUserPhoto { (photo) ->
            onImageSelected(photo)
        }
        updateCardState()

        // The sheet is built once. Its visibility then follows loadingState: it is shown while
        // loading and dismissed otherwise.
        val bottomSheetDialog = createBottomSheetDialog()
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                bottomSheetDialog.show()
            } else {
                bottomSheetDialog.dismiss()
            }
        }
    }

}
