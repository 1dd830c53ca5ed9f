package app.weather

/** The dashboard as the server configures it: the greeting, the weather and the widgets. */
data class Dashboard(
    val salutation: String,
    val weather: Weather,
    var widgets: List<Widget>
)
