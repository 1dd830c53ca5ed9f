/*
 * Opens a location built from the latitude, longitude and name in BuildingConfig through the
 * openLocation extension on the fragment's context.
 */
package com.mitanix.feature_dashboard.ui.view

import com.mitanix.base.domain.BuildingConfig
import app.util.openLocation

internal class OpenBuildingConfigAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        fragment.requireContext().openLocation(
            BuildingConfig.buildingGpsLat,
            BuildingConfig.buildingGpsLng,
            BuildingConfig.buildingName
        )
    }
}
