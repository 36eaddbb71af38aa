/*
 * Persists cookies as one SharedPreferences entry per domain, path and name. Each value holds the
 * URL that set the cookie and the cookie's text. Loading re-parses every entry against its URL,
 * removes expired or unreadable ones, and returns those that match the request. Preferences come
 * from OkGo's application context, so OkGo.init must run before the first request.
 */
package cn.com.prirenia.intranet.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.prirenia.intranet.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the servers set in a SharedPreferences file, so they outlive the process
 * until they expire.
 */
public class PersistentCookieStore implements CookieJar {

    private SharedPreferences preferences() {
        return OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Cookie cookie : cookies) {
            // The key is domain, path and name joined by "|", for example "example.com|/|sid", so
            // a later cookie with the same three values overwrites the earlier one. The URL is
            // kept because Cookie.parse needs one to rebuild the cookie.
            editor.putString(cookie.domain() + "|" + cookie.path() + "|" + cookie.name(),
                    url + "\n" + cookie);
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = preferences().edit();
        for (java.util.Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            // The limit of 2 splits at the first newline only, so a value without a newline gives
            // one part and is treated as unreadable.
            String[] saved = String.valueOf(entry.getValue()).split("\n", 2);
            HttpUrl origin = saved.length == 2 ? HttpUrl.parse(saved[0]) : null;
            Cookie cookie = origin == null ? null : Cookie.parse(origin, saved[1]);
            // Expired or unreadable entries are deleted as they are met, so each request also
            // prunes the file.
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        // apply writes in the background, and the result is returned without waiting for the
        // removals to land.
        editor.apply();
        return result;
    }
}
