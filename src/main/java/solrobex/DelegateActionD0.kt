/*
 * Wraps a no-argument action and runs it unchanged whenever invoked.
 */
package solrobex

internal class DelegateActionD0(
    private val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        action.invoke()
    }
}
