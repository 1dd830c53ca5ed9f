/*
 * Callback interface that receives either a computed position or an outside-location result from a
 * positioning component.
 */
package com.estimote.indoorsdk.internals.algorithm;

import androidx.annotation.Keep;

import sdk.indoor.location.internal.positioning.PositionResult;

@Keep
public interface OnPositionUpdateListener {

  void onPositionUpdate(PositionResult.Position position);
  void onPositionOutsideLocation(PositionResult.OutsideLocation outsideLocation);

}
