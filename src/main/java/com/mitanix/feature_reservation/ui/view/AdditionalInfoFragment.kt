/*
 * Builds a reservation add-on form at runtime from the view model's field list, and marks invalid
 * entries when the view model reports an error. Each time addOnFields emits, the container is
 * cleared and every top-level field gets a view, followed by a hidden vertical group that holds
 * its child fields and is tagged with the parent's id. A toggle's listener shows or hides the view
 * carrying its tag. Each edit writes the new value into the field object and sets isEnabled to
 * true. errorEvent then runs validateFields, which finds each field's view by the same id formula
 * used when the view was built.
 */
package com.mitanix.feature_reservation.ui.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDropdownField
import com.mitanix.baseapp.ui.view.view.createMultilineInputField
import com.mitanix.baseapp.ui.view.view.createSwitchField
import com.mitanix.baseapp.ui.view.view.createTextInputField
import com.mitanix.baseapp.ui.view.view.createTextLabel
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import app.analytics.ReservationScreen
import app.storage.MessageNotifier
import app.ui.screen.ToolbarFragment
import app.ui.util.hide
import app.ui.util.setVisible
import databinding.AdditionalInfoBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import reservation.ReservationAddOnField

internal class AdditionalInfoFragment :
    BaseFragment<AdditionalInfoBinding>(R.layout.fragment_additional_info), ToolbarFragment {

    /**
     * The fragment arguments Bundle is passed as the view model's parameter when present;
     * otherwise the view model is created with no parameters.
     */
    override val viewModel: AdditionalInfoViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val analyticsScreen = ReservationScreen.Reservation

    @StringRes
    override val titleResId: Int = R.string.addon_title

    // region - Error handling

    private fun validateFields(value: Any?) {
        // This only sets an error. A non-blank name leaves any earlier message on the input as it
        // was.
        if (binding.nameInput.text.isNullOrBlank()) {
            binding.nameInput.error = getString(R.string.invalid_reservation_name)
        }

        // The id has to match the one built in createFieldView. For example, child 5 of parent 3
        // gives 3*100+5 = 305.
        viewModel.allFields.forEach { field ->
            val viewId = field.parentId?.let { parentId ->
                parentId*100 + field.id
            } ?: field.id

            // If no view has this id, or the view is none of the three types below, the field is
            // skipped.
            when (val view = binding.fieldContainer.findViewById<View>(viewId)) {
                is TextInputEditText -> {
                    // A missing required value takes precedence over a range error. Setting null
                    // clears a message left by an earlier validation.
                    view.error = when {
                        field.isRequiredValueMissing -> getString(R.string.error_field_mandatory)
                        field.isValueOutOfRange -> getString(
                            R.string.error_field_out_of_range, field.min, field.max
                        )
                        else -> null
                    }
                }
                is SwitchMaterial -> {
                    // A switch that was never toggled has no value and counts as missing. Each
                    // failing switch gets its own tint and its own message.
                    if (field.required == true && field.value != true) {
                        tintSwitch(view)
                        MessageNotifier.showStringResource(R.string.error_field_mandatory)
                    }
                }
                is TextInputLayout -> {
                    // Dropdown fields are checked only for a missing value, not for range.
                    view.error = if (field.isRequiredValueMissing) {
                        getString(R.string.error_field_mandatory)
                    } else {
                        null
                    }
                }
            }
        }
    }

    /**
     * Recolours the thumb: the error surface colour when unchecked, the on-surface colour when
     * checked. Once the user turns the switch on, it no longer looks like an error.
     */
    private fun tintSwitch(switchMaterial: SwitchMaterial) {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            requireContext().getColor(R.color.color_surface_error),
            requireContext().getColor(R.color.color_on_surface)
        )
        // The drawable is wrapped first so that the tint list can be applied to it.
        DrawableCompat.setTintList(
            DrawableCompat.wrap(switchMaterial.thumbDrawable),
            ColorStateList(states, colors)
        )
    }

    // endregion

    // region - Dynamic form

    private fun createFieldView(
        reservationField: ReservationAddOnField,
        parentId: Int?
    ): View? {
        // The value is written straight into the field object, so validation and the view model
        // read the edited state. Any edit sets isEnabled to true.
        val onChange: (Any?) -> Unit = { value ->
            reservationField.value = value
            viewModel.isEnabled.value = true
        }

        // Nested fields get an id derived from their parent's id
        val viewId = parentId?.let { it*100 + reservationField.id } ?: reservationField.id

        // Returns null for field types that are not handled here, and the caller adds nothing for
        // them.
        return when(reservationField.type) {
            // TEXT is a read-only label rendered from markdown. A null label is rendered as an
            // empty string.
            ReservationAddOnFieldType.TEXT -> createTextLabel(
                requireContext(),
                viewId,
                viewModel.markdown.toMarkdown(reservationField.label.orEmpty())
            )
            ReservationAddOnFieldType.TEXT_FIELD -> createTextInputField(
                requireContext(),
                viewId,
                reservationField.label,
                reservationField.value?.toString(),
                InputType.TYPE_CLASS_TEXT,
                onChange
            )
            // A numeric prefill is cut to an Int, so 2.9 shows as "2". A value that is not a
            // Number leaves the input empty.
            ReservationAddOnFieldType.NUMBER_FIELD -> createTextInputField(
                requireContext(),
                viewId,
                reservationField.label,
                (reservationField.value as? Number)?.toInt()?.toString(),
                InputType.TYPE_CLASS_NUMBER,
                onChange
            )
            ReservationAddOnFieldType.TEXT_AREA -> createMultilineInputField(
                requireContext(),
                viewId,
                reservationField.label,
                reservationField.value?.toString(),
                3,
                onChange
            )
            // Options become (id, label) pairs, with a missing id mapped to 0. The selected index
            // comes from the first element of a list value: with value [7] and option ids 4 and 7,
            // the index is 1. A value that is not a list looks for id 0. When no option matches,
            // indexOf(null) gives -1.
            ReservationAddOnFieldType.LISTBOX -> createDropdownField(
                requireContext(),
                viewId,
                reservationField.options?.map { (it.id ?: 0) to it.label.orEmpty() }.orEmpty(),
                reservationField.label,
                reservationField.options?.indexOf(
                    reservationField.options?.firstOrNull { field ->
                        field.id == (reservationField.value as? List<*>)
                            ?.firstOrNull()
                            ?.let { it as Number }
                            ?.toInt()
                            ?: 0
                    }
                ),
                onChange
            )
            // The switch starts checked only when the stored value is the string "1". After any
            // change, the stored value is a Boolean.
            ReservationAddOnFieldType.TOGGLE -> createSwitchField(
                requireContext(),
                viewId,
                reservationField.label,
                reservationField.value == "1"
            ) { tag, isChecked ->
                onChange(isChecked)
                try {
                    // Finds the view whose tag equals the tag the switch reports. Child groups are
                    // tagged with their parent field's id.
                    binding.fieldContainer.findViewWithTag<View>(tag)
                        ?.setVisible(isChecked == true)
                } catch (ex: NullPointerException) {
                    // The exception is printed rather than rethrown, so a failed lookup does not
                    // end the toggle handling.
                    ex.printStackTrace()
                }
            }
            else -> null
        }
    }

    // endregion

    // region - Lifecycle

    override fun onResume() {
        super.onResume()
        // The toolbar is refreshed on every resume as well as when the view is created.
        onResumeToolbar()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(view)

        // Each error event re-runs validation against the current field values.
        viewModel.errorEvent.observe(viewLifecycleOwner, ::validateFields)
        // Views are cleared first so that a new emission replaces the form instead of appending to
        // it.
        viewModel.addOnFields.observe(viewLifecycleOwner) { newFields ->
            binding.fieldContainer.removeAllViews()

            newFields?.forEach { field ->
                createFieldView(field, null)?.also {
                    binding.fieldContainer.addView(it)
                }

                // A group is built only for fields that have children.
                val parentView = if (!field.fields.isNullOrEmpty()) {
                    LinearLayout(requireContext()).apply {
                        // The tag lets the toggle listener find this group through
                        // findViewWithTag.
                        tag = field.id
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                        orientation = LinearLayout.VERTICAL
                        // The group starts hidden whatever the parent toggle's stored value is.
                        hide()
                        // Passing the parent id gives the children ids of the form
                        // parent*100+child.
                        field.fields?.forEach { childField ->
                            createFieldView(childField, field.id)?.also {
                                it.layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    // A left margin indents the children under their parent.
                                    setMargins(
                                        it.context.resources
                                            .getDimension(
                                                R.dimen.dimension_context_menu_item_horizontal_padding
                                            ).toInt(),
                                        0, 0, 0
                                    )
                                }
                                addView(it)
                            }
                        }
                    }
                } else {
                    null
                }

                // The group is added directly after its parent's view, so it appears below it.
                parentView?.also {
                    binding.fieldContainer.addView(it)
                }
            }
        }
    }

    // endregion
}
