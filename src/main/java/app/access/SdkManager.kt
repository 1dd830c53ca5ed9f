package app.access

/** The reader SDK of a card provider, as CardAccess drives it: its keys, scanning and opening. */
interface SdkManager {
    /** The keys (cards) the SDK holds; null when it cannot list them. */
    fun listKeys(): List<Any>?

    fun getCardNumber(card: Any): String?

    fun startScanning()

    fun stopScanning()

    /** Opens the nearest door with the SDK's key. */
    fun triggerOpening()

    fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit)

    /** Called when the server could not be reached; an SDK that keeps working offline ignores it. */
    fun onConnectionError() {}
}
