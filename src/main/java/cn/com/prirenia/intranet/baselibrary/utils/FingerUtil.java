/*
 * Checks whether fingerprint authentication can be used on the device, through the support-library
 * FingerprintManagerCompat. isFingerPrintEnable gets the manager from getFingerPrintManager, then
 * requires, in order, API level 23 or higher, the USE_FINGERPRINT permission, detected hardware,
 * an obtainable keyguard service and at least one enrolled fingerprint. The first check that fails
 * makes it return false, and most failures are logged through OkLogger.
 */
package cn.com.prirenia.intranet.baselibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class FingerUtil {
    private static final String TAG = FingerUtil.class.getSimpleName();

    /**
     * Returns null when the context is null or when creating the manager throws, so callers must
     * check for null.
     */
    public static FingerprintManagerCompat getFingerPrintManager(Context context) {
        OkLogger.i(TAG, "getFingerPrintManager()------in");
        FingerprintManagerCompat managerCompat = null;
        try {
            if (context != null) {
                managerCompat = FingerprintManagerCompat.from(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return managerCompat;
    }

    /**
     * 判断是否启用指纹识别功能
     */
    @SuppressLint("NewApi")
    public static boolean isFingerPrintEnable(Context context) {
        OkLogger.i(TAG, "isFingerPrintEnable()------in");
        try {
            // Fingerprint APIs exist only from Android M (API 23), so older devices are reported
            // as not enabled without touching the manager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            } else {
                FingerprintManagerCompat fpManager = getFingerPrintManager(context);
                // A null manager skips every check and falls through to the final false.
                if (fpManager != null) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        OkLogger.e(TAG, "Hasn't get the fingerprint permission!");
                        return false;
                    }
                    if (fpManager.isHardwareDetected()) {
                        OkLogger.i(TAG, "FingerPrint hardware is detected.");
                        // The keyguard service only has to be obtainable; enrollment is checked
                        // only when it is non-null, and otherwise the result is false.
                        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                        if (manager != null) {
                            if (fpManager.hasEnrolledFingerprints()) {
                                OkLogger.i(TAG, "FingerPrintManager has enrolled fingerprints");
                                return true;
                            } else {
                                OkLogger.w(TAG, "FingerPrintManager has no enrolled fingerprints");
                            }
                        }
                        return false;
                    } else {
                        OkLogger.w(TAG, "FingerPrint hardware is not detected");
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception thrown by the checks is printed, and the method returns false rather
            // than propagating it.
            e.printStackTrace();
        }
        return false;
    }
}
