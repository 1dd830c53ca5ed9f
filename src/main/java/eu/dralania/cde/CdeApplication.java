package eu.dralania.cde;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.platform.base.prefs.LoggerFactory;

import eu.dralania.cde.access.model.AccessProvider;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.service.ImageUploadService;
import eu.dralania.core.utility.SecureHmacInterceptor;
import eu.dralania.sharryaccess.DralaniaAccess;
import eu.dralania.sharrylogger.DralaniaLogger;
import eu.dralania.sharrylogger.entity.KibanaMessage;

import app.client.base.common.ApiRequestInterceptor;
import app.client.base.common.ServerConfig;

import internal.shared.app.AccessCallback;
import internal.shared.app.salto.hce.SaltoHceManager;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import internal.shared.core.util.PermissionUtils;
import app.modules.core.util.SessionManager;
import internal.shared.logging.model.LogLevel;
import internal.shared.logging.model.LogModule;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.Interceptor;

/**
 * Application entry point that sets up fonts, emoji, logging, date libraries and the configured
 * access provider when the process starts.
 */
public class CdeApplication extends MultiDexApplication {

    /**
     * Set in the constructor, so it is assigned before attachBaseContext and onCreate run.
     */
    public static CdeApplication instance;

    public CdeApplication() {
        instance = this;
    }

    static {
        // Runs when the class loads, so the native token methods below are bound before any
        // instance code calls them.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static native String getAppToken();
    /**
     * Takes a build type name. onCreate passes "release".
     */
    public static native String getLogApiToken(String buildType);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before any class they contain is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MenuPreferences menuPreferences = new MenuPreferences(instance);
        menuPreferences.saveAppStartTime(System.currentTimeMillis());

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(

                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()))
                .build());

        // With replaceAll set, EmojiCompat draws every emoji with the bundled font, not only those
        // the system font lacks.
        EmojiCompat.init(new BundledEmojiCompatConfig(this).setReplaceAll(true));
        Stetho.initializeWithDefaults(instance);

        try {
            // If the class is missing, the exception is ignored and startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {

        }

        instance = this;

        /**
         * Logger initialization
         */
        String logApiToken = getLogApiToken("release");
        LoadingIndicator.show();
        // The version label "2.0.9 (41)" also starts the version string passed to DralaniaAccess
        // below. Keep the two in step.
        DralaniaLogger.INSTANCE.init(this, logApiToken, false, "2.0.9 (41)");
        // The logger must be initialized by the line above before this first event is sent.
        DralaniaLogger.INSTANCE.logEvent(SessionManager.getInstance().getLogUser(), LogModule.CORE, LogLevel.INFO, KibanaMessage.AppLaunched.INSTANCE);

        JodaTimeAndroid.init(this);

        AndroidThreeTen.init(this);

        boolean hasHCEService = false;
        // Cleanup of the .cde folder below runs only when ImageUploadService is not among the
        // running services.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ImageUploadService.class.getName().equals(service.service.getClassName())) {
                hasHCEService = true;
            }
        }

        if (!hasHCEService) {
            LoadingIndicator.show();
            if (!(PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)
                    || PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                File cdeFolder = new File(Environment.getExternalStorageDirectory() + File.separator + ".cde" + File.separator);
                if (cdeFolder.isDirectory()) {

                    String[] children = cdeFolder.list();
                    for (int i = 0; i < children.length; i++) {

                        // delete() removes only files and empty directories, so non-empty
                        // subfolders stay.
                        new File(cdeFolder, children[i]).delete();
                        LoadingIndicator.update();
                    }
                }
            }
        }

        //init access (HID) if AccessProvider.HID
        if (AccessProvider.HID.equals(ServerConfig.accessProvider)) {
            if (LoggerFactory.isLoggingEnabled()) {
                HashMap<String, String> extraMessage = new HashMap<>();
                extraMessage.put("extra_message", "init start");
                DralaniaLogger.INSTANCE.logEvent(SessionManager.getInstance().getLogUser(), LogModule.ACCESS, LogLevel.INFO, new KibanaMessage("HID Init"), extraMessage);
            }

            final String appToken = getAppToken();
            List<Interceptor> mInterceptors = Arrays.asList(new SecureHmacInterceptor(), new ApiRequestInterceptor());
            AccessCallback callback = new AccessCallback(this);
            // The version string is built from the logger version, the tenant name and the build
            // type.
            DralaniaAccess.INSTANCE.init(this, appToken, false,
                    SessionManager.getInstance().getAccessUser(), true, Arrays.asList(1,
                            2,
                            111), "demotenant",
                    "2.0.9 (41)_demotenant_release",
                    20009041, mInterceptors, callback);
        }

        //init Salto (HCE) if AccessProvider.SALTO
        if (AccessProvider.SALTO.equals(ServerConfig.accessProvider)) {
            // Salto HCE starts only when a binary key is stored. A null or empty key only logs,
            // and only when logging is enabled.
            final String bKey = LoggerFactory.getSaltoBinaryKey(this);
            if (!TextUtils.isEmpty(bKey)) {
                LoadingIndicator.show();
                SaltoHceManager.getInstance().start(this);
            } else {
                LoadingIndicator.show();
                if (LoggerFactory.isLoggingEnabled()) {
                    HashMap<String, String> extraMessage = new HashMap<>();
                    extraMessage.put("extra_message", "not saved salto binary key or another user");
                    DralaniaLogger.INSTANCE.logEvent(SessionManager.getInstance().getLogUser(), LogModule.ACCESS, LogLevel.INFO, new KibanaMessage("SALTO HCE Init"), extraMessage);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {

        // The event is logged before the framework callback runs.
        DralaniaLogger.INSTANCE.logEvent(SessionManager.getInstance().getLogUser(), LogModule.CORE, LogLevel.INFO, new KibanaMessage("App Low Memory"));
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        DralaniaLogger.INSTANCE.logEvent(SessionManager.getInstance().getLogUser(), LogModule.CORE, LogLevel.INFO, KibanaMessage.AppTerminated.INSTANCE);
        super.onTerminate();
    }
}
