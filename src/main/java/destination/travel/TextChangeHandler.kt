/*
 * A function object that passes each query, unchanged, to onTextChanged.
 */
package destination.travel

internal class TextChangeHandler(
    private val onTextChanged: (text: String) -> Unit,
) : (String) -> Unit {

    override operator fun invoke(query: String) {
        onTextChanged(query)
    }
}
