/*
 * Reads the image at a content uri twice: first only its size, to pick a power-of-two sample size,
 * then decoded at that size. It writes the result as a JPEG of quality QUALITY to a new temp file
 * in the app cache and returns that file.
 */
package app.storage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Makes a photo small enough to upload: a JPEG in the cache whose longer side is at most [MAX_SIDE]. */
object ImageFileCompressor {

    private const val MAX_SIDE = 1920
    private const val QUALITY = 85

    @Throws(IOException::class)
    fun compressImageFile(context: Context, uriString: String): File {
        val uri = Uri.parse(uriString)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        // For example, a 4000×3000 photo gives 2000 > 1920 at sample size 2, then 1000 at size 4,
        // so it decodes at about 1000×750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = context.contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        } ?: throw IOException("not an image: $uriString")
        val file = File.createTempFile("upload", ".jpg", context.cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        // Frees the bitmap's pixels once they are written; only the file is returned.
        bitmap.recycle()
        return file
    }
}
