/*
 * Decodes blur hash strings into BitmapDrawables off the main thread and delivers them on it.
 * loadBlur checks an LruCache on the main thread, decodes with BlurHash on the IO dispatcher only
 * on a miss, stores the result, then invokes the callback back on Main.
 */
package app.blur

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import com.vanniktech.blurhash.BlurHash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlurHashManager(private val context: Context) {
    /**
     * Holds at most 20 entries, since the default LruCache size of each entry is 1; width and
     * height are not part of the key.
     */
    private val cache: LruCache<String, BitmapDrawable> = LruCache(20)
    private val scope = CoroutineScope(Dispatchers.Main)
    private val scale: Float = 1f

    private fun putDrawable(blurHash: String, drawable: BitmapDrawable) {
        cache.put(blurHash, drawable)
    }

    private fun getDrawable(hash: String): BitmapDrawable? {
        return cache[hash]
    }

    fun loadBlur(blurString: String, w: Int, h: Int, response: (BitmapDrawable) -> Unit) {
        scope.launch {
            var cache = getDrawable(blurString)
            withContext(Dispatchers.IO) {
                if (cache == null) {
                    val bitmap = BlurHash.decode(blurString, w, h, scale, false)
                    cache = BitmapDrawable(context.resources, bitmap)
                    putDrawable(blurString, cache!!)
                }
            }
            response.invoke(cache!!)
        }
    }
}
