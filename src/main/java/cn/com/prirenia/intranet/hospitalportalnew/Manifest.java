/*
 * Keeps the app's custom permission names as string constants, each built from the application ID
 * followed by a permission suffix.
 */
package cn.com.prirenia.intranet.hospitalportalnew;

public final class Manifest {
    /**
     * Nested like the platform's Manifest.permission, so references read Manifest.permission.NAME.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.prirenia.intranet.hospitalportal.gz_huaqiao.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.com.prirenia.intranet.hospitalportal.gz_huaqiao.permission.MIPUSH_RECEIVE";
        /** Declared in AndroidManifest.xml (signature): held by this app alone. */
        public static final String BROADCAST = "cn.com.prirenia.intranet.hospitalportal.gz_huaqiao.permission.BROADCAST";
    }
}
