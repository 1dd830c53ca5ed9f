package app.weather

/** The dashboard as the server configures it: the greeting, the weather and the widgets (none before it loads). */
data class Dashboard(
    val salutation: String = "",
    val weather: Weather? = null,
    var widgets: List<Widget> = emptyList()
)
