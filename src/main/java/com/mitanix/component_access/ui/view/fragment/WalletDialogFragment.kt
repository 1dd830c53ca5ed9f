/*
 * Shows a digital wallet access card in a dialog. The card is filled from the view model's
 * signed-in user, photo and wallet card state, and is recolored whenever that state changes.
 * onViewCreated binds the fixed card text, and observeCardState maps each state to a background
 * color and a CardStateTint, whose applyCardState extension rebuilds the expandable status rows. A
 * bottom-sheet menu is built once per view, shown while loadingState is true, and offers retry,
 * contact, report and delete actions. Delete asks for confirmation, then startRevokeCard starts
 * revocation and dismisses the fragment once the library reports a fallback card format.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsScreen
import app.analytics.buildTroubleshootingInfo
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.util.copyToClipboard
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.databinding.VirtualCardBinding
import com.mitanix.component_access.domain.entity.CardStateTint
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardStatusType
import app.util2.formatDateWithWeekday
import app.util2.parseDateTime2
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.analytics.events.AccessScreen
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import app.access.command.CardFormatSelection
import app.access.command.WalletCardState

internal class WalletDialogFragment : BaseDialogFragment<VirtualCardBinding>(R.layout.virtual_card),
    AccessCardDialogDetail
{
    // The fragment's arguments bundle is passed to the view model as a Koin parameter when it
    // exists; otherwise the view model is created with no parameters.
    override val viewModel: WalletCardDialogViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }
    override val screenInfo: AnalyticsScreen? = AccessScreen.WalletCard
    // Holds the background color resource last chosen by observeCardState. It starts as white, the
    // same color the Default state uses.
    @ColorRes override var cardStateValue = R.color.business_white

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = viewModel.signInUser.value
        // This is null unless the card state carries a badge with a card number.
        val uuid = viewModel.walletCardLive.value?.badge?.cardNumber?.let { requireContext().getString(R.string.access_card_number, it) }
        // The valid-from text is the current date in the locale's short format, so it is
        // recomputed each time the view is created.
        val validText = requireContext().getString(R.string.access_card_valid, DateTimeFormat.shortDate().print(DateTime()))

        // The trailing lambda only calls showLoading; the menu sheet itself appears through the
        // loadingState observer below.
        bindAccessCard(user, uuid, validText, R.string.wallet_card_title) { viewModel.showLoading() }
        // Only the image half of the pair passed to the callback is used.
        viewModel.loadUserPhoto { (image, _) ->
            loadUserPhoto(image)
        }
        observeCardState()
        // The sheet is created once per view and reused: true shows it, while false or null falls
        // to the else branch and dismisses it.
        val menuDialog = createMenuDialog()
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                true -> menuDialog.show()
                else -> menuDialog.dismiss()
            }
        }
        // This second observer on walletCardLive only adjusts the sheet's actions. Retry is hidden
        // while the card is deactivating, and contact follows isContactAvailable again on every
        // state change.
        viewModel.walletCardLive.observe(viewLifecycleOwner) { state ->
            val canRetry = state !is WalletCardState.WalletDeactivating
            menuDialog.findViewById<TextView>(R.id.dialog_retry)?.setVisible(canRetry)
            menuDialog.findViewById<TextView>(R.id.dialog_contact)?.setVisible(viewModel.isContactAvailable)
            // The separator is only shown while one of the actions next to it is visible
            menuDialog.findViewById<View>(R.id.menu_icon)?.let { separator ->
                val isShown = (menuDialog.findViewById<TextView>(R.id.dialog_retry)?.visibility == View.VISIBLE)
                        || (menuDialog.findViewById<TextView>(R.id.dialog_contact)?.visibility == View.VISIBLE)
                separator.setVisible(isShown)
            }
        }
    }

    private fun observeCardState() {
        binding.txtCardId.hide()
        binding.txtCardDescription.hide()
        // Enabling CHANGING animates the content layout's size when rows are rebuilt or collapsed.
        binding.layoutCardStateContent.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        viewModel.walletCardLive.observe(viewLifecycleOwner) { state ->
            val cards = state.badge?.cards
            // An empty card list counts as suspended, as all() holds on no elements.
            val suspended = cards?.all { it.state == CardStatusType.inactive } == true
            // If destinationIds is null, contains yields null rather than false, so only inactive
            // cards make the badge unlinked. A non-empty all-inactive list is both suspended and
            // unlinked.
            val unlinked = cards?.any { it.state == CardStatusType.inactive || viewModel.destinationIds?.contains(it.destinationId) == false } == true
            binding.imgSuspendedBackground.setVisible(suspended)
            binding.imgSuspendedIcon.setVisible(suspended)
            // color tints the card background, and cardState sets the icons, the title and the
            // rows. A card being removed uses a red background but a warning tint.
            val (color, cardState) = when {
                state is WalletCardState.WalletDeactivating -> R.color.red to CardStateTint.Custom(R.color.card_state_warning, R.drawable.ic_wallet_test_info, R.drawable.ic_nfc_card, R.string.wallet_removing_digital_card)
                state is WalletCardState.WalletIssuing || state is WalletCardState.WalletActivating || state is WalletCardState.WalletGenerated -> R.color.card_state_warning to CardStateTint.Pending
                state.badge == null -> R.color.business_grey_op70 to CardStateTint.Unknown
                suspended -> R.color.red to CardStateTint.Suspended
                unlinked -> R.color.business_grey_op70 to CardStateTint.Unlinked
                else -> R.color.business_white to CardStateTint.Default
            }
            // Rows are rebuilt first; then the color is stored in cardStateValue and applied to
            // the card view.
            cardState.applyCardState()
            cardStateValue = color
            binding.cardView.setCardBackgroundColor(requireContext().getColor(color))
        }
    }

    // As an extension on CardStateTint, wirelessIcon and title come from the tint chosen for the
    // current state. The content layout is emptied before rows are added, so repeated state
    // updates replace rows instead of stacking them.
    private fun CardStateTint.applyCardState() {
        binding.imgCardStateArrow.show()
        binding.layoutCardStateContent.removeAllViews()
        binding.imgWireless.setImageDrawable(wirelessIcon?.let { ContextCompat.getDrawable(requireContext(), it) })

        // A tint with no title falls back to the ready text.
        binding.txtCardState.text = getString(title ?: R.string.card_state_ready)
        val badgeInfo = viewModel.walletCardLive.value?.badge
        // With no badge or no creation time, the issued row shows the current time.
        val createdAt = badgeInfo?.createdAt?.let(::parseDateTime2) ?: DateTime.now()
        // mutableMapOf keeps insertion order, so the issued row comes first, followed by one row
        // per card. Row texts are the keys, so two cards with identical text collapse into one
        // row, and the later card's icon wins.
        val rows = mutableMapOf(getString(R.string.card_state_issued, createdAt.formatDateWithWeekday()) to R.drawable.ic_card_updated)
        badgeInfo?.cards?.let { cards ->
            rows.putAll(cards.map { card ->
                getString(R.string.card_state_cards_row, card.cardNumber, card.destinationId) to when (card.state) {
                    // Only active cards get the check icon; every other status gets the info icon.
                    CardStatusType.active -> R.drawable.ic_check_circle_24dp
                    else -> R.drawable.ic_card_info_info
                }
            })
        }
        for ((title, icon) in rows) {
            val row = layoutInflater.inflate(R.layout.card_state_row, binding.layoutCardStateContent, false)
            val text = row.findViewById<TextView>(R.id.cardStatusRowText)
            text.text = title
            text.run { setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), icon), null, null, null) }
            binding.layoutCardStateContent.addView(row)
        }

        // revokeFlag decides whether the rows are expanded: true shows them with the cancel icon,
        // false hides them and shows the more icon. The flag must hold a non-null value here and
        // in the header click, because the !! calls throw on null.
        viewModel.revokeFlag.observe(viewLifecycleOwner) {
            binding.layoutCardStateContent.setVisible(it!!)
            binding.imgCardStateArrow.setImageDrawable(ContextCompat.getDrawable(requireContext(), if (it) R.drawable.bb__cancel else R.drawable.bb__more))
        }

        binding.layoutCardStateHeader.setOnClickListener {
            viewModel.revokeFlag.value = !viewModel.revokeFlag.value!!
        }
    }

    private fun createMenuDialog(): BottomSheetDialog {
        // Inflated with no parent because the bottom-sheet dialog becomes its host.
        val contentView = layoutInflater.inflate(R.layout.dialog_access_card_sheet, null)
        val dialog = createBottomSheet(contentView)
        dialog.findViewById<TextView>(R.id.dialog_retry)?.setOnClickListener {
            // Every menu action closes the sheet (reload) before doing its own work.
            viewModel.reload()
            viewModel.issueWalletCard()
        }
        dialog.findViewById<TextView>(R.id.dialog_contact)?.setOnClickListener {
            viewModel.reload()
            viewModel.navigateToAccess()
        }
        dialog.findViewById<TextView>(R.id.dialog_report)?.setOnClickListener {
            viewModel.reload()
            val activity = requireActivity()
            // The clipboard label is the configured support email when settings provide one, or
            // else the string resource.
            val label = viewModel.settings.value?.general?.supportEmail ?: getString(R.string.support_email)
            val text = getString(R.string.wallet_copy_clipboard_message, BuildingConfig.buildingName)
            val troubleshootingInfo = buildTroubleshootingInfo(viewModel.signInUser.value?.uuid)
            val bleMessage = viewModel.indicatorState.value?.bleKibanaMessageType?.message
            val nfcMessage = viewModel.cardStatus.value?.nfcKibanaMessageType?.message
            // A null pendingStatus is reported the same way as OFF. The when covers every enum
            // constant plus null, so adding a constant requires a new branch here.
            val locationServices = when (viewModel.pendingStatus.value) {
                null -> "not set correctly"
                AccessMessageRepository.IndicatorState.ON -> "set correctly"
                AccessMessageRepository.IndicatorState.OFF -> "not set correctly"
                AccessMessageRepository.IndicatorState.NOT_SUPPORTED -> "BLE is not supported or used"
            }
            // The clip text is the troubleshooting info followed directly by the BLE message, then
            // newline-separated NFC and location lines. A missing BLE or NFC message appears as
            // the literal text null, because string templates print null that way.
            activity.copyToClipboard(label, text,
                    "$troubleshootingInfo$bleMessage\n$nfcMessage\nLocation services: $locationServices")
        }
        dialog.findViewById<TextView>(R.id.dialog_delete_badge)?.setOnClickListener {
            viewModel.reload()
            // The first (positive) button removes the card.
            requireActivity().createDialog(getString(R.string.dialog_title_confirm_checkout), null, true, -111,
                    Triple(getString(R.string.dialog_button_confirm), R.drawable.ic_remove_card, {
                        startRevokeCard()
                    }),
                    Triple(getString(R.string.dialog_button_cancel), R.drawable.access_person_icon, {})
            ).show()
        }
        return dialog
    }

    // The Toast is shown as soon as revocation is requested. The observer on the library's
    // isWalletCardRevoking data closes the dialog only when it emits FallbackSelection; any other
    // value leaves the dialog open.
    private fun startRevokeCard() {
        with(viewModel) {
            reload()
            revokeWalletCard()
            Toast.makeText(requireContext(), R.string.wallet_removing_digital_card, Toast.LENGTH_SHORT).show()
            DralaniaAccess.isWalletCardRevoking.observe(viewLifecycleOwner) {
                if (it is CardFormatSelection.FallbackSelection) {
                    dismiss()
                }
            }
        }
    }
}
