/*
 * Sets up process-wide services when the application starts: fonts and emoji, Stetho, remote event
 * logging, the two date-time libraries, a cleanup of the app's .cde folder, and, depending on
 * ServerConfig.accessProvider, the HID or Salto access library. onCreate runs these steps in a
 * fixed order, so the logger is ready before any later step logs through it. The static instance
 * field lets other code reach the application object. The native library supplies the app and log
 * tokens, and the low-memory and terminate callbacks only log an event before deferring to the
 * platform.
 */
package eu.dralania.cde;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.mitanix.library_access.DralaniaAccess;
import com.mitanix.library_access.domain.entity.CardProvider;
import com.mitanix.library_logger.DralaniaLogger;
import com.mitanix.library_logger.api.LogApi;
import com.mitanix.library_logger.entity.KibanaMessageType;
import com.mitanix.library_logger.entity.LogComponent;
import com.mitanix.library_logger.entity.LogLevel;

import eu.dralania.cde.access.model.AccessProvider;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.sharrylogger.entity.KibanaMessage;
import eu.dralania.core.service.ImageUploadService;
import eu.dralania.core.utility.SecureHmacInterceptor;

import accessapi.AccessApi;
import app.access.command.SdkConfig;
import app.api.BackendSetting;
import app.client.base.common.ApiRequestInterceptor;
import app.client.base.common.ServerConfig;

