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
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import binding.SignInBinding
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import extensions.hide
import extensions.hideKeyboard
import extensions.setVisible
import links.openUrl
import navigation.setTitleImageVisible
import navigation.setupCollapsingToolbarColors
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.ColorResources
import res.DrawableResources
import res.IdResources
import res.LayoutResources
import res.StringResources
import app.ui.screen.ToolbarFragment
import time.secondsToMillis
import tracking.Tracking
import validation.isValidEmail

class SignInFragment : BaseFragment<SignInBinding>(LayoutResources.signInFragment), ToolbarFragment {

   override val viewModel: SignInViewModel by viewModel {
      // Without fragment arguments the view model is created with empty parameters.
      arguments?.let { parametersOf(it) } ?: parametersOf()
   }
   private var handler: Handler? = null
   private var pendingValidation: Runnable? = null

   /**
    * Evaluated once when the fragment is built. A custom or simple dashboard or a custom splash
    * screen wins over the brand checks, and null means no title.
    */
   private val titleRes: Int? =
      if (BuildingConfig.brandPlus.dashboardType in listOf(BrandPlus.DashboardType.CUSTOM, BrandPlus.DashboardType.SIMPLE)
         || BuildingConfig.splashScreenType == "custom") {
         null
      } else if (BuildingConfig.isBrandVariant && !BuildingConfig.hasBrandLogo) {
         StringResources.brandedTitle
      } else {
         StringResources.defaultTitle
      }

   override val titleResId: Int?
      get() = this.titleRes
   override val toolbarMode: Tracking.SiteScreenName
      get() = Tracking.SiteScreenName.SIGN_IN

   private val ssoOpener: (String) -> Unit = { ssoUrl ->
      requireContext().openUrl("$ssoUrl&mode=modal")
   }

   private val restrictions: Bundle by lazy {
      // Lazy, so the restrictions are read only on first use in prefillEmail, once the fragment is
      // attached to its activity.
      requireActivity().getSystemService(Context.RESTRICTIONS_SERVICE).let {
         (it as RestrictionsManager).applicationRestrictions
      }
   }

   override val isCollapsingEnabled: Boolean
      get() = false

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      setupToolbars(view)
      this.viewModel.errorRes.observe(getViewLifecycleOwner()) { errorRes: Int? ->
         val emailInput = view.findViewById<TextInputLayout>(IdResources.emailInputLayout)
         // A null error resource clears the error on the email field.
         emailInput.error = if (errorRes != null) getString(errorRes) else null
      }

      setupCollapsingToolbarColors(this)
      view.setTitleImageVisible()
      setupLinks()
      setupClickListeners()
      setupEmailWatcher()

      if (BuildingConfig.hasBrandLogo) {
         loadLogo()
      }

