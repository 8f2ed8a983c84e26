/*
 * A confirmation dialog that shows either a message or a password field, plus an OK button and an
 * optional cancel button. Callers set the options through the setters before the dialog is
 * created, because onCreate reads those fields once while it builds the layout; the setters only
 * store values and never touch views that already exist. The OK button gets a
 * ConfirmOkClickListener, which runs okListener and then dismisses the dialog. The cancel button
 * gets a ConfirmCancelClickListener, which only dismisses it.
 */
package com.cytadex.woxiang.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.activity.util.ViewUtils;
import com.cytadex.woxiang.R;

public class ConfirmAlertDialog extends AlertDialog {
	
	//18:数字密码输入
	private int inputType=18;
	private String hint="支付密码（6位数字）";
	

	private boolean showCancel=false;
	private int messageResource;
	private String message;
	View.OnClickListener okListener;
	private TextView messageView, okButton, cancelButton;
	private String okText;
	private EditText passwordInput;
	private boolean passwordMode = false;
	public ConfirmAlertDialog(Context context) {
		super(context);
	}
	
	/**
	 * Valid only after onCreate has run, because passwordInput is null until then.
	 */
	public String getPassword(){
		return passwordInput.getText().toString();
	}
	public void setMessageResource(int message) {
		messageResource=message;
	}
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener=okListener;
	}

	public void setMessage(String message) {
		this.message=message;
	}
	public void setShowCancel(boolean showCancel){
		this.showCancel=showCancel;
	}
	
	public void setInputType(int inputType){
		this.inputType=inputType;
	}
	public void setHint(String hint){
		this.hint=hint;
	}
	public void setPasswordMode(boolean passwordMode){
		this.passwordMode=passwordMode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Clearing these window flags lets the password field take focus and bring up the soft
		// keyboard inside the dialog.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		setContentView(R.layout.confirm_alert);

		messageView=(TextView)findViewById(R.id.alert_message);
		passwordInput=(EditText)findViewById(R.id.pay_password_editText);
		
		okButton=(TextView)findViewById(R.id.alert_btn_ok); 
		cancelButton=(TextView) findViewById(R.id.alert_btn_cancel);
		
		
		// In password mode the message view is hidden, and the input uses the inputType and hint
		// fields, which default to numeric password entry and the six-digit hint.
		if (passwordMode){
			this.messageView.setVisibility(View.GONE);
			passwordInput.setVisibility(View.VISIBLE);
			passwordInput.setInputType(inputType);
			passwordInput.setHint(hint);
		} else {
			messageView.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.GONE);
		}

		// Visibility follows passwordMode, so message text is set only outside password mode. A
		// non-null message string takes priority over messageResource.
		if (messageView.getVisibility()==TextView.VISIBLE) {//如果可见
			if (message!=null) {
				messageView.setText(message);
			} else {
				messageView.setText(messageResource);
			}
		}
		if (okText!=null) {
			okButton.setText(okText);
		}
		// The cancel button is hidden unless setShowCancel(true) was called before creation.
		if (showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		
		ViewUtils.applyButtonStyle(okButton);
		ViewUtils.applyButtonStyle(cancelButton);
		okButton.setOnClickListener(new ConfirmOkClickListener(this));
		cancelButton.setOnClickListener(new ConfirmCancelClickListener(this));
	}

}
