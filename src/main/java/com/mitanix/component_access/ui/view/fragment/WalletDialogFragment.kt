package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsScreen
import analytics.buildTroubleshootingInfo
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import appcontext.defaultContext
import clipboard.copyToClipboard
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
import dates.dateTime
import dates.localizedDateTime
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import screens.AccessScreen
import toast.makeToast
import views.hide
import views.setVisible
import views.show
import app.access.command.CardFormatSelection
import app.access.command.WalletCardState

internal class WalletDialogFragment : BaseDialogFragment<VirtualCardBinding>(R.layout.virtual_card),
    AccessCardDialogDetail
{
    // Fragment arguments, when present, are passed to the view model as its Koin parameters.
    override val viewModel: WalletCardDialogViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }
    override val screenInfo: AnalyticsScreen? = AccessScreen.WalletCard
    @ColorRes override var cardStateValue = R.color.business_white
    @ColorRes override var windowBackground: Int = R.color.error_red_op30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDialog(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = viewModel.signInUser.value
        // This is null unless the card state is Loaded and has a card number.
        val uuid = viewModel.walletCardLive.value?.let { state ->
            (state as? WalletCardState.Loaded)?.badgeData?.cardNumber?.let { requireContext().getString(R.string.access_card_number, it) }
        }
        val validText = requireContext().getString(R.string.access_card_valid, org.joda.time.format.a_2.g().h(DateTime()))

        showUserInfo(this, user, uuid, validText, R.string.wallet_card_usage_terms) { viewModel.onUserInfoClick() }
        viewModel.loadUserPhoto { (image, _) ->
            showImage(image)
        }
        observeCardState()
        val menuDialog = createMenuDialog()
        // The menu sheet is shown only while loading is true; false or null dismisses it.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                true -> menuDialog.show()
                else -> menuDialog.dismiss()
            }
        }
        viewModel.walletCardLive.observe(viewLifecycleOwner) { state ->
            val canRetry = !(state is WalletCardState.Expired || state == WalletCardState.Revoking)
            // Both actions must get their visibility here before the separator check below reads
            // it back.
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
        // The layout must give this container a LayoutTransition, or this call fails. CHANGING
        // animates its height when rows are shown or hidden.
        binding.layoutCardStateContent.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        viewModel.walletCardLive.observe(viewLifecycleOwner) { state ->
            binding.imgSuspendedBackground.setVisible(state is WalletCardState.Suspended)
            binding.imgSuspendedIcon.setVisible(state is WalletCardState.Suspended)
            // color tints the window and the card background, and cardState sets the icons, the
            // title and the rows. A revoking card uses a red background but a warning tint.
            val (color, cardState) = when (state) {
                is WalletCardState.Suspended -> R.color.red to CardStateTint.Custom(R.color.red, R.drawable.virtual_card_suspend_icon, R.drawable.virtual_card_suspend_icon, R.string.wallet_card_title_suspended_card)
                WalletCardState.Unknown,
                is WalletCardState.Error -> R.color.business_grey_op70 to CardStateTint.Unknown
                is WalletCardState.Pending,
                is WalletCardState.Loading -> R.color.card_state_warning to CardStateTint.Pending
                is WalletCardState.Revoking -> R.color.red to CardStateTint.Custom(R.color.card_state_warning, R.drawable.ic_wallet_test_info, R.drawable.ic_nfc_card, R.string.wallet_bottom_card_text_tap_to_see)
                is WalletCardState.Expired -> R.color.card_state_warning to CardStateTint.Custom(R.color.card_state_warning, R.drawable.ic_wallet_test_info, R.drawable.ic_nfc_card, R.string.wallet_bottom_card_text_tap_to_see_reset)
                else -> R.color.business_white to CardStateTint.Default
            }
            cardState.applyCardState()
            applyStateColor(color)
            binding.cardInfoLayout.setCardBackgroundColor(requireContext().getColor(color))
        }
    }

    private fun CardStateTint.applyCardState() {
        binding.imgCardStateArrow.show()
        // Clearing first makes each state update replace the rows instead of appending to the ones
        // from earlier states.
        binding.layoutCardStateContent.removeAllViews()
        binding.imgWireless.setImageDrawable(wirelessIcon?.let { ContextCompat.getDrawable(requireContext(), it) })

        binding.card.setText(getString(title ?: R.string.card_state_ready))
        val badgeInfo = (viewModel.walletCardLive.value as? WalletCardState.Loaded)?.badgeData
        // With no loaded badge or no creation time, the issued row shows the current time.
        val createdAt = badgeInfo?.createdAt?.dateTime() ?: DateTime.now()
        // Rows are keyed by their text, so two cards giving the same text collapse into one row.
        // mutableMapOf keeps insertion order, so the issued row always comes first.
        val rows = mutableMapOf(getString(R.string.card_state_issued, createdAt.localizedDateTime) to R.drawable.ic_card_updated)
        badgeInfo?.cards?.let { cards ->
            rows.putAll(cards.map { card ->
                getString(R.string.card_state_cards_row, card.cardNumber, card.destinationId) to when (card.state) {
                    // Only active cards get the check icon; any other state gets the info icon.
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

        viewModel.revokeFlag.observe(viewLifecycleOwner) {
            // revokeFlag must hold a value here; true expands the rows and shows the cancel arrow.
            binding.layoutCardStateContent.setVisible(it!!)
            binding.imgCardStateArrow.setImageDrawable(ContextCompat.getDrawable(requireContext(), if (it) R.drawable.bb__cancel else R.drawable.bb__more))
        }

        binding.layoutCardStateHeader.setOnClickListener {
            // Flipping the flag lets the observer above update the row visibility and the arrow
            // together.
            viewModel.revokeFlag.value = !viewModel.revokeFlag.value!!
        }
    }

    private fun createMenuDialog(): BottomSheetDialog {
        val contentView = layoutInflater.inflate(R.layout.dialog_access_card_sheet, null)
        val dialog = createBottomSheet(this, contentView)
        dialog.findViewById<TextView>(R.id.dialog_retry)?.setOnClickListener {
            // Every menu action calls onDialogShown before doing its own work.
            viewModel.onDialogShown()
            viewModel.issueWalletCard()
        }
        dialog.findViewById<TextView>(R.id.dialog_contact)?.setOnClickListener {
            viewModel.onDialogShown()
            viewModel.navigateToAccess()
        }
        dialog.findViewById<TextView>(R.id.dialog_report)?.setOnClickListener {
            viewModel.onDialogShown()
            val activity = requireActivity()
            val label = viewModel.settings.value?.supportContact ?: getString(R.string.wallet_copy_clipboard_title)
            val text = getString(R.string.wallet_copy_clipboard_message, BuildingConfig.buildingName)
            val troubleshootingInfo = buildTroubleshootingInfo(viewModel.signInUser.value?.uuid)
            val bleMessage = viewModel.indicatorState.value?.bleKibanaMessageType?.message
            val nfcMessage = viewModel.cardStatus.value?.nfcKibanaMessageType?.message
            // A missing status is reported the same way as OFF.
            val locationServices = when (viewModel.pendingStatus.value) {
                null -> "not set correctly"
                AccessMessageRepository.IndicatorState.ON -> "set correctly"
                AccessMessageRepository.IndicatorState.OFF -> "not set correctly"
                AccessMessageRepository.IndicatorState.NOT_SUPPORTED -> "BLE is not supported or used"
            }
            // A missing BLE or NFC message appears as the text "null" in the copied report.
            copyToClipboard(activity, label, text,
                    "$troubleshootingInfo$bleMessage\n$nfcMessage\nLocation services: $locationServices")
        }
        dialog.findViewById<TextView>(R.id.dialog_delete_badge)?.setOnClickListener {
            viewModel.onDialogShown()
            createDialog(requireActivity(), getString(R.string.dialog_title_confirm_checkout), null, true, -111,
                    Triple(getString(R.string.dialog_button_cancel), R.drawable.ic_remove_card, {
                        startRevokeCard()
                    }),
                    Triple(getString(R.string.dialog_button_confirm), R.drawable.access_person_icon, {})
            ).display()
        }
        return dialog
    }

    private fun startRevokeCard() {
        with(viewModel) {
            reload()
            // If the fragment has no context, the default context shows the toast.
            makeToast(context ?: defaultContext(), R.string.wallet_removing_digital_card, Toast.LENGTH_SHORT).show()
            // The fragment closes only once the revoke state reports FallbackSelection.
            DralaniaAccess.isWalletCardRevoking().observe(viewLifecycleOwner) {
                if (it is CardFormatSelection.FallbackSelection) {
                    dismiss()
                }
            }
        }
    }
}
