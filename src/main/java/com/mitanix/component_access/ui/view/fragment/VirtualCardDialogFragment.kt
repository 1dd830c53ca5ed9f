/*
 * Shows the virtual card as a dialog and keeps it in step with the view model's card state.
 * onViewCreated binds the holder and card number once, from the state's current value. It then
 * observes cardStateLiveData, so each new state redraws the card through showState: its colour,
 * the state header and one row per card. Tapping the state header flips revokeInProgress, and that
 * value's observer expands or collapses the rows. A bottom sheet of actions is built once per
 * view, shown while loadingState is true and dismissed when it is false; each action first calls
 * reload on the view model.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.access.command.CardState
import app.analytics.AnalyticsScreen
import app.analytics.buildTroubleshootingInfo
import app.analytics.events.AccessScreen
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import app.util.copyToClipboard
import app.util2.formatDateWithWeekday
import app.util2.parseDateTime2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_access.R
import com.mitanix.component_access.databinding.VirtualCardBinding
import com.mitanix.component_access.domain.entity.CardStateTint
import com.mitanix.component_access.ui.viewmodel.VirtualCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The virtual card's dialog (destination 60): the card with its holder and number, its state and
 * the state of each of its cards, and the card's actions (activate, copy a report, remove).
 */
internal class VirtualCardDialogFragment :
    BaseDialogFragment<VirtualCardBinding>(R.layout.virtual_card),
    AccessCardDialogDetail {

    /**
     * Koin builds the view model with the fragment's arguments Bundle as its one parameter when
     * arguments exist, and with no parameters otherwise.
     */
    override val viewModel: VirtualCardDialogViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override val screenInfo: AnalyticsScreen = AccessScreen.VirtualCard

    /**
     * A colour resource. It starts as white, and showState overwrites it with the colour chosen
     * for each state.
     */
    override var cardStateValue: Int = R.color.business_white

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call runs in onCreate, so it comes before the view and binding exist in
        // onViewCreated.
        showDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is only the value the state holds now. If no state has arrived yet, badge is null
        // and the number line passed below is null.
        val badge = viewModel.cardStateLiveData.value?.apiCard
        bindAccessCard(
            viewModel.signInUserLiveData.value,
            badge?.cardNumber?.let { getString(R.string.access_card_number, it) },
            getString(R.string.virtual_card_type),
            R.string.virtual_card_title
        ) { viewModel.showLoading() }
        // The callback destructures its argument and passes only the first component to
        // loadUserPhoto.
        viewModel.loadUserPhoto { (photo) -> loadUserPhoto(photo) }
        binding.txtCardDescription.hide()
        viewModel.cardStateLiveData.observe(viewLifecycleOwner) { showState(it) }

        // Whatever the name says, this flag drives the state rows' visibility and the arrow's
        // icon; true means expanded.
        viewModel.revokeInProgress.observe(viewLifecycleOwner) { expanded ->
            binding.layoutCardStateContent.setVisible(expanded)
            binding.imgCardStateArrow.setImageResource(if (expanded) R.drawable.bb__cancel else R.drawable.bb__more)
        }
        binding.layoutCardStateHeader.setOnClickListener {
            // A null value counts as collapsed, so the first tap sets true.
            viewModel.revokeInProgress.value = viewModel.revokeInProgress.value != true
        }

        val actions = createActionsSheet()
        // The same sheet instance is shown and dismissed on every change of loadingState.
        viewModel.loadingState.observe(viewLifecycleOwner) { if (it) actions.show() else actions.dismiss() }
    }

    /** The card's colour, its state's icon and title, and a row per card of the badge. */
    private fun showState(state: CardState) {
        // Each state maps to a background colour and a header tint. For example, Pending gives red
        // with the Suspended header, and Issuing gives the warning colour with the Pending header.
        // Any state not listed falls to grey with Unknown.
        val (color, tint) = when (state) {
            is CardState.Generated, is CardState.Provisioned -> R.color.business_white to CardStateTint.Default
            is CardState.Pending -> R.color.red to CardStateTint.Suspended
            is CardState.Generating, is CardState.Issued -> R.color.business_grey_op70 to CardStateTint.Unlinked
            is CardState.Activating, is CardState.NotActivated, CardState.Issuing -> R.color.card_state_warning to CardStateTint.Pending
            else -> R.color.business_grey_op70 to CardStateTint.Unknown
        }
        cardStateValue = color
        binding.cardView.setCardBackgroundColor(requireContext().getColor(color))
        binding.imgSuspendedBackground.setVisible(state is CardState.Pending)
        binding.imgSuspendedIcon.setVisible(state is CardState.Pending)
        // A null icon yields a null drawable, which clears the image.
        binding.imgWireless.setImageDrawable(tint.wirelessIcon?.let { ContextCompat.getDrawable(requireContext(), it) })
        // Of the listed tints, only Default has a null title, so only the Generated and
        // Provisioned states show the ready text.
        binding.txtCardState.text = getString(tint.title ?: R.string.card_state_ready)
        binding.imgCardStateArrow.show()

        val badge = state.apiCard
        // Keys are row texts, and the map keeps insertion order, so the issued row always comes
        // first. It shows today's date when the badge or its createdAt is missing.
        val rows = mutableMapOf(
            getString(R.string.card_state_issued, (badge?.createdAt?.let(::parseDateTime2) ?: DateTime.now()).formatDateWithWeekday()) to R.drawable.ic_card_updated
        )
        // Two cards with the same number and destination give the same text. The later card then
        // replaces the earlier one's icon but keeps its place.
        badge?.cards?.forEach { card ->
            rows[getString(R.string.card_state_cards_row, card.cardNumber, card.destinationId)] =
                if (card.state == CardStatusType.active && viewModel.destinationIds?.contains(card.destinationId) != false) R.drawable.ic_check_circle_24dp
                else R.drawable.ic_card_info_info
        }
        // Without this, each new state would append its rows after the previous state's rows.
        binding.layoutCardStateContent.removeAllViews()
        rows.forEach { (text, icon) ->
            binding.layoutCardStateContent.addView(layoutInflater.inflate(R.layout.card_state_row, binding.layoutCardStateContent, false).apply {
                findViewById<TextView>(R.id.cardStatusRowText).apply {
                    this.text = text
                    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), icon), null, null, null)
                }
            })
        }
    }

    private fun createActionsSheet(): BottomSheetDialog =
        createBottomSheet(layoutInflater.inflate(R.layout.dialog_access_card_sheet, null)).apply {
            // The contact action is always hidden in this dialog.
            findViewById<View>(R.id.dialog_contact)?.hide()
            findViewById<TextView>(R.id.dialog_retry)?.apply {
                // Activating needs a reader the device can reach.
                setVisible(viewModel.isAccessEnabled())
                setOnClickListener {
                    viewModel.reload()
                    // reload runs before performAccess on every tap.
                    viewModel.performAccess()
                }
            }
            findViewById<View>(R.id.dialog_report)?.setOnClickListener {
                viewModel.reload()
                // Uses the support email from the settings, or the string resource when settings
                // or the address are missing. It also passes the building name and troubleshooting
                // info built from the signed-in user's uuid, which may be null.
                requireActivity().copyToClipboard(
                    viewModel.settingsLiveData.value?.general?.supportEmail ?: getString(R.string.support_email),
                    getString(R.string.wallet_copy_clipboard_message, BuildingConfig.buildingName),
                    buildTroubleshootingInfo(viewModel.signInUserLiveData.value?.uuid)
                )
            }
            findViewById<View>(R.id.dialog_delete_badge)?.setOnClickListener {
                viewModel.reload()
                requireActivity().createDialog(
                    getString(R.string.virtual_card_remove_title), null, true, -111,
                    Triple(getString(R.string.dialog_button_confirm), R.drawable.ic_check_circle_24dp, {
                        // revokeCard runs only after the user confirms. dismiss() here resolves to
                        // the bottom sheet, the innermost receiver, so the sheet closes. The
                        // cancel button's action is empty.
                        viewModel.revokeCard()
                        dismiss()
                    }),
                    Triple(getString(R.string.dialog_button_cancel), R.drawable.bb__cancel, {})
                ).show()
            }
        }
}
