/*
 * Checks that the launcher screen starts with the splash view visible and the login container
 * gone. After 2100 ms of looper time the login container shows and holds a LoginFragment. No
 * portal server is involved.
 */
package cn.com.prirenia.intranet.hospitalportalnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.LoginFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void splashThenLoginScreen() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_index_linear_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_index_linear_login).getVisibility());

        // Past the splash delay; the assertions below fail if the switch to login has not run by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_index_linear_login).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_index_linear_login)
                instanceof LoginFragment);
    }
}
