/*
 * Turns a blur hash string into a drawable sized to a view, serving repeats from a map shared by
 * all callers and otherwise asking a BlurHashManager to decode. loadBlurHashInto posts the work to
 * the view so its width and height are read on the view's thread; a zero width or height means
 * nothing is decoded and the callback never runs.
 */
package app.blur

import android.graphics.drawable.BitmapDrawable
import android.view.View
import java.util.LinkedHashMap

abstract class BlurHashHelper {
    companion object {

        /**
         * Keyed by hash string alone and never pruned, so a hash first decoded at one size is
         * handed back unchanged to views of any other size.
         */
        private val cache: MutableMap<String, BitmapDrawable> = LinkedHashMap()

        @JvmStatic
        fun loadBlurHash(blurString: String, width: Int, height: Int, blurHash: BlurHashManager, response: (BitmapDrawable) -> Unit) {
            if (0 != width && 0 != height) {
                blurHash.loadBlur(blurString, width, height) {
                    response(it)
                    cache[blurString] = it
                }
            }
        }

        @JvmStatic
        fun loadBlurHashInto(blurString: String, targetView: View, blurHash: BlurHashManager, response: (BitmapDrawable) -> Unit) {
            targetView.post { showFromCache(blurString, targetView, blurHash, response) }
        }

        private fun showFromCache(blurString: String, targetView: View, blurHash: BlurHashManager, response: (BitmapDrawable) -> Unit) {
            val it = cache[blurString]
            if (it != null) {
                response(it)
            } else {
                loadBlurHash(blurString, targetView.width, targetView.height, blurHash, response)
            }
        }
    }
}
