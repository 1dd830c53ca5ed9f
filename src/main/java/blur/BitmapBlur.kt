package blur

import android.content.Context
import android.graphics.Bitmap

/** What [BitmapBlur.blur] makes: the output size, the blur radius and the downsampling factor. */
class BlurOptions {
    var width = 0
    var height = 0
    var radius = 25
    var sampling = 1
}

/**
 * Blurs a bitmap on the CPU: the image is scaled down by [BlurOptions.sampling], blurred with a
 * box blur of [BlurOptions.radius] pixels run three times (close to a gaussian), and scaled to
 * the requested size.
 */
object BitmapBlur {
    fun blur(context: Context, source: Bitmap, options: BlurOptions): Bitmap? {
        val sampling = options.sampling.coerceAtLeast(1)
        val width = (options.width / sampling).coerceAtLeast(1)
        val height = (options.height / sampling).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(source, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val radius = (options.radius / sampling).coerceAtLeast(1)
        repeat(3) {
            boxBlur(pixels, width, height, radius, horizontal = true)
            boxBlur(pixels, width, height, radius, horizontal = false)
        }
        val blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        return Bitmap.createScaledBitmap(blurred, options.width.coerceAtLeast(1), options.height.coerceAtLeast(1), true)
    }

    /** Averages each channel over a window of 2 * radius + 1 pixels along rows or columns. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = (i - radius).coerceAtLeast(0)
                val to = (i + radius).coerceAtMost(length - 1)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[if (horizontal) l * width + i else i * width + l] =
                    ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
