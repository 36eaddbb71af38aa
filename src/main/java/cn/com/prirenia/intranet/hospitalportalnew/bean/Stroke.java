package cn.com.prirenia.intranet.hospitalportalnew.bean;

import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;

import java.io.Serializable;

/**
 * 卒中基本信息
 */
public class Stroke implements Serializable {
    /**
     * Every time field starts at -28800000L, which is eight hours before the epoch when read as
     * milliseconds. A check for "not yet filled" must compare against this exact constant, not 0.
     */
    public long accidentDate = ConstantKey.TIME_INIT; //发病时间
    public long angiographyTime = ConstantKey.TIME_INIT; //数字减影血管造影（DSA）检查时间
    public long arriveEmergencyTime = ConstantKey.TIME_INIT; //急诊到达时间
    public long arriveHospitalTime = ConstantKey.TIME_INIT; //入院时间
    public long arriveWardTime = ConstantKey.TIME_INIT; //到达病房时间
    public long comeDate = ConstantKey.TIME_INIT; //来院时间
    public long consultationTime = ConstantKey.TIME_INIT; //会诊时间
    public long CTCompleteTime = ConstantKey.TIME_INIT; //CT平扫完成时间
    public long departureTime = ConstantKey.TIME_INIT; //出院日期（时间）
    public long dynaCT = ConstantKey.TIME_INIT; //CTA/CTV/CTP 时间
    /**
     * String fields start as "" rather than null, so string methods can be called on them before
     * they are filled.
     */
    public String emergencyDoctorID = ""; //急诊医生ID
    public String emergencyDoctorName = ""; //急诊医生名字
    public long enterDsaTime = ConstantKey.TIME_INIT; //进入 DSA 时间
    public long inspectionReportTime = ConstantKey.TIME_INIT; //检查报告时间
    public long intervationPerchTime = ConstantKey.TIME_INIT; //动脉穿刺时间
    public long intervationStartTime = ConstantKey.TIME_INIT;//血管内操作开始时间
    public long leaveDsaTime = ConstantKey.TIME_INIT; //离开 DSA 时间
    public long microCatheterTime = ConstantKey.TIME_INIT; //给药时间
    public long notifyNeurologyDrTime = ConstantKey.TIME_INIT; //急诊通知脑病专家会诊时间
    public long neurologyArriveEmergencyTime = ConstantKey.TIME_INIT; //脑病专家到达急诊时间
    public long nonCoupletCTComplateTime = ConstantKey.TIME_INIT; //非成对 CT 完成时间
    public String neurologyDoctorID = ""; //脑病专家ID
    public String neurologyDoctorName = ""; //脑病专家名字
    public String nonThrombolyticCause = ""; //未溶栓原因
    public long operationEndTime = ConstantKey.TIME_INIT;//手术完成时间
    public String patientName = ""; //患者名字
    public String patientID = ""; //患者ID
    public String patientHisId = "";
    public long punctureTime = ConstantKey.TIME_INIT; //穿刺时间
    public long recanalizationTime = ConstantKey.TIME_INIT; //血管再通时间
    public String referalDeptCode = ""; //转介科室代码
    public String referalDeptName = ""; //转介科室名称
    public String referalDoctorCode = ""; //转介医生代码
    public String referalDoctorName = ""; //转介医生名称
    public long referalTime = ConstantKey.TIME_INIT; //转介时间
    /**
     * Starts at -1, outside the values a real source would take, so an unset source can be told
     * apart. strokeStatus instead starts at 0.
     */
    public int sourceType = -1; //来源 院内/院外
    public long stentsOpenTime = ConstantKey.TIME_INIT; //支架打开时间
    public String strokeID = ""; //卒中ID
    public long thrombectomyTime = ConstantKey.TIME_INIT; //抽栓时间
    public boolean thrombolyticFlag = false; //是否静脉溶栓
    public String thrombolyticPlace = ""; //溶栓地点
    public long thrombolyticTime = ConstantKey.TIME_INIT; //溶栓时间
    public long createTime = ConstantKey.TIME_INIT; //卒中创建时间
    public String createUserID = ""; //卒中创建者编号
    public String createUserName = ""; //卒中创建者名字
    public int strokeStatus = 0; //卒中状态
}
