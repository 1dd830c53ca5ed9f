/*
 * Declares the cloud REST endpoints for locations, assets and device position reports as a
 * Retrofit interface with RxJava return types, along with the Gson models for their request and
 * response bodies. Request data classes are serialized under their @SerializedName keys, and
 * response classes are filled by Gson from the JSON body. Three response classes declare no
 * fields, so their JSON content is not kept and callers can use only the success or failure of the
 * call. The nested GeoJSON classes model location parts, each tagged with a LocationPartRole, as
 * typed properties plus point, line string or polygon geometry.
 */
package com.estimote.indoorsdk.internals.data_source.repository.upstream

import com.google.gson.annotations.SerializedName

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

public interface AssetTrackingCloudRestApi {

    @GET("/v2/locations")
    fun getSimpleLocationsList(): Single<SimpleLocationsListResponse>

    /**
     * The identifier fills the path segment, so "abc" requests /v2/locations/abc, and metricUnits
     * goes unchanged into the metric query parameter.
     */
    @GET("/v2/locations/{identifier}")
    fun getDetailedLocation(
        @Path("identifier") identifier: String,
        @Query("metric") metricUnits: String,
    ): Single<DetailedLocationResponse>

    /**
     * Kotlin callers that omit limit send limit=100. Because the return type is Any, Gson yields
     * an untyped tree of maps and lists instead of a model.
     */
    @GET("/v2/assets")
    fun getAssets(
        @Query("page") page: Int,
        @Query("limit") limit: Int = 100,
    ): Single<Any>

    @GET("/v2/assets/{asset_identifier}")
    fun getAssetByIdentifier(
        @Path("asset_identifier") uuid: String,
    ): Observable<AssetCloudResponse>

    /**
     * Completable discards the response body, so subscribers learn only whether the report
     * succeeded or failed.
     */
    @POST("/v2/locations/{location_identifier}/device_positions")
    fun reportPositionUpdate(
        @Path("location_identifier") locationIdentifier: String,
        @Body updateData: UpdatePositionRequestData,
    ): Completable

    /**
     * Create and update share CreateAssetRequestData as their body, and onDeviceOccupancy is
     * passed as a raw string query value.
     */
    @POST("/v2/assets")
    fun createAsset(
        @Query("on_device_occupancy") onDeviceOccupancy: String,
        @Body assetData: CreateAssetRequestData,
    ): Single<CreateAssetResponse>

    @PATCH("/v2/assets/{identifier}")
    fun updateAsset(
        @Path("identifier") uuid: String,
        @Body assetData: CreateAssetRequestData,
    ): Single<CreateAssetResponse>

    /**
     * Carries both the processed position and the raw one, plus the trajectory and a Double
     * timestamp. Device identifier, device type and orientation may be null.
     */
    data class UpdatePositionRequestData(
        @SerializedName("device_identifier")
        val deviceIdentifier: String?,

        @SerializedName("device_type")
        val deviceType: String?,

        @SerializedName("measurement_method")
        val measurementMethod: String,

        @SerializedName("accuracy")
        val accuracy: Double,

        @SerializedName("position_x")
        val positionX: Double,

        @SerializedName("position_y")
        val positionY: Double,

        @SerializedName("raw_position_x")
        val rawPositionX: Double,

        @SerializedName("raw_position_y")
        val rawPositionY: Double,

        @SerializedName("orientation")
        val orientation: Double?,

        @SerializedName("trajectory")
        val trajectory: List<TrajectoryStep>,

        @SerializedName("triggered_at")
        val triggeredAt: Double,
    ) {
        // Here the raw coordinates go out under position_x and position_y, not under the raw_ keys
        // of the enclosing request.
        data class TrajectoryStep(
            @SerializedName("position_x")
            val rawPositionX: Double,

            @SerializedName("position_y")
            val rawPositionY: Double,
        )
    }

    data class CreateAssetRequestData(
        @SerializedName("device_identifier")
        val deviceIdentifier: String?,

        @SerializedName("device_type")
        val deviceType: String?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("metadata")
        val metadata: AssetMetadata,
    )

    /**
     * Sent nested in the request under the metadata key, and both names may be null.
     */
    data class AssetMetadata(
        @SerializedName("first_name")
        val firstName: String?,

        @SerializedName("last_name")
        val lastName: String?,
    )

    // The response payload is not kept, so all instances compare equal.
    class CreateAssetResponse {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateAssetResponse) return false

