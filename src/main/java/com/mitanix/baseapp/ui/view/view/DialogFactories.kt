package com.mitanix.baseapp.ui.view.view

import com.mitanix.baseapp.R
import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.ui.util.ViewVisibility
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Creates a cancelable BottomSheetDialog with the given content view, rounded top corners,
 * expanded when shown.
 *
 * @param contentView The view to display in the dialog content.
 * @return The configured BottomSheetDialog.
 */
fun Fragment.createBottomSheet(contentView: View): BottomSheetDialog {
    val dialog = BottomSheetDialog(this.requireContext(), R.style.BaseBottomSheetDialog)
    dialog.setContentView(contentView)
    dialog.setCancelable(true)

    contentView.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Fragment.resources needs an attached fragment, so the outline must not be computed
            // after the fragment is detached.
            val radius = resources.getDimension(R.dimen.sheet_corner_radius)
            val extraHeight = radius.toInt()
            // The outline reaches one radius below the view, so only the top corners come out
            // rounded. Example: radius 16, height 400 gives a 416-tall rect whose bottom corners
            // fall outside the view.
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height + extraHeight,
                radius,
            )
        }
    }
    // Without clipping, the outline only shapes the shadow and the content keeps square corners.
    contentView.clipToOutline = true

    // The sheet frame is looked up once the dialog is shown; expanding it skips the collapsed peek
    // height.
    dialog.setOnShowListener { dialog ->
        val bottomSheetDialog = dialog as BottomSheetDialog
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // If the frame is not found, the sheet keeps its default state.
        sheet?.also { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
    }

    return dialog
}

/**
 * Creates a SimpleDialog with title, message, first and second buttons, and a content view.
 * Each button runs its callback and then dismisses the dialog.
 * Extension function for Activity.
 */
fun Activity.createDialog(
    title: String?,
    message: String?,
    cancelable: Boolean = false,
    id: Int = -111,
    firstButton: Triple<String, Int, () -> Unit>? = null,
    secondButton: Triple<String, Int, () -> Unit>? = null,
    contentView: View? = null
): SimpleDialog {
    val first: DialogButton? = firstButton?.let { (text, typeId, cb) ->
        DialogButton(text, typeId, object : DialogButtons.ButtonClickListener {
            // The callback runs before dismiss, so it still sees the dialog open; nothing is
            // dismissed when the host is null.
            override fun onClick(dialog: DialogHost?, which: Int) { cb(); dialog?.dismiss() }
        })
    }
    val second: DialogButton? = secondButton?.let { (text, typeId, cb) ->
        DialogButton(text, typeId, object : DialogButtons.ButtonClickListener {
            override fun onClick(dialog: DialogHost?, which: Int) { cb(); dialog?.dismiss() }
        })
    }
    return SimpleDialog(this, title, message, cancelable, first, second, id, contentView)
}

/**
 * Creates a CustomDialog; button callbacks receive the dialog and decide themselves whether to dismiss it.
 */
fun Context.createCustomDialog(
    title: String?,
    message: String?,
    cancelable: Boolean = false,
    id: Int = -111,
    positive: Triple<String, Int, (DialogHost?) -> Unit>? = null,
    negative: Triple<String, Int, (DialogHost?) -> Unit>? = null,
    contentView: View? = null,
    options: DialogOptions? = null,
): CustomDialog {
    val first = positive?.let { (text, typeId, cb) ->
        DialogButton(text, typeId, object : DialogButtons.ButtonClickListener {
            // Nothing dismisses here; the callback must call dismiss on the host itself or the
            // dialog stays open.
            override fun onClick(dialog: DialogHost?, which: Int) { cb(dialog) }
        })
    }
    val second = negative?.let { (text, typeId, cb) ->
        DialogButton(text, typeId, object : DialogButtons.ButtonClickListener {
            override fun onClick(dialog: DialogHost?, which: Int) { cb(dialog) }
        })
    }
    return CustomDialog(this, title, message, cancelable, first, second, id, contentView, options)
}

/**
 * Creates an input form field to be added to a form (Editable field).
 * Returns a View that can be added to a container.
 * 
 * With the number input type the field is limited to 12 characters.
 * 
 * @param context The context to use for inflating views.
 * @param id The ID for the TextInputField (will be set on the TextInputEditText).
 * @param hint The hint text to display (shown as a label above the field when long).
 * @param text Initial text content for the field (default: null).
 * @param inputType The input type of the field (default: person name).
 * @param onTextChanged Callback invoked when text changes (provides current text).
 * @return A View containing the input form.
 */
