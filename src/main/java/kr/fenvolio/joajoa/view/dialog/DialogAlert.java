/*
 * Shows a one-button alert built from the dialog_alert layout. onCreate sets the layout and makes
 * the OK button close the dialog. The setters then look up their text views in that layout and
 * fill them, so they must run after the dialog has been created, for example after show(). The
 * sub-content line is only made visible by setSubContents.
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

public class DialogAlert extends AlertDialog {

    private TextView alertContents;
    private TextView alertSubContents;
    private TextView alertTitle;

    private Button alertOK;

    /**
     * Protected, so only this package or a subclass can create the dialog.
     */
    protected DialogAlert(@NonNull Context context) {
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


    public void onClickDismiss(){
        super.dismiss();
        dismiss();
    }


}
