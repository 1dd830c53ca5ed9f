package platform2

/**
 * Checks the access card PIN stored with a card: a PIN counts as set only when it is digits alone.
 */
object PinValidator {
    fun isValid(pin: String): Boolean = pin.isNotEmpty() && pin.all { it.isDigit() }
}
