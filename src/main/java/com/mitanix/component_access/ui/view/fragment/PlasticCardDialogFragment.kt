/*
 * Shows a dialog for a physical access card with the holder, card number, last-update date and a
 * colored card whose state and detail rows come from the view model's badge data. onViewCreated
 * binds the card, requests the photo, then calls updateCardState. updateCardState picks a color
 * and tint and passes the tint to populateStateDetails, which rebuilds the expandable rows. The
 * view model's actionInProgress flag controls whether the rows are shown, and loadingState shows
 * or dismisses a bottom sheet with report actions.
 */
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
import com.mitanix.component_access.R
import com.mitanix.component_access.databinding.VirtualCardBinding
import com.mitanix.component_access.domain.entity.CardStateTint
import com.mitanix.component_access.ui.viewmodel.PlasticCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import app.analytics.events.AccessScreen
import app.ui.util.getColorCompat
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.copyToClipboard
import app.util2.formatDateWithWeekday
import app.util2.parseDateTime2
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show

internal class PlasticCardDialogFragment :
    BaseDialogFragment<VirtualCardBinding>(R.layout.virtual_card),
    AccessCardDialogDetail {

    /**
     * The fragment arguments go to the view model as a Koin parameter when present; otherwise the
     * parameters are empty.
     */
    override val viewModel: PlasticCardDialogViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override val screenInfo: AnalyticsScreen = AccessScreen.PlasticCard

    /**
     * This is the background color for the default case, and updateCardState overwrites it with
     * the chosen color. A later call's default case therefore reuses the last applied color.
     */
    override var cardStateValue: Int = R.color.business_white

    /**
     * This color resource tints both the text and the icon of every detail row.
     */
    var cardStateValueColor: Int = R.color.card_state_text

    private fun updateCardState() {
        val isReplacing = viewModel.canReplaceCard()

        binding.txtCardId.hide()
        binding.txtCardDescription.hide()

        // Enabling CHANGING animates layout changes inside the row container, not only views
        // appearing and disappearing.
        with(binding.layoutCardStateContent.layoutTransition) {
            enableTransitionType(LayoutTransition.CHANGING)
        }

        binding.imgSuspendedBackground.setVisible(isReplacing)
        binding.imgSuspendedIcon.setVisible(isReplacing)

        val badGBData = viewModel.badgeData
        // This is false when the badge data or its card list is null, because of the == true
        // comparison.
        val allSuspended = badGBData?.cards?.all { it.state == CardStatusType.inactive } == true

        // This needs at least one inactive card, so an empty or null list gives false.
        val anySuspended = !badGBData?.cards.isNullOrEmpty() &&
                badGBData?.cards?.any { it.state == CardStatusType.inactive } == true

        // The branch order sets precedence. For example, with two cards where one is inactive and
        // nothing is being replaced, anySuspended matches and the card turns grey with the
        // Unlinked tint.
        val errorState = when {
            isReplacing -> {
                val color = R.color.card_state_warning
                val colorAndIcon = R.drawable.ic_card_replacing
                // The replacing state uses one drawable for both the background and the wireless
                // icon.
                color to CardStateTint.Custom(
                    tint = color,
                    backgroundIcon = colorAndIcon,
                    wirelessIcon = colorAndIcon,
                    title = R.string.card_replacing_title
                )
            }

            allSuspended -> R.color.red to CardStateTint.Suspended
            anySuspended -> R.color.business_grey_op70 to CardStateTint.Unlinked
            viewModel.hasCardOutsideDestinations -> R.color.business_grey_op70 to CardStateTint.Unlinked
            else -> cardStateValue to CardStateTint.Default
        }

        populateStateDetails(errorState.second)
        // The rows are built from the tint before the chosen color is stored for later calls.
        cardStateValue = errorState.first

        binding.cardView.setCardBackgroundColor(requireContext().getColor(errorState.first))
    }

    private fun populateStateDetails(errorState: CardStateTint) {
        binding.imgCardStateArrow.show()
        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.layoutCardStateContent.removeAllViews()

        binding.imgWireless.setImageDrawable(errorState.wirelessIcon?.let {
            ContextCompat.getDrawable(requireContext(), it)
        })
        // A tint without a title falls back to the ready text.
        binding.txtCardState.text = getString(errorState.title ?: R.string.card_state_ready)

        val badGData = viewModel.badgeData
        // When there is no badge data or no creation date, the issued row shows the current time.
        val dateTime = badGData?.createdAt?.let(::parseDateTime2) ?: DateTime.now()

        // The map keeps insertion order, so the issued row comes first. Two cards producing the
        // same row text collapse into one row, and the later icon wins.
        val detailedState = mutableMapOf<String, Int>(
            getString(R.string.card_state_issued, dateTime.formatDateWithWeekday()) to R.drawable.ic_card_updated
        )

        // A card whose destination is missing from destinationIds gets the info icon. If
        // destinationIds is null, contains yields null rather than false, so the card's state
        // decides: active shows the check icon and anything else shows info.
        badGData?.cards?.map { cardItem ->
            getString(R.string.card_state_cards_row, cardItem.cardNumber, cardItem.destinationId) to
                    if (viewModel.destinationIds?.contains(cardItem.destinationId) == false) {
                        R.drawable.ic_card_info_info
                    } else {
                        if (cardItem.state == CardStatusType.active) R.drawable.ic_check_circle_24dp
                        else R.drawable.ic_card_info_info
                    }
        }?.let { detailedState.putAll(it) }

        // Each row is inflated unattached and then added to the container.
        detailedState.map { (key, value) ->
            binding.layoutCardStateContent.addView(layoutInflater.inflate(
                R.layout.card_state_row, binding.layoutCardStateContent, false
            ).apply {
                findViewById<TextView>(R.id.cardStatusRowText).apply {
                    text = key
                    setTextColor(context.getColorCompat(cardStateValueColor))
                    TextViewCompat.setCompoundDrawableTintList(
                        this, ColorStateList.valueOf(context.getColorCompat(cardStateValueColor))
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(requireContext(), value), null, null, null
                    )
                }
            })
        }

        // When the flag is true the rows become visible and the arrow shows the cancel icon; when
        // false, the rows hide and the arrow shows the more icon.
        viewModel.actionInProgress.observe(viewLifecycleOwner) { inProgress ->
            binding.layoutCardStateContent.setVisible(inProgress)
            binding.imgCardStateArrow.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), if (inProgress) R.drawable.bb__cancel else R.drawable.bb__more
                )
            )
        }

        binding.layoutCardStateHeader.setOnClickListener {
            // The !! requires actionInProgress to hold a value before the first click.
            viewModel.actionInProgress.value = !viewModel.actionInProgress.value!!
        }
    }

    private fun createBottomSheetDialog(): BottomSheetDialog =
        createBottomSheet(layoutInflater.inflate(R.layout.bottom_sheet_card_actions, null))
            .apply {
                findViewById<TextView>(R.id.dialog_report)?.setOnClickListener {
                    sendCardReport()
                }

                findViewById<TextView>(R.id.report_lost)?.apply {
                    // Reporting the card lost is offered only when the badge has an id.
                    setVisible(viewModel.badgeData?.id != null)
                }?.setOnClickListener {
                    showConfirmDialog()
                }
            }

    /**
     * This copies to the clipboard the support email from settings (or the string resource if
     * unset), a message naming the building, and troubleshooting info for the signed-in user's
     * uuid.
     */
    private fun sendCardReport() {
        viewModel.reload()
        requireActivity().copyToClipboard(
            viewModel.settings.value?.general?.supportEmail ?: getString(R.string.support_email),
            getString(R.string.wallet_copy_clipboard_message, BuildingConfig.buildingName),
            buildTroubleshootingInfo(viewModel.signInUser.value?.uuid)
        )
    }

    private fun showConfirmDialog() {
        viewModel.reload()
        requireActivity().createDialog(
            getString(R.string.report_lost_title),
            null,
            true,
            -111,
            Triple(
                getString(R.string.dialog_button_confirm), R.drawable.ic_check_circle_24dp, {
                    // On confirmation the view model marks the card lost, and its callback
                    // dismisses this dialog. Cancel does nothing.
                    viewModel.markCardAsLost {
                        dismiss()
                    }
                }
            ),
            Triple(
                getString(R.string.dialog_button_cancel), R.drawable.bb__cancel, {

                }
            )
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is shown in onCreate, before the view exists.
        showDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signInUser = viewModel.signInUser.value
        val cardNumber = viewModel.badgeData?.cardNumber
        // Without a card number, null is passed and no number text is built.
        val cardNumberText = if (cardNumber != null) {
            requireContext().getString(R.string.access_card_number, cardNumber)
        } else null

        // The date comes from updatedAt, else createdAt, else the current time, printed in the
        // default locale's short date style. The trailing lambda is handed to bindAccessCard so it
        // can release the view model's resources.
        bindAccessCard(
            signInUser,
            cardNumberText,
            requireContext().getString(
                R.string.card_last_updated,
                DateTimeFormat.shortDate().print(
                    viewModel.badgeData?.updatedAt?.let(::parseDateTime2)
                        ?: viewModel.badgeData?.createdAt?.let(::parseDateTime2)
                        ?: DateTime()
                )
            ),
            R.string.plastic_card_title
        ) { viewModel.releaseResources() }

        // Destructuring takes the first component of the loaded result as the photo.
        viewModel.loadUserPhoto { (photo) ->
            loadUserPhoto(photo)
        }
        // The card state is computed once here from the badge data present at this point.
        updateCardState()

        // The sheet is built once and reused. It is shown while loadingState is true and dismissed
        // whenever it is false.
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
