package kr.fenvolio.joajoa.view.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 날짜 선택 다이얼로그 (API 24 이상): 마시멜로우와 같은 스피너형 날짜 선택기를 쓴다.
 */
public class MarshmallowDatePickerDialog extends DatePickerDialog {

    /**
     * month is zero-based, as in DatePickerDialog, so 0 is January.
     */
    public MarshmallowDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, listener, year, month, day);
    }
}
