/*
 * Maps zone and wall events to style objects built once in the constructor. The constructor turns
 * color resources into color ints and stores eight style values. The zone and wall resolvers hand
 * back one of these shared instances instead of building new ones, choosing by a string field
 * compared with a fixed literal.
 */
package eu.dralania.cde.meetingroom.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import d.a.b.d.p.a;
import d.a.b.d.p.c;
import d.a.b.d.p.d;
import d.a.b.d.p.f;
import d.a.b.d.p.g;
import d.a.b.d.p.i;

import eu.dralania.cde.pragastudios.R;

import s.s.c.Intrinsics;

/**
 * Resolves the map styles of walls, zones, obstacles and anchors.
 */

public final class ExampleStyleResolver implements c {
    public final Context context;
    public final d.c obstacleVisibleStyle;
    public final d.c obstacleNotVisibleStyle;
    public final d.c zoneOccupiedStyle;
    public final d.c zoneNotOccupiedStyle;
    public final d.a wallVisibleStyle;
    public final d.a wallNotVisibleStyle;
    public final d.b anchorVisibleStyle;
    public final d.b anchorNotVisibleStyle;
    /**
     * Resolves the resource id through ContextCompat against the stored context and returns the
     * color int.
     */
    private final int color(int colorRes) {
        return ContextCompat.getColor(this.context, colorRes);
    }

    // Always throws a NullPointerException
    public d.c resolveObstacleStyle(f obstacleEvent) {
        Intrinsics.checkNotNullParameter(obstacleEvent, "obstacleEvent");
        throw null;
    }

    // Always throws a NullPointerException
    public d.b resolveAnchorStyle(a anchorEvent) {
        Intrinsics.checkNotNullParameter(anchorEvent, "anchorEvent");
        throw null;
    }

    @Override
    public d.c resolveZoneStyle(i zoneEvent) {
        Intrinsics.checkNotNullParameter(zoneEvent, "zoneEvent");
        // Only the exact string OCCUPIED selects zoneOccupiedStyle, and any other value gives
        // zoneNotOccupiedStyle.
        return Intrinsics.areEqual(zoneEvent.b, "OCCUPIED") ? this.zoneOccupiedStyle : this.zoneNotOccupiedStyle;
    }

    @Override
    public d.a resolveWallStyle(g wallEvent) {
        Intrinsics.checkNotNullParameter(wallEvent, "wallEvent");
        // Only SHOW selects wallVisibleStyle, and anything else gives wallNotVisibleStyle, which
        // has the same color and differs only in its float, 4 versus 0.
        return Intrinsics.areEqual(wallEvent.b, "SHOW") ? this.wallVisibleStyle : this.wallNotVisibleStyle;
    }

    public ExampleStyleResolver(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // The context must be assigned before the styles below, because every color() call reads
        // it.
        this.context = context;
        this.obstacleVisibleStyle = new d.c(this.color(R.color.estimoteRendererPolygonFill), this.color(R.color.estimoteRendererPolygonStroke), 0.0F);
        this.obstacleNotVisibleStyle = new d.c(this.color(R.color.estimoteRendererPolygonNotVisibleFill), this.color(R.color.estimoteRendererPolygonNotVisibleStroke), 0.0F);
        // The two zone styles share the float 8 and differ only in their fill and stroke color
        // resources.
        this.zoneOccupiedStyle = new d.c(this.color(R.color.zoneOccupiedFillColor), this.color(R.color.zoneOccupiedStrokeColor), 8.0F);
        this.zoneNotOccupiedStyle = new d.c(this.color(R.color.zoneNotOccupiedFillColor), this.color(R.color.zoneNotOccupiedStrokeColor), 8.0F);
        this.wallVisibleStyle = new d.a(this.color(R.color.estimoteRendererLineStroke), 4.0F);
        this.wallNotVisibleStyle = new d.a(this.color(R.color.estimoteRendererLineStroke), 0.0F);
        // Both anchor styles use the same drawable and the numbers 40 and 50, and only the first
        // argument changes: 1 for visible and 0 for not visible.
        this.anchorVisibleStyle = new d.b(1.0F, 40.0F, 50.0F, R.drawable.beacon_beetroot_small);
        this.anchorNotVisibleStyle = new d.b(0.0F, 40.0F, 50.0F, R.drawable.beacon_beetroot_small);
    }
}