      prefillEmail()
   }

   override fun androidx.fragment.app.Fragment.onToolbarOffset(appBarLayout: AppBarLayout, verticalOffset: Int) {
      applyToolbarOffset(this, appBarLayout, verticalOffset)
      if (viewModel.showLogoOnScroll) {
         val logoImageView = getView()?.findViewById<ImageView>(IdResources.logoImage)
         if (logoImageView != null) {
            val offset = Math.abs(verticalOffset)
            // Fades the logo with the collapse: offset 0 gives alpha 1.0, 50 gives 0.5, 95 gives
            // 0.05 and hides it, and past 100 alpha goes negative while the logo stays hidden.
            val alpha = (100 - offset) / 100.0f
            logoImageView.alpha = alpha
            logoImageView.setVisible(alpha > 0.05f)
         }
      }
   }

   override fun onResume() {
      super.onResume()
      // The scroll listener is attached again on every resume.
      attachScrollListener(this)
   }

   private fun collapseAndScrollTop() {
      view?.findViewById<AppBarLayout>(IdResources.appBarLayout)?.setExpanded(false)
      view?.findViewById<NestedScrollView>(IdResources.scrollView)?.P(Int.MAX_VALUE, Int.MAX_VALUE)
   }

   private fun setupEmailWatcher() {
      handler = Handler()
      val emailEditText = view?.findViewById<TextInputEditText>(IdResources.emailEditText)

      if (emailEditText != null) {
         // Debounces the email check until typing has paused for a second
         emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
               // Cancelling the previous pending check on every change means only the runnable
               // posted by the latest afterTextChanged survives, so the check runs one second
               // after the last edit.
               if (pendingValidation != null) {
                  handler?.removeCallbacks(pendingValidation!!)
               }
            }

            override fun afterTextChanged(editable: Editable?) {
               // The validating flag stays true from the first edit until the delayed runnable
               // runs, and is cleared even when the address is invalid and no check is requested.
               viewModel.emailValidating.value = true
               val runnable = Runnable {
                  // The address is read from the view model when the delay ends, not from the
                  // editable passed in here.
                  val email = viewModel.emailText.value
                  if (email != null && email.isValidEmail()) {
                     viewModel.requestEmailCheck()
                  }
                  viewModel.emailValidating.value = false
               }
               pendingValidation = runnable
               handler?.postDelayed(runnable, secondsToMillis(1))
            }
         })
      }
   }

   private fun setupClickListeners() {
      view?.findViewById<MaterialButton>(IdResources.submitButton)?.setOnClickListener {
         viewModel.submit(ssoOpener)
      }

      val emailEditText = view?.findViewById<TextInputEditText>(IdResources.emailEditText)
      if (emailEditText != null) {
         emailEditText.setOnClickListener { collapseAndScrollTop() }
         emailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
               val scrollView = view?.findViewById<NestedScrollView>(IdResources.scrollView)
               // Focus collapses the toolbar after 300 ms, while a tap on the field collapses it
               // at once through the click listener.
               scrollView?.postDelayed({ collapseAndScrollTop() }, 300L)
            }
         }

         emailEditText.setOnEditorActionListener { _, actionId, _ ->
            // 4 is the IME "send" action
            if (actionId == 4) {
               viewModel.submit(ssoOpener)
               val activity = requireActivity()
               activity.hideKeyboard()
               // Returning true consumes the send action, and any other action is left to the
               // default handling.
               true
            } else {
               false
            }
         }
      }
   }

   private fun loadLogo() {
      val logoImageView = view?.findViewById<ImageView>(IdResources.logoImage)
      if (logoImageView != null) {
         // The logo starts hidden and becomes visible only through onToolbarOffset when
         // showLogoOnScroll is set.
         logoImageView.hide()
         Glide.with(this).k().G0(DrawableResources.logo).into(logoImageView)
      }
   }

   private fun setupLinks() {
      val helpText = getString(StringResources.helpLink)
      val termsText = getString(StringResources.termsLink)

      val helpClick = object : ClickableSpan() {
         override fun onClick(widget: View) {
            viewModel.openHelp()
         }

         override fun updateDrawState(ds: TextPaint) {
            // The links stand out by color only, not by underline.
            ds.isUnderlineText = false
            val context = view?.getContext()
            if (context != null) {
               ds.color = context.getColor(ColorResources.linkColor)
            }
            ds.color = requireContext().getColor(ColorResources.linkColor)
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
               ds.color = context.getColor(ColorResources.linkColor)
            }
         }
      }

      val linksTextView = view?.findViewById<TextView>(IdResources.linksText)
      if (linksTextView != null) {
         val spannable = SpannableString(getString(StringResources.linksTemplate, helpText, termsText))

         // Both link texts must occur in the formatted template. indexOf returns -1 when one is
         // missing, and setSpan rejects that range.
         val helpStart = spannable.toString().indexOf(helpText)
         spannable.setSpan(helpClick, helpStart, helpStart + helpText.length, 0)

         val termsStart = spannable.toString().indexOf(termsText)
         spannable.setSpan(termsClick, termsStart, termsStart + termsText.length, 0)

         linksTextView.text = spannable
         // Without LinkMovementMethod the clickable spans receive no taps.
         linksTextView.movementMethod = LinkMovementMethod.getInstance()
         linksTextView.highlightColor = requireContext().getColor(ColorResources.linkColor)
      }
   }

   private fun prefillEmail() {
      // The email can come from a managed app restriction. It is applied only if valid, and the
      // field is then disabled so the user cannot change it.
      if (restrictions.containsKey("EmailAddress")) {
         val email = restrictions.getString("EmailAddress")
         if (email.isValidEmail()) {
            val emailEditText = view?.findViewById<TextInputEditText>(IdResources.emailEditText)
            if (emailEditText != null) {
               viewModel.setEmail(restrictions.getString("EmailAddress")!!, 0, 0, 0)
               emailEditText.isEnabled = false
            }
         }
      }
   }
}
