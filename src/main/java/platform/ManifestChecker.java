/*
 * Looks up the service's component under the app's own package name; a NameNotFoundException means
 * the manifest has no such declaration. hasService gives the same answer, as it only calls
 * isServiceDeclared.
 */
package platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestChecker {

    /**
     * True when the app's manifest declares the service class.
     */
    public static boolean isServiceDeclared(Context context, String serviceClassName) {
        try {
            // Flags 0 ask for no extra data, since only whether the lookup succeeds matters and
            // the returned info is dropped.
            context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), serviceClassName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasService(Context context, String serviceClassName) {
        return isServiceDeclared(context, serviceClassName);
    }
}
