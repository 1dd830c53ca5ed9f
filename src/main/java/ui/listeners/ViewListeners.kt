package ui.listeners

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * Tag key under which each view keeps its own ListenerHolder.
 */
private val listenerTagKey = R.id.tag_listener_holder

/**
 * Tag key for the disposed flag; an absent or non-Boolean tag reads as not disposed.
 */
private val disposedTagKey = R.id.tag_disposed

/**
 * Přidat naslouchadlo k dotyči.
 */
fun View.addListener(listener: KeyBuffer) {
    getListenerHolder().addListener(listener)
}

/**
 * Vynutit vyvolání metody [KeyBuffer.onDispose] v následovnících včetně dotyče.
 */
fun View.dispatchDispose() {
    // allViews includes the receiver, so its own listeners fire too. Views without listeners get
    // an empty holder attached.
    this.allViews.forEach {
        it.getListenerHolder().notifyListeners()
    }
}

/**
 * Vynutit vyvolání metody [KeyBuffer.onDispose] v následovnících kromě dotyče.
 */
fun ViewGroup.dispatchDisposeChildren() {
    // Only direct children are visited, not their descendants.
    this.children.forEach {
        it.getListenerHolder().notifyListeners()
    }
}

/**
 * Získat naslouchadla příslušející dotyči.
 */
private fun View.getListenerHolder(): ListenerHolder {
    // The holder is created on first use and stored on the view, so later calls share one list.
    var holder = this.getTag(listenerTagKey) as ListenerHolder?

    if (holder == null) {
        holder = ListenerHolder()
        this.setTag(listenerTagKey, holder)
    }

    return holder
}

/**
 * Zda-li je dotyč zdegradován.
 */
fun View.isDisposed() = (this.getTag(disposedTagKey) as? Boolean) ?: false

/**
 * Zda-li má dotyč zdegradovaného předchůdce.
 */
fun View.hasDisposedParent() = this.ancestors.any { (it is View) && ((it as View).isDisposed()) }

/**
 * Odebrat naslouchadlo patřící k dotyči.
 */
fun View.removeListener(listener: KeyBuffer) {
    this.getListenerHolder().removeListener(listener)
}

/**
 * Nastavit stav degradace dotyče.
 */
fun View.setDisposed(state: Boolean) {
    this.setTag(disposedTagKey, state)
}
