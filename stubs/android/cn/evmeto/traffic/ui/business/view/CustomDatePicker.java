// Stand-in for the date picker library's CustomDatePicker (third-party code no registry serves): a dialog
// with Android's date picker (and time picker when precise time is on) between a begin and an end time;
// its OK button hands the chosen timestamp to the callback.
package cn.evmeto.traffic.ui.business.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

public class CustomDatePicker {
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private final Callback mCallback;
    private final long mBeginTime;
    private final long mEndTime;
    private boolean mCancelable = true;
    private boolean mCanShowPreciseTime;
    private AlertDialog mDialog;

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        mBeginTime = DateFormatUtils.str2Long(beginDateStr, true);
        mEndTime = DateFormatUtils.str2Long(endDateStr, true);
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /** A wheel's looping: Android's pickers have no such setting. */
    public void setScrollLoop(boolean canLoop) {
    }

    /** A wheel's animation: Android's pickers have no such setting. */
    public void setCanShowAnim(boolean canShowAnim) {
    }

    public boolean show(long timestamp) {
        if (mBeginTime > mEndTime) {
            return false;
        }
        long shown = Math.max(mBeginTime, Math.min(mEndTime, timestamp));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(shown);

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(mContext);
        datePicker.setMinDate(mBeginTime);
        datePicker.setMaxDate(mEndTime);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);
        TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        if (mCanShowPreciseTime) {
            content.addView(timePicker);
        }

        mDialog = new AlertDialog.Builder(mContext)
                .setView(content)
                .setCancelable(mCancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            mCanShowPreciseTime ? timePicker.getCurrentHour() : 0,
                            mCanShowPreciseTime ? timePicker.getCurrentMinute() : 0);
                    long time = Math.max(mBeginTime, Math.min(mEndTime, chosen.getTimeInMillis()));
                    mCallback.onTimeSelected(time);
                })
                .show();
        return true;
    }

    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
