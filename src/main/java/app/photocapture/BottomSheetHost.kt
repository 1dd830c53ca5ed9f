/*
 * Lets an implementer show or dismiss its bottom sheet dialog in step with a single-event LiveData
 * of Booleans.
 */
package app.photocapture

import androidx.lifecycle.LifecycleOwner
import app.listing.SingleEventLiveData
import com.google.android.material.bottomsheet.BottomSheetDialog

interface BottomSheetHost {
    val bottomSheetDialog: BottomSheetDialog

    fun bindVisibility(
        bottomSheetVisibleEvent: SingleEventLiveData<Boolean>,
        viewLifecycleOwner: LifecycleOwner
    ) {
        val dlg = bottomSheetDialog
        // Each true event shows the dialog and each false event dismisses it.
        bottomSheetVisibleEvent.observe(viewLifecycleOwner) { show ->
            if (show) dlg.show() else dlg.dismiss()
        }
    }
}
