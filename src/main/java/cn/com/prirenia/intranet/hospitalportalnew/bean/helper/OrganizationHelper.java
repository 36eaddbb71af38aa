/*
 * Parses a JSON array of departments into Organization objects, copying Pk, Name, Intro, Logo and
 * IP into deptCode, deptName, deptIntro, deptLogo and deptIp.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationHelper {

    /**
     * Returns null for empty input or when any item fails to parse, so no partial list is
     * returned. Absent keys leave fields at their defaults.
     */
    public static List<Organization> getOrganizationList(String organizationDataMessage) {
        if (!TextUtils.isEmpty(organizationDataMessage)) {
            try {
                JSONArray orgArray = new JSONArray(organizationDataMessage);
                List<Organization> organizationList = new ArrayList<>();
                for (int i = 0; i < orgArray.length(); i++) {
                    JSONObject item = orgArray.getJSONObject(i);
                    Organization organization = new Organization();
                    if (item.has("Pk")) {
                        organization.deptCode = item.getString("Pk");
                    }
                    if (item.has("Name")) {
                        organization.deptName = item.getString("Name");
                    }
                    if (item.has("Intro")) {
                        organization.deptIntro = item.getString("Intro");
                    }
                    if (item.has("Logo")) {
                        organization.deptLogo = item.getString("Logo");
                    }
                    if (item.has("IP")) {
                        organization.deptIp = item.getString("IP");
                    }
                    // Every array element is added, including ones that had none of the keys.
                    organizationList.add(organization);
                }
                return organizationList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
