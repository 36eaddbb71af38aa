/*
 * Parses a JSON array of patient records into Patient objects, one object per element, copying
 * each known key to its field. Text fields are read with getString. IncomeDate and Birthday are
 * read as long values.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PateintHelper {

    /**
     * Returns null for empty input or on any exception, so a single bad element discards the whole
     * list. Absent keys leave the matching field at its default.
     */
    public static List<Patient> getPatientList(String patientDataMessage) {
        if (!TextUtils.isEmpty(patientDataMessage)) {
            try {
                JSONArray patientArray = new JSONArray(patientDataMessage);
                List<Patient> patientList = new ArrayList<>();
                for (int i = 0; i < patientArray.length(); i++) {
                    JSONObject item = patientArray.getJSONObject(i);
                    Patient patient = new Patient();
                    if (item.has("Id")) {
                        patient.patientId = item.getString("Id");
                    }
                    if (item.has("Name")) {
                        patient.name = item.getString("Name");
                    }
                    if (item.has("Sex")) {
                        patient.sex = item.getString("Sex");
                    }
                    if (item.has("Age")) {
                        patient.age = item.getString("Age");
                    }
                    if (item.has("Level")) {
                        patient.level = item.getString("Level");
                    }
                    if (item.has("Bed")) {
                        patient.bed = item.getString("Bed");
                    }
                    if (item.has("IncomeDate")) {
                        // getLong throws if the value can't be read as a long, which aborts the
                        // whole parse.
                        patient.incomeDate = item.getLong("IncomeDate");
                    }
                    if (item.has("DiseaseLevel")) {
                        patient.diseaseLevel = item.getString("DiseaseLevel");
                    }
                    if (item.has("FeeType")) {
                        patient.feeType = item.getString("FeeType");
                    }
                    if (item.has("Birthday")) {
                        patient.birthday = item.getLong("Birthday");
                    }
                    if (item.has("Url")) {
                        patient.url = item.getString("Url");
                    }
                    if (item.has("DetailsInfo")) {
                        patient.detailsInfo = item.getString("DetailsInfo");
                    }
                    if (item.has("HisId")) {
                        patient.hisId = item.getString("HisId");
                    }
                    if (item.has("DeptCode")) {
                        patient.deptCode = item.getString("DeptCode");
                    }
                    if (item.has("DeptName")) {
                        patient.deptName = item.getString("DeptName");
                    }
                    // IdNumber is stored in pcId, not in patientId, which comes from Id.
                    if (item.has("IdNumber")) {
                        patient.pcId = item.getString("IdNumber");
                    }
                    if (item.has("AreaCode")) {
                        patient.areaCode = item.getString("AreaCode");
                    }
                    if (item.has("AreaName")) {
                        patient.areaName = item.getString("AreaName");
                    }
                    // Every element is added, even one with none of the expected keys.
                    patientList.add(patient);
                }
                return patientList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
