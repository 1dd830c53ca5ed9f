/*
 * Shows a message briefly as a short toast in the given context.
 */
package platform2

import android.content.Context
import android.widget.Toast

object ToastUtil {

    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
