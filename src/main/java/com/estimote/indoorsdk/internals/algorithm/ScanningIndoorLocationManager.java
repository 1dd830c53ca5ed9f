/*
 * Same start, stop and listener contract as IndoorLocationManager, but with no method for feeding
 * scanned packets in.
 */
package com.estimote.indoorsdk.internals.algorithm;

import androidx.annotation.Keep;

@Keep
public interface ScanningIndoorLocationManager {
  void startPositioning();
  void stopPositioning();

  void setOnPositionUpdateListener(OnPositionUpdateListener onPositionUpdateListener);
}
