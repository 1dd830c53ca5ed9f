package com.telmeno.naosdk.controllers;

import com.telmeno.models.BackgroundScanReceiver;

/**
 * From API 31 the background scan results are sent here; they are handled as on older releases.
 */
public class WakeUpReceiver extends BackgroundScanReceiver {
}
