/*
 * Shows a sign-in screen where the user enters an email and starts single sign-on through
 * SignInViewModel. onViewCreated links the view model's email error to the input layout, then sets
 * up the toolbar, the help and terms links, click listeners, a debounced email watcher, an
 * optional logo and an email prefilled from managed app restrictions. Typing restarts a one-second
 * timer kept in handler and pendingValidation. When the timer fires with a valid email,
 * checkCompanyForEmail is called. The submit button and the keyboard send action both pass
 * ssoOpener to onSsoLoginClicked.
 */
package com.mitanix.feature_auth.ui.view

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.analytics.EventLevel
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.SignInBinding
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import app.nav.setupCollapsingToolbarColors
import app.nav.setupCustomToolbarTitleImage
import app.ui.util.hide
import app.ui.util.hideKeyboard
import app.ui.util.setVisible
import app.util.isValidEmail
import app.util.openUrl
import app.util.secondsToMillis
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.ToolbarFragment

class SignInFragment : BaseFragment<SignInBinding>(R.layout.fragment_sign_in), ToolbarFragment {

   /**
    * Koin builds the view model with the fragment arguments as its only parameter when they exist,
    * and with no parameters otherwise.
    */
   override val viewModel: SignInViewModel by viewModel {
      arguments?.let { parametersOf(it) } ?: parametersOf()
   }
   private var handler: Handler? = null
   private var pendingValidation: Runnable? = null

   /**
    * Evaluated once at construction. No title when the dashboard type is CUSTOM or SIMPLE, or when
    * the splash type string is "custom". The branded title is used for alternative branding unless
    * the brandPlus splash type is CUSTOM. Every other case gets the default title.
    */
   private val titleRes: Int? =
      if (BuildingConfig.brandPlus.dashboardType in listOf(BrandPlus.DashboardType.CUSTOM, BrandPlus.DashboardType.SIMPLE)
         || BuildingConfig.splashScreenType == "custom") {
         null
      } else if (BuildingConfig.isAlternativeBranding() && BuildingConfig.brandPlus.splashScreenType != BrandPlus.SplashScreenType.CUSTOM) {
         R.string.sign_in_branded_title
      } else {
         R.string.sign_in_title
      }

   override val titleResId: Int?
      get() = this.titleRes
   override val analyticsScreen = EventLevel.SiteScreenName

   /**
    * Opens the SSO URL from the view model with a mode=modal parameter appended after an
    * ampersand.
    */
   private val ssoOpener: (String) -> Unit = { ssoUrl ->
      requireContext().openUrl("$ssoUrl&mode=modal")
   }

   /**
    * Lazy, so it is first read in prefillEmail, once the fragment is attached to its activity.
    */
   private val restrictions: Bundle by lazy {
      requireActivity().getSystemService(Context.RESTRICTIONS_SERVICE).let {
         (it as RestrictionsManager).applicationRestrictions
      }
   }

   override val isCollapsingEnabled: Boolean
      get() = false

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      onViewCreatedToolbar(view)
      // A null resource clears the field error. Otherwise the string is resolved and shown under
      // the email input.
      this.viewModel.emailError.observe(getViewLifecycleOwner()) { errorRes: Int? ->
         val emailInput = view.findViewById<TextInputLayout>(R.id.email_input_layout)
         emailInput.error = if (errorRes != null) getString(errorRes) else null
      }

      setupCollapsingToolbarColors()
      view.setupCustomToolbarTitleImage()
      setupLinks()
      setupClickListeners()
      setupEmailWatcher()

      if (BuildingConfig.brandPlus.splashScreenType == BrandPlus.SplashScreenType.CUSTOM) {
         loadLogo()
      }

