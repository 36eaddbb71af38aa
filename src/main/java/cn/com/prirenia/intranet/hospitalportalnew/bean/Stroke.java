package cn.com.prirenia.intranet.hospitalportalnew.bean;

import java.io.Serializable;

/**
 * 卒中基本信息
 */
public class Stroke implements Serializable {
    /**
     * Every time field starts at -28800000L, which is eight hours before the epoch when read as
     * milliseconds. A check for "not yet filled" must compare against this exact constant, not 0.
     */
    public long accidentDate = -28800000L; //发病时间
    public long angiographyTime = -28800000L; //数字减影血管造影（DSA）检查时间
    public long arriveEmergencyTime = -28800000L; //急诊到达时间
    public long arriveHospitalTime = -28800000L; //入院时间
    public long arriveWardTime = -28800000L; //到达病房时间
    public long comeDate = -28800000L; //来院时间
    public long consultationTime = -28800000L; //会诊时间
    public long CTCompleteTime = -28800000L; //CT平扫完成时间
    public long departureTime = -28800000L; //出院日期（时间）
    public long dynaCT = -28800000L; //CTA/CTV/CTP 时间
    /**
     * String fields start as "" rather than null, so string methods can be called on them before
     * they are filled.
     */
    public String emergencyDoctorID = ""; //急诊医生ID
    public String emergencyDoctorName = ""; //急诊医生名字
    public long enterDsaTime = -28800000L; //进入 DSA 时间
    public long inspectionReportTime = -28800000L; //检查报告时间
    public long intervationPerchTime = -28800000L; //动脉穿刺时间
    public long intervationStartTime = -28800000L;//血管内操作开始时间
    public long leaveDsaTime = -28800000L; //离开 DSA 时间
    public long microCatheterTime = -28800000L; //给药时间
    public long notifyNeurologyDrTime = -28800000L; //急诊通知脑病专家会诊时间
    public long neurologyArriveEmergencyTime = -28800000L; //脑病专家到达急诊时间
    public long nonCoupletCTComplateTime = -28800000L; //非成对 CT 完成时间
    public String neurologyDoctorID = ""; //脑病专家ID
    public String neurologyDoctorName = ""; //脑病专家名字
    public String nonThrombolyticCause = ""; //未溶栓原因
    public long operationEndTime = -28800000L;//手术完成时间
    public String patientName = ""; //患者名字
    public String patientID = ""; //患者ID
    public String patientHisId = "";
    public long punctureTime = -28800000L; //穿刺时间
    public long recanalizationTime = -28800000L; //血管再通时间
    public String referalDeptCode = ""; //转介科室代码
    public String referalDeptName = ""; //转介科室名称
    public String referalDoctorCode = ""; //转介医生代码
    public String referalDoctorName = ""; //转介医生名称
    public long referalTime = -28800000L; //转介时间
    /**
     * Starts at -1, outside the values a real source would take, so an unset source can be told
     * apart. strokeStatus instead starts at 0.
     */
    public int sourceType = -1; //来源 院内/院外
    public long stentsOpenTime = -28800000L; //支架打开时间
    public String strokeID = ""; //卒中ID
    public long thrombectomyTime = -28800000L; //抽栓时间
    public boolean thrombolyticFlag = false; //是否静脉溶栓
    public String thrombolyticPlace = ""; //溶栓地点
    public long thrombolyticTime = -28800000L; //溶栓时间
    public long createTime = -28800000L; //卒中创建时间
    public String createUserID = ""; //卒中创建者编号
    public String createUserName = ""; //卒中创建者名字
    public int strokeStatus = 0; //卒中状态
}
