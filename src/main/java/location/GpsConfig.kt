package location

/** The building's position, as the build configures it (latitude and longitude in degrees). */
object GpsConfig {
    const val DRALANIA_GPS_LAT = "50.0755"
    const val DRALANIA_GPS_LNG = "14.4378"
}
