/*
 * Keeps an ordered list of KeyBuffer listeners and calls onDispose on each of them on request.
 */
package ui.listeners

/**
 * Držák naslouchadel.
 */
internal class ListenerHolder {
    private val listeners = ArrayList<KeyBuffer>()

    fun addListener(listener: KeyBuffer) {
        listeners.add(listener)
    }

    /**
     * Runs last to first, so later listeners are disposed first.
     */
    fun notifyListeners() {
        (listeners.lastIndex).downTo(0).forEach { i ->
            listeners[i].onDispose()
        }
    }

    fun removeListener(listener: KeyBuffer) {
        listeners.remove(listener)
    }
}
