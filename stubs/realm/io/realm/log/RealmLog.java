// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.log;

import android.util.Log;

import java.util.Locale;

public final class RealmLog {

    private static final String TAG = "Realm";

    private RealmLog() {
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, String.format(Locale.US, message, args));
    }
}
