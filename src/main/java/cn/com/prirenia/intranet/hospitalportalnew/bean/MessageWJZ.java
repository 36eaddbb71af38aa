/*
 * Parses a JSON message body into a type code, text, a WeiJiZhi value and a template URL, and any
 * key that is absent keeps its default. Empty input or any parse error, including a "MsgType" that
 * is not an integer, returns a fresh instance with type -1 and empty strings.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class MessageWJZ {

  /**
   * Stays -1 when no "MsgType" was read.
   */
  private int type = -1;
  private String content = new String();
  private String wjzValue = new String();
  private String tempUrl = new String();

  public static MessageWJZ newInstance(String src) {
    if (!TextUtils.isEmpty(src)) {
      try {
        JSONObject obj = new JSONObject(src);
        if (null != obj) {
          MessageWJZ wjz = new MessageWJZ();
          if (obj.has("MsgType")) {
            // getInt can throw here; the partly built object is then dropped and a default
            // instance is returned instead.
            wjz.type = obj.getInt("MsgType");
          }
          if (obj.has("Text")) {
            wjz.content = obj.getString("Text");
          }
          if (obj.has("WeiJiZhi")) {
            wjz.wjzValue = obj.getString("WeiJiZhi");
          }
          if (obj.has("TemplateUrl")) {
            wjz.tempUrl = obj.getString("TemplateUrl");
          }
          return wjz;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return new MessageWJZ();
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getWjzValue() {
    return wjzValue;
  }

  public void setWjzValue(String wjzValue) {
    this.wjzValue = wjzValue;
  }

  public String getTempUrl() {
    return tempUrl;
  }

  public void setTempUrl(String tempUrl) {
    this.tempUrl = tempUrl;
  }
}
