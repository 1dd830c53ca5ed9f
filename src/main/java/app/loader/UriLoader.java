/*
 * Lets Glide load a Uri model when its scheme is http or https. Each accepted Uri becomes a
 * GlideUrl, and the inner GlideUrl-to-InputStream loader builds the actual load. Factory gets that
 * inner loader from the MultiModelLoaderFactory. buildLoadData does not check the scheme itself,
 * so it relies on handles having returned true first.
 */
package app.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader implements ModelLoader {

    /**
     * The match is exact and case-sensitive, so a Uri with no scheme (getScheme returns null) is
     * not handled.
     */
    private static final Set SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    private final ModelLoader loader;

    public UriLoader(ModelLoader loader) {
        this.loader = loader;
    }

    @Override
    public LoadData buildLoadData(Object o, int width, int height, Options options) {
        // Any model that is not a Uri throws ClassCastException here, and the same holds in
        // handles.
        Uri uri = (Uri) o;
        return buildLoadDataForUri(uri, width, height, options);
    }

    @Override
    public boolean handles(Object o) {
        Uri uri = (Uri) o;
        return isSupportedScheme(uri);
    }

    public LoadData buildLoadDataForUri(Uri uri, int width, int height, Options options) {
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return loader.buildLoadData(glideUrl, width, height, options);
    }

    public boolean isSupportedScheme(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class Factory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Holds nothing to release.
        }
    }
}
