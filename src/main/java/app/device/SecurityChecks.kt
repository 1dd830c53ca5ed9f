package app.device

import android.app.Activity
import android.os.Build
import eu.dralania.cde.pragastudios.R
import java.io.File

/**
 * The checks a screen runs on the device it starts on: an emulator, a rooted system, the Xposed
 * hooking framework (installed or loaded) and the Frida instrumentation toolkit. Each calls back
 * with the message to show when it finds what it looks for, and does nothing otherwise.
 */
object SecurityChecks {

    fun checkEmulator(activity: Activity, onFound: (String) -> Unit) {
        val emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
            Build.PRODUCT.startsWith("sdk") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        if (emulator) onFound(activity.getString(R.string.security_emulator_detected))
    }

    fun checkRoot(activity: Activity, onFound: (String) -> Unit) {
        val rooted = Build.TAGS?.contains("test-keys") == true ||
            SU_PATHS.any { File(it).exists() }
        if (rooted) onFound(activity.getString(R.string.security_root_detected))
    }

    fun checkXposedInstalled(activity: Activity, onFound: (String) -> Unit) {
        val installed = XPOSED_PACKAGES.any { name ->
            try {
                activity.packageManager.getPackageInfo(name, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
        if (installed) onFound(activity.getString(R.string.security_hooking_detected))
    }

    fun checkXposedBridge(activity: Activity, onFound: (String) -> Unit) {
        val loaded = try {
            Class.forName("de.robv.android.xposed.XposedBridge")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
        if (loaded) onFound(activity.getString(R.string.security_hooking_detected))
    }

    /** Frida's agent shows in the process's memory maps. */
    fun checkFrida(activity: Activity, onFound: (String) -> Unit) {
        val maps = File("/proc/self/maps")
        val found = try {
            maps.exists() && maps.useLines { lines -> lines.any { it.contains("frida", ignoreCase = true) } }
        } catch (e: Exception) {
            false
        }
        if (found) onFound(activity.getString(R.string.security_hooking_detected))
    }

    private val SU_PATHS = listOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su"
    )

    private val XPOSED_PACKAGES = listOf(
        "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager"
    )
}
