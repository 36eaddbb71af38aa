/*
 * Builds the hex header value that identifies the cached current user to the server, and converts
 * ints to and from 4-byte arrays. getHeaderParam reads the user id and app password from
 * PortalCache and builds a 52-character random, timestamped prefix. It hashes that prefix with the
 * password through PushUtil, then packs UrlHelper's client id, the prefix and 8 hash bytes into 64
 * bytes.
 */
package cn.com.prirenia.intranet.hospitalportalnew.net;

import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.push.util.PushUtil;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * HeadHelper
 */

public class HeadHelper {
    /**
     * 获取请求头的参数
     *
     * @return
     */
    public static String getHeaderParam() {
        // With no cached user the method skips to the empty-string result at the end.
        if (PortalCache.getIns().getCurUser() != null) {
            String userid = PortalCache.getIns().getCurUser().getUserId();
            String applicationpwd = PortalCache.getIns().getCurUser().getPasswordApp();
            if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(applicationpwd)) {
                // A missing id or password yields an empty string rather than null, so callers
                // must test for emptiness.
                return new String();
            }
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // For id "abc" this is 3 + 1 + 13 + 1 = 18 chars of id, NULs and UTC millis, then the
            // first 34 of the 64 random hex digits.
            String encrytion = new StringBuffer().append(userid)
                    .append("\0")
                    .append(calendar.getTimeInMillis())
                    .append("\0")
                    .append(UUID.randomUUID().toString().replace("-", ""))
                    .append(UUID.randomUUID().toString().replace("-", ""))
                    .toString()
                    .substring(0, 52);
            // The password takes part only in the hash and is never copied into the packed bytes.
            String readyToEcrytion = encrytion + applicationpwd;
            try {
                byte[] data = PushUtil.bytesOfHexString(PushUtil.computeHashSHA1(readyToEcrytion));
                byte[] appClientId = intToBytes(UrlHelper.getInstance().getPushAppClientId());
                // 4 client-id bytes, 52 prefix bytes and 8 hash bytes fill exactly 64 bytes, which
                // become 128 hex characters.
                byte[] meg = new byte[64];
                System.arraycopy(appClientId, 0, meg, 0, appClientId.length);
                // Takes 52 UTF-8 bytes, which are the 52 prefix characters only when the id is
                // ASCII.
                System.arraycopy(encrytion.getBytes("UTF-8"), 0, meg, appClientId.length, 52);
                System.arraycopy(data, 0, meg, appClientId.length + 52, 8);
                return PushUtil.bytesToHexString(meg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return new String();
    }

    /**
     * 将int转为低字节在前，高字节在后的byte数组
     */
    public static byte[] intToBytes(int n) {
        // Little-endian, so 18 becomes {18, 0, 0, 0}; bytesToInt reverses it.
        byte[] b = new byte[4];
        b[3] = (byte) (n >> 24 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[0] = (byte) (n & 0xff);
        return b;
    }

    /**
     * 将int转为高字节在前，低字节在后的byte数组
     */
    public static byte[] intToBytes2(int n) {
        // Big-endian, so 18 becomes {0, 0, 0, 18}; bytesToInt2 reverses it.
        byte[] b = new byte[4];
        b[0] = (byte) (n >> 24 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[3] = (byte) (n & 0xff);
        return b;
    }

    /**
     * byte数组中取int数值，本方法适用于(低位在前，高位在后)的顺序，和和intToBytes()配套使用
     */
    public static int bytesToInt(byte[] src, int offset) {
        // Masking each byte with 0xFF stops sign extension, so 0xFF adds 255 rather than -1; src
        // needs four bytes from offset or indexing throws.
        int value = ((src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24));
        return value;
    }

    /**
     * byte数组中取int数值，本方法适用于(低位在后，高位在前)的顺序，和和intToBytes2()配套使用
     */
    public static int bytesToInt2(byte[] src, int offset) {
        // Same masking as bytesToInt, but the byte at offset supplies the highest eight bits.
        int value = ((src[offset] & 0xFF) << 24
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF));
        return value;
    }
}
