package cn.com.prirenia.intranet.baselibrary.utils;

import android.util.Base64;

/**
 * Base64 (standard alphabet, padded, one line), as the server reads passwords.
 */
public class BASE64 {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
