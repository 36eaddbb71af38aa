/*
 * Drives the fingerprint flows through real screens. After a login the app offers to bind a
 * fingerprint, the Mine tab switches fingerprint login off and on, and a later start at the login
 * screen offers fingerprint login. enableSensor prepares the device before each test, and created
 * points the sensor field at the newest screen's fingerprint shadow. restartLoggedOut reopens the
 * login screen and rebinds the sensor. DeviceKeyStore registers under the provider name
 * "AndroidKeyStore", and its static KEYS map lets keys made by its generator be found again by its
 * store.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.UserHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's fingerprint shadow stands in for the sensor; the device's key store is played by
 * a small provider here.
 */
public class FingerprintTest extends ServerTestBase {

    /**
     * Replaced each time created runs, so it belongs to the most recently created screen, and
     * calls such as authenticationSucceeds act on that screen's request.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void enableSensor() throws Exception {
        // The served version is made current, which in UpdateServiceTest leaves the start-up check
        // with no popup, so popup() is free for the fingerprint popup.
        useData(ServerTestBase::currentVersion);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Security providers are registered for the whole JVM, so this check keeps later tests
        // from adding a second one; the first provider and its static KEYS stay in use.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    /** Each screen reaches the sensor through its own context. */
    @Override
    protected void created(Activity activity) {
        // Each screen's own fingerprint manager is set to report hardware present and one enrolled
        // fingerprint.
        sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    private String popupTitle() {
        // Returns null both when no popup is open and when the open popup has no fingerprint title
        // view.
        View title = popup() == null ? null : popup().findViewById(R.id.popview_finger_text_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    /** Logged out (the user stays saved), the app starts again at its login screen. */
    private IndexActivity restartLoggedOut() {
        // Removing "P_LOGIN" and clearing the memory cache drops the login while the saved user
        // stays, so the new IndexActivity stops at the login form, which waitUntil then checks.
        LocalPreference.remove(context, "P_LOGIN");
        PortalCache.getIns().clearMemoryCache();
        // Each getNextStartedActivity call pops one queued intent, so the empty loop drains them
        // all; later peeks see only what the new IndexActivity starts.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before the restart
        }
        // Robolectric only records started intents, so the screen is built here, and created must
        // follow so the sensor field belongs to it.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        created(index);
        idleFor(2100);
        waitUntil(() -> shown(index, R.id.activity_index_linear_login));
        return index;
    }

    @Test
    public void bindAfterLoginSwitchInMineThenLogInWithIt() {
        MainActivity main = login("zhangwei", "Zw123456");
        // "绑定指纹" is the bind popup's title. A successful scan saves the key "P_FINGER" plus the
        // user id, here "P_FINGERzhangwei", as true.
        waitUntil(() -> "绑定指纹".equals(popupTitle()));
        sensor.authenticationSucceeds();
        idleFor(100);
        assertTrue((Boolean) LocalPreference.get(context, "P_FINGER" + "zhangwei", false));

        main.findViewById(R.id.activity_main_linearlayout_navigation_mine).performClick();
        idleFor(100);
        assertTrue(shown(main, R.id.fragment_mine_relativelayout_finger));
        TextView status = main.findViewById(R.id.fragment_mine_textview_finger_status);
        View toggle = main.findViewById(R.id.fragment_mine_imageview_finger_toggle);
        // The toggle flips the status text between "已开启" and "已关闭" at once. While it is off, the
        // next logged-out start shows no fingerprint popup.
        assertEquals("已开启", status.getText().toString());
        toggle.performClick();
        assertEquals("已关闭", status.getText().toString());
        restartLoggedOut();
        assertNull(popupTitle());

        // restartLoggedOut cleared the cached user, so it is read back from the saved "P_USER"
        // preference before the still-built Mine screen's toggle is pressed again.
        PortalCache.getIns().setCurUser(UserHelper.getUser((String) LocalPreference.get(context, "P_USER", "")));
        toggle.performClick();
        assertEquals("已开启", status.getText().toString());
        IndexActivity index = restartLoggedOut();
        // With the toggle back on, the login screen offers "指纹登录", and a successful scan starts
        // MainActivity with the saved user cached.
        waitUntil(() -> "指纹登录".equals(popupTitle()));
        sensor.authenticationSucceeds();
        waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhangwei", PortalCache.getIns().getCurUser().getUserId());
    }

    @Test
    public void cancelledLoginKeepsFingerprintLoginOn() {
        login("zhangwei", "Zw123456");
        waitUntil(() -> "绑定指纹".equals(popupTitle()));
        sensor.authenticationSucceeds();
        idleFor(100);
        restartLoggedOut();
        waitUntil(() -> "指纹登录".equals(popupTitle()));
        // The pending callback is read from the shadow's static field before the popup's button is
        // pressed, so the test can still report the cancel to it afterwards.
        FingerprintManager.AuthenticationCallback request = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        popup().findViewById(R.id.popview_finger_button).performClick();
        // The device reports the request it was told to cancel as cancelled.
        request.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Fingerprint operation canceled.");
        idleFor(100);
        // After the cancel, "P_FINGER_TOGGLE" plus the user id is still true.
        assertTrue((Boolean) LocalPreference.get(context, "P_FINGER_TOGGLE" + "zhangwei", false));
    }

    /** Keeps the keys the app generates under their alias, as the device's key store does. */
    public static class DeviceKeyStore extends Provider {
        /**
         * Shared by every Generator and Store instance and by every test in the JVM, keyed by the
         * alias taken from the KeyGenParameterSpec.
         */
        static final Map<String, SecretKey> KEYS = new HashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "test key store");
            // The JCA creates engine classes by name through reflection, so both must be public
            // static nested classes with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Only a KeyGenParameterSpec is accepted here, and any other spec type fails the
                // cast. The two init overloads without a spec leave alias as it was, which is null
                // on a fresh generator.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // 16 random bytes make a 128-bit AES key. Generating again under the same alias
                // replaces the earlier key in KEYS.
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                // The password is ignored, and an alias with no generated key gives null.
                return KEYS.get(alias);
            }

            /**
             * Nothing is read from the stream; the store's contents are KEYS alone.
             */
            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            /**
             * Setting entries has no effect, so keys enter the store only through Generator.
             */
            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
            }

            @Override
            public void engineDeleteEntry(String alias) {
                // After removal, lookups for the alias find nothing until a key is generated under
                // it again.
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                // Enumerates the live key set of KEYS.
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                // Every entry in KEYS is a secret key, so being a key entry is the same as being
                // present, and no entry is a certificate entry.
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }
        }
    }
}
