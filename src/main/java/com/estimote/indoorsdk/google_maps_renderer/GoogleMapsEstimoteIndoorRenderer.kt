/*
 * Draws indoor location data on a GoogleMap: asset markers, wall and zone GeoJSON layers, and
 * image ground overlays. Call setup first, because it initializes the dependency component and
 * injects the lateinit fields; any method that reads those fields earlier throws Kotlin's
 * UninitializedPropertyAccessException. Wall and zone events look up a GeoJSON string in the layer
 * catalog, turn it into a layer through a cache keyed by the string's hash, add that layer to the
 * map and apply the resolved style. Polygon clicks are traced back to zone identifiers through the
 * same cache, and asset updates go to the marker repository.
 */
package com.estimote.indoorsdk.google_maps_renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.Keep
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.geojson.GeoJsonLayer
import indoor.core.Asset
import indoor.core.AssetProfileDataSource
import indoor.core.IndoorRenderer
import indoor.core.LayerCatalog
import indoor.core.asset.AssetOutOfLocationUpdate
import indoor.core.asset.AssetPositionUpdate
import indoor.core.layer.AnchorEvent
import indoor.core.layer.LayerStyle
import indoor.core.layer.ObstacleEvent
import indoor.core.layer.StyleResolver
import indoor.core.layer.WallEvent
import indoor.core.layer.ZoneEvent
import indoor.maps.di.GoogleMapsRendererComponent
import indoor.maps.image.ImageLoader
import indoor.maps.marker.MarkerClickHandler
import indoor.maps.marker.MarkerRepository
import logging.factory.loggerFor
import logging.util.logError
import org.json.JSONObject
import javax.inject.Inject

@Keep
class GoogleMapsEstimoteIndoorRenderer(private val googleMap: GoogleMap, private val context: Context) : IndoorRenderer {

    /**
     * Maps a GeoJSON string's hashCode to the layer built from it. In the shown code no entry is
     * ever removed, so hiding a layer and showing it again reuses the same instance.
     */
    private val layersByGeoJson = LinkedHashMap<Int, GeoJsonLayer>()

    @Inject lateinit var markerRepository: MarkerRepository

    @Inject lateinit var styleResolver: StyleResolver

    @Inject lateinit var layers: LayerCatalog

    @Inject lateinit var markerClickHandler: MarkerClickHandler

    @Inject lateinit var imageLoader: ImageLoader

    private val logger = loggerFor(GoogleMapsEstimoteIndoorRenderer::class.java)

    // Layers are cached by the hash of their GeoJSON source
    private val obtainGoeJsonLayer: (String) -> GeoJsonLayer = {
        layersByGeoJson[it.hashCode()] ?: GeoJsonLayer(googleMap, JSONObject(it)).also { geoJsonLayer -> layersByGeoJson[it.hashCode()] = geoJsonLayer }
    }

