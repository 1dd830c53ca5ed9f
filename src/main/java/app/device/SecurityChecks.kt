package app.device

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import b9.a_2
import dalvik.system.DexClassLoader
import java.io.File

/**
 * Each check calls back only when something is detected. No callback means nothing was found.
 */
fun checkEmulator(activity: Activity, callback: (String) -> Unit) {
    a_2.v(activity)
        .u(false)
        .o { isEmulator -> notifyEmulator(callback, isEmulator) }
}

private fun notifyEmulator(callback: (String) -> Unit, isEmulator: Boolean) {
    if (isEmulator) callback("Running the app via Android emulator is forbidden.")
}

fun checkFrida(activity: Activity, callback: (String) -> Unit) {
    val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the first 300 running services are examined. The callback fires once per match, so it
    // may be called more than once.
    val services = am.getRunningServices(300)
    services.indices.forEach { i ->
        val procName = services[i].process
        if (procName.contains("fridaserver")) {
            callback("Detected Frida server on the device which is forbidden to run this app.")
        }
    }
}

fun checkXposedInstalled(activity: Activity, callback: (String) -> Unit) {
    val packages = activity.applicationContext.packageManager
        .getInstalledApplications(PackageManager.GET_META_DATA)
    // A device with both packages triggers the callback twice.
    for (info in packages) {
        when {
            info.packageName == "de.robv.android.xposed.installer" ->
                callback("Detected Xposed framework on the device which is forbidden to run this app.")
            info.packageName == "com.saurik.substrate" ->
                callback("Detected Substrate framework on the device which is forbidden to run this app.")
        }
    }
}

fun checkRoot(activity: Activity, callback: (String) -> Unit) {
    val isRooted = isRooted(activity)
    if (isRooted) callback("Running the app on rooted Android device is forbidden.")
}

/**
 * Any exception is swallowed and counts as no detection. This includes a missing class or method,
 * or a cast failure. Only a version above zero counts as detected.
 */
fun checkXposedBridge(activity: Activity, callback: (String) -> Unit) {
    try {
        val f = File("/system/framework/XposedBridge.jar")
        if (f.exists()) {
            val dexPath = f.path
            // Optimized dex output goes to the app-private "dex" directory.
            val dexOutputDir = activity.getDir("dex", Context.MODE_PRIVATE).path
            val over = DexClassLoader(
                dexPath,
                dexOutputDir,
                null,
                ClassLoader.getSystemClassLoader()
            )
            val cl = over.loadClass("de.robv.android.xposed.XposedBridge")
            val m = cl.getDeclaredMethod("getXposedVersion")
            if (!m.isAccessible) {
                m.isAccessible = true
            }
            val version = m.invoke(null) as? Int
            if (version != null && version > 0) {
                callback("Detected Xposed framework on the device which is forbidden to run this app.")
            }
        }
    } catch (ignored: Exception) {
    }
}

private fun isEmulatorBuild(context: Context): Boolean {
    val androidId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val product = Build.PRODUCT
    // A null ANDROID_ID is also treated as an emulator build.
    return ("sdk" == product) || ("google_sdk" == product) || (androidId == null)
}

/**
 * Returns true if Superuser.apk exists, or if the build is not an emulator and has test-keys tags.
 * Otherwise it returns true only on a non-emulator with /system/xbin/su present.
 */
private fun isRooted(context: Context): Boolean {
    val emulatorBuild = isEmulatorBuild(context)
    val buildTags = Build.TAGS
    if ((emulatorBuild || buildTags == null || !buildTags.contains("test-keys")) &&
        !File("/system/app/Superuser.apk").exists()
    ) {
        val binFile = File("/system/xbin/su")
        return !emulatorBuild && binFile.exists()
    }
    return true
}
