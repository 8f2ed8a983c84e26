/*
 * A dialog with a title, a message, OK and cancel buttons and an optional password field. Callers
 * set the title, message, password flag and OK listener before showing it, because onCreate reads
 * them once while it builds the layout; getPassword works only after onCreate. The buttons hand
 * off to OkClickListener and CancelClickListener, which read okListener and cancelListener from
 * this dialog and then dismiss it.
 */
package com.cytadex.woxiang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytadex.woxiang.R;

public class WifiPasswordDialog extends AlertDialog{

	private TextView messageView, titleView;
	View.OnClickListener okListener, cancelListener;
	private String message,title;
	private  boolean passwordEnabled;
	private EditText  passwordInput;
	private View dialogView;
  	private Activity owner;
  	private Button okButton, cancelButton;
  	boolean flag = false;
	public WifiPasswordDialog(Activity context) {
		super(context);
		this.owner=context;
	}
	
	public String getPassword(){
		return passwordInput.getText().toString();
	}
	
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener=okListener;
	}

	public void setMessage(String message) {
		this.message=message;
	}
	public void setPasswordEnabled(boolean passwordEnabled){
		this.passwordEnabled=passwordEnabled;
	}
	/**
	 * This is an overload, not an override of Dialog.setTitle: it only stores the text, which
	 * onCreate puts into the layout's title view.
	 */
	public void setTitle(String title){
		this.title=title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		dialogView=View.inflate(getContext(), R.layout.wifi_alert, null);
		DisplayMetrics dm=new DisplayMetrics();
		owner.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 720×1280 screen gives a width of 700 pixels, the shorter side minus 20.
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(Math.min(dm.widthPixels, dm.heightPixels)-20, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		dialogView.setLayoutParams(layoutParams);
		
		setContentView(dialogView);
		

		messageView=(TextView)findViewById(R.id.message);
		// When message or title is null, the layout's own text is left in place.
		if(message!=null){
			messageView.setText(message);
		}
		titleView=(TextView)findViewById(R.id.title);
		if(title!=null){
			titleView.setText(title);
		}
		
		okButton=(Button)findViewById(R.id.button1);   
		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton=(Button)findViewById(R.id.button3);   
		// The cancel button is made visible whatever the layout says.
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		passwordInput=(EditText)findViewById(R.id.pwd);
		if(passwordEnabled)
			passwordInput.setVisibility(View.VISIBLE);
		else 
			passwordInput.setVisibility(View.GONE);
		// When the password field is shown, clearing FLAG_ALT_FOCUSABLE_IM and requesting an
		// always-visible soft input opens the keyboard together with the dialog.
		if(passwordEnabled){
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
