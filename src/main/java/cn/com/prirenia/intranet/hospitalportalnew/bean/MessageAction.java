/*
 * Holds the action details parsed from a message attachment; each field starts as an empty string
 * rather than null.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

public class MessageAction {

    public String action = new String();
    public String patientId = new String();
    public String patientName = new String();
    public String hisId = new String();
    public String msgType = new String();
    public String strokeId = new String();
}
