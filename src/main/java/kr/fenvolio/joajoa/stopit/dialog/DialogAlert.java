/*
 * Shows a one-button alert built from the dialog_alert layout, whose OK button closes it. Title
 * and body text go into the layout's own views, not into AlertDialog's built-in title.
 */
package kr.fenvolio.joajoa.stopit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kr.fenvolio.joajoa.R;

public class DialogAlert extends AlertDialog {

	private TextView alertContents, alertTitle;
	private Button alertOK;

	/**
	 * Protected, so only this package or subclasses can create the dialog.
	 */
	protected DialogAlert(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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

	public void setContents(String contents) {
		// Looks the view up on every call instead of caching it, so it depends on the content view
		// set in onCreate.
		alertContents = findViewById(R.id.alertContents);
		alertContents.setText(contents);
	}

	/**
	 * A String argument resolves to this overload rather than AlertDialog's
	 * setTitle(CharSequence).
	 */
	public void setTitle(String title) {
		alertTitle = findViewById(R.id.alertTitle);
		alertTitle.setText(title);
	}
	
	public void onClickDismiss() {
		super.dismiss();
		dismiss();
	}
}
