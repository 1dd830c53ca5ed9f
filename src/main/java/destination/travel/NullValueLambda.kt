/*
 * A stateless singleton that returns null for any input value given.
 */
package destination.travel

internal object NullValueLambda : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