    /**
     * Adds the layer to the map, and with a style, decodes the icon resource and scales it to the
     * style's size. Width and height are truncated by toInt, so 24.7 becomes 24 pixels.
     */
    private fun showGeoJsonPointLayer(geoJsonLayer: GeoJsonLayer, pointStyle: LayerStyle.PointStyle? = null) {
        geoJsonLayer.addLayerToMap()
        pointStyle?.let {
            val scaledBitmap = BitmapFactory.decodeResource(context.resources, it.iconResId)
            val bitmap = Bitmap.createScaledBitmap(scaledBitmap, it.width.toInt(), it.height.toInt(), false)
            geoJsonLayer.defaultPointStyle.b(it.alpha)
            geoJsonLayer.defaultPointStyle.icon = BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Adds the layer to the map, then applies the line style's color and width when a style is
     * given. With a null style, the layer keeps its current defaults.
     */
    private fun showGeoJsonLineLayer(geoJsonLayer: GeoJsonLayer, lineStyle: LayerStyle.LineStyle? = null) {
        geoJsonLayer.addLayerToMap()
        lineStyle?.let {
            geoJsonLayer.defaultLineStringStyle.d(1f)
            geoJsonLayer.defaultLineStringStyle.b(it.color)
            geoJsonLayer.defaultLineStringStyle.c(it.width)
        }
    }

    /**
     * Same pattern as the line layer, applying fill color, stroke color and stroke width from the
     * polygon style.
     */
    private fun showGeoJsonPolygonLayer(geoJsonLayer: GeoJsonLayer, polygonStyle: LayerStyle.PolygonStyle? = null) {
        geoJsonLayer.addLayerToMap()
        polygonStyle?.let {
            geoJsonLayer.defaultPolygonStyle.e(1f)
            geoJsonLayer.defaultPolygonStyle.b(it.fillColor)
            geoJsonLayer.defaultPolygonStyle.c(it.strokeColor)
            geoJsonLayer.defaultPolygonStyle.d(it.strokeWidth)
        }
    }

    fun showAsset(assetIdentifier: String) {
        markerRepository.findMarker(assetIdentifier).g().h { marker -> marker.c(true) }
    }

    /**
     * Mirrors showAsset and differs only in the flag it gives to the marker found for this
     * identifier.
     */
    fun hideAsset(assetIdentifier: String) {
        markerRepository.findMarker(assetIdentifier).g().h { marker -> marker.c(false) }
    }

    /**
     * Only removes the layer from the map and keeps it cached. A string that was never shown has
     * no entry and is ignored.
     */
    fun hideGeoJsonLayer(geoJsonString: String) {
        layersByGeoJson[geoJsonString.hashCode()]?.also { it.removeLayerFromMap() }
    }

    var onZoneClickListener: ((String) -> Unit)? = null //zone identifiers

    override fun setup(
        assetProfileDataSource: AssetProfileDataSource,
        onAssetClickedListener: (Asset) -> Unit,
        onZoneClickListener: (String) -> Unit,
        styleResolver: StyleResolver,
        layers: LayerCatalog
    ) {
        logger.debug("Attempting to initialize GoogleMapsEstimoteIndoorRenderer instance...")
        GoogleMapsRendererComponent.init(
            assetProfileDataSource = assetProfileDataSource,
            styleResolver = styleResolver,
            layers = layers,
            googleMap = googleMap,
            context = context
        )
        // Must follow init, because get() returns the component that init just built.
        GoogleMapsRendererComponent.get().inject(this)
        this.onZoneClickListener = onZoneClickListener
        markerClickHandler.onMarkerClick(onAssetClickedListener)
        // The lambda uses the catalog passed to this call, not the injected field. It takes the
        // first zone, in map iteration order, whose layer contains the clicked polygon. It may
        // build and cache a layer for a zone that has never been drawn.
        googleMap.setOnPolygonClickListener { polygon ->
            layers.zoneLayers.entries.find { obtainGoeJsonLayer(it.value).getFeature(polygon) != null }?.also {
                onZoneClickListener(it.key)
            }
        }
    }

    override fun onAssetPositionUpdate(positionUpdate: AssetPositionUpdate) {
        logger.debug("Got asset position update: $positionUpdate")
        markerRepository.updateMarker(positionUpdate)
    }

    override fun zoomTo(latitude: Double, longitude: Double, zoom: Float) {
        // Centers the camera on the given point at the requested zoom level.
        googleMap.b(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    override fun showImageLayer(
        southLatitude: Double,
        westLongitude: Double,
        northLatitude: Double,
        eastLongitude: Double,
        imageUrl: String
    ) {
        // The overlay is added asynchronously once the bitmap arrives. Errors thrown while adding
        // it are caught and logged, so they do not reach the subscriber.
        imageLoader.load(imageUrl)
            .subscribe { bitmap ->
                try {
                    googleMap.addGroundOverlay(
                        GroundOverlayOptions()
                            .image(
                                BitmapDescriptorFactory.fromBitmap(bitmap)
                            )
                            .positionFromBounds(
                                LatLngBounds(
                                    LatLng(
                                        southLatitude,
                                        westLongitude
                                    ),
                                    LatLng(
                                        northLatitude,
                                        eastLongitude
                                    )
                                )
                            )
                    )
                } catch (t: Throwable) {
                    logError("Error occurred while loading image as ground overlay layer:; cause: ", t, logger)
                }
            }
    }

    override fun onWallEvent(event: WallEvent) {
        // Events for identifiers missing from the wall catalog are ignored. Repeated events reuse
        // the cached layer and restyle it.
        layers.wallLayers[event.layerIdentifier]?.also {
            showGeoJsonLineLayer(obtainGoeJsonLayer(it), styleResolver.resolveWallStyle(event))
        }
    }

    override fun onZoneEvent(event: ZoneEvent) {
        layers.zoneLayers[event.layerIdentifier]?.also {
            // Same flow as walls, but the zone style resolved for this event is applied to
            // polygons.
            showGeoJsonPolygonLayer(obtainGoeJsonLayer(it), styleResolver.resolveZoneStyle(event))
        }
    }

    override fun onAssetOutOfLocation(positionUpdate: AssetOutOfLocationUpdate) {
        // Drops the marker for this asset, so later position updates go through the repository
        // again.
        markerRepository.removeMarker(positionUpdate.assetIdentifier)
    }

    fun onObstacleEvent(event: ObstacleEvent) {
        layers.obstacleLayers[event.layerIdentifier]
    }

    fun onAnchorEvent(event: AnchorEvent) {
        layers.anchorLayers[event.layerIdentifier]
    }
}
