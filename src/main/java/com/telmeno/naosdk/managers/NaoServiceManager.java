/*
 * Hosts one NaoContext inside a bound Android service and tracks the binding in static fields
 * shared by all callers. startService binds through a static ServiceConnection, which on connect
 * stores the service instance, sets isBound and registers a shutdown receiver; stopService removes
 * the receiver, unbinds and clears both. The NaoContext is built in onBind, so getNaoContext
 * returns null until a client binds. A partial wake lock is managed separately and is only taken
 * when isWakeLockEnabledForBackground passes.
 */
package com.telmeno.naosdk.managers;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;
import com.telmeno.models.ShutdownReceiver;

import platform.ManifestChecker;
import platform.PermissionHelper;

public abstract class NaoServiceManager extends Service {


	private static String TAG = "com.telmeno.naosdk.managers.NaoServiceManager";

	private static Context 			appContext;

    private NaoContext naoContext;

	private static boolean isBound = false;

	private static PowerManager.WakeLock wakeLock;

	private static ShutdownReceiver shutdownReceiver;

	public static void acquireWakeLock(Context context) {
		if(!NaoServiceManager.isWakeLockEnabledForBackground(context)) {
			// appContext is only set by startService, so before that these debug lines get a null
			// context.
			Log.logDebugLine(appContext,"isWakeLockEnabledForBackground is FALSE");
			Log.writeToLog(TAG, "isWakeLockEnabledForBackground: false");
			return;
		}

		// Created once and kept in the static field, so later calls reuse the same lock object.
		if(wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			NaoServiceManager.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NAOSDK:PARTIAL_WAKE_LOCK");
		}

		// Acquiring only when not held keeps at most one hold outstanding, which matches the
		// single release in releaseWakeLock.
		if(wakeLock != null && !wakeLock.isHeld()) {
			Log.writeToLog(TAG, "[WAKELOCK] acquireWakeLock");
			Log.logDebugLine(appContext,"acquireWakeLock");
			wakeLock.acquire();

			if (!wakeLock.isHeld()) {
				Log.writeToLog(TAG, "Unable to hold wakeLock.");
			}
		} else if(wakeLock == null) {
			Log.writeToLog(TAG, "wakeLock is null");
		}

	}

	static void registerShutdownReceiver(Context context) {
		addShutdownReceiver(context);
	}

	private static void addShutdownReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
		// Each call builds a new receiver and overwrites the field, so removeShutdownReceiver can
		// only unregister the most recently added one.
		shutdownReceiver = new ShutdownReceiver();
		context.registerReceiver(shutdownReceiver, intentFilter);
	}

	private static void removeShutdownReceiver(Context context) {
		context.unregisterReceiver(shutdownReceiver);
	}

	/**
	 * @return return just ONE accessible singleton
	 */
	public static NaoServiceManager getService() {
		return instance;
	}

	public static boolean isWakeLockEnabledForBackground(Context context) {
		return PermissionHelper.hasPermission(context,"android.permission.WAKE_LOCK")
				&& ManifestChecker.hasService(context, "com.telmeno.naosdk.controllers.AndroidGeofencingService");
	}

	/**
	 * Release WakeLock
	 */
	public static void releaseWakeLock() {
		// Without a prior successful acquire this does nothing.
		if(wakeLock != null && wakeLock.isHeld()) {
			Log.writeToLog(TAG, "releaseWakeLock");
			Log.logDebugLine(appContext,"[WAKELOCK] releaseWakeLock");
			wakeLock.release();

			if (wakeLock.isHeld()) {
				Log.writeToLog(TAG, "Unable to release wakeLock.");
			}
		}
	}

    public static void startService(Context context,Class<?> serviceClass) {
		// The application context is stored so stopService can unbind from the same context that
		// did the binding.
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, serviceClass);
		// BIND_AUTO_CREATE creates the service if it is not running; instance stays null until
		// onServiceConnected runs.
		appContext.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
	}

	private static ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.alwaysWarn(this.getClass().getName(), "onServiceConnected --> "+className.getPackageName()+" : "+className.getShortClassName());
			// The cast only holds for a binder returned by this class's onBind in the same
			// process.
			instance = ((LocalBinder)service).getManager();
			isBound = true;
			// Failures to register are swallowed, so the connection still counts as bound.
			try {
				NaoServiceManager.registerShutdownReceiver(instance.getApplicationContext());
			} catch (Exception e) {

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.alwaysWarn(this.getClass().getName(), "onServiceDisconnected --> "+arg0.getPackageName()+" : "+arg0.getShortClassName());
			isBound=false;
			try {
				NaoServiceManager.removeShutdownReceiver(instance.getApplicationContext());
			} catch (Exception e) {

			}
		}
	};

	private static NaoServiceManager instance = null;


	public static void stopService() {
		// Does nothing unless startService ran and the connection was reported, since isBound is
		// only set in onServiceConnected.
		if(null!=appContext && isBound) {
			try {
				NaoServiceManager.removeShutdownReceiver(appContext);
			} catch (Exception e) {

			}
			try {
				appContext.unbindService(serviceConnection);
			} catch (IllegalArgumentException ex) {
				Log.alwaysWarn(TAG, "can't unbind nao service : " + ex.toString());
			}
			// Android does not call onServiceDisconnected for a client's own unbind, so the
			// instance and flag are cleared here.
			instance = null;
			isBound = false;
		}
	}

	public NaoContext getNaoContext() {
	   return this.naoContext;
	}



	/**
	 * Class used for the client Binder.
	 */
	public class LocalBinder extends Binder {
		public NaoServiceManager getManager() {
			return NaoServiceManager.this;
		}
	}

	protected final IBinder binder = new LocalBinder();


    @Override
    public IBinder onBind(Intent arg0) {
        Log.alwaysWarn(this.getClass().getName(), "onBind service ............. ");
        // A new NaoContext is built on each onBind call, replacing any previous one.
        this.naoContext = new NaoContext(this);
        PrefHelper.put(this.getApplicationContext(),"[naosdk]service_name",this.getClass().getName());
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Returning false means onRebind is not requested for later clients.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.alwaysWarn(this.getClass().getName(), "onCreate service ............. ");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.alwaysWarn(this.getClass().getName(), "onStartCommand service ............. START_STICKY");
        PrefHelper.put(this.getApplicationContext(),"[naosdk]service_name",this.getClass().getName());
        // START_STICKY asks the system to recreate the service if it was started this way and then
        // killed.
        return Service.START_STICKY;
    }

}
