/*
 * Drives the nearest-beacon location manager through a start and stop and records what its
 * listener hears. A scan counts only between startPositioning and stopPositioning. While
 * positioning, a scan is reported as the position of its strongest known beacon, or as outside the
 * location when none of the location's beacons is heard.
 */
package com.estimote.indoorsdk

import com.estimote.indoorsdk.internals.algorithm.OnPositionUpdateListener
import com.estimote.indoorsdk.internals.models.Location
import com.estimote.indoorsdk.internals.models.LocationBeacon
import com.estimote.indoorsdk.internals.models.LocationBeaconColor
import com.estimote.indoorsdk.internals.models.LocationBeaconData
import com.estimote.indoorsdk.internals.models.LocationPosition
import org.junit.Assert.assertEquals
import org.junit.Test
import sdk.indoor.location.internal.positioning.NearestBeaconLocationManager
import sdk.indoor.location.internal.positioning.PositionResult
import sdk.indoor.scanner.packets.ScannedLocationPackets

class IndoorPositioningTest {

    @Test
    fun positionsReachTheListenerWhilePositioning() {
        val office = Location(name = "Office", beacons = listOf(
            LocationBeacon(LocationBeaconData("01", LocationBeaconColor.MINT_COCKTAIL), LocationPosition(1.0, 2.0)),
            LocationBeacon(LocationBeaconData("02", LocationBeaconColor.LEMON_TART), LocationPosition(8.0, 3.5))))
        val updates = mutableListOf<Any>()
        val manager = NearestBeaconLocationManager(office)
        manager.setOnPositionUpdateListener(object : OnPositionUpdateListener {
            override fun onPositionUpdate(position: PositionResult.Position) { updates += position.x to position.y }
            override fun onPositionOutsideLocation(outsideLocation: PositionResult.OutsideLocation) { updates += "outside" }
        })

        // This scan comes before startPositioning, so it must not reach the listener.
        manager.onScannedLocationPackets(ScannedLocationPackets(mapOf("02" to -60)))
        manager.startPositioning()
        // Beacon 02 at -60 is stronger than 01 at -80, so 02's position, 8.0 and 3.5, is reported.
        manager.onScannedLocationPackets(ScannedLocationPackets(mapOf("01" to -80, "02" to -60)))
        // Only a beacon unknown to the location is heard, which gives the outside result.
        manager.onScannedLocationPackets(ScannedLocationPackets(mapOf("99" to -40)))
        manager.stopPositioning()
        // After stopPositioning, this scan must add nothing.
        manager.onScannedLocationPackets(ScannedLocationPackets(mapOf("01" to -50)))

        assertEquals(listOf<Any>(8.0 to 3.5, "outside"), updates)
    }
}
