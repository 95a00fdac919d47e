/*
 * Asks for an amount to send, capped by the itemCount stored in the "SESSION_ID" preferences, and
 * leaves the outcome in fields for the caller to read once the dialog closes. isCheck becomes true
 * and strPay receives the entered text only when OK is tapped with a nonzero amount. The cancel
 * button, the back key and a touch outside the window all set isCheck false and dismiss.
 */
package kr.fenvolio.joajoa.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import kr.fenvolio.joajoa.R;

public class DialogSendJoajoa extends Dialog {

    private EditText confirmContents;

    private Button confirmOK;
    private Button confirmDismiss;

    private boolean isCheck;
    private String strPay;

    public DialogSendJoajoa(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the no-title
        // request precedes inflating the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_send_joajoa);

        confirmContents = findViewById(R.id.confirmContents);

        confirmDismiss  = findViewById(R.id.confirmDismiss);
        confirmOK       = findViewById(R.id.confirmOK);

        confirmDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(false);
                dismiss();
            }
        });

        confirmOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero amount, such as "0" or "00", leaves the dialog open; any other parsed
                // value passes the next check, so its text is stored as strPay and the dialog
                // closes.
                if (Integer.parseInt(confirmContents.getText().toString()) == 0) {
                    return;
                }

                if (!confirmContents.getText().toString().equals("0")) {
                    setCheck(true);
                    setStrPay(confirmContents.getText().toString());
                    dismiss();
                }
            }
        });

        SharedPreferences pref = getContext().getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        // Read once when the dialog is created; with no stored value the cap is 0, so any positive
        // entry is cut back to "0".
        final int currentItem = pref.getInt("itemCount", 0);

        // Clamp the entered amount to the number of items the user owns
        confirmContents.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // With itemCount 5, typing "12" replaces the text with "5". The replacement
                    // re-enters this watcher, but 5 is not above the cap, so it stops. Text that
                    // fails to parse, such as an empty field, becomes "0".
                    if (currentItem < Integer.parseInt(s.toString())) {
                        confirmContents.setText(String.valueOf(currentItem));
                    } else if (s.toString().equals("00")) {
                        confirmContents.setText("0");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    confirmContents.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void open(){
        show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // A touch whose position falls outside the decor view's hit rectangle counts as
        // cancelling; the event is still handed on to normal dispatch afterwards.
        Rect dialogRect = new Rect();
        getWindow().getDecorView().getHitRect(dialogRect);
        if(!dialogRect.contains((int)event.getX(), (int)event.getY())){
            setCheck(false);
            dismiss();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        setCheck(false);
        dismiss();
    }

    /**
     * Read after dismissal; true only after OK with a nonzero amount.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Stays null until OK accepts an amount.
     */
    public String getStrPay() {
        return strPay;
    }

    public void setStrPay(String strPay) {
        this.strPay = strPay;
    }
}
