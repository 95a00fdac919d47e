/*
 * Shows the same one-button alert on the dialog_alert layout. onCreate installs the layout and
 * ties the OK button to onClickDismiss. Each setter finds its view in that layout before setting
 * text, so the setters need the dialog created first, typically by show(). setSubContents also
 * switches its view to visible, which otherwise keeps whatever visibility the layout declares.
 */
package kr.fenvolio.joajoa.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import kr.fenvolio.joajoa.R;

public class DialogAlert_Backup extends AlertDialog {

    private TextView alertContents;
    private TextView alertSubContents;
    private TextView alertTitle;

    private Button alertOK;

    protected DialogAlert_Backup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_alert);
        alertOK = findViewById(R.id.alertOK);

        alertOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDismiss();
            }
        });
    }

    public void setContents(String contents){
        alertContents = findViewById(R.id.alertContents);
        alertContents.setText(contents);
    }

    public void setSubContents(String contents) {
        alertSubContents = findViewById(R.id.subContents);
        alertSubContents.setVisibility(View.VISIBLE);
        alertSubContents.setText(contents);
    }

    public void setTitle(String title){
        alertTitle = findViewById(R.id.alertTitle);
        alertTitle.setText(title);
    }


    /**
     * Runs when OK is tapped and closes the dialog.
     */
    public void onClickDismiss(){
        super.dismiss();
        dismiss();
    }


}
