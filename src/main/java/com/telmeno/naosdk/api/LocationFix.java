/*
 * Immutable position sample: a time, three coordinates, speed, horizontal accuracy and heading,
 * plus flags for an indoor fix and a fix on the graph, all set once by the constructor and exposed
 * through getters.
 */
package com.telmeno.naosdk.api;

/**
 * A position: x and y are longitude and latitude for outdoor fixes, z the altitude.
 */
public class LocationFix {

    private final long time;
    private final double x;
    private final double y;
    private final double z;
    private final double speed;
    private final double hrzAccuracy;
    private final double heading;
    private final boolean isIndoor;
    private final boolean isOnGraph;

    /**
     * Arguments are positional and six of them are doubles, so swapped x and y still compile;
     * outdoor fixes need longitude as x and latitude as y.
     */
    public LocationFix(long time, double x, double y, double z, double speed, double hrzAccuracy,
                       double heading, boolean isIndoor, boolean isOnGraph) {
        this.time = time;
        this.x = x;
        this.y = y;
        this.z = z;
        this.speed = speed;
        this.hrzAccuracy = hrzAccuracy;
        this.heading = heading;
        this.isIndoor = isIndoor;
        this.isOnGraph = isOnGraph;
    }

    public long getTime() { return time; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double getSpeed() { return speed; }

    public double getHrzAccuracy() { return hrzAccuracy; }

    public double getHeading() { return heading; }

    /**
     * The boolean getters keep the get prefix, as getIsIndoor and getIsOnGraph.
     */
    public boolean getIsIndoor() { return isIndoor; }

    public boolean getIsOnGraph() { return isOnGraph; }
}
