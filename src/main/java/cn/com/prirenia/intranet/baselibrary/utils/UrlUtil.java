package cn.com.prirenia.intranet.baselibrary.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks addresses typed or received for the servers.
 */
public class UrlUtil {

    /**
     * http or https, a host name or IPv4 address, an optional port and path.
     */
    private static final Pattern URL = Pattern.compile(
            "^https?://([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*"
                    + "(:\\d{1,5})?(/\\S*)?$");

    public static boolean matchUrl(String url) {
        return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
    }
}
