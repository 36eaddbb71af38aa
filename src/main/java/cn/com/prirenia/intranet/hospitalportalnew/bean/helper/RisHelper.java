/*
 * Parses a JSON array of imaging exam records into PatientRis objects, and splits an image list
 * string into URLs. getPatientRisList copies each known key through the setters. The findings and
 * result text are rewritten for HTML display. RisImages is stored as raw text, which getRisImages
 * can split into non-empty URL strings.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientRis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RisHelper {
    /**
     * Returns null for empty, blank or literal "null" input. Otherwise it returns a list, which on
     * a parse error holds only the items read before the failure.
     */
    public static List<PatientRis> getPatientRisList(String risDataMessage) {
        if (!TextUtils.isEmpty(risDataMessage) && risDataMessage.trim().length() > 0 && !risDataMessage.trim().equalsIgnoreCase("null")) {
            List<PatientRis> patientRisList = new ArrayList<>();
            try {
                JSONArray risArray = new JSONArray(risDataMessage);
                for (int i = 0; i < risArray.length(); i++) {
                    JSONObject item = risArray.getJSONObject(i);
                    PatientRis patientRis = new PatientRis();
                    if (item.has("PatientId")) {
                        patientRis.setPatientId(item.getString("PatientId"));
                    }
                    if (item.has("RisItem")) {
                        patientRis.setRisItem(item.getString("RisItem"));
                    }
                    if (item.has("RisType")) {
                        patientRis.setRisType(item.getString("RisType"));
                    }
                    if (item.has("RisNum")) {
                        patientRis.setRisNum(item.getString("RisNum"));
                    }
                    if (item.has("RisTime")) {
                        patientRis.setRisTime(item.getString("RisTime"));
                    }
                    if (item.has("SubmitTime")) {
                        patientRis.setSubmitTime(item.getString("SubmitTime"));
                    }
                    if (item.has("SubmitDoc")) {
                        patientRis.setSubmitDoc(item.getString("SubmitDoc"));
                    }
                    if (item.has("RisDoc")) {
                        patientRis.setRisDoc(item.getString("RisDoc"));
                    }
                    if (item.has("ReportDoc")) {
                        patientRis.setReportDoc(item.getString("ReportDoc"));
                    }
                    if (item.has("CheckDoc")) {
                        patientRis.setCheckDoc(item.getString("CheckDoc"));
                    }
                    if (item.has("RisSee")) {
                        // Replaces each full-width semicolon followed by n with the semicolon plus
                        // an HTML line break, so the text can be shown as HTML with line breaks.
                        patientRis.setRisSee(item.getString("RisSee").replace("；n", "；<br/>"));
                    }
                    if (item.has("RisResult")) {
                        patientRis.setRisResult(item.getString("RisResult").replace("；n", "；<br/>"));
                    }
                    if (item.has("RisSource")) {
                        patientRis.setRisSource(item.getString("RisSource"));
                    }
                    if (item.has("ReportStatus")) {
                        patientRis.setReportStatus(item.getString("ReportStatus"));
                    }
                    if (item.has("DepartmentName")) {
                        patientRis.setDeptName(item.getString("DepartmentName"));
                    }
                    if (item.has("StudyId")) {
                        patientRis.setStudyId(item.getString("StudyId"));
                    }
                    // Kept as the raw JSON text here and not split into a list.
                    if (item.has("RisImages")) {
                        patientRis.setRisImages(item.getString("RisImages"));
                    }

                    // Every element is added, even one with none of the expected keys.
                    patientRisList.add(patientRis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return patientRisList;
        }
        return null;
    }

    /**
     * Never returns null. Input that fails to parse gives an empty list, or the URLs read before
     * the failure.
     */
    public static List<String> getRisImages(String imageUrls) {
        List<String> itemUrls = new ArrayList<>();
        try {
            JSONArray ImageArray = new JSONArray(imageUrls);
            for (int n = 0; n < ImageArray.length(); n++) {
                String imageUrl = ImageArray.getString(n);
                // Skips entries that are empty, blank or the text "null", which getString yields
                // for a JSON null.
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.trim().length() > 0 && !imageUrl.trim().equalsIgnoreCase("null")) {
                    itemUrls.add(imageUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemUrls;
    }
}
