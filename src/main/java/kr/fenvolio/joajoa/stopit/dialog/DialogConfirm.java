/*
 * Shows a confirm dialog from the dialog_confirm layout, with a title, a body, an OK button and a
 * dismiss button. Both buttons close the dialog through separate public methods. The views are
 * bound in onCreate, so the setters depend on the dialog having been created.
 */
package kr.fenvolio.joajoa.stopit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kr.fenvolio.joajoa.R;

public class DialogConfirm extends AlertDialog {
	private View layout;
	private TextView confirmTitle;
	private TextView confirmContents;
	private Button confirmDismiss, confirmOK;

	/**
	 * Protected, so only this package or subclasses can create the dialog.
	 */
	protected DialogConfirm(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		
		confirmContents = findViewById(R.id.confirmContents);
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
	
	public void setContents(String contents) {
		confirmContents.setText(contents);
	}
	
	/**
	 * A String argument resolves to this overload rather than AlertDialog's
	 * setTitle(CharSequence), so the text goes to confirmTitle.
	 */
	public void setTitle(String title) {
		confirmTitle.setText(title);
	}
	
	public void onClickDismiss() {
		dismiss();
	}
	
	/**
	 * Does the same as onClickDismiss; the OK button reaches it through its own method.
	 */
	public void onClickOK() {
		dismiss();
	}
}
