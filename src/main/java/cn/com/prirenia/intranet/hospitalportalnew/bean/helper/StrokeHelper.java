package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the server's stroke-case JSON and Stroke beans. Parse failures are printed and
 * swallowed, so callers get an empty list or null instead of an exception.
 */
public class StrokeHelper {

    //==============================卒中列表数据================================================================================
    public static List<Stroke> getStrokeList(String result){
        // Callers always get a list, never null; empty or null input returns it empty.
        List<Stroke> strokeList = new ArrayList<>();
        if(TextUtils.isEmpty(result))
            return strokeList;
        // If an element is not a JSON object, the loop stops there and the cases already added are
        // still returned.
        try {
            JSONArray array = new JSONArray(result);
            for(int i = 0;i< array.length();i++){
                JSONObject j =  array.getJSONObject(i);
                Stroke s = getStroke(j);
                // getStroke returns null for a record that fails to parse, so one bad case is
                // dropped without losing the rest of the list.
                if(s!=null){
                    strokeList.add(s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  strokeList;
    }


    //==============================卒中单个病例================================================================================
    public static Stroke getStroke(String result){

        // Malformed text is logged and turned into null rather than thrown.
        try {
            JSONObject jsonObj = new JSONObject(result);
            return getStroke(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each key is copied only when present, so absent keys leave the Stroke field defaults in
     * place. Any read that fails, such as getLong on a non-numeric or explicit JSON null value,
     * drops the whole record and returns null.
     */
    public static Stroke getStroke(JSONObject jsonObject){
        if (jsonObject==null)
            return null;
        try {
            Stroke s = new Stroke();
            /*Id	Guid	是	病例的唯一标识*/
            if(jsonObject.has("Id")){
                s.strokeID = jsonObject.getString("Id");
            }
            /*VisitDate	Long	是	接诊时间*/
            if(jsonObject.has("VisitDate")){
                s.comeDate = jsonObject.getLong("VisitDate");
            }
            /*PatientName	String	是	病人姓名*/
            if(jsonObject.has("PatientName")){
                s.patientName = jsonObject.getString("PatientName");
            }
            /*PatientId	String	是	病人ID*/
            if(jsonObject.has("PatientId")){
                s.patientID = jsonObject.getString("PatientId");
            }
            /*PatientHisId	String	是	his患者ID*/
            if(jsonObject.has("PatientHisId")){
                s.patientHisId = jsonObject.getString("PatientHisId");
            }

            /*DiseaseTime	Long	是	发病时间*/
            if(jsonObject.has("DiseaseTime")){
                s.accidentDate = jsonObject.getLong("DiseaseTime");
            }
            /*NeurologyDrId	String	是	收治神经内科医生ID*/
            if(jsonObject.has("NeurologyDrId")){
                s.neurologyDoctorID = jsonObject.getString("NeurologyDrId");
            }

            /*NeurologyDr	String	是	收治神经内科医生姓名*/
            if(jsonObject.has("NeurologyDr")){
                s.neurologyDoctorName = jsonObject.getString("NeurologyDr");
            }

            /*EmergencyDeptDrId    String    是    急诊科医生ID*/
            if(jsonObject.has("EmergencyDeptDrId")){
                s.emergencyDoctorID = jsonObject.getString("EmergencyDeptDrId");
            }

            /*EmergencyDeptDr    	String    是    急诊科医生姓名*/
            if(jsonObject.has("EmergencyDeptDr")){
                s.emergencyDoctorName = jsonObject.getString("EmergencyDeptDr");
            }

            /*PatientSource	    Int    	    是 	    患者来源(医联体=1,非医联体=0)*/
            if(jsonObject.has("PatientSource")){
                // 1 means 医联体 and 0 means 非医联体, matching getStrokeSourceType; any other number is
                // kept as is and shown as 未知.
                s.sourceType = jsonObject.getInt("PatientSource");
            }
            /*TransferHospitalCode	String	是	转出单位Code*/
            if(jsonObject.has("TransferHospitalCode")){
                s.referalDeptCode = jsonObject.getString("TransferHospitalCode");
            }
            /*TransferHospital	String	是	转出单位*/
            if(jsonObject.has("TransferHospital")){
                s.referalDeptName = jsonObject.getString("TransferHospital");
            }
            /*TransferDrId	String	是	转出医生编码*/
            if(jsonObject.has("TransferDrId")){
                s.referalDoctorCode = jsonObject.getString("TransferDrId");
            }
            /*TransferDr	String	是	转出医生姓名*/
            if(jsonObject.has("TransferDr")){
                s.referalDoctorName = jsonObject.getString("TransferDr");
            }
            /*RemoteConsultationTime	Long	是	会诊时间*/
            if(jsonObject.has("RemoteConsultationTime")){
                s.consultationTime = jsonObject.getLong("RemoteConsultationTime");
            }
            /*StartTransferTime	Long	是	转院时间*/
            if(jsonObject.has("StartTransferTime")){
                s.referalTime = jsonObject.getLong("StartTransferTime");
            }
            /*StartTime		Long	是	出发时间*/
            if(jsonObject.has("StartTime")){
                s.departureTime = jsonObject.getLong("StartTime");
            }
            /*ArrivedTime	Long	是	到达时间*/
            if(jsonObject.has("ArrivedTime")){
                s.arriveHospitalTime = jsonObject.getLong("ArrivedTime");
            }
            /*CTTime	Long	是	CT检查完成时间*/
            if(jsonObject.has("CTTime")){
                // CTTime is read twice, here and again into nonCoupletCTComplateTime. After
                // parsing, both fields hold the same value, and getStrokeJSON picks one by
                // sourceType.
                s.CTCompleteTime = jsonObject.getLong("CTTime");
            }
            /*ArrivedEDTime	Long	是	到达急诊时间*/
            if(jsonObject.has("ArrivedEDTime")){
                s.arriveEmergencyTime = jsonObject.getLong("ArrivedEDTime");
            }
            /*NotifyNeurologyDrTime	Long	是	通知神经内科时间*/
            if(jsonObject.has("NotifyNeurologyDrTime")){
                s.notifyNeurologyDrTime = jsonObject.getLong("NotifyNeurologyDrTime");
            }
            /*NeurologyDrArrivedEDTime	Long	是	神经内科到达急诊时间*/
            if(jsonObject.has("NeurologyDrArrivedEDTime")){
                s.neurologyArriveEmergencyTime = jsonObject.getLong("NeurologyDrArrivedEDTime");
            }
            /*CTTime	*/
            if(jsonObject.has("CTTime")){
                // Same CTTime key as CTCompleteTime. Only the field that matches the patient
                // source is written back.
                s.nonCoupletCTComplateTime = jsonObject.getLong("CTTime");
            }
            /*SendReportTime	Long	是	发报告时间*/
            if(jsonObject.has("SendReportTime")){
                s.inspectionReportTime = jsonObject.getLong("SendReportTime");
            }

            /*ArrivedWardTime	Long	是	到达病房时间*/
            if(jsonObject.has("ArrivedWardTime")){
                s.arriveWardTime = jsonObject.getLong("ArrivedWardTime");
            }
            /*IsThrombolysis	Bool	是	是否溶栓(是 或者 否)*/
            if(jsonObject.has("IsThrombolysis")){
                // This is read as a JSON boolean (or the text true/false), not the 是/否 labels.
                // Those labels come only from getThrombolyticFlag.
                s.thrombolyticFlag = jsonObject.getBoolean("IsThrombolysis");
            }
            /*ThrombolysisTime	Long	是	溶栓时间*/
            if(jsonObject.has("ThrombolysisTime")){
                s.thrombolyticTime = jsonObject.getLong("ThrombolysisTime");
            }
            /*ThrombolysisPosition	String	是	溶栓位置*/
            if(jsonObject.has("ThrombolysisPosition")){
                s.thrombolyticPlace = jsonObject.getString("ThrombolysisPosition");
            }
            /*UnThrombolyReason	String	是	非溶栓原因*/
            if(jsonObject.has("UnThrombolyReason")){
                s.nonThrombolyticCause = jsonObject.getString("UnThrombolyReason");
            }
            /*InterventionStartTime	Long	是	介入开始时间*/
            if(jsonObject.has("InterventionStartTime")){
                s.intervationStartTime = jsonObject.getLong("InterventionStartTime");
            }
            /*InterventionInPlaceTime	Long	是	介入到位时间*/
            if(jsonObject.has("InterventionInPlaceTime")){
                s.intervationPerchTime = jsonObject.getLong("InterventionInPlaceTime");
            }
            /*EnterDsaTime	Long	是	进入DSA时间*/
            if(jsonObject.has("EnterDsaTime")){
                s.enterDsaTime = jsonObject.getLong("EnterDsaTime");
            }
            /*PunctureTime	Long	是	穿刺时间*/
            if(jsonObject.has("PunctureTime")){
                s.punctureTime = jsonObject.getLong("PunctureTime");
            }
            /*AngiographyDiagnosisTime	Long	是	血管造影诊断时间*/
            if(jsonObject.has("AngiographyDiagnosisTime")){
                s.angiographyTime = jsonObject.getLong("AngiographyDiagnosisTime");
            }

            /*MICROInPlaceTime	Long	是	微导管到位时间*/
            if(jsonObject.has("MICROInPlaceTime")){
                s.microCatheterTime = jsonObject.getLong("MICROInPlaceTime");
            }
            /*StentFirstOpenTime	Long	是	支架首次开通时间*/
            if(jsonObject.has("StentFirstOpenTime")){
                s.stentsOpenTime = jsonObject.getLong("StentFirstOpenTime");
            }
            /*EmbolectomyTime	Long	是	取栓时间*/
            if(jsonObject.has("EmbolectomyTime")){
                s.thrombectomyTime = jsonObject.getLong("EmbolectomyTime");
            }
            /*ClearedDateTime	Long	是	再通时间*/
            if(jsonObject.has("ClearedDateTime")){
                s.recanalizationTime = jsonObject.getLong("ClearedDateTime");
            }

            /*DynaCT	Long	是	DynaCT*/
            if(jsonObject.has("DynaCT")){
                s.dynaCT = jsonObject.getLong("DynaCT");
            }

            /*OperationEndTime	Long	是	手术结束时间*/
            if(jsonObject.has("OperationEndTime")){
                s.operationEndTime = jsonObject.getLong("OperationEndTime");
            }

            /*LeaveDsaTime	Long	是	离开DSA时间*/
            if(jsonObject.has("LeaveDsaTime")){
                s.leaveDsaTime = jsonObject.getLong("LeaveDsaTime");
            }

            /*Creation	Long	是	 创建时间*/
            if(jsonObject.has("Creation")){
                s.createTime = jsonObject.getLong("Creation");
            }

            /*CreatorId	String	是	创建人Id*/
            if(jsonObject.has("CreatorId")){
                s.createUserID = jsonObject.getString("CreatorId");
            }

            /*创建者名字*/
            if(jsonObject.has("Creator")){
                s.createUserName = jsonObject.getString("Creator");
            }
            if(jsonObject.has("Status")){
                s.strokeStatus = jsonObject.getInt("Status");
            }

            // Every key read above uses the same name that getStrokeJSON writes, so a parsed case
            // can be sent back unchanged.
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the request body for a case. A null case yields an empty object, not null.
     */
    public static JSONObject getStrokeJSON(Stroke queryStroke){
        JSONObject jsonObject = new JSONObject();
        // Null String fields are passed to put, which in org.json removes the key, so unset text
        // fields are omitted rather than sent as null. Numeric fields are always written, even
        // when 0. CTTime comes from CTCompleteTime only when sourceType is 1; otherwise it comes
        // from nonCoupletCTComplateTime.
        if(queryStroke!=null)try {
            /*Id	Guid	是	病例的唯一标识*/
            jsonObject.put("Id",queryStroke.strokeID);
            /*VisitDate	Long	是	接诊时间*/
            jsonObject.put("VisitDate",queryStroke.comeDate);
            /*PatientName	String	是	病人姓名*/
            jsonObject.put("PatientName",queryStroke.patientName);
            /*PatientId	String	是	病人ID*/
            jsonObject.put("PatientId",queryStroke.patientID);
            /*PatientHisId	String	是	his患者Id*/
            jsonObject.put("PatientHisId",queryStroke.patientHisId);

            /*DiseaseTime	Long	是	发病时间*/
            jsonObject.put("DiseaseTime",queryStroke.accidentDate);
            /*NeurologyDrId	String	是	收治神经内科医生ID*/
            jsonObject.put("NeurologyDrId",queryStroke.neurologyDoctorID);

            /*NeurologyDr	String	是	收治神经内科医生姓名*/
            jsonObject.put("NeurologyDr",queryStroke.neurologyDoctorName);

            /*EmergencyDeptDrId    String    是    急诊科医生ID*/
            jsonObject.put("EmergencyDeptDrId",queryStroke.emergencyDoctorID);

            /*EmergencyDeptDr    	String    是    急诊科医生姓名*/
            jsonObject.put("EmergencyDeptDr",queryStroke.emergencyDoctorName);

            /*PatientSource	    Int    	    是 	    患者来源(医联体=1,非医联体=0)*/
            jsonObject.put("PatientSource",queryStroke.sourceType);
            /*TransferHospitalCode	String	是	转出单位Code*/
            jsonObject.put("TransferHospitalCode",queryStroke.referalDeptCode);
            /*TransferHospital	String	是	转出单位*/
            jsonObject.put("TransferHospital",queryStroke.referalDeptName);
            /*TransferDrId	String	是	转出医生编码*/
            jsonObject.put("TransferDrId",queryStroke.referalDoctorCode);
            /*TransferDr	String	是	转出医生姓名*/
            jsonObject.put("TransferDr",queryStroke.referalDoctorName);
            /*RemoteConsultationTime	Long	是	会诊时间*/
            jsonObject.put("RemoteConsultationTime",queryStroke.consultationTime);
            /*StartTransferTime	Long	是	转院时间*/
            jsonObject.put("StartTransferTime",queryStroke.referalTime);
            /*StartTime		Long	是	出发时间*/
            jsonObject.put("StartTime",queryStroke.departureTime);
            /*ArrivedTime	Long	是	到达时间*/
            jsonObject.put("ArrivedTime",queryStroke.arriveHospitalTime);
            /*CTTime	Long	是	CT检查完成时间（医联体患者取CTCompleteTime）*/
            if(queryStroke.sourceType==1)jsonObject.put("CTTime",queryStroke.CTCompleteTime);
            else jsonObject.put("CTTime",queryStroke.nonCoupletCTComplateTime);
            /*ArrivedEDTime	Long	是	到达急诊时间*/
            jsonObject.put("ArrivedEDTime",queryStroke.arriveEmergencyTime);
            /*NotifyNeurologyDrTime	Long	是	通知神经内科时间*/
            jsonObject.put("NotifyNeurologyDrTime",queryStroke.notifyNeurologyDrTime);
            /*NeurologyDrArrivedEDTime	Long	是	神经内科到达急诊时间*/
            jsonObject.put("NeurologyDrArrivedEDTime",queryStroke.neurologyArriveEmergencyTime);
            /*SendReportTime	Long	是	发报告时间*/
            jsonObject.put("SendReportTime",queryStroke.inspectionReportTime);
            /*ArrivedWardTime	Long	是	到达病房时间*/
            jsonObject.put("ArrivedWardTime",queryStroke.arriveWardTime);
            /*IsThrombolysis	Bool	是	是否溶栓(是 或者 否)*/
            jsonObject.put("IsThrombolysis",queryStroke.thrombolyticFlag);
            /*ThrombolysisTime	Long	是	溶栓时间*/
            jsonObject.put("ThrombolysisTime",queryStroke.thrombolyticTime);
            /*ThrombolysisPosition	String	是	溶栓位置*/
            jsonObject.put("ThrombolysisPosition",queryStroke.thrombolyticPlace);
            /*UnThrombolyReason	String	是	非溶栓原因*/
            jsonObject.put("UnThrombolyReason",queryStroke.nonThrombolyticCause);
            /*InterventionStartTime	Long	是	介入开始时间*/
            jsonObject.put("InterventionStartTime",queryStroke.intervationStartTime);
            /*InterventionInPlaceTime	Long	是	介入到位时间*/
            jsonObject.put("InterventionInPlaceTime",queryStroke.intervationPerchTime);
            /*EnterDsaTime	Long	是	进入DSA时间*/
            jsonObject.put("EnterDsaTime",queryStroke.enterDsaTime);
            /*PunctureTime	Long	是	穿刺时间*/
            jsonObject.put("PunctureTime",queryStroke.punctureTime);
            /*AngiographyDiagnosisTime	Long	是	血管造影诊断时间*/
            jsonObject.put("AngiographyDiagnosisTime",queryStroke.angiographyTime);

            /*MICROInPlaceTime	Long	是	微导管到位时间*/
            jsonObject.put("MICROInPlaceTime",queryStroke.microCatheterTime);
            /*StentFirstOpenTime	Long	是	支架首次开通时间*/
            jsonObject.put("StentFirstOpenTime",queryStroke.stentsOpenTime);
            /*EmbolectomyTime	Long	是	取栓时间*/
            jsonObject.put("EmbolectomyTime",queryStroke.thrombectomyTime);
            /*ClearedDateTime	Long	是	再通时间*/
            jsonObject.put("ClearedDateTime",queryStroke.recanalizationTime);
            /*DynaCT	Long	是	DynaCT*/
            jsonObject.put("DynaCT",queryStroke.dynaCT);
            /*OperationEndTime	Long	是	手术结束时间*/
            jsonObject.put("OperationEndTime",queryStroke.operationEndTime);
            /*LeaveDsaTime	Long	是	离开DSA时间*/
            jsonObject.put("LeaveDsaTime",queryStroke.leaveDsaTime);

            /*是	 创建时间*/
            jsonObject.put("Creation",queryStroke.createTime);
            /*CreatorId	String	是	创建人Id*/
            jsonObject.put("CreatorId",queryStroke.createUserID);
            /*是	用户姓名  Creator*/
            jsonObject.put("Creator",queryStroke.createUserName);
            jsonObject.put("Status", queryStroke.strokeStatus);
        } catch (JSONException e) {
            // A failure part way through returns the object with only the keys written so far.
            e.printStackTrace();
        }

        return  jsonObject;
    }


    /**
     * Collects TransOrgName values in array order, with duplicates kept. Elements without the key,
     * and empty values, are skipped. Any failure returns what was collected up to that point.
     */
    public static List<String> getStrokeTransOrgs(String json){
        List<String> sTransOrgs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for(int i =0;i<array.length();i++){
                JSONObject obj = array.getJSONObject(i);
                if(obj.has("TransOrgName")){
                    String org =obj.getString("TransOrgName");
                    // Also drops the literal text "null" in any case, which is what a JSON null
                    // reads as through getString.
                    if(!TextUtils.isEmpty(org)&&!org.equalsIgnoreCase("null"))sTransOrgs.add(org);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  sTransOrgs;
    }

    /**
     * Only 0 and 1 have labels; every other value maps to 未知.
     */
    public static String getStrokeSourceType(int sourceType){
        switch(sourceType){
            case 0:return "非医联体";
            case 1:return "医联体";
            default:return "未知";

        }
    }

    /**
     * Display label for the thrombolysis flag: true gives 是 and false gives 否.
     */
    public  static String getThrombolyticFlag(boolean isThromolytic){
        if(isThromolytic) return  "是";
        else return  "否";
    }


}
