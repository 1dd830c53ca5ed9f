package app.api

/**
 * The one setting that points the app's servers at another host for a run or a test: the system
 * property "backend.url" (such as http://127.0.0.1:8089), read each time a client is built at
 * start. Unset, every base URL stays its default.
 */
object BackendSetting {

    const val PROPERTY = "backend.url"

    /**
     * The default base URL, or with the setting given, the same path on the setting's host:
     * "https://tenant.booking.example/en_GB/api/v7/" becomes "http://127.0.0.1:8089/en_GB/api/v7/".
     */
    @JvmStatic
    fun baseUrl(default: String): String {
        val host = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: return default
        return host + "/" + default.substringAfter("://").substringAfter('/', "")
    }
}
