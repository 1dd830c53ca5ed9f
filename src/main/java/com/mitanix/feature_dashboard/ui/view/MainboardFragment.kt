/*
 * Shows one dashboard's widget list, along with the action sheets, confirmation dialogs and
 * permission requests that its items trigger. The view model supplies widget data, loading and
 * refresh flags and one-off events. The fragment observes these in observeViewModel, gives one
 * lazily built DashboardAdapter to the RecyclerView, and calls back into the view model for user
 * actions. A shimmer skeleton covers the list from each loading start until the next widget data
 * arrives. While the fragment is resumed, a main-thread handler ticks refreshState every second
 * and scrolls post to scrollSignal; both LiveData objects go to the adapter.
 */
package com.mitanix.feature_dashboard.ui.view

import app.base.BaseActivity
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.setViewsEnabled
import com.mitanix.component_access.data.repository.AccessMessageRepository.Companion.isPermissionGranted
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import dashboard.DashboardAdapter
import com.mitanix.feature_dashboard.databinding.FragmentMainboardBinding
import app.util2.isWeekend
import invitation.model.Invitation
import java.io.File
import app.listing.SingleEventLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.photocapture.PhotoCapture
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleCropResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleGalleryResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handlePhotoFile
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchCameraOrRequestPermission
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchGalleryPicker
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerPermissionLauncher
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import eu.dralania.cde.pragastudios.R.drawable as Drawables
import eu.dralania.cde.pragastudios.R.color as Colors
import eu.dralania.cde.pragastudios.R.dimen as Dimens
import eu.dralania.cde.pragastudios.R.layout as Layouts
import eu.dralania.cde.pragastudios.R.string as Strings
import eu.dralania.cde.pragastudios.R.id as ViewIds
import reservation.Reservation
import app.util.isApi29OrLater
import app.util.isApi31OrLater
import app.ui.screen.ToolbarFragment
import app.ui.view.setupSwipeRefresh
import app.ui.util.hasPermission
import app.ui.util.setVisible
import app.weather.Widget
import app.weather.WidgetContent
import com.yalantis.ucrop.UCrop

/**
 * Dashboard screen listing the widgets of a [DashboardType], with swipe-to-refresh,
 * location and bluetooth permission requests and action sheets for invitations,
 * reservations and parking reservations.
 */
class MainboardFragment : BaseFragment<FragmentMainboardBinding>(Layouts.fragment_mainboard), PhotoCapture, ToolbarFragment {

    /**
     * True once the skeleton has been hidden for the current load, so later widget updates do not
     * hide it again; resetTracking clears it when loading starts.
     */
    private var isTracking = false

    override val isTempKept: Boolean = false

    /**
     * The action sheet currently open for the selected item, or null; it is set and cleared by the
     * loadingState observer.
     */
    private var dialog: BottomSheetDialog? = null

    override var photoCallback: ((Uri) -> Unit)? = null

    /**
     * Picks the branch in cameraLauncher: true sends a successful result to the crop handler,
     * false to the gallery handler.
     */
    override var isCropping: Boolean = false

    override var photoUri: Uri? = null

    override var pickCallback: ((Uri) -> Unit)? = null

    /**
     * File handed to deliverFile when a UCrop request returns RESULT_OK in onActivityResult.
     */
    override var tempFile: File? = null

    override var isPortrait: Boolean = false

    /**
     * Koin builds the view model with the fragment's arguments Bundle as its parameter, so
     * dashboardType and the other settings come from those arguments.
     */
    override val viewModel: MainboardViewModel by viewModel { parametersOf(arguments) }

    /**
     * Lazy so that the view model, and its dashboardType, is read only on first access rather than
     * during construction.
     */
    override val analyticsScreen by lazy { viewModel.dashboardType.analyticsScreen }

    override val titleResId: Int? by lazy { viewModel.dashboardType.titleRes }

    /**
     * Handed to the adapter; onResume sets it to true, then refreshTask posts false every second
     * until onPause.
     */
    private val refreshState = SingleEventLiveData<Boolean>()
    /**
     * Handed to the adapter and posted once per onScrolled callback.
     */
    private val scrollSignal = SingleEventLiveData<Unit>()

