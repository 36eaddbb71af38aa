// Stands in for the hospital's portal server: the check of the token the app sends with each
// request after login ("Lente-Token" or "LinePhoneToken").
package portalserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A token is the hex of 64 bytes: 4 bytes of client id, 52 ASCII characters starting with the
 * user id and a "\0", then the first 8 bytes of the SHA-1 of those 52 characters followed by the
 * user's password.
 */
class RequestToken {

    /** The user the token belongs to, or null when it is missing or does not check out. */
    static JsonObject caller(String token, PortalData data) {
        if (token == null || !token.matches("[0-9a-fA-F]{128}")) {
            return null;
        }
        byte[] bytes = new byte[64];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(token.substring(2 * i, 2 * i + 2), 16);
        }
        String text = new String(bytes, 4, 52, StandardCharsets.UTF_8);
        int end = text.indexOf('\0');
        JsonObject user = end > 0 ? data.user(text.substring(0, end)) : null;
        if (user == null) {
            return null;
        }
        byte[] digest = sha1(text + PortalData.str(user, "Password"));
        return Arrays.equals(Arrays.copyOf(digest, 8), Arrays.copyOfRange(bytes, 56, 64)) ? user : null;
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
