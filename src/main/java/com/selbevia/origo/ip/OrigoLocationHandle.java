/*
 * Declares a startable, stoppable component whose running state can be queried.
 */
package com.selbevia.origo.ip;

public interface OrigoLocationHandle {

    boolean isRunning();

    void stop();

    void start();
}
