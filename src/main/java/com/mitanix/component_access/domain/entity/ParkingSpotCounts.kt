/*
 * Holds nullable counters for free, occupied, reserved, pool-free and total spots, all mutable; a
 * null means the count is absent, not zero.
 */
package com.mitanix.component_access.domain.entity

data class ParkingSpotCounts(
    var free: Long?,
    var occupied: Long?,
    var reserved: Long?,
    var poolFree: Long?,
    var total: Long?,
) {
    /**
     * Replaces the generated data-class toString, and any null count prints as the text null.
     */
    override fun toString(): String {
        return "ParkingSpots(" +
                "free=$free, " +
                "occupied=$occupied, " +
                "reserved=$reserved, " +
                "poolFree=$poolFree, " +
                "total=$total" +
                ")"
    }
}
