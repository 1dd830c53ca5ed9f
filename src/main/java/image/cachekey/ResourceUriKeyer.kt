/*
 * Builds cache keys for URIs, appending the current resource configuration key to android.resource
 * URIs only.
 */
package image.cachekey

import android.content.ContentResolver
import android.net.Uri
import guides.GuidesRepository
import request.ImageRequest

internal class ResourceUriKeyer : KeyBuffer<Uri> {

    override fun key(data: Uri, options: ImageRequest): String {
        return makeKey(data, options)
    }

    fun makeKey(uri: Uri, request: ImageRequest): String {
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Resources may resolve differently per configuration, so each configuration gets its
            // own key, shaped "<uri>-<configKey>".
            val configKey = GuidesRepository.configurationKey(request.context.resources.configuration)
            "$uri-$configKey"
        } else {
            uri.toString()
        }
    }
}
