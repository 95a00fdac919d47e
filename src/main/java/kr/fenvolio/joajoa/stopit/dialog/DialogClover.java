/*
 * Shows a dialog built from the dialog_clover layout with a title, a body and three buttons. Each
 * button routes through its own public method, and all three methods only dismiss the dialog. The
 * text views are bound in onCreate, so the setters need the dialog to have been created first.
 */
package kr.fenvolio.joajoa.stopit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kr.fenvolio.joajoa.R;

public class DialogClover extends AlertDialog {
	private View layout;
	
	private TextView confirmTitle;
	private TextView confirmContents;
	private Button confirmDismiss, confirmAD, confirmKakao;

	/**
	 * Protected, so only this package or subclasses can create the dialog.
	 */
	protected DialogClover(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clover);
		confirmTitle = findViewById(R.id.confirmTitle);
		confirmContents = findViewById(R.id.confirmContents);
		confirmAD = findViewById(R.id.confirmAD);
		confirmAD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAD();
			}
		});
		
		confirmKakao = findViewById(R.id.confirmKakao);
		confirmKakao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickKakao();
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
	
	/**
	 * Like setTitle, works once the dialog has been shown.
	 */
	public void setContents(String contents) {
		confirmContents.setText(contents);
	}
	
	/**
	 * A String argument picks this overload over AlertDialog's setTitle(CharSequence), so the text
	 * lands in the layout's confirmTitle view.
	 */
	public void setTitle(String title) {
		confirmTitle.setText(title);
	}
	
	public void onClickDismiss() {
		dismiss();
	}
	
	public void onClickKakao() {
		dismiss();
	}
	
	public void onClickAD() {
		dismiss();
	}
}
