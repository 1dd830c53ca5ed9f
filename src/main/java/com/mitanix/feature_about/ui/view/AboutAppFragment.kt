/*
 * Builds the About screen. It shows the app version and build date and credits the developer, plus
 * a partner when one is present. Its buttons open the partner website, write a feedback email,
 * list open-source licenses, or show the bundled license text in a dialog. onViewCreated runs
 * setup in a fixed order: views, then click listeners, then ViewModel observers. The two LiveData
 * observers each read the other's current value, so the credit line is rebuilt whenever either
 * value changes. FragmentContentHost hooks are called from onCreate, onViewCreated and
 * onViewStateRestored.
 */
package com.mitanix.feature_about.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.analytics.AboutScreens
import app.analytics.buildTroubleshootingInfo
import app.util.sendEmail
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import androidx.core.content.ContextCompat
import com.mitanix.baseapp.ui.view.view.DialogHost
import com.mitanix.baseapp.ui.view.view.DialogOptions
import app.photocapture.FragmentContentHost
import com.mitanix.feature_about.databinding.AboutAppBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util2.CoroutineLauncher
import app.util2.formatDatePart
import app.ui.view.loadImage
import app.util.openUrl

class AboutAppFragment : BaseFragment<AboutAppBinding>(R.layout.fragment_about_app), FragmentContentHost {
    // Resolved from this fragment's own store, with its arguments as parameters.
    override val viewModel: AboutAppViewModel by viewModel(
            parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    override val analyticsScreen = AboutScreens.AboutApp
    /**
     * Returns false unconditionally, whatever the ViewModel holds.
     */
    override fun isContentAvailable(): Boolean = false
    override fun getContentViews() = partners
    private var partners: List<View>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The qualified super call picks BaseFragment's implementation. The next line calls the
        // two-argument FragmentContentHost overload, passing this fragment.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        onViewCreated(this, view)
        setupViews()
        setupClickListeners()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        onViewStateRestored(this, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showContentAfterLayout(this)
    }


    private fun setupViews() {
        // The safe calls skip this step when the layout has no collapsing bar.
        view?.findViewById<CollapsingToolbarLayout?>(R.id.collapsing_bar)?.title = " "

        // CHANGING animates size changes inside the container, for example when the credit text
        // grows after a partner name arrives.
        binding.container.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }

        // The version name and the formatted build date fill the two placeholders of the format
        // string.
        binding.versionText.text = getString(
            R.string.about_app_version_format,
            BuildingConfig.appVersionName,
            BuildingConfig.appBuildDate.formatDatePart()
        )
    }

    private fun setupClickListeners() {
        with(binding) {
            imgDralaniaLogo.setOnClickListener { openWebsite() }
            btnSendFeedback.setOnClickListener { sendFeedback() }
        }
        view?.findViewById<MaterialCardView?>(R.id.btn_open_licenses)?.setOnClickListener { openLicenses() }
        view?.findViewById<MaterialCardView?>(R.id.btn_open_license_info)?.setOnClickListener { showLicenseDialog() }
    }

    private fun observeViewModel() {
        // Suppose the settings name "Acme" arrives before any partner. The text first reads as
        // developed by Acme, and the partner observer later rewrites it with the partner string.
        viewModel.settingsName.observe(viewLifecycleOwner) { developerName ->
            showDeveloperInfo(developerName, viewModel.partner.value?.name)
        }
        // The developer logo is loaded once here and is not tied to any observer.
        binding.imgDeveloperLogo.loadImage(viewModel.ownerLogo)

        viewModel.partner.observe(viewLifecycleOwner) { partner ->
            showDeveloperInfo(viewModel.settingsName.value, partner?.name)
            // A dark UI mode selects darkLogo. When the chosen URL is null, nothing is loaded and
            // the current image stays.
            val partnerLogoUrl = if (requireContext().isDarkTheme()) partner?.darkLogo else partner?.lightLogo
            partnerLogoUrl?.let {
                binding.imgDralaniaLogo.loadImage(
                    Image(url = it),
                    fallback = ContextCompat.getDrawable(requireContext(), R.drawable.app_logo_basic)
                )
            }
        }
    }

    /**
     * Masking keeps only the night bits of uiMode, so the other mode bits cannot affect the
     * comparison.
     */
    private fun Context.isDarkTheme() = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * A non-null partnerName selects the with-partner string. A null developerName is still passed
     * into the format unchanged.
     */
    private fun showDeveloperInfo(developerName: String?, partnerName: String?) {
        partnerName?.let {
            binding.developerInfoText.text = getString(R.string.about_app_developed_with_partner, it, developerName)
        }
            ?: run {
                binding.developerInfoText.text = getString(R.string.about_app_developed_by, developerName)
            }
    }

    private fun openWebsite() {
        val context = binding.imgDralaniaLogo.context
        context.openUrl(BuildingConfig.dralaniaWebUrl)
    }

    private fun sendFeedback() {
        // The screen view is logged before the email work is launched.
        viewModel.logScreenView()
        CoroutineLauncher.launch {
            val context = binding.btnSendFeedback.context
            val settings = viewModel.settings.value
            // The support address comes from the settings when they hold one; otherwise the string
            // resource is used.
            val reiListName = settings?.general?.supportEmail ?: getString(R.string.about_app_feedback_recipient)
            val heading = getString(R.string.about_app_feedback_subject, BuildingConfig.buildingName)
            // The troubleshooting text gets the signed-in user's uuid, or null when no user is
            // signed in.
            val info = buildTroubleshootingInfo(viewModel.signedInUser.value?.uuid)
            context.sendEmail(reiListName, heading, info)
        }
    }

    private fun openLicenses() {
        // The title is set on the static OssLicensesMenuActivity before the activity is started,
        // so the opened screen can use it.
        OssLicensesMenuActivity.setActivityTitle(getString(R.string.about_app_licenses_title))
        startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
    }

    private fun showLicenseDialog() {
        // The whole raw license resource is read into one UTF-8 string each time the dialog opens.
        val license = resources.openRawResource(R.raw.license).readBytes().toString(Charsets.UTF_8)
        requireActivity().createCustomDialog(
            title = context?.getString(R.string.about_app_license_dialog_title),
            message = license,
            options = DialogOptions(isScrollable = true),
            positive = Triple(
                getString(R.string.about_app_license_dialog_button),
                R.drawable.ic_agreement_popup_button,
                { shownDialog: DialogHost? -> if (shownDialog != null) shownDialog.dismiss() }
            )
        ).show()
    }
}
