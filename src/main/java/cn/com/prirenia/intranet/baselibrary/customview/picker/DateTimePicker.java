package cn.com.prirenia.intranet.baselibrary.customview.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A dialog to pick a date and a time of day. It hands the picked parts, zero padded, to its
 * listener together with the id of the view it was opened for.
 */
public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(int id, String year, String month, String day, String hour, String minute, String second);
    }

    private final Activity activity;
    private int viewId;
    private OnYearMonthDayTimePickListener listener;

    /**
     * @param mode the parts offered; the one mode callers use, 3, is year, month, day, hour and
     *             minute, which this picker always offers
     */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void show() {
        final DatePicker datePicker = new DatePicker(activity);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimePicked(viewId, String.valueOf(datePicker.getYear()),
                                    pad(datePicker.getMonth() + 1), pad(datePicker.getDayOfMonth()),
                                    pad(timePicker.getCurrentHour()), pad(timePicker.getCurrentMinute()), "00");
                        }
                    }
                })
                .show();
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
