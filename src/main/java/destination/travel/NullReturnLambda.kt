/*
 * Single shared function that ignores its argument and always returns null.
 */
package destination.travel

internal object NullReturnLambda : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
