/*
 * Wraps a risk mapper so it can be called with an index into items.
 */
package destination.travel

private class IndexedRiskMapper<T, R>(
    private val mapper: (T) -> R,
    private val items: List<T>,
) : (Int) -> R {
    override fun invoke(index: Int): R {
        return mapper(items[index])
    }
}
