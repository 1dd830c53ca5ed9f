package com.mitanix.feature_about.ui.view

import analytics.AnalyticsEvents2
import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.util.ClipboardUtils
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import compat.ResourceCompat
import dialogs.EcKeyBase
import fragmentsetup.applyFragmentDefaults
import app.photocapture.FragmentContentHost
import layouts.AboutAppBinding
import parameters.parametersOf
import res.AboutStrings
import res.DrawableIds
import res.LayoutIds
import res.RawIds
import res.ViewIds
import scope.scopeOf
import troubleshooting.buildTroubleshootingInfo
import app.util2.CoroutineLauncher
import utils.formatDatePart
import viewmodel.resolveViewModel
import views.loadImage
import views.openUrl

class AboutAppFragment : BaseFragment<AboutAppBinding>(LayoutIds.fragmentAboutApp), FragmentContentHost {
    // Resolved from this fragment's own store, with its arguments as parameters.
    override val viewModel: AboutAppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            clazz = AboutAppViewModel::class,
            viewModelStore = viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            koinScope = scopeOf(this),
            parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
        )
    }
    override val toolbarConfig = AnalyticsEvents2.ItemDefaults.ABOUT
    override val contentViews get() = partners
    private var partners: List<*>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWithView(this, view)
        setupViews()
        setupClickListeners()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after super so the restored view state is already in place.
        restoreState(this, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFragmentDefaults()
    }


    private fun setupViews() {
        view?.findViewById<CollapsingToolbarLayout?>(ViewIds.collapsingToolbar)?.title = " "

        // CHANGING also animates children that change size, not only ones added or removed.
        binding.container.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }

        binding.versionText.text = getString(
            AboutStrings.versionFormat,
            BuildingConfig.appVersionName,
            BuildingConfig.appBuildDate.formatDatePart()
        )
    }

    private fun setupClickListeners() {
        with(binding) {
            imgDralaniaLogo.setOnClickListener { openWebsite() }
            btnSendFeedback.setOnClickListener { sendFeedback() }
        }
        view?.findViewById<MaterialCardView?>(ViewIds.btnOpenLicenses)?.setOnClickListener { openLicenses() }
        view?.findViewById<MaterialCardView?>(ViewIds.btnOpenLicenseInfo)?.setOnClickListener { showLicenseDialog() }
    }

    private fun observeViewModel() {
        // Each observer reads the other's current value, so the text is right whichever of name or
        // partner arrives first. A missing partner name gives the "developed by" wording.
        viewModel.settingsName.observe(viewLifecycleOwner) { developerName ->
            showDeveloperInfo(developerName, viewModel.partner.value?.name)
        }
        // The owner logo is loaded once here and is not observed.
        binding.imgDeveloperLogo.loadImage(viewModel.ownerLogo)

        // This also handles a null partner: the text drops the partner, and the logo is left
        // unchanged.
        viewModel.partner.observe(viewLifecycleOwner) { partner ->
            showDeveloperInfo(viewModel.settingsName.value, partner?.name)
            // The logo follows the night mode in effect now. If the chosen URL is null, nothing is
            // loaded and the current image stays.
            val partnerLogoUrl = if (requireContext().isDarkTheme()) partner?.darkLogo else partner?.lightLogo
            partnerLogoUrl?.let {
                binding.imgDralaniaLogo.loadImage(
                    Image(url = it),
                    fallback = ResourceCompat.getDrawable(requireContext(), DrawableIds.logoPlaceholder)
                )
            }
        }
    }

    /**
     * uiMode also carries UI type bits, so only the night bits are compared.
     */
    private fun Context.isDarkTheme() = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    private fun showDeveloperInfo(developerName: String?, partnerName: String?) {
        partnerName?.let {
            binding.developerInfoText.text = getString(AboutStrings.developedWithPartner, it, developerName)
        }
            ?: run {
                binding.developerInfoText.text = getString(AboutStrings.developedBy, developerName)
            }
    }

    private fun openWebsite() {
        val context = binding.imgDralaniaLogo.context
        context.openUrl(BuildingConfig.websiteUrl)
    }

    private fun sendFeedback() {
        viewModel.logScreenView()
        CoroutineLauncher.launch {
            val context = binding.btnSendFeedback.context
            val settings = viewModel.settings.value
            // Falls back to the built-in recipient while settings are not loaded or have no
            // address.
            val reiListName = settings?.feedbackAddress ?: getString(AboutStrings.feedbackRecipient)
            val heading = getString(AboutStrings.feedbackSubject, BuildingConfig.buildingName)
            // A missing signed-in user passes a null uuid to the troubleshooting info.
            val info = buildTroubleshootingInfo(viewModel.signedInUser.value?.uuid)
            ClipboardUtils.send(context, reiListName, heading, info)
        }
    }

    private fun openLicenses() {
        // The title is a static setting, so it is set before the activity starts.
        OssLicensesMenuActivity.setActivityTitle(getString(AboutStrings.licensesTitle))
        startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
    }

    private fun showLicenseDialog() {
        // Reads the whole raw resource into memory and decodes it as UTF-8.
        val license = resources.openRawResource(RawIds.license).readBytes().toString(Charsets.UTF_8)
        requireActivity().createCustomDialog(
            title = context?.getString(AboutStrings.licenseDialogTitle),
            message = license,
            isScrollable = true,
            positiveAction = Triple(
                getString(AboutStrings.licenseDialogButton),
                DrawableIds.dialogButtonIcon,
                { shownDialog: EcKeyBase? -> if (shownDialog != null) shownDialog.dismiss() }
            )
        ).show()
    }
}
