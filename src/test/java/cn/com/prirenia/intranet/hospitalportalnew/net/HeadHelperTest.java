/*
 * Checks the hex header token that HeadHelper builds from the user cached in PortalCache. It is
 * empty while no user is cached or while the user's app password is empty. Otherwise it decodes to
 * 64 bytes: a four-byte integer, 52 bytes of text starting with the user id, and an eight-byte
 * digest tied to the password.
 */
package cn.com.prirenia.intranet.hospitalportalnew.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.com.prirenia.intranet.baselibrary.push.util.PushUtil;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadHelperTest {

    @After
    public void tearDown() {
        // PortalCache is reached through one shared instance, so the user this test sets is
        // cleared to keep it out of other tests.
        PortalCache.getIns().setCurUser(null);
    }

    @Test
    public void tokenCarriesClientIdUserAndPasswordDigest() throws Exception {
        assertEquals("", HeadHelper.getHeaderParam());

        User user = new User();
        user.setUserId("doctor01");
        user.setPasswordApp("secret");
        PortalCache.getIns().setCurUser(user);

        byte[] token = PushUtil.bytesOfHexString(HeadHelper.getHeaderParam());
        assertEquals(64, token.length);
        assertEquals(18, HeadHelper.bytesToInt(token, 0));
        // Bytes 4 to 55 hold the text, and split("\0")[0] keeps what comes before the first NUL,
        // here "doctor01".
        String plain = new String(token, 4, 52, StandardCharsets.UTF_8);
        assertEquals("doctor01", plain.split("\0")[0]);
        // Bytes 56 to 63 must equal the first 8 of the 20 SHA-1 bytes. The hash covers all 52 text
        // bytes, padding included, followed by the password "secret".
        byte[] digest = PushUtil.bytesOfHexString(PushUtil.computeHashSHA1(plain + "secret"));
        assertArrayEquals(Arrays.copyOf(digest, 8), Arrays.copyOfRange(token, 56, 64));

        user.setPasswordApp("");
        assertEquals("", HeadHelper.getHeaderParam());
    }
}
