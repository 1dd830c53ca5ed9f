package events

import app.listing.SingleEventLiveData

/** Requests to the home screen's bottom sheet (the quick-actions menu). */
class BottomSheetEvents private constructor() {
    /** Each value asks the sheet to expand once. */
    val expandEvent = SingleEventLiveData<Unit>()

    companion object {
        val instance = BottomSheetEvents()
    }
}