import internal.shared.app.AccessCallback;
import internal.shared.app.salto.hce.SaltoHceManager;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import app.common.base.util.AppUtils;
import app.modules.core.util.SessionManager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class CdeApplication extends MultiDexApplication {

    /**
     * Static handle to the running application. It is assigned in the constructor, so it is
     * already set when onCreate passes it to MenuPreferences and Stetho, and onCreate assigns the
     * same object again.
     */
    public static CdeApplication instance;

    public CdeApplication() {
        instance = this;
    }

    static {
        // Runs once when the class is initialised, before either native method can be called; if
        // the library cannot be found, the load throws UnsatisfiedLinkError and the class cannot
        // be used.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static native String getAppToken();
    /**
     * onCreate passes "release" as the build type. A null result skips the access log events, but
     * the logger still receives String.valueOf of it, which for null is the text "null".
     */
    public static native String getLogApiToken(String buildType);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files once the base context is attached, so classes outside
        // the main dex can be loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MenuPreferences menuPreferences = new MenuPreferences(instance);
        // Records the launch time in epoch milliseconds before any other setup step runs.
        menuPreferences.saveAppStartTime(System.currentTimeMillis());

        // Wraps view inflation so that text views without their own font use Roboto Regular from
        // assets, and a view can name another font through the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(

                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()))
                .build());

        // setReplaceAll(true) makes EmojiCompat draw every emoji it knows with the bundled font,
        // not only those the system font lacks.
        EmojiCompat.init(new BundledEmojiCompatConfig(this).setReplaceAll(true));
        Stetho.initializeWithDefaults(instance);

        try {
            // Forces AsyncTask to load and run its static initialisation on the thread calling
            // onCreate; a ClassNotFoundException is ignored and startup goes on.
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
        // The log API is the logging host's (the backend setting may point it elsewhere); the log
        // database is keyed with the log API token, and each event names the session's user.
        LogApi logApi = new Retrofit.Builder().baseUrl(BackendSetting.baseUrl("https://logging.service.example/api/v1/"))
                .addConverterFactory(MoshiConverterFactory.create()).build().create(LogApi.class);
        // The last argument is a supplier, so the logger can read the current session user
        // whenever it asks rather than getting a value fixed at this point.
        DralaniaLogger.INSTANCE.init(this, logApi, false, "2.0.9 (41)", String.valueOf(logApiToken), () -> SessionManager.getInstance().getLogUser());
        // Logged right after init, as the first event of this launch.
        DralaniaLogger.INSTANCE.logEvent(LogComponent.CORE, LogLevel.INFO, KibanaMessageType.AppLaunched.INSTANCE);

        JodaTimeAndroid.init(this);

        AndroidThreeTen.init(this);

        boolean hasHCEService = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Checks each running service the system reports (Integer.MAX_VALUE lifts the count limit)
        // for an ImageUploadService; once any match is seen, the flag stays true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ImageUploadService.class.getName().equals(service.service.getClassName())) {
                hasHCEService = true;
            }
        }

        if (!hasHCEService) {
            LoadingIndicator.show();
            // The cleanup runs only when all three permission checks return false; for example, if
            // only the camera check returns true, the folder is left as it is.
            if (!(AppUtils.shouldRequestPermission(this, Manifest.permission.CAMERA)
                    || AppUtils.shouldRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || AppUtils.shouldRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                // Joins the app's external files directory with .cde and a trailing separator; if
                // getExternalFilesDir returns null, the path begins with the text "null".
                File cdeFolder = new File(getExternalFilesDir(null) + File.separator + ".cde" + File.separator);
                if (cdeFolder.isDirectory()) {

                    // list() gives only direct children and returns null on an I/O error, which
                    // the loop condition handles. delete() on a non-empty subfolder fails, and its
                    // false result is ignored.
                    String[] children = cdeFolder.list();
                    for (int i = 0; children != null && i < children.length; i++) {

                        new File(cdeFolder, children[i]).delete();
                        LoadingIndicator.update();
                    }
                }
            }
        }

        //init access (HID) if AccessProvider.HID
        if (AccessProvider.HID.equals(ServerConfig.accessProvider)) {
            // Logged only when the native call returned a token, matching the Salto branch below.
            if (logApiToken != null) {
                HashMap<String, String> extraMessage = new HashMap<>();
                extraMessage.put("extra_message", "init start");
                DralaniaLogger.INSTANCE.logEvent(LogComponent.ACCESS, LogLevel.INFO, new KibanaMessageType("HID Init"), extraMessage);
            }

            final String appToken = getAppToken();
            // OkHttp runs application interceptors in the order they are added, so
            // SecureHmacInterceptor sees each access request before ApiRequestInterceptor does.
            List<Interceptor> mInterceptors = Arrays.asList(new SecureHmacInterceptor(), new ApiRequestInterceptor());
            AccessCallback callback = new AccessCallback(this);
            // The version string is built from the logger version, the tenant name and the build
            // type.
            // The access API is the server's, signed as every request of the app is.
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            for (Interceptor interceptor : mInterceptors) client.addInterceptor(interceptor);
            AccessApi accessApi = new Retrofit.Builder().baseUrl(ServerConfig.getInstance().getBaseUrl()).client(client.build())
                    .addConverterFactory(MoshiConverterFactory.create()).build().create(AccessApi.class);
            // The trailing suppliers let the library read the current log user and the user's
            // email; the email falls back to an empty string when SessionManager has no user. The
            // string resources give the texts for the open, running and confirm prompts.
            DralaniaAccess.INSTANCE.initAccessLibrary(accessApi, new SdkConfig(Collections.singletonList(CardProvider.hid), true,
                    Arrays.asList("1", "2", "111"), "demotenant", "2.0.9 (41)_demotenant_release", 20009041),
                    callback, getSharedPreferences("access_preferences", MODE_PRIVATE), "demotenant",
                    getString(R.string.default_notification_channel_id), R.drawable.ic_splash, R.string.access_label_open_door,
                    R.string.access_label_running, R.string.access_label_confirm_title, R.string.access_label_confirm_message,
                    R.string.access_label_confirm_description, R.string.global_action_cancel,
                    () -> SessionManager.getInstance().getLogUser(), () -> SessionManager.getInstance().user != null ? SessionManager.getInstance().user.getEmail() : "");
        }

        //init Salto (HCE) if AccessProvider.SALTO
        if (AccessProvider.SALTO.equals(ServerConfig.accessProvider)) {
            final String bKey = AppUtils.getSaltoBinaryKey(this);
            // TextUtils.isEmpty treats a null key and an empty key alike. In either case the Salto
            // HCE manager is not started, and the fact is only logged when the log token exists.
            if (!TextUtils.isEmpty(bKey)) {
                LoadingIndicator.show();
                SaltoHceManager.getInstance().start(this);
            } else {
                LoadingIndicator.show();
                if (logApiToken != null) {
                    HashMap<String, String> extraMessage = new HashMap<>();
                    extraMessage.put("extra_message", "not saved salto binary key or another user");
                    DralaniaLogger.INSTANCE.logEvent(LogComponent.ACCESS, LogLevel.INFO, new KibanaMessageType("SALTO HCE Init"), extraMessage);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {

        // Logs first, then lets the platform run its own low-memory handling.
        DralaniaLogger.INSTANCE.logEvent(LogComponent.CORE, LogLevel.INFO, new KibanaMessageType("App Low Memory"));
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Sends the text of the shared AppTerminated message as a custom type. The platform calls
        // onTerminate only in emulated processes, so on a device this may never run.
        DralaniaLogger.INSTANCE.logEvent(LogComponent.CORE, LogLevel.INFO, new KibanaMessageType(KibanaMessage.AppTerminated.INSTANCE.getMessage()));
        super.onTerminate();
    }
}
