/*
 * Parses a message's JSON attachment into a flag level plus a MessageAction, and maps a flag level
 * to a colour or a background drawable. newInstance reads the "Flag" key and six action keys, and
 * any key that is absent keeps its default. Empty input or a JSON error returns a bare instance
 * with flagLevel -1 and an empty MessageAction. The two mappers are static, so callers pass them
 * the level from getFlagLevel along with a Context.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.R;

import org.json.JSONObject;

public class MessageAttach {

  private static final int FL_1 = 1;
  private static final int FL_2 = 2;
  private static final int FL_3 = 3;

  /**
   * Stays -1 when no "Flag" key was read, and both mappers then fall into their default case.
   */
  private int flagLevel = -1;
  /**
   * Typed as Object, so callers cast getAttend to MessageAction; newInstance stores a
   * MessageAction on every path.
   */
  private Object attend = new MessageAction();

  public static MessageAttach newInstance(String src) {
    if (!TextUtils.isEmpty(src)) {
      try {
        JSONObject obj = new JSONObject(src);
        if (null != obj) {
          MessageAttach attach = new MessageAttach();
          if (obj.has("Flag")) {
            // getInt throws a JSONException when the value cannot be read as an int, for example
            // "high"; the catch below then drops the partly filled object and returns a fresh
            // default one.
            attach.flagLevel = obj.getInt("Flag");
          }
          MessageAction action = new MessageAction();
          if (obj.has("Action")) {
            action.action = obj.getString("Action");
          }
          if (obj.has("PatientId")) {
            action.patientId = obj.getString("PatientId");
          }
          if (obj.has("PatientName")) {
            action.patientName = obj.getString("PatientName");
          }
          if (obj.has("HisId")) {
            action.hisId = obj.getString("HisId");
          }
          if (obj.has("MsgType")) {
            action.msgType = obj.getString("MsgType");
          }
          if (obj.has("CerebralStrokeDocId")) {
            action.strokeId = obj.getString("CerebralStrokeDocId");
          }
          attach.setAttend(action);
          return attach;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return new MessageAttach();
  }

  /**
   * Level 1 gives red, 2 gives yellow, and 3 or any other value gives transparent; a null context
   * yields 0. For example, getFlagColor(ctx, -1) for an attachment with no flag returns the
   * transparent colour.
   */
  public static int getFlagColor(Context context, int flagLevel) {
    if (null != context) {
      switch (flagLevel) {
        case FL_1:
          return context.getResources().getColor(R.color.colorRed);
        case FL_2:
          return context.getResources().getColor(R.color.colorYellow);
        case FL_3:
          return context.getResources().getColor(R.color.colorTransparent);
        default:
          return context.getResources().getColor(R.color.colorTransparent);
      }
    }
    return 0;
  }

  /**
   * Levels 1 and 2 choose a red or yellow layer drawable, taking the right variant when
   * isRightToLeft is true and the left one otherwise. Level 3 and any other level get the plain
   * message background whatever the direction. A null context returns an empty BitmapDrawable
   * instead of null.
   */
  public static Drawable getFlagDrawable(Context context, int flagLevel, boolean isRightToLeft) {
    if (null != context) {
      switch (flagLevel) {
        case FL_1:
          return isRightToLeft ? context.getResources().getDrawable(R.drawable.layer_message_red_right) :
                  context.getResources().getDrawable(R.drawable.layer_message_red_left);
        case FL_2:
          return isRightToLeft ? context.getResources().getDrawable(R.drawable.layer_message_yellow_right) :
                  context.getResources().getDrawable(R.drawable.layer_message_yellow_left);
        case FL_3:
          return context.getResources().getDrawable(R.drawable.shape_message_bg);
        default:
          return context.getResources().getDrawable(R.drawable.shape_message_bg);
      }
    }
    return new BitmapDrawable();
  }

  public int getFlagLevel() {
    return flagLevel;
  }

  public void setFlagLevel(int flagLevel) {
    this.flagLevel = flagLevel;
  }

  public Object getAttend() {
    return attend;
  }

  public void setAttend(Object attend) {
    this.attend = attend;
  }
}
