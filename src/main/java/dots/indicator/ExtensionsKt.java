/*
 * Converts a dp value to pixels inside a Compose composition, reading the current density from the
 * composer.
 */
package dots.indicator;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import display.ScreenDensity;

public abstract class ExtensionsKt {
    public static final float dpToPx(final float $this$dpToPx, Composer $composer, final int $changed) {
        // The replaceable group opened here must be closed by endReplaceableGroup before the
        // return, or the composer's group nesting goes out of balance.
        $composer.startReplaceableGroup(141686460);
        // Trace events are emitted only while tracing is in progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(141686460, $changed, -1, "com.tbuonomo.viewpagerdotsindicator.dpToPx (Extensions.kt:50)");
        }

        // The density is read from LocalDensity, so the result follows the composition's current
        // density.
        float px = ((ScreenDensity) $composer.consume(CompositionLocalsKt.getLocalDensity())).toPx($this$dpToPx);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        $composer.endReplaceableGroup();
        return px;
    }
}