    override val isCollapsingEnabled: Boolean by lazy {
        // True only for the AMENITIES and ABOUT dashboards; every other type keeps the toolbar
        // from collapsing.
        listOf(DashboardType.AMENITIES, DashboardType.ABOUT).contains(viewModel.dashboardType)
    }

    private var pendingPick = false

    // The camera and the gallery share this launcher; a cropping capture goes on to the crop.
    override val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Results other than RESULT_OK, such as a cancelled picker, are dropped, so no
            // callback runs.
            if (isCropping) onCroppedResult(this, result.data) else onPhotoTakenResult(this, result.data)
        }
    }

    /**
     * Registered during construction, like the other launchers, because activity result
     * registration has to happen before the fragment is created.
     */
    override val permissionLauncher = registerPermissionLauncher(this)

    /**
     * Each PhotoCapture override here passes this fragment straight to the matching
     * PhotoCaptureHelper function, which does the work.
     */
    override fun onCroppedResult(fragment: androidx.fragment.app.Fragment, data: Intent?) = handleCropResult(fragment, data)

    override fun onPhotoTakenResult(fragment: androidx.fragment.app.Fragment, data: Intent?) = handleGalleryResult(fragment, data)

    override fun takePhoto(fragment: androidx.fragment.app.Fragment, isPortrait: Boolean, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchCameraOrRequestPermission(fragment, isPortrait, onPhotoTakenOrPicked)

    override fun deliverFile(fragment: androidx.fragment.app.Fragment, file: File?) = handlePhotoFile(fragment, file)

    override fun pickFromGallery(fragment: androidx.fragment.app.Fragment, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchGalleryPicker(fragment, onPhotoTakenOrPicked)

    override fun setPendingPick(value: Boolean) {
        pendingPick = value
    }

    /**
     * Built once per fragment, on first use by the skeleton or onViewCreated, and kept across view
     * recreation; onDestroyView detaches it from the old RecyclerView. The cast shares the view
     * model's expandedStates map, so expanded rows keep their state across views; it assumes every
     * value in that map is Parcelable.
     */
    private val dashboardAdapter by lazy {
        @Suppress("UNCHECKED_CAST")
        DashboardAdapter(
            ViewLifecycleOwnerProvider(this),
            viewModel.expandedStates as MutableMap<String, android.os.Parcelable>,
            viewModel.dashboardType,
            PhotoCaptureCallback(this),
            OpenGalleryDialog(this),
            SelectImageAction(this),
            OpenBuildingConfigAction(this),
            refreshState,
            ShowToastAction(this),
            ShowUserToastAction(this),
            ShowSnackbarAction(this),
            ShowShortToastAction(this),
            SelectItemAction(this),
            ConfirmBadgeCard(this),
            ReissueBadgeCard(this),
            ApplyBadgeCallback(this),
            { viewModel.onBadgeExtrasClicked(it, null) },
            NoOpAction,
            NoOpSecondAction,
            NoOpThirdAction,
            scrollSignal,
        )
    }

    /**
     * Plays the layout animation only on a whole-list onChanged notification, and only when
     * refreshFlag is exactly false. Null or true skips it, so a pull-to-refresh does not replay
     * the animation.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            if (viewModel.refreshFlag.value?.not() == true) {
                binding.recyclerView.startLayoutAnimation()
            }
        }
    }

    /**
     * Reports only the fine-location result to the view model. On API 29+ with access messages
     * present, a coarse or fine grant leads straight into a separate background-location request.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            viewModel.onPermissionResult(
                Manifest.permission.ACCESS_FINE_LOCATION,
                result.isPermissionGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            if (isApi29OrLater && viewModel.hasAccessMessages()) {
                if (result.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || result.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
        }

    /**
     * Both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested, but only the BLUETOOTH_CONNECT
     * result is passed to the view model.
     */
    private val bluetoothPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            viewModel.onPermissionResult(
                Manifest.permission.BLUETOOTH_CONNECT,
                result.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)
            )
        }

    /**
     * Declared after locationPermissionLauncher but used in its callback; the callback only runs later,
     * once every property is initialised. All launchers are property initialisers because
     * registerForActivityResult must be called before the fragment is created.
     */
    private val backgroundPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            viewModel.onPermissionResult(Manifest.permission.ACCESS_BACKGROUND_LOCATION, result)
        }

    /**
     * First access binds the adapter and shows three shimmer rows; later accesses reuse the same
     * placeholder until the view is destroyed.
     */
    private var skeletonScreen: RecyclerViewSkeletonScreen? = null
    /**
     * Setting skeletonScreen in also stores the placeholder, so later reads return it without
     * binding the RecyclerView again.
     */
    private val skeleton: RecyclerViewSkeletonScreen
        get() = skeletonScreen ?: Skeleton.bind(binding.recyclerView)
            .adapter(dashboardAdapter)
            .load(Layouts.item_skeleton)
            .color(Colors.skeleton_shimmer)
            .count(3)
            .show()
            .also { skeletonScreen = it }

    /**
     * Starts true and is set to false on the first onResume. onViewCreated postpones the enter
     * transition only when this is false, which means only for a view created after the fragment
     * has already been resumed once.
     */
    private var isTransitioning = true

    /**
     * Intercepts and handles nothing, so every touch still reaches the list's children and the
     * RecyclerView's own scrolling.
     */
    private val touchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            // no-op
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // no-op
        }
    }

    // Re-emits refreshState every second while the fragment is resumed.
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posts false and then schedules itself again one second later on the main looper; it keeps
     * running until onPause removes it.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            refreshState.postValue(false)
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Turns the view model's widget map into the adapter's list of widget and content pairs, after
     * scrolling to the top if a message widget is about to appear for the first time.
     */
    private fun updateWidgets(widgetMap: Map<Widget, List<WidgetContent>>) {
        // Takes the signed-in user's id, or 0L when there is no user data yet.
        dashboardAdapter.lastUpdate = viewModel.signedInUserData.value?.id ?: 0L
        // The scroll happens only when the current list has no MESSAGE widget and the new map has
        // one. For example, going from [WEATHER] to {MESSAGE, WEATHER} scrolls to position 0,
        // while an update that already had MESSAGE before does not.
        if (dashboardAdapter.currentList.firstOrNull { it.first.widgetType == WidgetTypeJson.MESSAGE } == null) {
            if (widgetMap.toList().firstOrNull { it.first.widgetType == WidgetTypeJson.MESSAGE } != null) {
                // Posted, so the scroll runs on a later main-loop pass after submitList below has
                // been called.
                binding.recyclerView.post { binding.recyclerView.smoothScrollToPosition(0) }
            }
        }
        // Every entry becomes a pair, so nothing is dropped; the list follows the map's iteration
        // order.
        dashboardAdapter.submitList(widgetMap.mapNotNull { (key, value) -> key to value })
    }

    /**
     * Inflates the layout without a parent and wraps it in a bottom sheet. The cancel button only
     * clears the view model's selected item.
     */
    private fun createSheet(layoutResId: Int): BottomSheetDialog {
        val view = layoutInflater.inflate(layoutResId, null)
        val dialog = createBottomSheet(view)
        dialog.findViewById<TextView>(ViewIds.btnCancel)?.setOnClickListener {
            viewModel.setSelectedItem(null)
        }
        return dialog
    }

    /**
     * Takes the status from the first guest, or SCHEDULED when there are no guests. Accept, edit
     * and delete are enabled only when the invitation's interval has an end.
     */
    private fun BottomSheetDialog.bindInvitationDialog(invitation: Invitation) {
        val end = invitation.dateInterval?.end
        val status = invitation.guests?.firstOrNull()?.status ?: GuestStatusType.SCHEDULED
        setViewsEnabled(
            end != null,
            listOf(ViewIds.btnAcceptInvitation, ViewIds.btnEditInvitation, ViewIds.btnDeleteInvitation)
        )
        findViewById<TextView>(ViewIds.btnAcceptInvitation)?.let { view ->
            val interval = invitation.dateInterval
            // Accept shows only for a scheduled guest whose interval exists and is not before now.
            // A missing end counts as still open because of the ?: true.
            view.setVisible(
                interval != null && !interval.isBeforeNow && status == GuestStatusType.SCHEDULED &&
                    (invitation.dateInterval?.end?.isAfterNow ?: true)
            )
        }
        // Edit and resend use opposite status checks, so exactly one of the two is visible.
        findViewById<TextView>(ViewIds.btnEditInvitation)?.setVisible(status == GuestStatusType.SCHEDULED)
        findViewById<TextView>(ViewIds.btnResendInvitation)?.setVisible(status != GuestStatusType.SCHEDULED)
        // Delete is always hidden here, even though the caller attaches a confirmation click
        // listener to it.
        findViewById<TextView>(ViewIds.btnDeleteInvitation)?.setVisible(false)
    }

    private fun BottomSheetDialog.bindReservationDialog(reservation: Reservation) {
        val startTime = reservation.from
        // protectionLength is multiplied by 60 to get whole minutes; for example, 1.5 gives 90. A
        // missing product or length gives 0, so the deadline equals the start time.
        val minutes = reservation.reservationsProduct?.protectionLength?.let { (it * 60).toInt() } ?: 0
        val deadline = startTime.plusMinutes(minutes)
        // Edit and delete stay enabled until the deadline passes. A reservation from 10:00 with 90
        // minutes of protection can be changed until 11:30, and a null deadline counts as enabled.
        setViewsEnabled(
            deadline?.isAfterNow ?: true,
            listOf(ViewIds.btnEditReservation, ViewIds.btnDeleteReservation)
        )
    }

    /**
     * Runs on every widgetData emission, but hides the skeleton only on the first one after a
     * reset.
     */
    private fun startTracking() {
        if (!isTracking) {
            skeleton.hide()
            isTracking = true
        }
    }

    /**
     * Called when loadingFlag turns true; it shows the skeleton again and rearms startTracking for
     * the next data.
     */
    private fun resetTracking() {
        isTracking = false
        skeleton.show()
    }

    /**
     * Yes runs the given callback; No does nothing.
     */
    private fun showConfirmationDialog(dialogTitleResId: Int, confirmationActionCallback: () -> Unit) {
        requireActivity().createDialog(
            getString(dialogTitleResId),
            null,
            true,
            -111,
            Triple(getString(Strings.yes), Drawables.ic_delete, confirmationActionCallback),
            Triple(getString(Strings.no), Drawables.ic_cancel, {}),
        ).show()
    }

    /**
     * A UCrop result with RESULT_OK delivers tempFile, and any other UCrop result is ignored.
     * Results for all other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == android.app.Activity.RESULT_OK) deliverFile(this, tempFile)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The adapter and observer outlive the view, so both are detached from the old RecyclerView
     * before super. Clearing skeletonScreen makes the next skeleton access bind to the new view.
     */
    override fun onDestroyView() {
        dashboardAdapter.unregisterAdapterDataObserver(dataObserver)
        binding.recyclerView.adapter = null
        skeletonScreen = null
        super.onDestroyView()
    }

    /**
     * Stops the one-second refreshState ticker so it runs only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshTask)
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
        isTransitioning = false
        // setValue delivers true at once; the posted refreshTask then starts the ticks of false on
        // a later loop pass.
        refreshState.setValue(true)
        handler.post(refreshTask)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view, viewModel.showToolbar)

        // Postponed only for a view recreated after the first resume; the doOnPreDraw further down
        // starts the transition once the list is about to draw.
        if (!isTransitioning) {
            postponeEnterTransition()
        }

        binding.txtVersion.text =
            getString(Strings.version_format, BuildingConfig.appVersion, BuildingConfig.appVersionCode)

        val cachedRecyclerView = binding.recyclerView
        // Items added to the list animate in over 1200 ms.
        cachedRecyclerView.itemAnimator?.addDuration = 1200
        cachedRecyclerView.addOnItemTouchListener(touchListener)
        // The observer is registered before the adapter is attached, so the first onChanged is
        // already caught.
        dashboardAdapter.registerAdapterDataObserver(dataObserver)
        cachedRecyclerView.adapter = dashboardAdapter
        if (!isTransitioning) {
            cachedRecyclerView.doOnPreDraw { startPostponedEnterTransition() }
        }

        // AMENITIES and ABOUT lose all padding only outside smart-office builds. MAINBOARD and
        // PROFILE get the top and bottom dashboard dimensions, and every other case, including
        // smart-office AMENITIES, keeps the layout's padding.
        if (viewModel.dashboardType in listOf(DashboardType.AMENITIES, DashboardType.ABOUT) && !BuildingConfig.isSmartOffice()) {
            cachedRecyclerView.setPadding(0, 0, 0, 0)
        } else if (viewModel.dashboardType in listOf(DashboardType.MAINBOARD, DashboardType.PROFILE)) {
            cachedRecyclerView.setPadding(0, cachedRecyclerView.context.resources.getDimension(Dimens.dashboard_padding_top).toInt(), 0, cachedRecyclerView.context.resources.getDimension(Dimens.dashboard_padding_bottom).toInt())
        }

        // The label fades in only on a MOVE event while it is not visible, the list cannot scroll
        // further down, and refreshFlag is exactly false. An UP event while it is visible fades it
        // out over 200 ms and then marks it INVISIBLE. The listener returns false so the
        // RecyclerView still handles every event.
        if (viewModel.dashboardType == DashboardType.MAINBOARD) {
            // Shows the version label when pulling past the end of the list, hides it on release
            cachedRecyclerView.setOnTouchListener { _, event ->
                if (binding.txtVersion.visibility == View.VISIBLE || event.action != MotionEvent.ACTION_MOVE ||
                    cachedRecyclerView.canScrollVertically(1) || viewModel.refreshFlag.value != false
                ) {
                    if (binding.txtVersion.visibility == View.VISIBLE && event.action == MotionEvent.ACTION_UP) {
                        binding.txtVersion.animate().alpha(0f).setDuration(200L).withEndAction { binding.txtVersion.visibility = View.INVISIBLE }
                    }
                } else {
                    binding.txtVersion.apply { alpha = 0f; visibility = View.VISIBLE }.animate().alpha(1f)
                }
                false
            }
        }

        cachedRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll is a new event for scrollSignal's observers (the widget rows log
                // what they show).
                scrollSignal.postValue(Unit)
            }
        })

        // Dashboards without swipe-to-refresh never set up the layout, so the refreshFlag observer
        // below also leaves its indicator alone.
        if (viewModel.showSwipeToRefresh) {
            binding.swipeRefreshLayout.setupSwipeRefresh {
                viewModel.logScreenViewAndRefresh()
            }
        }

        val cachedToolbar = view.findViewById<View>(ViewIds.toolbar)
        // The layout must place the toolbar directly inside an AppBarLayout, otherwise this cast
        // throws.
        val lp = cachedToolbar.layoutParams as AppBarLayout.LayoutParams
        // Apply the common height to the toolbar
        lp.height = context!!.resources.getDimension(Dimens.toolbar_height).toInt()
        cachedToolbar.layoutParams = lp

        // Called last so every view, listener and the adapter are ready before the first LiveData
        // values arrive.
        observeViewModel()
    }

    private fun observeViewModel() {
        try {
            // Keeps dashboardData observed while the view lives; the callback itself does nothing.
            viewModel.dashboardData.observe(viewLifecycleOwner) {}
        } catch (e: Exception) {
            println(e)
        }
        // Each emission first hides the skeleton if it is still showing, then replaces the list.
        viewModel.widgetData.observe(viewLifecycleOwner) { data ->
            startTracking()
            updateWidgets(data)
        }
        // Null values are skipped, and the indicator is touched only when swipe-to-refresh was set
        // up.
        viewModel.refreshFlag.observe(viewLifecycleOwner) { refreshing ->
            if (viewModel.showSwipeToRefresh && refreshing != null) {
                binding.swipeRefreshLayout.isRefreshing = refreshing
            }
        }
        // Only true matters, as the start of a load; false is ignored because the skeleton is
        // hidden by the next widgetData emission instead.
        viewModel.loadingFlag.observe(viewLifecycleOwner) {
            if (!it) return@observe
            resetTracking()
        }

        // True builds an action sheet for the view model's selected item, and false dismisses and
        // forgets the open one. Any item type without a branch here gives null, and then nothing
        // is shown.
        viewModel.loadingState.observe(viewLifecycleOwner) { showing ->
            if (showing) {
                val item = viewModel.selectedItem
                val element = item?.item

                dialog = when (element) {
                    is WidgetContent.InvitationItem -> {
                        val dialog = createSheet(Layouts.dialog_invitation)
                        dialog.findViewById<TextView>(ViewIds.btnAcceptInvitation)?.setOnClickListener {
                            viewModel.acceptInvitation()
                        }

                        dialog.findViewById<TextView>(ViewIds.btnEditInvitation)?.setOnClickListener {
                            viewModel.editInvitation()
                        }

                        dialog.findViewById<TextView>(ViewIds.btnResendInvitation)?.setOnClickListener {
                            viewModel.resendInvitation()
                        }

                        dialog.findViewById<TextView>(ViewIds.btnDeleteInvitation)?.setOnClickListener {
                            showConfirmationDialog(Strings.confirm_delete_invitation) { viewModel.deleteInvitation() }
                        }

                        dialog.bindInvitationDialog(element.value)
                        dialog
                    }

                    is WidgetContent.ReservationItem -> {
                        val dialog = createSheet(Layouts.dialog_reservation)

                        dialog.findViewById<TextView>(ViewIds.btnEditReservation)?.setOnClickListener {
                            viewModel.editReservation()
                        }

                        dialog.findViewById<TextView>(ViewIds.btnDeleteReservation)?.setOnClickListener {
                            showConfirmationDialog(Strings.confirm_delete_reservation) { viewModel.deleteReservation() }
                        }
                        dialog.bindReservationDialog(element.value)
                        dialog
                    }

                    is WidgetContent.ParkingReservationItem -> {
                        // A parking sheet is built only when the signed-in user's permissions
                        // allow parking reservations. Missing user data or permissions count as
                        // not allowed and give no sheet.
                        val sd = viewModel.signedInUserData.value
                        val canEdit = sd?.permissions?.appParkingReservation ?: false
                        if (!canEdit) null
                        else {
                            when (element.value.type) {
                                ParkingReservationType.EMPLOYEE_SHORT_TERM -> {
                                    val dialog = createSheet(Layouts.dialog_parking_short_term)
                                    dialog.findViewById<TextView>(ViewIds.btnReleaseParkingReservation)?.setOnClickListener {
                                        viewModel.releaseParkingReservation()
                                    }
                                    dialog.findViewById<TextView>(ViewIds.btnDeleteParkingReservation)?.setOnClickListener {
                                        showConfirmationDialog(Strings.confirm_delete_parking) { viewModel.deleteParkingReservation() }
                                    }
                                    // Release and delete are usable only while the parking
                                    // reservation is enabled.
                                    dialog.setViewsEnabled(
                                        element.value.enabled,
                                        listOf(ViewIds.btnReleaseParkingReservation, ViewIds.btnDeleteParkingReservation)
                                    )
                                    dialog
                                }

                                ParkingReservationType.EMPLOYEE_LONG_TERM -> {
                                    val dialog = createSheet(Layouts.dialog_parking_long_term)
                                    dialog.findViewById<TextView>(ViewIds.btnReleaseLongTermParking)?.setOnClickListener {
                                        // Each long-term action asks for confirmation first, and
                                        // only Yes invokes the matching action object with this
                                        // fragment.
                                        requireActivity().createDialog(
                                            getString(Strings.confirm_release_parking),
                                            null,
                                            true,
                                            -111,
                                            Triple(getString(Strings.yes), Drawables.ic_agreement_popup_button, { OpenCardChoiceAction(this@MainboardFragment)() }),
                                            Triple(getString(Strings.no), Drawables.ic_cancel, {}),
                                        ).show()
                                    }
                                    dialog.findViewById<TextView>(ViewIds.btnCancelLongTermParking)?.setOnClickListener {
                                        requireActivity().createDialog(
                                            getString(Strings.confirm_cancel_parking),
                                            null,
                                            true,
                                            -111,
                                            Triple(getString(Strings.yes), Drawables.ic_agreement_popup_button, { OpenExistingCardAction(this@MainboardFragment)() }),
                                            Triple(getString(Strings.no), Drawables.ic_cancel, {}),
                                        ).show()
                                    }
                                    // isWeekend is checked here for the label and again
                                    // on click for the confirmation text, so both follow the same
                                    // rule at their own time.
                                    dialog.findViewById<TextView>(ViewIds.btnToggleLongTermParking)?.setText(
                                        if (isWeekend()) Strings.toggle_parking_alternative else Strings.toggle_parking
                                    )
                                    dialog.findViewById<TextView>(ViewIds.btnToggleLongTermParking)?.setOnClickListener {
                                        requireActivity().createDialog(
                                            getString(
                                                if (isWeekend()) Strings.confirm_toggle_parking_alternative
                                                else Strings.confirm_toggle_parking
                                            ),
                                            null,
                                            true,
                                            -111,
                                            Triple(getString(Strings.yes), Drawables.ic_agreement_popup_button, { OpenNewCardAction(this@MainboardFragment)() }),
                                            Triple(getString(Strings.no), Drawables.ic_cancel, {}),
                                        ).show()
                                    }
                                    dialog.findViewById<TextView>(ViewIds.btnNewBadge)?.setOnClickListener {
                                        viewModel.onNewBadgeClicked()
                                    }
                                    // The status text and the enabled state of all four buttons
                                    // both follow the reservation's enabled flag.
                                    dialog.findViewById<TextView>(ViewIds.txtParkingStatus)?.setText(
                                        if (element.value.enabled) Strings.parking_active else Strings.parking_inactive
                                    )
                                    dialog.setViewsEnabled(
                                        element.value.enabled,
                                        listOf(
                                            ViewIds.btnReleaseLongTermParking,
                                            ViewIds.btnCancelLongTermParking,
                                            ViewIds.btnToggleLongTermParking,
                                            ViewIds.btnNewBadge,
                                        )
                                    )
                                    dialog
                                }

                                else -> null
                            }
                        }
                    }

                    else -> null
                }
                // Shows the chosen sheet and keeps it in the field so that a later false from
                // loadingState can dismiss it.
                dialog?.apply {
                    show()
                    dialog = this
                }
            } else {
                dialog?.dismiss()
                dialog = null
            }
        }

        // Each of these events calls straight back into the view model; the fragment adds nothing
        // of its own.
        viewModel.signInEvent.observe(viewLifecycleOwner) {
            viewModel.onSignInClicked()
        }
        viewModel.photoEvent.observe(viewLifecycleOwner) {
            viewModel.onScanClicked()
        }
        viewModel.licensePlateEvent.observe(viewLifecycleOwner) {
            viewModel.onDeleteParking()
        }
        viewModel.warningEvent.observe(viewLifecycleOwner) {
            viewModel.onDeleteReservation()
        }
        // On API 29+ with access messages, if coarse or fine location is already granted, only
        // background location is requested. Otherwise coarse and fine are requested on API 29+ and
        // coarse alone below that, and the launcher's callback may then go on to ask for
        // background location.
        viewModel.locationEvent.observe(viewLifecycleOwner) { _ ->
            if (isApi29OrLater && viewModel.hasAccessMessages()) {
                if (requireContext().hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || requireContext().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    return@observe
                }
            }

            locationPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ).takeIf { isApi29OrLater } ?: arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ))
        }
        // Below API 31 nothing is requested and no permission result is reported to the view
        // model.
        viewModel.bleEvent.observe(viewLifecycleOwner) { _ ->
            if (isApi31OrLater) {
                bluetoothPermissionLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
            }
        }
        // A null value counts as not loading, and the call is skipped when the host activity is
        // not a BaseActivity.
        viewModel.progress.observe(viewLifecycleOwner) {
            (requireActivity() as? BaseActivity)?.setLoading(it == true)
        }
    }
}
