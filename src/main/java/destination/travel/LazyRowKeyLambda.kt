/*
 * Content-type function for the row: every index gives null, so all entries share one type.
 */
package destination.travel

import app.destination.action.DestinationAction

internal class LazyRowKeyLambda(
    private val items: List<DestinationAction>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val action = items[index]
        return null
    }
}
