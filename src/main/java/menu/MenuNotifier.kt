package menu

import events.BottomSheetEvents

/** Opens the quick-actions menu of the home screen from anywhere, on any thread. */
object MenuNotifier {
    fun openMenu() = BottomSheetEvents.instance.expandEvent.postValue(Unit)
}
