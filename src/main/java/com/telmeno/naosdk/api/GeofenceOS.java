/*
 * Immutable circular geofence: a name, a centre given as latitude and longitude in doubles, and a
 * float radius, all fixed by the constructor and only read afterwards.
 */
package com.telmeno.naosdk.api;

/**
 * A circular GPS geofence of a site.
 */
public class GeofenceOS {

    private final String name;
    private final double lat;
    private final double lon;
    private final float radius;

    public GeofenceOS(String name, double lat, double lon, float radius) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }

    public String getName() { return name; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public float getRadius() { return radius; }
}
