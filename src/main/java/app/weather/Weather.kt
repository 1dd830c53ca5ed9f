package app.weather

/** The weather the dashboard greets with: the temperature, its description and a link. */
data class Weather(
    val temperature: Int,
    val text: String,
    val url: String
)
