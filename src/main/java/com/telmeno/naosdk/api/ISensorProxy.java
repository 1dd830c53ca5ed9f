/*
 * Abstract sensor handle the engine controls through its life cycle, its active and running state,
 * its power mode and its configuration.
 */
package com.telmeno.naosdk.api;

/**
 * A sensor as the positioning engine drives it.
 */
public abstract class ISensorProxy {

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void reset();

    public abstract boolean isActive();

    public abstract boolean isRunning();

    public abstract void setPowerMode(TSENSORPOWERMODE mode);

    public abstract void setConfigParam(SensorConfigParam param);
}