fun createTextInputField(
    context: Context,
    @IdRes id: Int,
    hint: String?,
    text: String? = null,
    inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
    onTextChanged: ((String?) -> Unit)? = null
): View {
    val inflater = LayoutInflater.from(context)
    // Inflated with no parent; layout params come from the container the caller adds the view to.
    val inputForm = inflater.inflate(R.layout.form_text_input_field, null)

    // Apply hint labels from the hint text
    inputForm.applyHintLabels(hint)

    // Setup EditText
    val editText: TextInputEditText = inputForm.findViewById<TextInputEditText>(R.id.input_edit_text)
    // After this the field is found only by the caller's ID, no longer by R.id.input_edit_text.
    editText.id = id
    editText.inputType = inputType

    // Exact match only: a number type with flags, e.g. TYPE_CLASS_NUMBER or
    // TYPE_NUMBER_FLAG_DECIMAL, gets no length limit.
    if (inputType == InputType.TYPE_CLASS_NUMBER) {
        editText.filters = arrayOf(InputFilter.LengthFilter(12))
    }

    // Set text change listener
    onTextChanged?.let {
        // The watcher is added before the initial setText below, so the callback also fires once
        // for the initial text.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing clears any validation error shown on the field.
                editText.error = null
                onTextChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    // Set initial text
    editText.setText(text)

    return inputForm
}

/**
 * Creates a dropdown field to be added to a form.
 * Returns a View that can be added to a container.
 * @param context The context to use for inflating views.
 * @param id The ID set on the dropdown's TextInputLayout.
 * @param itemList The list of items (Pair of ID to label).
 * @param hint The label text to display for the dropdown.
 * @param position The initially selected position, or null for no selection.
 * @param onItemSelected Callback invoked when an item is selected (provides ID).
 * @return A View containing the dropdown field.
 */
fun createDropdownField(
    context: Context,
    @IdRes id: Int,
    itemList: List<Pair<Int, String>>,
    hint: String?,
    position: Int?,
    onItemSelected: ((params: Array<Int>) -> Unit)?
): View {
    val inflater = LayoutInflater.from(context)
    val dropdownForm = inflater.inflate(R.layout.form_dropdown_field, null)

    // Apply hint labels from the hint text
    dropdownForm.applyHintLabels(hint)

    // Setup MaterialAutoCompleteTextView
    val autoCompleteTextView: MaterialAutoCompleteTextView = dropdownForm.findViewById<MaterialAutoCompleteTextView>(R.id.auto_complete_text)

    // Create custom adapter with label only
    val labelOnlyAdapter = ArrayAdapter(
        context,
        R.layout.form_dropdown_item,
        R.id.dropdown_item_text,
        itemList.map { it.second }
    )
    // The adapter holds labels only; a clicked or preset position maps back to its ID by index in
    // itemList, so both must keep the same order.
    autoCompleteTextView.setAdapter(labelOnlyAdapter)

    if (onItemSelected != null) {
        autoCompleteTextView.setOnItemClickListener { _, _, clickedPosition, _ ->
            selectDropdownItem(
                dropdownForm,
                itemList,
                onItemSelected,
                id,
                clickedPosition
            )
        }
    }

    // Set initial selection
    if (position != null) {
        // Posted so the selection runs after the layout's ID is set to the caller's ID below,
        // which selectDropdownItem uses to find it.
        autoCompleteTextView.post {
            // Negative positions leave the field empty; a position past the end of itemList throws
            // IndexOutOfBoundsException when the post runs.
            if (position >= 0) {
                selectDropdownItem(
                    dropdownForm,
                    itemList,
                    onItemSelected,
                    id,
                    position
                )
            }
        }
    }

    // Give the TextInputLayout the field ID
    val textInputLayout = dropdownForm.findViewById<TextInputLayout>(R.id.dropdown_layout)

    // applyHintLabels above ran while the layout still had R.id.dropdown_layout; called after
    // this line it would no longer find it.
    textInputLayout.id = id

    return dropdownForm
}

private fun selectDropdownItem(
    dropdownForm: View,
    itemList: List<Pair<Int, String>>,
    onItemSelected: ((params: Array<Int>) -> Unit)?,
    id: Int,
    position: Int
) {
    // filter = false sets the label without filtering the list or opening the dropdown.
    dropdownForm.findViewById<MaterialAutoCompleteTextView>(R.id.auto_complete_text).setText(itemList[position].second, false)
    // The callback gets the item's ID, not its position, as a one-element array.
    onItemSelected?.invoke(arrayOf(itemList[position].first))
    // Found by the caller's ID, so this requires the layout's ID to have been replaced already.
    dropdownForm.findViewById<TextInputLayout>(id).error = null
}

/**
 * Creates a switch field (Switch Material) to be added to a form.
 * Returns a View that can be added to a container.
 * 
 * @param context The context to use for inflating views.
 * @param id The ID for the SwitchMaterial.
 * @param text The label text to display next to the switch.
 * @param isChecked Initial checked state of the switch (null means unchecked).
 * @param onCheckedChange Callback invoked when the checked state changes (provides button ID and new checked state).
 * @return A SwitchMaterial view.
 */
fun createSwitchField(
    context: Context,
    @IdRes id: Int,
    text: String?,
    isChecked: Boolean?,
    onCheckedChange: ((checkId: Int?, isChecked: Boolean) -> Unit)?
): SwitchMaterial {
    val inflater = LayoutInflater.from(context)
    // The layout's root must be a SwitchMaterial, otherwise this cast throws ClassCastException.
    val switchForm: SwitchMaterial = inflater.inflate(R.layout.form_switch_field, null) as SwitchMaterial

    // Setup SwitchMaterial
    switchForm.id = id
    switchForm.text = text

    // Set checked change listener
    onCheckedChange?.let {
        switchForm.setOnCheckedChangeListener { buttonView, checked ->
            switchForm.error = null
            onCheckedChange(buttonView?.id, checked)
        }
    }

    // Posted after the listener is set, so an initial true fires the callback once; null and false
    // leave it unchecked without a callback.
    switchForm.post {
       switchForm.isChecked = isChecked == true
    }

    return switchForm
}

/**
 * Creates a Text form field to be added to a form.
 * Returns a View that can be added to a container.
 *
 * @param context The context to use for inflating views.
 * @param id The ID for the TextView.
 * @param hint The styled text to display.
 * @return A View containing the text label.
 */
fun createTextLabel(
    context: Context,
    @IdRes id: Int,
    hint: Spanned?
): View {
    val inflater = LayoutInflater.from(context)
    val textForm = inflater.inflate(R.layout.form_text_label, null)


    // Setup TextView
    val textView = textForm.findViewById<TextView>(R.id.label_text)
    textView.id = id
    textView.text = hint

    return textForm
}

/**
 * Creates a multi-line input form field to be added to a form.
 * Returns a View that can be added to a container.
 *
 * @param context The context to use for inflating views.
 * @param id The ID for the TextInputField (will be set on the TextInputEditText).
 * @param hint The hint text to display (shown as a label above the field when long).
 * @param text Initial text content for the field.
 * @param maxLines The number of lines of the field.
 * @param onTextChanged Callback invoked when text changes (provides current text).
 * @return A View containing the multi-line input form.
 */
fun createMultilineInputField(
    context: Context,
    @IdRes id: Int,
    hint: String?,
    text: String?,
    maxLines: Int,
    onTextChanged: ((String?) -> Unit)?
): View {
    val inflater = LayoutInflater.from(context)
    val inputForm = inflater.inflate(R.layout.form_multiline_input_field, null)

    // Apply hint labels from the hint text
    inputForm.applyHintLabels(hint)

    // Setup EditText for multi-line input
    val editText: TextInputEditText = inputForm.findViewById<TextInputEditText>(R.id.input_edit_text)
    editText.id = id
    // Set before the watcher is added, so the initial text does not reach onTextChanged, unlike
    // createTextInputField.
    editText.setText(text)
    // setLines fixes the height at exactly maxLines rows.
    editText.setLines(maxLines)

    // Set text change listener
    onTextChanged?.let {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                editText.error = null
                onTextChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    return inputForm
}

/**
 * Sets enabled, clickable and focusable state for specified text views identified by their IDs.
 *
 * @param enabled True to enable the views, false to disable them.
 * @param textViewId List of text view IDs to toggle.
 */
fun BottomSheetDialog.setViewsEnabled(enabled: Boolean, textViewId: List<Int>) {
    // IDs not present in the dialog are skipped.
    textViewId.forEach { this.findViewById<TextView>(it)?.apply {
        isEnabled = enabled
        isClickable = enabled
        isFocusable = enabled
    } }
}


/**
 * Applies hint labels to input form layouts based on the provided hint text.
 * - If hint is long (>= 42 characters): shows it as a label above, uses a default inner hint
 * - Otherwise: hides label above, shows the hint as inner hint
 * 
 * This can be used in two ways:
 * 1. With custom container views (pass the container view)
 * 2. With any view that has the required subviews
 * 
 * @param hint The hint text to analyze and apply.
 */
fun View.applyHintLabels(hint: String?) {
    // Example: a 41-character hint stays inside the field, a 42-character hint moves above it. A
    // null hint takes the short path and clears the inner hints.
    if (hint != null && hint.length >= 42) {
        // Long hint: show label above, use default inner hint
        findViewById<TextView>(R.id.hint_label)?.apply {
            text = hint
            ViewVisibility.show(this)
        }
        // Both layout IDs are tried so one function serves dropdown and text forms; whichever is
        // absent is skipped.
        findViewById<TextInputLayout>(R.id.dropdown_layout)?.apply {
            this.hint = context.getString(R.string.form_default_hint)
        }
        findViewById<TextInputLayout>(R.id.input_layout)?.apply {
            this.hint = context.getString(R.string.form_default_hint)
        }
    } else {
        // Short hint: hide label above, show inner label
        findViewById<TextView>(R.id.hint_label)?.apply {
            ViewVisibility.hide(this)
        }
        findViewById<TextInputLayout>(R.id.dropdown_layout)?.apply {
            this.hint = hint
        }
        findViewById<TextInputLayout>(R.id.input_layout)?.apply {
            this.hint = hint
        }
    }
}
