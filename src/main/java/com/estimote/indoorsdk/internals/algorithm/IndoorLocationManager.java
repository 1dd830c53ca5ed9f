/*
 * Declares a positioning component that is started and stopped, reports results to a listener set
 * through its setter, and is fed scanned location packets.
 */
package com.estimote.indoorsdk.internals.algorithm;

import androidx.annotation.Keep;

import sdk.indoor.scanner.packets.ScannedLocationPackets;

@Keep
public interface IndoorLocationManager {

  void startPositioning();

  void stopPositioning();

  void setOnPositionUpdateListener(OnPositionUpdateListener onPositionUpdateListener);

  void onScannedLocationPackets(
      final ScannedLocationPackets scannedLocationPackets
  );

}
