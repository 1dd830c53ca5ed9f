/*
 * Connects the additional-info screen to its view model. The product's flag shows or hides the
 * question and the answer field together, and the formatted text fills the question. The answer
 * moves both ways between nameInput and the view model. isEnabled gates the submit button, whose
 * click calls submit.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.setVisible
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel

/**
 * fragment_additional_info: the product's question with the answer (two-way, shown when the
 * product asks for one), the add-on fields' container (the fragment fills it) and reserve.
 */
class AdditionalInfoBinding(component: Any?, root: View) : FeatureBinding<AdditionalInfoViewModel>(component, root) {
    val nameInput: TextInputEditText = root.findViewById(R.id.name_input)
    val fieldContainer: LinearLayout = root.findViewById(R.id.field_container)
    private val question: TextView = root.findViewById(R.id.txt_question)
    private val nameInputLayout: View = root.findViewById(R.id.name_input_layout)
    private val btnSubmit: Button = root.findViewById(R.id.btn_submit)

    override fun bindViewModel(viewModel: AdditionalInfoViewModel) {
        viewModel.productLiveData.follow {
            // A null product counts as not required, so both views stay hidden until a product
            // arrives.
            question.setVisible(it?.isAdditionalInfoRequired == true)
            nameInputLayout.setVisible(it?.isAdditionalInfoRequired == true)
        }
        viewModel.formattedText.follow { question.text = it }
        // If the view model echoes typed text back, the equality check stops setText from firing
        // onAdditionalInfoChanged again and resetting the cursor. A null value leaves the field's
        // text unchanged.
        viewModel.addOnLiveData.follow { if (it != null && it != nameInput.text.toString()) nameInput.setText(it) }
        nameInput.onTextChanged(viewModel::onAdditionalInfoChanged)
        // A null value disables the button.
        viewModel.isEnabled.follow { btnSubmit.isEnabled = it == true }
        btnSubmit.setOnClickListener { viewModel.submit() }
    }
}