      prefillEmail()
   }

   /**
    * The logo fades linearly over the first 100 pixels of app bar offset. For example, an offset
    * of -40 gives alpha 0.6. Past about 95 pixels the alpha drops to 0.05 or below, so the logo is
    * hidden; beyond 100 the alpha goes negative and the logo stays hidden.
    */
   override fun androidx.fragment.app.Fragment.onToolbarOffset(appBarLayout: AppBarLayout, verticalOffset: Int) {
      resizeOnOffset(appBarLayout, verticalOffset)
      if (viewModel.showLogoOnScroll) {
         val logoImageView = getView()?.findViewById<ImageView>(R.id.logo_image)
         if (logoImageView != null) {
            val offset = Math.abs(verticalOffset)
            val alpha = (100 - offset) / 100.0f
            logoImageView.alpha = alpha
            logoImageView.setVisible(alpha > 0.05f)
         }
      }
   }

   override fun onResume() {
      super.onResume()
      onResumeToolbar()
   }

   /**
    * Passing Int.MAX_VALUE scrolls as far as the content allows, bringing the bottom of the form
    * into view with the app bar collapsed.
    */
   private fun collapseAndScrollTop() {
      view?.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(false)
      view?.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
   }

   private fun setupEmailWatcher() {
      // The no-argument Handler binds to the current thread's looper, here the main thread, so
      // delayed checks run on the UI thread.
      handler = Handler()
      val emailEditText = view?.findViewById<TextInputEditText>(R.id.email_edit_text)

      if (emailEditText != null) {
         // Debounces the email check until typing has paused for a second
         emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            // Cancelling the queued check on every change restarts the one-second wait, so only
            // the last pause in typing triggers a check.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
               if (pendingValidation != null) {
                  handler?.removeCallbacks(pendingValidation!!)
               }
            }

            override fun afterTextChanged(editable: Editable?) {
               // textChanged stays true while a check is pending. The runnable resets it to false
               // whether or not the email was valid.
               viewModel.textChanged.value = true
               val runnable = Runnable {
                  // Reads the email from the view model rather than from the editable, so the view
                  // model's value must already be updated when the delay ends.
                  val email = viewModel.email.value
                  if (email != null && isValidEmail(email)) {
                     viewModel.checkCompanyForEmail()
                  }
                  viewModel.textChanged.value = false
               }
               pendingValidation = runnable
               handler?.postDelayed(runnable, 1.secondsToMillis())
            }
         })
      }
   }

   private fun setupClickListeners() {
      view?.findViewById<MaterialButton>(R.id.submit_button)?.setOnClickListener {
         viewModel.onSsoLoginClicked(ssoOpener)
      }

      val emailEditText = view?.findViewById<TextInputEditText>(R.id.email_edit_text)
      if (emailEditText != null) {
         emailEditText.setOnClickListener { collapseAndScrollTop() }
         emailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
               val scrollView = view?.findViewById<NestedScrollView>(R.id.scroll_view)
               // The scroll runs 300 ms after focus is gained, posted through the scroll view's
               // message queue.
               scrollView?.postDelayed({ collapseAndScrollTop() }, 300L)
            }
         }

         // Returning true consumes only the send action; every other IME action returns false and
         // gets default handling.
         emailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
               viewModel.onSsoLoginClicked(ssoOpener)
               val activity = requireActivity()
               activity.hideKeyboard()
               true
            } else {
               false
            }
         }
      }
   }

   private fun loadLogo() {
      val logoImageView = view?.findViewById<ImageView>(R.id.logo_image)
      if (logoImageView != null) {
         // Hidden right after loading; onToolbarOffset makes it visible again when
         // showLogoOnScroll is set.
         logoImageView.hide()
         Glide.with(this).load(R.drawable.sign_in_logo).into(logoImageView)
      }
   }

   private fun setupLinks() {
      val helpText = getString(R.string.sign_in_help_link)
      val termsText = getString(R.string.sign_in_terms_link)

      val helpClick = object : ClickableSpan() {
         override fun onClick(widget: View) {
            viewModel.onHelpClicked()
         }

         // Draws the link in the sign_in_link color without underline.
         override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            val context = view?.getContext()
            if (context != null) {
               ds.color = context.getColor(R.color.sign_in_link)
            }
            ds.color = requireContext().getColor(R.color.sign_in_link)
         }
      }

      val termsClick = object : ClickableSpan() {
         override fun onClick(widget: View) {
            viewModel.openTerms()
         }

         override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            val context = view?.getContext()
            if (context != null) {
               ds.color = context.getColor(R.color.sign_in_link)
            }
         }
      }

      val linksTextView = view?.findViewById<TextView>(R.id.links_text)
      if (linksTextView != null) {
         // Each span is placed at the first occurrence of its link text in the formatted template.
         // The template must contain both texts, or indexOf returns -1 and the span range becomes
         // invalid.
         val spannable = SpannableString(getString(R.string.sign_in_links_template, helpText, termsText))

         val helpStart = spannable.toString().indexOf(helpText)
         spannable.setSpan(helpClick, helpStart, helpStart + helpText.length, 0)

         val termsStart = spannable.toString().indexOf(termsText)
         spannable.setSpan(termsClick, termsStart, termsStart + termsText.length, 0)

         linksTextView.text = spannable
         // Without LinkMovementMethod the ClickableSpans would not receive taps.
         linksTextView.movementMethod = LinkMovementMethod.getInstance()
         linksTextView.highlightColor = requireContext().getColor(R.color.sign_in_link)
      }
   }

   private fun prefillEmail() {
      // A managed restriction named EmailAddress prefills the email. Only a valid address is
      // applied, and then the field is disabled so the user cannot edit it.
      if (restrictions.containsKey("EmailAddress")) {
         val email = restrictions.getString("EmailAddress")
         if (email != null && isValidEmail(email)) {
            val emailEditText = view?.findViewById<TextInputEditText>(R.id.email_edit_text)
            if (emailEditText != null) {
               // Passes the address through onEmailChanged with zero start, before and count
               // values, as if it had been typed.
               viewModel.onEmailChanged(restrictions.getString("EmailAddress")!!, 0, 0, 0)
               emailEditText.isEnabled = false
            }
         }
      }
   }
}
