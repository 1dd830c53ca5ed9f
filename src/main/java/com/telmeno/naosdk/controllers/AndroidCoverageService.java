/*
 * Each start command re-arms a single delayed stopSelf, so the service lives until the timeout of
 * the latest command; running is set on each command and cleared on destroy, for static callers to
 * check.
 */
package com.telmeno.naosdk.controllers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telmeno.helpers.Log;

/**
 * Keeps the beacon coverage check alive for "extra_timeout" milliseconds, then stops itself; 0
 * stops it at once.
 */
public class AndroidCoverageService extends Service {

    private static boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isRunning() {
        return running;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // A null intent or a missing extra gives 0, so the stop is posted at once.
        int timeout = intent == null ? 0 : intent.getIntExtra("extra_timeout", 0);
        Log.restricted("AndroidCoverageService", "coverage check " + (intent == null ? null : intent.getAction()) + " for " + timeout + " ms");
        // Dropping pending stops first lets a new command move the end: 30000 ms sent at 0 s and
        // then 60000 ms sent at 10 s stops the service at 70 s, not at 30 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopSelf, timeout);
        // Not sticky: after the process is killed the service is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
