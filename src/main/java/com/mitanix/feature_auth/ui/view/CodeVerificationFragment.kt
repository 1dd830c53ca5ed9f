/*
 * Shows a screen where the user enters a four-digit code typed into one hidden-style text field
 * and mirrored into four digit boxes, and sends that code to CodeVerificationViewModel for
 * checking. Each text change pads the input to four characters, moves the focus position to the
 * first empty box and enables the Verify button only at exactly four characters. A LiveData of the
 * focus position drives highlightDigit, which also resets error styling. The view model's
 * errorMessage paints every box with the error background, and its verifiedEvent clears the field,
 * which in turn resets the boxes through the text watcher.
 */
package com.mitanix.feature_auth.ui.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import app.analytics.EventLevel
import app.ui.util.hide
import app.ui.util.hideKeyboard
import app.ui.util.show
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.CodeVerificationBinding
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

class CodeVerificationFragment : BaseFragment<CodeVerificationBinding>(R.layout.fragment_code_verification) {

    /**
     * Passes the fragment arguments to Koin as the view model's parameter, or an empty parameter
     * holder when the fragment has no arguments.
     */
    override val viewModel: CodeVerificationViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: emptyParametersHolder() }
    )
    override val analyticsScreen = EventLevel.Info

    // Position (1-4) of the digit box to highlight; 0 once all four digits are entered
    private val focusPosition = MutableLiveData<Int>(FIRST_INPUT)
    /**
     * Placeholder shown in a box with no digit yet; the text watcher also treats it as the marker
     * for the first unfilled box.
     */
    private val emptyDigit: Char = ' '

    companion object {
        const val MAX_INPUT_LENGTH = 8
        private const val FIRST_INPUT = 1
        private const val SECOND_INPUT = 2
        private const val THIRD_INPUT = 3
        private const val FOURTH_INPUT = 4
    }

    /**
     * Any position outside 1 to 4, such as 0 once the code is complete, matches no box, so all
     * four keep the default background.
     */
    private fun highlightDigit(position: Int) {
        // Reset all digit styles
        listOf(
            binding.firstDigit,
            binding.secondDigit,
            binding.thirdDigit,
            binding.forthDigit
        ).forEach {
            it.setBackgroundResource(R.drawable.code_digit_background)
        }

        // Hide error message whenever focus changes
        binding.txtError.hide()

        // Highlight only the currently focused box
        val activeView = when (position) {
            FIRST_INPUT -> binding.firstDigit
            SECOND_INPUT -> binding.secondDigit
            THIRD_INPUT -> binding.thirdDigit
            FOURTH_INPUT -> binding.forthDigit
            else -> null
        }
        activeView?.setBackgroundResource(R.drawable.code_digit_focused_background)
    }

    /**
     * Observers are attached last, so the initial focus value FIRST_INPUT is delivered when the
     * view lifecycle starts and highlights the first box.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showKeyboard()
        showEmailHint()
        setupListeners()
        observeViewModel()
    }

    /** Setup listeners for inputs, verification, and hiding error */
    private fun setupListeners() {
        // Clicking any digit box calls the view model and reopens the keyboard
        listOf(
            binding.firstDigit,
            binding.secondDigit,
            binding.thirdDigit,
            binding.forthDigit
        ).forEach { digitBox ->
            digitBox.setOnClickListener {
                viewModel.triggerVerified()
                showKeyboard()
            }
        }

        // Click on "Verify" button
        binding.btnVerify.setOnClickListener {
            val code = binding.inputCode.text.toString()
            viewModel.verifyCode(code)
        }

        // "Send" action in keyboard
        binding.inputCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.verifyCode(binding.inputCode.text.toString())
                requireActivity().hideKeyboard()
            }
            true
        }

        // Text change listener for single input field
        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Example: text "12" gives ['1','2',' ',' '], so focus becomes 3 and Verify stays
            // disabled; text "1234" has no placeholder, so focus becomes 0 and Verify is enabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Characters past the fourth are ignored here, so the boxes show at most the first
                // four.
                val inputList = mutableListOf<Char>().apply {
                    for (i in 0 until 4) {
                        add(if (s != null && i < s.length) s[i] else emptyDigit)
                    }
                }

                // Only the first placeholder found sets the focus, so focus lands on the leftmost
                // empty box.
                var isFirstNullFound = false
                for (index in 0 until 4) {
                    if (!isFirstNullFound && inputList[index] == emptyDigit) {
                        focusPosition.value = index+1
                        isFirstNullFound = true
                    }
                }

                // Requires exactly four characters; a null or longer text leaves the button
                // disabled.
                binding.btnVerify.isEnabled = s?.length == 4

                // All four digits entered: no box is focused
                if (emptyDigit !in inputList) focusPosition.value = 0

                // Display text in UI
                binding.firstDigit.text = inputList[0].toString()
                binding.secondDigit.text = inputList[1].toString()
                binding.thirdDigit.text = inputList[2].toString()
                binding.forthDigit.text = inputList[3].toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /** Observe LiveData changes */
    private fun observeViewModel() {
        // Observe focus position changes
        focusPosition.observe(viewLifecycleOwner) { position ->
            position?.let { highlightDigit(it) }
        }

        // Clear the input on this event
        viewModel.verifiedEvent.observe(viewLifecycleOwner) {
            // Setting empty text runs the text watcher, which blanks all four boxes, moves focus
            // back to 1 and disables Verify.
            binding.inputCode.setText("")
        }

        // Observe error messages
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                // The message may be a literal String or an Int string resource id; any other type
                // throws.
                binding.txtError.text = when (message) {
                    is String -> message
                    is Int -> getString(message)
                    else -> throw Throwable("unknown error text message type")
                }
                binding.txtError.show() // method to show view
                binding.txtError.setOnClickListener {
                    viewModel.triggerVerified()
                }

                // mark all digit boxes with the error background
                listOf(
                    binding.firstDigit,
                    binding.secondDigit,
                    binding.thirdDigit,
                    binding.forthDigit
                ).forEach {
                    // This error styling lasts only until the next text change, because every
                    // change sets focusPosition and highlightDigit then resets the backgrounds and
                    // hides the error text.
                    it.setBackgroundResource(R.drawable.code_digit_error_background)
                }
            } else {
                CoroutineLauncher.launch {
                    binding.txtError.hide() // method to hide view
                }
            }
        }
    }

    /** Display userEmail in bold in the hint text */
    private fun showEmailHint() {
        // Nothing changes when the arguments hold no "userEmail" string, so the hint keeps its
        // layout text.
        arguments?.getString("userEmail")?.let { email ->
            val hintText = SpannableString(getString(R.string.code_sent_to_email, email))
            // The bold span covers the first occurrence of the email inside the formatted hint
            // string.
            hintText.setSpan(
                StyleSpan(Typeface.BOLD),
                hintText.toString().indexOf(email),
                hintText.toString().indexOf(email) + email.length,
                0
            )
            binding.codeVerificationHintText.text = hintText
        }
    }

    /** Show keyboard automatically */
    private fun showKeyboard() {
        // Focus is requested first so the soft keyboard opens for the code field.
        binding.inputCode.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.inputCode, 0)
    }
}
