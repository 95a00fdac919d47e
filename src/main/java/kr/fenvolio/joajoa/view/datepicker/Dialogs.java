/*
 * Builds a date picker dialog, choosing the class by platform version while passing along the same
 * listener and starting date.
 */
package kr.fenvolio.joajoa.view.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

public class Dialogs {

    public static DatePickerDialog createDatePicker(Context context, DatePickerDialog.OnDateSetListener listener,
                                                    int year, int month, int day) {
        // Devices below Android N get the platform DatePickerDialog, where the month is zero-based
        // (0 is January); newer devices get MarshmallowDatePickerDialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return new DatePickerDialog(context, listener, year, month, day);
        } else {
            return new MarshmallowDatePickerDialog(context, listener, year, month, day);
        }

    }
}
