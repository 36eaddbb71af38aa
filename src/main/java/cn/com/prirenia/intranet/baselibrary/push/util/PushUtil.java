/*
 * Computes the SHA-1 digest of text as lower-case hex, and converts between byte arrays and hex
 * strings at two characters per byte.
 */
package cn.com.prirenia.intranet.baselibrary.push.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest and hex helpers of the push protocol's request token.
 */
public class PushUtil {

    /**
     * SHA-1 of the text's UTF-8 bytes, as lower-case hex.
     */
    public static String computeHashSHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return bytesToHexString(digest.digest(text.getBytes("UTF-8")));
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low one. For example, 0xA5 (-91 as a byte) gives a
            // then 5; the & 0xF drops the sign bits that shifting a negative byte brings in.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    public static byte[] bytesOfHexString(String hex) {
        // An odd length drops the last character, so abc gives the single byte 0xab. A pair that
        // is not hex throws NumberFormatException, and ff parses to 255, which the cast turns into
        // -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
