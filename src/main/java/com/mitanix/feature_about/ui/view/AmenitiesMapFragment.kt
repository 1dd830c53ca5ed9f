/*
 * Shows amenity places as markers on a Google map, with a detail panel that slides up for the
 * tapped place; the panel's buttons copy the phone number, open the website or Facebook page,
 * start directions or compose an email. onViewCreated waits for the view model's sites to emit
 * before asking for the map. onMapReady stores the map, installs the click listeners and
 * subscribes to amenityItems, selectedItem and titleText. Each amenity list rebuilds every marker
 * and the markerPlaces lookup, and selectedItem drives marker icons and panel visibility. The
 * building's own marker uses a logo that is loaded, circle-cropped and applied on a background
 * coroutine.
 */
package com.mitanix.feature_about.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_about.domain.entity.PlaceIconType
import com.mitanix.component_about.domain.entity.Retailer
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import com.mitanix.feature_about.databinding.AmenitiesMapBinding
import app.analytics.AboutScreens
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.ToolbarFragment
import app.ui.view.slideDown
import app.ui.view.slideUp
import app.util.copyToClipboard
import app.util.ensureHttpPrefix
import app.util.ifBothNonNull
import app.util.openLocation
import app.util.openUrl
import app.util.sendEmail
import app.ui.util.show

/**
 * The fragment is its own OnMapReadyCallback, so it hands itself to getMapAsync and can only use
 * googleMap after onMapReady has set it.
 */
