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
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import app.util2.CoroutineLauncher
import databinding.AmenitiesMapBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.AboutStrings
import res.ColorIds
import res.DimenIds
import res.DrawableIds
import res.LayoutIds
import res.MenuIds
import res.ViewIds
import app.ui.screen.ToolbarFragment
import toolbar.ToolbarSettings
import app.ui.view.IntentUtils
import ui.slideDown
import ui.slideUp
import app.util.ClipboardUtils
import util.ensureHttpPrefix
import util.ifBothNonNull
import widget.show

class AmenitiesMapFragment :
    BaseFragment<AmenitiesMapBinding>(LayoutIds.amenitiesMap),
    OnMapReadyCallback,
    ToolbarFragment {

    // Passes the fragment arguments, if any, to the view model
    override val viewModel: AmenitiesMapViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val toolbarConfig: ToolbarSettings.ToolbarConfig = ToolbarSettings.ToolbarConfig.DEFAULT
    override val titleResId: Int? = AboutStrings.title
    private lateinit var googleMap: GoogleMap

    private val markerPlaces = HashMap<Marker, Retailer>()
    private var selectedMarker: Marker? = null
    private var detailShown = false

    /**
     * This is read lazily and needs an attached context on first use. The dimension is truncated
     * to whole pixels.
     */
    private val markerSize by lazy {
        context!!.resources.getDimension(DimenIds.markerSize).toInt()
    }
    private val selectedMarkerSize by lazy {
        context!!.resources.getDimension(DimenIds.selectedMarkerSize).toInt()
    }
    /**
     * This stays null until the logo has loaded, and createMarkerIcon returns null for MY_BUILDING
     * until then.
     */
    private var markerBitmap: Bitmap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbars(this, view)

        // Load building logo for MY_BUILDING marker
        loadBuildingLogo()

        // The map is requested only after sites emits. Each emission requests it again, and
        // onMapReady calls observeViewModel from there.
        viewModel.sites.observe(viewLifecycleOwner) {
            childFragmentManager.findFragmentById(ViewIds.mapFragment)
                .let { it as SupportMapFragment }
                .getMapAsync(this)
        }

        // The menu is tied to the view lifecycle and is shown only while the view is resumed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuIds.amenitiesMenu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    ViewIds.menuAction -> {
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
        refreshToolbar(this)
    }

    private fun loadBuildingLogo() {
        // get() blocks until Glide has loaded the image, so this must not run on the main thread.
        CoroutineLauncher.launch {
            // This forces an exact markerSize square, because cropToCircle draws its circle from
            // markerSize rather than from the bitmap's own size.
            markerBitmap = Bitmap.createScaledBitmap(
                Glide.with(this@AmenitiesMapFragment)
                    .asBitmap()
                    .load(BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
                    .submit(markerSize, markerSize)
                    .get(), markerSize, markerSize, true
            ).let { scaled ->
                val background = Bitmap.createBitmap(scaled.width, scaled.height, scaled.config)
                // The white fill shows through any transparent parts of the logo inside the
                // circle.
                Canvas(background).apply {
                    drawColor(Color.WHITE)
                    drawBitmap(scaled, 0f, 0f, null)
                }
                cropToCircle(background)
            }
        }
    }

    private fun createMarkerIcon(category: PlaceIconType, isSelected: Boolean): BitmapDescriptor? {
        // The building logo is used whether or not the marker is selected.
        val bitmap = if (category == PlaceIconType.MY_BUILDING) {
            markerBitmap
        } else {
            val tintColor = ColorIds.markerTint
            val markerDrawable =
                if (isSelected) DrawableIds.selectedPlaceLayer else DrawableIds.placeLayer
            val vector =
                VectorDrawableCompat.create(resources, category.iconResId!!, null)?.apply {
                    // The layer drawable sets this child's bounds when its own bounds are set
                    // below.
                    setBounds(0, 0, 0, 0)
                    setTint(ContextCompat.getColor(requireContext(), tintColor))
                }
            val layers =
                ContextCompat.getDrawable(requireContext(), markerDrawable) as LayerDrawable
            // mutate keeps the layer swap from changing other drawables loaded from the same
            // resource.
            layers.mutate()
            layers.setDrawableByLayerId(ViewIds.markerLayer, vector)
            layers.invalidateSelf()
            // The icon is markerSize wide and selectedMarkerSize tall, and the bitmap uses the
            // same size.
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
     * The circle is centred at markerSize / 2 with radius markerSize / 2, so the input is expected
     * to be markerSize square. For example, 48 gives a circle centred at (24, 24) with radius 24.
     */
    private fun cropToCircle(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val fillPaint = Paint().apply {
            isAntiAlias = true
            color = 0xFF424242.toInt()
        }
        val strokePaint = Paint().apply {
            isAntiAlias = true
            // When the fragment is detached, the stroke keeps Paint's default black.
            context?.let {
                color = ContextCompat.getColor(it, ColorIds.circleStroke)
            }
            style = Paint.Style.STROKE
        }

        Canvas(output).apply {
            // This clears the canvas to transparent, so everything outside the circle stays
            // transparent.
            drawARGB(0, 0, 0, 0)
            drawCircle(
                markerSize / 2f,
                markerSize / 2f,
                markerSize / 2f,
                fillPaint
            )
            // This is set after the circle is drawn. SRC_IN keeps bitmap pixels only where the
            // circle is, so the fill colour matters only for its alpha.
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

    private fun onContactsClick(v: View) {
        val imgShowContacts = binding.imageViewActionShowContacts
        // A null value is treated as collapsed.
        if (viewModel.sheetExpanded.value == true) {
            viewModel.sheetExpanded.value = false
            imgShowContacts.setImageResource(DrawableIds.favoriteOff)
        } else {
            viewModel.sheetExpanded.value = true
            imgShowContacts.setImageResource(DrawableIds.favoriteOn)
        }
    }

    private fun onCallClick(v: View) {
        viewModel.selectedEmail?.let {
            ClipboardUtils.copyText(
                binding.imgCall.context,
                it
            )
        }
    }

    private fun onWebClick(v: View) {
        viewModel.selectedPhone?.let {
            IntentUtils.openUrl(
                binding.imgWeb.context,
                it
            )
        }
    }

    private fun onDirectionsClick(v: View) {
        viewModel.selectedEntity?.let { place ->
            ifBothNonNull(place.location.latitude, place.location.longitude) { lat, lng ->
                ClipboardUtils.navigateTo(binding.imgMap.context, lat, lng, place.name)
            }
        }
    }

    private fun onEmailClick(v: View) {
        viewModel.selectedTitle?.let {
            ClipboardUtils.composeEmail(
                binding.imgEmail.context,
                it
            )
        }
    }

    private fun onFacebookClick(v: View) {
        viewModel.selectedSubtitle?.let {
            IntentUtils.openUrl(
                binding.imgFacebook.context,
                it.ensureHttpPrefix()
            )
        }
    }

    private fun observeViewModel() {
        viewModel.amenityItems.observe(viewLifecycleOwner) { places ->
            if (places != null) {
                // This removes every marker. The selection is cleared so no stale marker stays
                // selected.
                googleMap.clear()
                viewModel.selectedItem.value = null
                places.forEach { place ->
                    ifBothNonNull(place.location.latitude, place.location.longitude) { lat, lng ->
                        val marker = googleMap.addMarker(
                            MarkerOptions()
                                .flat(true)
                                .icon(
                                    createMarkerIcon(
                                        place.iconType,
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
                        marker?.let {
                            markerPlaces[it] = place
                            // This restores the selection by id after the markers are rebuilt.
                            if (viewModel.selectedPlaceId == place.id) {
                                viewModel.selectedItem.value = it to place
                            }
                        }
                    }
                }
            }
            // This also runs when places is null, using whatever markers are already recorded.
            zoomToMarkers()
        }

        viewModel.selectedItem.observe(this) { pair ->
            if (pair != null) {
                pair.first.setIcon(createMarkerIcon(pair.second.iconType, true))
                // detailShown makes the slide animations run only when the visibility actually
                // changes.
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
                        DrawableIds.favoriteOff
                    )
                )
                // This is cleared so the next marker click does not reset an icon that is no
                // longer selected.
                selectedMarker = null
            }
        }

        viewModel.titleText.observe(viewLifecycleOwner) {
            view?.findViewById<TextView>(ViewIds.titleText)?.apply {
                text = it
                show()
            }
        }
    }

    private fun zoomToMarkers() {
        // Bounds cannot be built without at least one point
        if (markerPlaces.isEmpty()) return
        val boundsBuilder = LatLngBounds.Builder()
        markerPlaces.forEach { entry ->
            boundsBuilder.include(entry.key.position)
        }
        // The padding is 100 pixels on every side. With a single marker the bounds are one point,
        // so the camera zooms in as far as it can on it.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100))
    }

    override fun onMapReady(map: GoogleMap) {
        // This must be assigned before observeViewModel runs, because the amenity observer calls
        // clear and addMarker on this lateinit field.
        googleMap = map
        googleMap.apply {
            setOnMarkerClickListener { marker ->
                selectedMarker?.let {
                    // The previously selected marker must still be in markerPlaces, or this
                    // throws.
                    it.setIcon(createMarkerIcon(markerPlaces[it]!!.iconType, false))
                }
                markerPlaces[marker]?.let {
                    viewModel.selectedItem.value = marker to it
                    selectedMarker = marker
                }
                // Returning true consumes the click, so the map does not apply its default marker
                // behaviour. Markers not in markerPlaces are ignored.
                true
            }
            setOnMapClickListener {
                // Tapping the map deselects the place and puts the unselected icon back.
                viewModel.selectedItem.value?.apply {
                    first.setIcon(createMarkerIcon(second.iconType, false))
                    viewModel.selectedItem.value = null
                }
            }
            uiSettings.isZoomControlsEnabled = true
        }
        observeViewModel()
    }
}
