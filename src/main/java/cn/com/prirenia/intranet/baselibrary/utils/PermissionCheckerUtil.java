/*
 * Answers whether runtime permissions are still ungranted through one shared instance whose
 * context is replaced on every getIns call, so each check uses the context most recently passed
 * in.
 */
package cn.com.prirenia.intranet.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionCheckerUtil {
    private static PermissionCheckerUtil INSTANCE;
    private Context context;

    public static PermissionCheckerUtil getIns(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PermissionCheckerUtil();
        }
        INSTANCE.context = context;
        return INSTANCE;
    }

    /**
     * Stops at the first ungranted name and returns true; an empty list returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED;
    }
}
