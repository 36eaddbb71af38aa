/*
 * Parses the server's version-check reply into a VersionCheck, copying each present field and
 * leaving absent ones at their defaults.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.VersionCheck;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionHelper {
    public static VersionCheck getVersionCheck(String result) {
        OkLogger.i("VersionHelper", "getVersionCheck()------in");
        // Empty input returns null after the entry log line, so callers must handle null.
        if (TextUtils.isEmpty(result)) return null;
        try {
            JSONObject jObj = new JSONObject(result);
            VersionCheck vc = new VersionCheck();
            if (jObj.has("OS")) vc.appOS = jObj.getString("OS");
            if (jObj.has("DeviceType")) vc.deviceType = jObj.getString("DeviceType");
            // BuildVersion and ForceUpdate are read as int and boolean. A value that cannot be
            // coerced throws JSONException, and the method returns null rather than a partial
            // result.
            if (jObj.has("BuildVersion")) vc.buildVersion = jObj.getInt("BuildVersion");
            if (jObj.has("Version")) vc.appVersion = jObj.getString("Version");
            if (jObj.has("Flavor")) vc.flavor = jObj.getString("Flavor");
            if (jObj.has("DownLoadUrl")) vc.downUrl = jObj.getString("DownLoadUrl");
            if (jObj.has("Description")) vc.versionUpdates = jObj.getString("Description");
            if (jObj.has("ForceUpdate")) vc.forceUpdate = jObj.getBoolean("ForceUpdate");
            return vc;
        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        }
    }
}
