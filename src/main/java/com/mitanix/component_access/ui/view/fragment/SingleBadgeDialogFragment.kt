/*
 * Shows a dialog for choosing among virtual, wallet and plastic card types and confirming the
 * choice. onViewCreated attaches the click and radio listeners first, then subscribes to the view
 * model's LiveData. That LiveData decides which options are shown and which radio is preselected.
 * Each radio change writes the chosen AccessCardType class into selectedCardType, and confirming
 * hands a dismiss callback to updateCardState.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsScreen
import app.analytics.events.AccessScreen
import com.mitanix.component_access.R
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel
import com.mitanix.library_access.domain.entity.CardStatusType
import databinding.SingleBadgeBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.util.ViewVisibility

class SingleBadgeDialogFragment : BaseDialogFragment<SingleBadgeBinding>(R.layout.dialog_single_badge) {

    /**
     * Koin builds the view model with the fragment's arguments bundle as its parameter, or with no
     * parameters when arguments is null; the Lazy delays creation until viewModel is first read.
     */
    private val viewModelLazy: Lazy<SingleBadgeViewModel> = viewModel<SingleBadgeViewModel>(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    override val viewModel: SingleBadgeViewModel get() = viewModelLazy.value

    override val screenInfo: AnalyticsScreen = AccessScreen.SingleBadge

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
    }

    // Checks the button without notifying the view model about the change.
    private fun checkRadioButton(radioButtonViewId: Int) {
        val group = binding.radioGroup
        group.setOnCheckedChangeListener(null)
        group.check(radioButtonViewId)
        group.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * Kept as a single instance so checkRadioButton can detach and reattach the same listener
     * object.
     */
    private val checkedListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        onRadioChecked(checkedId)
    }

    private fun onRadioChecked(checkedId: Int) {
        // Any id outside the three buttons, such as -1 when the group has no check, maps to null
        // and clears the selection.
        val type = when (checkedId) {
            binding.radioButtonVirtual.id -> AccessCardType.Virtual::class
            binding.radioButtonWallet.id -> AccessCardType.Wallet::class
            binding.radioButtonPlastic.id -> AccessCardType.Plastic::class
            else -> null
        }
        // A KClass is stored, not a card instance, so only the kind of card is chosen here.
        viewModel.selectedCardType.value = type
    }

    private fun setupListeners() {
        // The toolbar navigation and the back button behave identically; both just close the
        // dialog.
        binding.toolbar.setNavigationOnClickListener(::onNavigateBack)
        binding.btnBack.setOnClickListener(::onBackClicked)
        binding.btnConfirm.setOnClickListener(::onConfirmClicked)
        binding.radioGroup.setOnCheckedChangeListener(checkedListener)
    }

    private fun onNavigateBack(view: View) = dismiss()
    private fun onBackClicked(view: View) = dismiss()

    private fun onConfirmClicked(view: View) {
        // The dialog stays open until updateCardState invokes the callback, so it does not close
        // if that call never runs it.
        viewModel.updateCardState { dismiss() }
    }

    private fun observeViewModel() {
        // Preselects the card whose status is active; plastic only when both are inactive.
        viewModel.combinedState.observe(viewLifecycleOwner) { stateInfo ->
            when {
                // Branch order sets priority: when first and second are both active, wallet is
                // checked and virtual is ignored; a null state or any other mix checks nothing.
                stateInfo?.first == CardStatusType.active -> checkRadioButton(binding.radioButtonWallet.id)
                stateInfo?.second == CardStatusType.active -> checkRadioButton(binding.radioButtonVirtual.id)
                stateInfo?.first == CardStatusType.inactive && stateInfo?.second == CardStatusType.inactive ->
                    checkRadioButton(binding.radioButtonPlastic.id)
            }
        }

        // A null value counts as not present, hiding both the radio button and its divider.
        viewModel.virtualPresent.observe(viewLifecycleOwner) { isPresent ->
            ViewVisibility.setVisible(binding.radioButtonVirtual, isPresent == true)
            ViewVisibility.setVisible(binding.dividerButtonVirtual, isPresent.let { it == true })
        }

        viewModel.walletPresent.observe(viewLifecycleOwner) { isPresent ->
            ViewVisibility.setVisible(binding.radioButtonWallet, isPresent == true)
            ViewVisibility.setVisible(binding.dividerButtonWallet, isPresent == true)
        }

        // Unlike the other two options, the plastic row follows settingsEnabled rather than a
        // presence flag.
        viewModel.settingsEnabled.observe(viewLifecycleOwner) { isEnabled ->
            ViewVisibility.setVisible(binding.radioButtonPlastic, isEnabled!!)
            ViewVisibility.setVisible(binding.dividerButtonPlastic, isEnabled)
        }
    }
}