class AmenitiesMapFragment :
    BaseFragment<AmenitiesMapBinding>(R.layout.fragment_amenities_map),
    OnMapReadyCallback,
    ToolbarFragment {

    // Passes the fragment arguments, if any, to the view model
    override val viewModel: AmenitiesMapViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val analyticsScreen = AboutScreens.AmenitiesMap
    override val titleResId: Int? = R.string.amenities_map_title
    /**
     * Set only in onMapReady; observeViewModel and zoomToMarkers use it, which is why the
     * observers are registered from onMapReady and not from onViewCreated.
     */
    private lateinit var googleMap: GoogleMap

    /**
     * Lookup from each marker on the current map to its place, used by click handling and the logo
     * update; it is rebuilt in full for each amenity list and cleared in onDestroyView.
     */
    private val markerPlaces = HashMap<Marker, Retailer>()
    /**
     * Remembers the last clicked marker so the next marker click can reset its icon to the
     * unselected one; it is set to null whenever the selection becomes null.
     */
    private var selectedMarker: Marker? = null
    /**
     * Lets slideUp and slideDown run only when visibility actually changes, not on every
     * selectedItem emission.
     */
    private var detailShown = false
    /**
     * The view lifecycle owner whose observers are already registered, so that repeated onMapReady
     * calls for the same view add no duplicate observers.
     */
    private var observedOwner: LifecycleOwner? = null

    /**
     * Read once, lazily; context!! throws if this is first read while the fragment is detached. It
     * is the width of every marker bitmap and the side of the logo.
     */
    private val markerSize by lazy {
        context!!.resources.getDimension(R.dimen.amenities_marker_size).toInt()
    }
    /**
     * Used as the height of every vector marker bitmap, selected or not.
     */
    private val selectedMarkerSize by lazy {
        context!!.resources.getDimension(R.dimen.amenities_selected_marker_size).toInt()
    }
    /**
     * Circle-cropped logo for the MY_BUILDING marker; it stays null until loading finishes, and
     * also when loading fails, in which case createMarkerIcon returns null for that place.
     */
    private var markerBitmap: Bitmap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(view)

        // Load building logo for MY_BUILDING marker
        loadBuildingLogo()

        // The map is requested only after sites emits. Each emission requests it again, and
        // onMapReady calls observeViewModel from there, once per view.
        viewModel.sites.observe(viewLifecycleOwner) {
            // The cast throws if the map container holds no fragment or a fragment of another
            // type.
            childFragmentManager.findFragmentById(R.id.map_fragment)
                .let { it as SupportMapFragment }
                .getMapAsync(this)
        }

        // Tied to viewLifecycleOwner at RESUMED, so the menu item appears only while the view is
        // resumed and goes away with the view; the filter action clears the current selection
        // through the view model.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.amenities_map, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_filter -> {
                        viewModel.dismissSelection()
                        true
                    }

                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    private fun loadBuildingLogo() {
        // get() blocks until Glide has loaded the image, so this must not run on the main thread.
        // A logo that does not load leaves the building's marker without an icon.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // runCatching covers both the blocking load and the scaling, so any failure leaves
            // markerBitmap null; createScaledBitmap forces exactly markerSize by markerSize
            // pixels, whatever size the load returns.
            markerBitmap = runCatching { Bitmap.createScaledBitmap(
                Glide.with(this@AmenitiesMapFragment)
                    .asBitmap()
                    .load(BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
                    .submit(markerSize, markerSize)
                    .get(), markerSize, markerSize, true
            ) }.getOrNull()?.let { scaled ->
                val background = Bitmap.createBitmap(scaled.width, scaled.height, scaled.config)
                Canvas(background).apply {
                    drawColor(Color.WHITE)
                    drawBitmap(scaled, 0f, 0f, null)
                }
                cropToCircle(background)
            }
            // Markers must be changed on the main thread. Markers added before the logo was ready
            // were built while markerBitmap was still null, so they get their icon here.
            withContext(Dispatchers.Main) {
                markerPlaces.forEach { (marker, place) ->
                    if (place.icon == PlaceIconType.MY_BUILDING) {
                        marker.setIcon(createMarkerIcon(place.icon, false))
                    }
                }
            }
        }
    }

    /**
     * The markers belong to the destroyed view's map, so the lookup and the remembered marker are
     * dropped with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        markerPlaces.clear()
        selectedMarker = null
    }

    /**
     * MY_BUILDING gets the logo whatever isSelected is, or null if it has not loaded. Any other
     * type has its vector icon placed in the marker_layer of the plain or selected layer-list
     * background and drawn to an ARGB bitmap. category.iconResId!! throws for a non-building type
     * that has no icon resource.
     */
    private fun createMarkerIcon(category: PlaceIconType, isSelected: Boolean): BitmapDescriptor? {
        val bitmap = if (category == PlaceIconType.MY_BUILDING) {
            markerBitmap
        } else {
            val tintColor = R.color.amenities_marker_tint
            val markerDrawable =
                if (isSelected) R.drawable.amenities_place_selected else R.drawable.amenities_place
            val vector =
                VectorDrawableCompat.create(resources, category.iconResId!!, null)?.apply {
                    // These zero bounds are replaced when layers.setBounds below lays out the
                    // layer children.
                    setBounds(0, 0, 0, 0)
                    setTint(ContextCompat.getColor(requireContext(), tintColor))
                }
            val layers =
                ContextCompat.getDrawable(requireContext(), markerDrawable) as LayerDrawable
            // mutate gives this drawable its own state, so swapping the layer does not change
            // other drawables loaded from the same resource.
            layers.mutate()
            layers.setDrawableByLayerId(R.id.marker_layer, vector)
            layers.invalidateSelf()
            layers.setBounds(0, 0, markerSize, selectedMarkerSize)
            val bmp = Bitmap.createBitmap(
                markerSize,
                selectedMarkerSize,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmp)
            layers.draw(canvas)
            bmp
        }
        return bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
    }

    /**
     * Paints an opaque circle, draws the bitmap with SRC_IN so that only pixels inside the circle
     * remain, then strokes the outline. The circle is sized from markerSize, not from the bitmap,
     * so the input must be markerSize square, as loadBuildingLogo makes it. For example, with
     * markerSize 96 the circle is centred at (48, 48) with radius 48 and touches all four edges.
     */
    private fun cropToCircle(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val fillPaint = Paint().apply {
            isAntiAlias = true
            color = 0xFF424242.toInt()
        }
        // The stroke width is left at its default of zero, which draws a hairline; without a
        // context the colour stays at the Paint default.
        val strokePaint = Paint().apply {
            isAntiAlias = true
            context?.let {
                color = ContextCompat.getColor(it, R.color.amenities_marker_stroke)
            }
            style = Paint.Style.STROKE
        }

        Canvas(output).apply {
            drawARGB(0, 0, 0, 0)
            drawCircle(
                markerSize / 2f,
                markerSize / 2f,
                markerSize / 2f,
                fillPaint
            )
            // Only the circle's alpha matters from here on, because SRC_IN keeps the bitmap's
            // colours where the circle is opaque.
            fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            drawBitmap(
                bitmap,
                0f,
                0f,
                fillPaint
            )
            drawCircle(
                markerSize / 2f,
                markerSize / 2f,
                markerSize / 2f,
                strokePaint
            )
        }

        return output
    }

    private fun bindClickListeners() {
        binding.imageViewActionShowContacts.setOnClickListener {
            onContactsClick(it)
        }
        binding.imgCall.setOnClickListener {
            onCallClick(it)
        }
        binding.imgWeb.setOnClickListener {
            onWebClick(it)
        }
        binding.imgMap.setOnClickListener {
            onDirectionsClick(it)
        }
        binding.imgEmail.setOnClickListener {
            onEmailClick(it)
        }
        binding.imgFacebook.setOnClickListener {
            onFacebookClick(it)
        }
    }

    /**
     * A null sheetExpanded counts as collapsed, so the first click expands the sheet.
     */
    private fun onContactsClick(v: View) {
        val imgShowContacts = binding.imageViewActionShowContacts
        if (viewModel.sheetExpanded.value == true) {
            viewModel.sheetExpanded.value = false
            imgShowContacts.setImageResource(R.drawable.amenities_contacts_more)
        } else {
            viewModel.sheetExpanded.value = true
            imgShowContacts.setImageResource(R.drawable.amenities_contacts_less)
        }
    }

    /**
     * Copies the phone number to the clipboard instead of dialling it; this handler and those
     * below do nothing when the view model has no value to act on.
     */
    private fun onCallClick(v: View) {
        viewModel.selectedPhone?.let {
            binding.imgCall.context.copyToClipboard(
                it
            )
        }
    }

    private fun onWebClick(v: View) {
        viewModel.selectedWebsite?.let {
            binding.imgWeb.context.openUrl(
                ensureHttpPrefix(it)
            )
        }
    }

    /**
     * Directions open only when both coordinates are present, and a missing title becomes an empty
     * string.
     */
    private fun onDirectionsClick(v: View) {
        viewModel.selectedRetailer?.let { place ->
            ifBothNonNull(place.gps.lat, place.gps.lng) { lat, lng ->
                binding.imgMap.context.openLocation(lat, lng, place.title.orEmpty())
            }
        }
    }

    private fun onEmailClick(v: View) {
        viewModel.selectedEmail?.let {
            binding.imgEmail.context.sendEmail(
                it
            )
        }
    }

    private fun onFacebookClick(v: View) {
        viewModel.selectedRetailer?.facebook?.let {
            binding.imgFacebook.context.openUrl(
                ensureHttpPrefix(it)
            )
        }
    }

    private fun observeViewModel() {
        // A null list skips the rebuild but still zooms to the existing markers. A rebuild first
        // clears the selection, which hides the panel and clears selectedMarker through the
        // selectedItem observer, then adds markers only for places that have both coordinates.
        viewModel.amenityItems.observe(viewLifecycleOwner) { places ->
            if (places != null) {
                googleMap.clear()
                markerPlaces.clear()
                viewModel.selectedItem.value = null
                // Place id -1 is drawn at z-index 1, above every other marker at 0.5, so it stays
                // on top where markers overlap.
                places.forEach { place ->
                    ifBothNonNull(place.gps.lat, place.gps.lng) { lat, lng ->
                        val marker = googleMap.addMarker(
                            MarkerOptions()
                                .flat(true)
                                .icon(
                                    createMarkerIcon(
                                        place.icon,
                                        false
                                    )
                                )
                                .position(LatLng(lat, lng))
                                .anchor(0.5f, 0.5f)
                                .zIndex(
                                    when (place.id) {
                                        -1L -> 1f
                                        else -> 0.5f
                                    }
                                )

                        )
                        // addMarker can return null, and such a place gets no entry in the lookup.
                        marker?.let {
                            markerPlaces[it] = place
                            // Restores an earlier selection. For example, if selectedPlaceId is
                            // 42, the new marker for place 42 is selected again, gets the selected
                            // icon and brings up the panel.
                            if (viewModel.selectedPlaceId == place.id) {
                                viewModel.selectedItem.value = it to place
                            }
                        }
                    }
                }
            }
            zoomToMarkers()
        }

        // A non-null pair changes only that marker's icon, and earlier selections are reset by the
        // click listeners. A null pair hides the panel, collapses the contacts sheet and resets
        // its toggle icon.
        viewModel.selectedItem.observe(viewLifecycleOwner) { pair ->
            if (pair != null) {
                pair.first.setIcon(createMarkerIcon(pair.second.icon, true))
                if (!detailShown) {
                    binding.layoutPlaceDetail.slideUp()
                    detailShown = true
                }
            } else {
                if (detailShown) {
                    binding.layoutPlaceDetail.slideDown()
                    detailShown = false
                }
                viewModel.sheetExpanded.value = false
                binding.imageViewActionShowContacts.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.imageViewActionShowContacts.context,
                        R.drawable.amenities_contacts_more
                    )
                )
                selectedMarker = null
            }
        }

        // The title view is looked up in the fragment view on each emission, and it is made
        // visible when text arrives.
        viewModel.titleText.observe(viewLifecycleOwner) {
            view?.findViewById<TextView>(R.id.title_text)?.apply {
                text = it
                show()
            }
        }
    }

    /**
     * The existing comment covers the empty case; the padding of 100 passed to newLatLngBounds is
     * in pixels, measured from the map's edges.
     */
    private fun zoomToMarkers() {
        // Bounds cannot be built without at least one point
        if (markerPlaces.isEmpty()) return
        val boundsBuilder = LatLngBounds.Builder()
        markerPlaces.forEach { entry ->
            boundsBuilder.include(entry.key.position)
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100))
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap.apply {
            // Resets the previous marker's icon before the new one is selected; markerPlaces[it]!!
            // expects that marker to still be in the lookup, which holds because a rebuild clears
            // selectedMarker. Returning true consumes the click, so the map's default marker
            // behaviour does not run.
            setOnMarkerClickListener { marker ->
                selectedMarker?.let {
                    it.setIcon(createMarkerIcon(markerPlaces[it]!!.icon, false))
                }
                markerPlaces[marker]?.let {
                    viewModel.selectedItem.value = marker to it
                    selectedMarker = marker
                }
                true
            }
            // A tap on empty map clears any selection and resets that marker's icon.
            setOnMapClickListener {
                viewModel.selectedItem.value?.apply {
                    first.setIcon(createMarkerIcon(second.icon, false))
                    viewModel.selectedItem.value = null
                }
            }
            uiSettings.isZoomControlsEnabled = true
        }
        // getMapAsync is called again on each sites emission, so this check registers the
        // observers only once for each view.
        if (observedOwner != viewLifecycleOwner) {
            observedOwner = viewLifecycleOwner
            observeViewModel()
        }
    }
}
