/*
 * Stand-in for androidx.emoji2:emoji2-bundled, which no registry here serves (README,
 * "Stand-ins"). The real config loads the emoji font that the artifact bundles; this one loads the
 * same asset, NotoColorEmojiCompat.ttf, from the app's assets when the app ships it, and otherwise
 * reports the load as failed, so EmojiCompat keeps the system's emoji.
 */
package androidx.emoji2.bundled;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public static final String FONT_ASSET = "NotoColorEmojiCompat.ttf";

    public BundledEmojiCompatConfig(@NonNull Context context) {
        super(new AssetLoader(context.getApplicationContext().getAssets()));
    }

    private static final class AssetLoader implements EmojiCompat.MetadataRepoLoader {
        private final AssetManager assets;

        AssetLoader(AssetManager assets) {
            this.assets = assets;
        }

        @Override
        public void load(@NonNull EmojiCompat.MetadataRepoLoaderCallback callback) {
            try {
                callback.onLoaded(MetadataRepo.create(assets, FONT_ASSET));
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        }
    }
}
