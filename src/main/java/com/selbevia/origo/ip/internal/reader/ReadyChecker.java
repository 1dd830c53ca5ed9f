/*
 * Declares one boolean query reporting whether something is ready.
 */
package com.selbevia.origo.ip.internal.reader;

public interface ReadyChecker {

    boolean isReady();

}