            return true
        }

        /**
         * A constant hash stays consistent with the equals above, which accepts any two instances.
         */
        override fun hashCode(): Int {
            return 0
        }

        override fun toString(): String {
            // Reports data=null because the class has no payload field.
            return "CreateAssetResponse(data=null)"
        }
    }

    // The response payload is not kept, so all instances compare equal.
    class AssetCloudResponse {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AssetCloudResponse) return false

            return true
        }

        override fun hashCode(): Int {
            return 0
        }

        override fun toString(): String {
            return "AssetCloudResponse(data=null)"
        }
    }

    class SimpleLocationsListResponse {
        /**
         * Gson leaves this null when the JSON has no data key, so callers must handle null as well
         * as an empty list.
         */
        @SerializedName("data")
        var data: List<CloudSimpleLocation>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimpleLocationsListResponse) return false

            // List equality compares elements pairwise through CloudSimpleLocation.equals, so
            // element order matters.
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            // Equal instances trivially share this constant, so the equals/hashCode contract holds
            // whatever data contains.
            return 0
        }

        override fun toString(): String {
            return "SimpleLocationsListResponse(data=$data)"
        }

        /**
         * Timestamps are kept as the raw strings from the JSON, and nothing here parses them.
         */
        class CloudSimpleLocation {
            @SerializedName("location_identifier")
            var identifier: String? = null

            @SerializedName("name")
            var name: String? = null

            @SerializedName("created_at")
            var createdAt: String? = null

            @SerializedName("updated_at")
            var updatedAt: String? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CloudSimpleLocation) return false

                // Two locations are equal only if all four fields match, with nulls compared as
                // values.
                if (identifier != other.identifier) return false
                if (name != other.name) return false
                if (createdAt != other.createdAt) return false
                if (updatedAt != other.updatedAt) return false

                return true
            }

            override fun hashCode(): Int {
                return 0
            }

            override fun toString(): String {
                return "CloudSimpleLocation(identifier=$identifier, name=$name, createdAt=$createdAt, updatedAt=$updatedAt)"
            }
        }
    }

    // The response payload is not kept, so all instances compare equal.
    class DetailedLocationResponse {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetailedLocationResponse) return false

            return true
        }

        override fun hashCode(): Int {
            return 0
        }

        override fun toString(): String {
            return "DetailedLocationResponse(data=null)"
        }

        /**
         * The subtypes share role and identifier, but each reads identifier from a role-specific
         * key (anchor_identifier, obstacle_identifier, perimeter_wall_identifier,
         * zone_identifier), while role always comes from location_part_role.
         */
        sealed class GeoJsonFeatureProperties(open val role: LocationPartRole, open val identifier: String) {

            /**
             * Anchor properties add a device identifier, a uuid and major and minor values, with
             * major and minor held as Long.
             */
            data class AnchorGeoJsonFeatureProperties(
                @SerializedName("location_part_role")
                override val role: LocationPartRole,
                @SerializedName("anchor_identifier")
                override val identifier: String,
                @SerializedName("minor")
                val minor: Long,
                @SerializedName("major")
                val major: Long,
                @SerializedName("uuid")
                val uuid: String,
                @SerializedName("device_identifier")
                val deviceIdentifier: String,
            ) : GeoJsonFeatureProperties(role, identifier)

            data class ObstacleGeoJsonFeatureProperties(
                @SerializedName("location_part_role")
                override val role: LocationPartRole,
                @SerializedName("obstacle_identifier")
                override val identifier: String,
            ) : GeoJsonFeatureProperties(role, identifier)

            /**
             * Walls additionally carry an orientation as a Double.
             */
            data class WallGeoJsonFeatureProperties(
                @SerializedName("location_part_role")
                override val role: LocationPartRole,
                @SerializedName("perimeter_wall_identifier")
                override val identifier: String,
                @SerializedName("orientation")
                val orientation: Double,
            ) : GeoJsonFeatureProperties(role, identifier)

            data class ZoneGeoJsonFeatureProperties(
                @SerializedName("location_part_role")
                override val role: LocationPartRole,
                @SerializedName("zone_identifier")
                override val identifier: String,
            ) : GeoJsonFeatureProperties(role, identifier)
        }

        /**
         * As in GeoJSON, the shapes differ by list depth. A point is one position such as [1.0,
         * 2.0], and a line string is a list of positions such as [[0.0, 0.0], [1.0, 0.0]]. A
         * polygon is a list of rings, each a list of positions, such as [[[0.0, 0.0], [1.0, 0.0],
         * [1.0, 1.0], [0.0, 0.0]]].
         */
        sealed class GeoJsonFeatureGeometry {

            data class PolygonGeoJsonFeatureGeometry(
                @SerializedName("type")
                val type: String,
                @SerializedName("coordinates")
                val coordinates: List<List<List<Double>>>,
            ) : GeoJsonFeatureGeometry()

            data class LineStringPointGeoJsonFeatureGeometry(
                @SerializedName("type")
                val type: String,
                @SerializedName("coordinates")
                val coordinates: List<List<Double>>,
            ) : GeoJsonFeatureGeometry()

            data class PointGeoJsonFeatureGeometry(
                @SerializedName("type")
                val type: String,
                @SerializedName("coordinates")
                val coordinates: List<Double>,
            ) : GeoJsonFeatureGeometry()
        }

        enum class LocationPartRole {
            ANCHOR,
            WALL,
            OBSTACLE,
            ZONE,
        }
    }
}
