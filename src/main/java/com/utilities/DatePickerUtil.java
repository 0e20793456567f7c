package com.utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker dialog for a date field.
 */
public class DatePickerUtil {

    /**
     * Opens on the Calendar held in the text view's tag, else on today. Unless future dates are
     * allowed, today is the last date offered. The picked date goes to the listener.
     */
    public static void showDatePicker(Context context, TextView textView, boolean allowFutureDate,
                                      final OnDateSelectedListener onDateSelectedListener) {
        Calendar calendar = Calendar.getInstance();
        // With no tag, or a tag that is not a Calendar, the picker opens on now.
        if (textView.getTag() instanceof Calendar) {
            calendar = (Calendar) ((Calendar) textView.getTag()).clone();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A cleared Calendar, so the time of day is zero and only the date carries over.
                Calendar selected = Calendar.getInstance();
                selected.clear();
                // month is 0-based as the picker gives it; January is 0.
                selected.set(year, month, dayOfMonth);
                // The text view is neither updated nor tagged here. The listener must do that for
                // the next opening to start on this date.
                onDateSelectedListener.onDateSelected(selected);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!allowFutureDate) {
            // The maximum is the current moment, so today itself stays selectable.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }
}
