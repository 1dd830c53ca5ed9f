/*
 * Runs the home dashboard screen: a collapsing header with weather, welcome text, site header and
 * optional access cards above a pager that holds a single main dashboard page. Setup happens in
 * onViewCreated, which requests the notification permission, wires the toolbar and pager,
 * subscribes to the view model and then picks a header style from the branding config. After that,
 * view model LiveData drives the header content, and app bar offsets drive fading, resizing and
 * padding through onToolbarOffset. The sites bottom sheet, the collapse flag and the page-change
 * forwarding are exposed through the interface properties, and the view model is the single shared
 * state behind them all.
 */
package com.mitanix.feature_dashboard.ui.view

import dashboard.AccessCardWidgetPagerAdapter
import dashboard.ActionListener
import dashboard.DashboardPagerAdapter
import android.Manifest
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.updatePaddingRelative
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.FragmentNavigator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.BaseApplication
import app.photocapture.BottomSheetHost
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.Site
import app.base.BaseActivity
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.view.snowfall.SnowfallView
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import app.util2.launchOnMain
import databinding.FragmentDashboardBinding
import navigation.DeepLinks
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import menu.MenuNotifier
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pager.PagerHint
import app.nav.setupCollapsingToolbarColors
import app.util.secondsToMillis
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import app.ui.util.getColorCompat
import app.ui.util.hasPermission
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.setVisible
import app.ui.util.celsiusToFahrenheit
import app.ui.view.loadImage
import app.ui.view.setupSwipeRefresh
import util.getScreenWidth
import androidx.core.content.ContextCompat

