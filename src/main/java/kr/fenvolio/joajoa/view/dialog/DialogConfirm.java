/*
 * Shows a two-button confirmation dialog on the dialog_confirm layout. onCreate looks up every
 * text view and both buttons once and keeps them in fields. The setters write through those
 * fields, so calling any setter before onCreate has run, as it does on show(), meets null fields.
 * Both buttons only close the dialog, through onClickOK and onClickDismiss, which a subclass can
 * override to tell the two outcomes apart.
 */
package kr.fenvolio.joajoa.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kr.fenvolio.joajoa.R;

public class DialogConfirm extends AlertDialog {

    private View layout;

    private TextView confirmContents;
    private TextView subContents;
    private TextView confirmTitle;

    private Button confirmOK;
    private Button confirmDismiss;

    public DialogConfirm(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);
        confirmContents = findViewById(R.id.confirmContents);
        subContents = findViewById(R.id.subContents);
        confirmTitle = findViewById(R.id.confirmTitle);
        confirmOK = findViewById(R.id.confirmOK);
        confirmOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOK();
            }
        });

        confirmDismiss = findViewById(R.id.confirmDismiss);
        confirmDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDismiss();
            }
        });
    }

    public void setContents(String contents){
        confirmContents.setText(contents);
    }

    /**
     * The sub-content view is made visible only here, so it appears only when a caller supplies
     * text.
     */
    public void setSubContents(String contents) {
        subContents.setVisibility(View.VISIBLE);
        subContents.setText(contents);
    }

    /**
     * Replaces the label on the OK button.
     */
    public void setConfirmText(String contents){
        confirmOK.setText(contents);
    }

    public void setTitle(String title){
        confirmTitle.setText(title);
    }

    public void onClickDismiss(){
        dismiss();
    }

    public void onClickOK(){
        dismiss();
    }

}
