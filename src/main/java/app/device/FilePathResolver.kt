/*
 * Turns a content or file Uri into a filesystem path string where it can, and returns null
 * otherwise. getPath sorts document Uris by provider authority and passes each to a resolver. The
 * downloads and media resolvers build a provider Uri and read the _data column of its first row
 * through queryDataColumn, which opens and closes the cursor. Non-document Uris are answered from
 * their scheme alone.
 */
package app.device

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FilePathResolver {

    fun getPath(context: Context, uri: Uri): String? {
        // A document Uri from an unrecognised provider yields null here and never reaches the
        // scheme checks below.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return when {
                isExternalStorageDocument(uri) -> resolveExternalStorageDocument(uri)
                isDownloadsDocument(uri) -> resolveDownloadsDocument(context, uri)
                isMediaDocument(uri) -> resolveMediaDocument(context, uri)
                else -> null
            }
        }
        // For content Uris only the authority matched by isGooglePhotosUri gives a result, its
        // last path segment; a file Uri gives its path; any other scheme gives null.
        return when {
            "content".equals(uri.scheme, ignoreCase = true) ->
                if (isGooglePhotosUri(uri)) uri.lastPathSegment else null
            "file".equals(uri.scheme, ignoreCase = true) -> uri.path
            else -> null
        }
    }

    private fun resolveExternalStorageDocument(uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        // Splits on every colon and drops trailing empty pieces, so primary:DCIM/a.jpg gives
        // [primary, DCIM/a.jpg] and the result storage-root/DCIM/a.jpg; parts[1] is only the text
        // between the first colon and any second one.
        val parts = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if ("primary".equals(parts[0], ignoreCase = true)) {
            Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
        } else {
            null
        }
    }

    private fun resolveDownloadsDocument(context: Context, uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        val downloadUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"),
            docId.toLongOrNull() ?: return null
        )
        return queryDataColumn(context, downloadUri, null, null)
    }

    private fun resolveMediaDocument(context: Context, uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        val parts = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val type = parts[0]
        val contentUri = when (type) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> null
        }
        // e.g. image:42 queries the Images table with _id bound to 42; an unknown type leaves
        // contentUri null, which queryDataColumn turns into null.
        return queryDataColumn(context, contentUri, "_id=?", arrayOf(parts[1]))
    }

    private fun queryDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        if (uri == null) return null
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the result lacks _data; that exception reaches
                // the caller, while finally still closes the cursor.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean =
        "com.android.externalstorage.documents" == uri.authority

    private fun isDownloadsDocument(uri: Uri): Boolean =
        "com.android.providers.downloads.documents" == uri.authority

    private fun isMediaDocument(uri: Uri): Boolean =
        "com.android.providers.media.documents" == uri.authority

    private fun isGooglePhotosUri(uri: Uri): Boolean =
        "com.google.android.apps.photos.content" == uri.authority
}
