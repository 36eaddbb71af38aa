package cn.com.prirenia.intranet.baselibrary.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment helpers for activities.
 */
public class ActivityUtil {

    /**
     * Puts fragment into the container frameId in place of whatever it held.
     */
    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().replace(frameId, fragment).commitAllowingStateLoss();
    }
}
