/*
 * Tells whether the app holds a permission. isPermissionGranted asks the runtime alone, while
 * hasPermission first reads the app's own requested-permission list. It returns false when that
 * list is null, lacks the permission or cannot be read, and asks the runtime only after that.
 */
package platform;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {

    public static boolean isPermissionGranted(Context context, String permission) {
        // checkCallingOrSelfPermission checks the calling process during an IPC and this app
        // otherwise.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is declared in the manifest and granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested == null || !java.util.Arrays.asList(requested).contains(permission)) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return isPermissionGranted(context, permission);
    }
}