class DashboardFragment :
    BaseFragment<FragmentDashboardBinding>(R.layout.fragment_dashboard),
    TabPagerFragment,
    BottomSheetHost,
    ToolbarFragment {

    /**
     * The fragment's argument bundle, when present, is handed to the view model as its creation
     * parameter; without arguments it gets none.
     */
    override val viewModel: DashboardViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    private var selectedTab = 0
    /**
     * Forwards every page the pager settles on to the view model, so the selected tab is kept
     * there rather than in this fragment.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.setSelectedTabValue(position)
        }
    }

    private var expanded = false

    /**
     * Set by setReady and read back by shouldPostponeTransition, so readiness decides whether the
     * transition is postponed.
     */
    private var swipeEnabled = false

    override val startPage: Int get() = selectedTab

    override val pageChangeCallback: ViewPager2.OnPageChangeCallback get() = pageChangeListener

    override fun setReady(ready: Boolean) { swipeEnabled = ready }

    override val analyticsScreen: DashboardType.HomeScreen get() = dashboardType
    private val dashboardType = DashboardType.HomeScreen

    /**
     * Whether the user can swipe the pager follows showingBanner.
     */
    override val isUserInputEnabled: Boolean get() = showingBanner
    private var showingBanner = false

    override val tabLayout: TabLayout? get() = null

    override val pagerAdapter: DashboardPagerAdapter get() = bannerAdapter
    /**
     * Built lazily with one MAINBOARD page, so the pager holds that single page.
     */
    private val bannerAdapter by lazy {
        DashboardPagerAdapter(this, mutableListOf(DashboardType.MAINBOARD), false)
    }

    override val titleResId: Int? get() = dashboardLayout
    /**
     * The title is null whenever the brand dashboard type is CUSTOM or SIMPLE, or the splash type
     * string equals "custom". Otherwise alternative branding without a CUSTOM brand splash gets
     * the header title, and every other case gets the home title. For example, a default dashboard
     * type with standard branding yields dashboard_home_title.
     */
    private val dashboardLayout = if (BuildingConfig.brandPlus.dashboardType !in listOf(
            BrandPlus.DashboardType.CUSTOM, BrandPlus.DashboardType.SIMPLE
        ) && BuildingConfig.splashScreenType != "custom") {
        when {
            BuildingConfig.isAlternativeBranding() && BuildingConfig.brandPlus.splashScreenType != BrandPlus.SplashScreenType.CUSTOM -> R.string.dashboard_title_header
            else -> R.string.dashboard_home_title
        }
    } else {
        null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from the activity cast or the refresh call is caught and ignored, so a
        // host that is not a BaseActivity still creates this fragment.
        try {
            (requireActivity() as BaseActivity).refreshContent()
        } catch (_: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every sitesList observer tied to the view lifecycle, including the ones added each
        // time bottomSheetDialog is built.
        viewModel.sitesList.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older devices skip
        // the request. The result is handled by requestNotificationPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!requireContext().hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        onViewCreatedToolbar(view)

        bindVisibility(viewModel.loadingState, viewLifecycleOwner)

        onViewCreatedPager(savedInstanceState)
        setupCollapsingToolbarColors()

        val settingsView = view.findViewById<View>(R.id.btnSettings)
        settingsView.setVisible(viewModel.isEnabled)

        observeViewModel()
        setupRefresh()

        // The custom brand splash shows the welcome text with an animated background. Alternative
        // branding shows the welcome text, plus a logo for a CUSTOM dashboard. Every other config
        // gets seasonal snow and the access card layout.
        when {
            BuildingConfig.brandPlus.splashScreenType == BrandPlus.SplashScreenType.CUSTOM -> {
                setupWelcomeText()
                loadBackgroundImage()
            }
            BuildingConfig.isAlternativeBranding() -> {
                setupWelcomeText()
                if (BuildingConfig.brandPlus.dashboardType == BrandPlus.DashboardType.CUSTOM) loadLogo()
            }
            else -> {
                showSnowfall()
                // distinctUntilChanged stops the card layout from being rebuilt when the same
                // position is emitted again.
                viewModel.dashboardStatus.distinctUntilChanged().observe(viewLifecycleOwner) { position ->
                    setupAccessCards(position!!)
                }
            }
        }

        handleArguments()
    }

    /**
     * Each read inflates a new sheet and registers a new sitesList observer on the view lifecycle,
     * so it should be read only while the view exists.
     */
    override val bottomSheetDialog: BottomSheetDialog get() {
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_sites, null)
        val dialog = createBottomSheet(bottomSheetView)

        dialog.findViewById<LinearLayoutCompat>(R.id.siteList)?.let { container ->
            viewModel.sitesList.observe(viewLifecycleOwner) { sites ->
                container.removeAllViews()
                // The list is cleared and rebuilt on every emission, and a null list leaves it
                // empty. The default site gets the selected color, and tapping any row reports
                // that site to the view model.
                sites.orEmpty().forEach { site ->
                    val itemView = dialog.layoutInflater
                        .inflate(R.layout.item_site, null) as LinearLayout

                    itemView.findViewById<TextView>(R.id.txtSiteItemName)?.apply {
                        text = site.name
                        setTextColor(
                            context.getColorCompat(
                                if (site.isDefault) R.color.site_selected else R.color.site_unselected
                            )
                        )
                        setOnClickListener { viewModel.onSiteSelected(site) }
                    }

                    container.addView(
                        itemView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            resources.getDimension(R.dimen.site_item_height).toInt()
                        )
                    )
                }
            }
        }

        // The action text only calls hideLoading on the view model and does not itself dismiss the
        // dialog.
        dialog.findViewById<TextView>(R.id.txtSitesAction)
            ?.setOnClickListener { viewModel.hideLoading() }

        return dialog
    }

    override val pager: ViewPager2? get() = view?.findViewById(R.id.dashboardPager)

    /**
     * A positive id is taken from the plain arguments first, then from the deep-link extras.
     * Bundle.getLong returns 0 for a missing key, which the takeIf filters turn into a
     * fallthrough, so an absent or non-positive id in both places ends as 0 and nothing is
     * cancelled.
     */
    private fun handleArguments() {
        // The reservation id comes either directly or from the deep-link extras
        val orderId = arguments?.getLong("cancelReservationId")?.takeIf { it > 0 }
            ?: arguments?.let { with(DeepLinks) { it.deepLinkExtras } }
                ?.getLong("cancelReservationId")?.takeIf { it > 0L }
            ?: 0L

        if (orderId > 0L) {
            // Only a failed deletion gets feedback: an error dialog with a single OK button that
            // does nothing beyond closing. It is shown through launchOnMain because the callback
            // result is surfaced from the view model.
            viewModel.deleteReservation(orderId) { success ->
                if (!success) {
                    launchOnMain {
                        requireActivity().createDialog(
                            getString(R.string.cancel_reservation_error_title),
                            getString(R.string.cancel_reservation_error_message),
                            true,
                            firstButton = Triple(
                                getString(R.string.global_action_ok),
                                R.drawable.ic_agreement_popup_button,
                                { }
                            )
                        ).show()
                    }
                }
            }
            // Removing the key means a later handleArguments call on the same arguments, such as
            // after the view is recreated, finds no id in the plain arguments.
            arguments?.remove("cancelReservationId")
        }

        if (arguments?.let { with(DeepLinks) { it.deepLinkExtras } }?.getBoolean("openMenu") == true) {
            // The menu opens two seconds after this point, posted through the welcome text view.
            binding.txtWelcome.postDelayed({
                MenuNotifier.openMenu()
            }, 2.secondsToMillis())
            arguments?.remove("android-support-nav:controller:deepLinkIntent")
        }
    }

    /**
     * Subscribes the view to the view model's dashboard, user, loading, sites and dialog streams,
     * all scoped to the view lifecycle.
     */
    private fun observeViewModel() {
        viewModel.dashboardData.observe(viewLifecycleOwner) { dashboard ->
            view?.findViewById<TextView>(R.id.txtWeather)?.text =
                dashboard?.weather?.let { data ->
                    buildString {
                        // The result reads as the condition text, a comma, then the temperature.
                        // With text "Sunny" and 20 degrees it is "Sunny, 20°C", and under
                        // Locale.US the value is first converted to Fahrenheit. Null weather
                        // clears the text.
                        append(data.text)
                        append(", ")
                        append(
                            if (BaseApplication.instance.locale == Locale.US)
                                "${celsiusToFahrenheit(data.temperature)}°F"
                            else
                                "${data.temperature}°C"
                        )
                    }
                }
        }
        // The observer body ignores values; registering it keeps this LiveData active while the
        // view lives.
        viewModel.userMediator.observe(viewLifecycleOwner) { }
        viewModel.visibilityMediator.observe(viewLifecycleOwner) { loading ->
            loading?.let {
                // A null value leaves the refresh spinner as it is, and only true or false changes
                // it.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                    ?.isRefreshing = it
            }
        }
        // With exactly one site, that site's image is shown and the header stays hidden, since
        // there is nothing to switch to. With several sites and a default one, the default is
        // shown with a clickable header. With no default, or a null list, the header is hidden.
        viewModel.sitesList.observe(viewLifecycleOwner) { sites ->
            when {
                sites != null && sites.size == 1 -> {
                    bindSiteImage(sites.first())
                    view?.findViewById<FrameLayout>(R.id.layoutSiteHeader)?.hide()
                }

                sites?.firstOrNull { it.isDefault } != null -> {
                    val selected = sites.first { it.isDefault }
                    bindSiteImage(selected)
                    applySiteHeader(selected)
                }

                else ->
                    view?.findViewById<FrameLayout>(R.id.layoutSiteHeader)?.hide()
            }
        }

        viewModel.dialogEvent.observe(viewLifecycleOwner) {
            // Any dialog event recreates the whole activity, whatever value it carries.
            requireActivity().recreate()
        }
    }

    override val isCollapsingEnabled: Boolean
        get() = expanded

    /**
     * Returns the readiness flag set by setReady.
     */
    override fun shouldPostponeTransition(): Boolean = swipeEnabled

    private fun setupRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.let {
            // A pull gesture asks the view model to refresh with true passed through.
            it.setupSwipeRefresh { viewModel.refreshDashboard(true) }
        }
    }

    private val titleMaxSize by lazy { resources.getDimension(R.dimen.dashboard_site_text_size_max) }
    private val titleMinSize by lazy { resources.getDimension(R.dimen.dashboard_site_text_size_min) }
    private val iconMargin by lazy { resources.getDimension(R.dimen.dashboard_site_padding) }

    /**
     * AppBarLayout reports 0 when fully expanded and increasingly negative offsets while
     * collapsing. Everything here is recomputed from the current offset on each call, so the
     * result does not depend on call order.
     */
    override fun Fragment.onToolbarOffset(
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        // The view model's progress flag is true only while the bar is fully expanded.
        viewModel.progressVisible2.value = verticalOffset == 0
        resizeOnOffset(appBarLayout, verticalOffset)

        view?.findViewById<ImageView>(R.id.imgHeaderLogo)?.run {
            // The logo fades out over the first 100 px of collapse. At offset -30 the fraction is
            // 0.7, and at -96 it is 0.04, which is below 0.05, so the view is hidden.
            val visibleFraction = (100 - Math.abs(verticalOffset)) / 100.0f
            alpha = visibleFraction
            setVisible(visibleFraction > 0.05f)
        }

        view?.findViewById<FrameLayout>(R.id.layoutSiteHeader)?.apply {
            // Start padding grows by two pixels per pixel of collapse from iconMargin and is
            // capped by the space the site name leaves on screen. With a 16 px margin at offset
            // -40 it is 96 px, unless the available width is smaller.
            updatePaddingRelative(
                start = minOf(computeAvailableWidth(), iconMargin.toInt() + Math.abs(verticalOffset) * 2)
            )

            this@onToolbarOffset.view?.findViewById<TextView>(R.id.txtSiteName)?.apply {
                // The site name can be tapped only when the bar is fully expanded.
                isClickable = verticalOffset == 0
                // Division happens before abs and truncates toward zero, so -45 / 20 = -2. The
                // size drops by one pixel per full 20 px of collapse and never goes below
                // titleMinSize.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, max(titleMaxSize - Math.abs(verticalOffset / 20).toFloat(), titleMinSize))

                // The drawable gap is restored to iconMargin once the bar is fully expanded again.
                if (verticalOffset == 0 && compoundDrawablePadding == 0)
                    compoundDrawablePadding = iconMargin.toInt()
                else if (verticalOffset > 0 && compoundDrawablePadding > 0)
                    compoundDrawablePadding = 0

                // The compound drawable is tinted white when fully expanded and black at any other
                // offset.
                TextViewCompat.setCompoundDrawableTintList(
                    this,
                    ColorStateList.valueOf(
                        this@onToolbarOffset.requireContext().getColorCompat(
                            if (verticalOffset == 0) R.color.white else R.color.black
                        )
                    )
                )
            }
        }

        // Only cards shown above the dashboard react to collapse. They fade and flatten over 500
        // px: at offset -250 the fraction is 0.5, giving alpha 0.5, a 45 degree tilt and half
        // height.
        if (viewModel.dashboardStatus.value == DashboardRepository.AccessCardPosition.ABOVE_DASHBOARD) {
            view?.findViewById<ViewPager2>(R.id.accessCardPager)?.run {
                val visibleFraction = (500 - abs(verticalOffset)) / 500f
                alpha = visibleFraction
                setVisible(visibleFraction > 0.05f)
                rotationX = 90 - 90 * visibleFraction
                scaleY = visibleFraction
            }
        }
    }

    /**
     * Screen width minus the measured site name width. Before the name is measured, or when it is
     * missing, the whole screen width is returned.
     */
    private fun computeAvailableWidth(): Int =
        getScreenWidth(requireContext()) - (view?.findViewById<TextView>(R.id.txtSiteName)?.measuredWidth ?: 0)

    /**
     * Called for each distinct access card position. Only ABOVE_DASHBOARD wires the card pager,
     * while margins, overlays and parallax are set for either position.
     */
    private fun setupAccessCards(accessCardPosition: DashboardRepository.AccessCardPosition) {
        val aboveDashboard = accessCardPosition == DashboardRepository.AccessCardPosition.ABOVE_DASHBOARD

        // The access card pager is only driven when the cards sit above the dashboard
        if (aboveDashboard) {
            // Each card list emission creates a fresh adapter and installs it on the pager, so the
            // pager's current page starts over with the new adapter.
            getView()?.findViewById<ViewPager2>(R.id.accessCardPager)?.let { pager ->
                viewModel.accessList.distinctUntilChanged().observe(viewLifecycleOwner) { cards ->
                    val cardAdapter = AccessCardWidgetPagerAdapter(WidgetTypeJson.ACCESS, object : ActionListener() {
                        override fun onRefresh() {
                            viewModel.openAccess()
                        }

                        override fun onBadgeClick(
                            badgeId: String,
                            cardFormat: CardFormatNewJson,
                            extras: FragmentNavigator.Extras?
                        ) {
                            viewModel.openBadgeCardView(badgeId, cardFormat, extras)
                        }

                        override fun onClose() {
                            viewModel.openAddLicensePlate()
                        }

                        override fun onQueryChanged(cardId: String?, extras: FragmentNavigator.Extras?) {
                            viewModel.openBadgeDetail(cardId, extras)
                        }

                        // When a card other than the current one asks for permission, the pager
                        // scrolls to it and the callback is not run. The callback runs only when
                        // the requesting card is already showing.
                        override fun onPermissionRequested(position: Int, callback: () -> Unit) {
                            if (pager.currentItem != position) {
                                pager.currentItem = position
                            } else {
                                callback()
                            }
                        }

                        override fun onBadgeDetails(
                            badgeId: String,
                            cardFormat: CardFormatNewJson,
                            extras: FragmentNavigator.Extras?
                        ) {
                            viewModel.openCardFormat(badgeId, cardFormat, extras)
                        }
                    })
                    cardAdapter.items = cards
                    pager.adapter = cardAdapter
                    // The swipe hint appears only when there is more than one card to swipe
                    // between.
                    if (cards != null && cards.size > 1) {
                        PagerHint.show(pager)
                    }
                }

                // Moves the pager to the first card that is an instance of the emitted type. When
                // no card matches, indexOfFirst gives -1, and when the adapter or its items are
                // missing, 0 is used.
                viewModel.badgeMessages.observe(viewLifecycleOwner) { accessCardType ->
                    val items = (getView()?.findViewById<ViewPager2>(R.id.accessCardPager)?.adapter
                        as? AccessCardWidgetPagerAdapter)?.items
                    getView()?.findViewById<ViewPager2>(R.id.accessCardPager)?.let { accessPager ->
                        accessPager.currentItem = items?.indexOfFirst { accessCardType.isInstance(it) } ?: 0
                    }
                }
                //-LATER viewModel.accessCardError.observe(viewLifecycleOwner) {
                    //-LATER launchOnMain {
                        //-LATER requireActivity().createDialog(
                            //-LATER getString(R.string.access_card_error_title),
                            //-LATER getString(R.string.access_card_error_message),
                            //-LATER true,
                            //-LATER firstButton = Triple(
                                //-LATER getString(R.string.global_action_ok),
                                //-LATER R.drawable.ic_agreement_popup_button,
                                //-LATER { }
                            //-LATER )
                        //-LATER ).show()
                    //-LATER }
                //-LATER }
            }
        }

        // Both views get the same overlay update, which is keyed by their ids and described at
        // applyOverlayTop.
        getView()?.findViewById<FrameLayout>(R.id.dashboardContainer)?.applyOverlayTop(aboveDashboard)
        getView()?.findViewById<MaterialCardView>(R.id.cardDashboard)?.applyOverlayTop(aboveDashboard)

        getView()?.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.apply {
            expandedTitleMarginBottom = this@DashboardFragment.resources.getDimension(
                if (aboveDashboard) R.dimen.dashboard_title_margin_bottom_access else R.dimen.dashboard_title_margin_bottom
            ).toInt()
        }

        getView()?.findViewById<ImageView>(R.id.imgHeaderBackground)?.apply {
            (layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                bottomMargin = this@DashboardFragment.resources.getDimension(
                    if (aboveDashboard) R.dimen.dashboard_title_margin_bottom_access else R.dimen.dashboard_image_margin_bottom
                ).toInt()
                // A fixed parallax multiplier for the header background, applied whichever card
                // position is active.
                parallaxMultiplier = 0.55f
                layoutParams = this
            }
        }
    }

    /**
     * Both ids are looked up under the receiver, and View.findViewById also matches the receiver
     * itself. The container always gets the plain overlay, while the card gets the larger access
     * overlay only when cards sit above the dashboard.
     */
    private fun View.applyOverlayTop(isCardEnabled: Boolean) {
        val marginBottom = resources.getDimensionPixelSize(R.dimen.dashboard_overlay_top)
        val marginBottomAccess = resources.getDimensionPixelSize(R.dimen.dashboard_overlay_top_access)
        updateOverlayTop(R.id.dashboardContainer, marginBottom)
        updateOverlayTop(R.id.cardDashboard, if (isCardEnabled) marginBottomAccess else marginBottom)
    }

    /**
     * Changes the overlap only for a view placed in a CoordinatorLayout with an app bar
     * ScrollingViewBehavior, which lets that view reach up over the app bar by the given pixels. A
     * missing id or any other layout or behavior is skipped.
     */
    private fun View.updateOverlayTop(id: Int, margin: Int) {
        findViewById<View>(id)?.let { view ->
            (view.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.let { it.behavior as? AppBarLayout.ScrollingViewBehavior }
                ?.setOverlayTop(margin)
        }
    }

    /**
     * Header height and parallax depend on whether access cards sit above the dashboard: 0.63
     * above it and 0.31 otherwise. The collapsing title's bottom margin is set to that same height
     * so the title sits above the site header.
     */
    private fun applySiteHeader(site: Site) {
        val aboveDashboard =
            viewModel.dashboardStatus.value == DashboardRepository.AccessCardPosition.ABOVE_DASHBOARD

        getView()?.findViewById<FrameLayout>(R.id.layoutSiteHeader)?.apply {
            show()
            layoutParams = (layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                height = this@DashboardFragment.resources.getDimension(
                    if (aboveDashboard) R.dimen.dashboard_site_header_height_access else R.dimen.dashboard_site_header_height
                ).toInt()
                setParallaxMultiplier(if (aboveDashboard) 0.63f else 0.31f)
            }

            getView()?.findViewById<TextView>(R.id.txtSiteName)?.apply {
                text = site.name
                // Tapping the site name calls showLoading on the view model.
                setOnClickListener { viewModel.showLoading() }
            }
        }

        getView()?.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.apply {
            expandedTitleMarginBottom = this@DashboardFragment.resources.getDimension(
                if (aboveDashboard) R.dimen.dashboard_site_header_height_access else R.dimen.dashboard_site_header_height
            ).toInt()
        }
    }

    /**
     * The image URL is built from the site id as sites/<id>.jpg under the brand asset base, with a
     * placeholder drawable as the fallback.
     */
    private fun bindSiteImage(site: Site) =
        view?.findViewById<ImageView>(R.id.imgSite)
            ?.loadImage(
                Image(
                    url = BuildingConfig.getAssetUrl("sites/${site.id}.jpg")
                ),
                fallback = ContextCompat.getDrawable(requireContext(), R.drawable.site_placeholder)
            )

    private fun setupWelcomeText() {
        val backgroundColor = view
            ?.findViewById<SwpDiagonalLayout>(R.id.diagonalLayout)
            ?.diagonalColor
        if (backgroundColor != null) {
            // Luminance runs from 0 to 1, so a background darker than the midpoint switches the
            // welcome and weather text to white. Lighter backgrounds keep the layout colors, as
            // does a missing diagonal layout.
            if (ColorUtils.calculateLuminance(backgroundColor) < 0.5) {
                view?.findViewById<TextView>(R.id.txtWelcomeMessage)
                    ?.apply { setTextColor(context.getColorCompat(R.color.white)) }
                view?.findViewById<TextView>(R.id.txtWeather)
                    ?.apply { setTextColor(context.getColorCompat(R.color.white)) }
            }
        }

        // The listener is added on each call and is never removed in this class.
        view?.findViewById<TextView>(R.id.txtWelcomeMessage)?.let { welcomeTextView ->
            view?.findViewById<AppBarLayout>(R.id.appbar)
                ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i -> updateWelcomeAlpha(welcomeTextView, i) })
        }
    }

    /**
     * Uses the same 100 px fade as the header logo: the text is fully visible when expanded and
     * hidden once less than 5 percent remains.
     */
    private fun updateWelcomeAlpha(welcomeTextView: TextView, i: Int) {
        welcomeTextView.run {
            val visibleFraction = (100 - Math.abs(i)) / 100.0f
            alpha = visibleFraction
            setVisible(visibleFraction > 0.05f)
        }
    }

    private fun loadLogo() {
        view?.findViewById<ImageView>(R.id.imgHeaderLogo)?.run {
            show()
            // The margin is changed on the existing params object, which is then reassigned so the
            // view lays out again. This cast assumes the logo's parent is a CoordinatorLayout.
            layoutParams = layoutParams.also {
                val coordinatorParams = it as CoordinatorLayout.LayoutParams
                coordinatorParams.topMargin =
                    this@DashboardFragment.resources.getDimension(R.dimen.dashboard_logo_margin_top).toInt()
            }
            Glide.with(this@DashboardFragment)
                .load(R.drawable.dashboard_logo)
                .into(this)
        }
    }

    private fun loadBackgroundImage() {
        // The animated background is loaded as a GIF into the same image view that holds the
        // header logo.
        view?.findViewById<ImageView>(R.id.imgHeaderLogo)?.run {
            show()
            Glide.with(this@DashboardFragment)
                .asGif()
                .load(R.raw.dashboard_background)
                .into(this)
        }
    }

    private fun showSnowfall() {
        // Snow falls only in January and December, and only when the brand enables it.
        if (DateTime.now().monthOfYear in listOf(1, 12) && BuildingConfig.snowingEnabled) {
            view?.findViewById<SnowfallView>(R.id.snowfallView)?.run {
                start()
                show()
            }
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created.
     * The callback only logs whether notifications were granted.
     */
    private val requestNotificationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        DralaniaLogger.logEvent(LogComponent.NOTIFICATIONS, LogLevel.INFO, if (isGranted) KibanaMessageType.NotificationRemoteAuthorizationGranted else KibanaMessageType.NotificationRemoteAuthorizationNotGranted)
    }
}
