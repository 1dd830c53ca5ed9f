/*
 * Holds an optional latitude and longitude pair that is compared field by field, with hashCode
 * built from both values and a null coordinate counting as 0.
 */
package app.link

class Gps(
    val lat: Double?,
    val lng: Double?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Gps) return false

        if (lat != other.lat) return false
        if (lng != other.lng) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat?.hashCode() ?: 0
        result = 31 * result + (lng?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Gps(lat=$lat, lng=$lng)"
    }


}
