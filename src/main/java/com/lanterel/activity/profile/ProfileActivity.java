/*
 * The profile and settings screen. It shows the nickname, the avatar and the bound phone number
 * from AppSession.LoginManager and routes each row to its own edit screen. To change the avatar, a
 * bottom popup offers gallery and camera listeners. A camera result (request 1) is cropped by
 * cropImage (request 2), and gallery or crop results (requests 0 and 2) upload
 * photoDir/tempFileName. The nickname and phone screens are started for a result, with requests 57
 * and 67, and their returned extras update the shown text.
 */
package com.lanterel.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.account.UpdatePhoneActivity;
import com.lanterel.activity.address.AddressActivity;
import com.lanterel.activity.login.UpdatePasswordActivity;
import com.lanterel.activity.login.UpdatePayPasswordActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.ViewUtils;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
    ImageView headPic;
    PopupWindow photoPopup;
    /**
     * The file name under AppSession.photoDir that ties the camera, crop and upload steps
     * together. Each step reads the name set by the step before it.
     */
    protected String tempFileName;
    /**
     * The default crop size is 190 by 190 pixels, and onCreate replaces it with the head-picture
     * dimension.
     */
    protected int cropWidth = 190;
    protected int cropHeight = 190;
    private EditText nickNameEdit;
    private TextView phoneText;

    public ProfileActivity() {
    }

	/**
	 * The context is cast to Activity, so a context that is not an Activity throws
	 * ClassCastException.
	 */
	public static void logout(final Context context) {
        LogoutCallback callback = new LogoutCallback(context);
        HttpUtil.callApi((Activity)context, false, callback, "login_out");
    }

    private void loadUserInfo() {
        nickNameEdit = (EditText)findViewById(R.id.profile_editText_nick);
        // The nickname comes from the session's "show_name" value.
        nickNameEdit.setText(AppSession.LoginManager.getString("show_name"));
        headPic = (ImageView)findViewById(R.id.profile_head_pic);
        // The avatar is read inside a try, since the user json or "avatar_url" may be absent. An empty
        // source leaves the default picture.
        try {
            // AppSession.LoginManager.json must be non-null here; a null value is caught below.
            JSONObject json = AppSession.LoginManager.json.optJSONObject("avatar_url");
            String avatar = json.optString("source");
            if (avatar.length() > 0) {
                AppUtils.loadCachedImage(avatar, headPic);
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        phoneText = (TextView)findViewById(R.id.profile_phone_number);
        // The profile_phone_binded string is formatted with the session's "mobile" value.
        phoneText.setText(getString(R.string.profile_phone_binded, 
                AppSession.LoginManager.getString("mobile")));
    }

    private void showPhotoMenu() {
        View view = View.inflate(getApplicationContext(), R.layout.more_contact, null);
        // -1 is MATCH_PARENT, so the popup covers the screen, and Gravity.BOTTOM anchors its
        // menu at the bottom.
        photoPopup = new PopupWindow(view, -1, -1);
        // Outside touches are allowed, and a tap on popup_parent dismisses the popup through
        // DismissDialogListener.
        photoPopup.setOutsideTouchable(true);
        View rootView = findViewById(R.id.profile_layout);
        View layout = view.findViewById(R.id.popup_parent);
        layout.setOnClickListener(new DismissDialogListener(this));
        photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        TextView choosePhotoBtn = (TextView)view.findViewById(R.id.second_textview);
        choosePhotoBtn.setText(R.string.select_pic_from_photo_gallery);
        ViewUtils.styleMenuItem(choosePhotoBtn);
        choosePhotoBtn.setOnClickListener(new PickImageListener(this));

        TextView takePhotoBtn = (TextView)view.findViewById(R.id.first_textview);
        takePhotoBtn.setText(R.string.photograph);
        takePhotoBtn.setTextColor(getResources().getColor(R.color.link));
        // The camera entry gets the link colour and the first-item background to set it apart as
        // the top menu item.
        takePhotoBtn.setBackgroundResource(R.drawable.selector_more_item_first);
        ViewUtils.styleMenuItem(takePhotoBtn);
        takePhotoBtn.setOnClickListener(new CaptureImageListener(this));

        TextView cancelBtn = (TextView)view.findViewById(R.id.textview_cancel);
        ViewUtils.styleMenuItem(cancelBtn);
        cancelBtn.setOnClickListener(new CancelDialogListener(this));
    }

    /**
     * Asks the system crop activity for a cropWidth by cropHeight image and writes it to a file
     * under the photo folder. The result comes back as request 2.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("return-data", true);
        // The file name is built from SystemClock.currentThreadTimeMillis, which counts the
        // milliseconds this thread has run, for example temp1234.png.
        tempFileName = (new StringBuilder("temp"))
                .append(SystemClock.currentThreadTimeMillis())
                .append(".png").toString();
        // The crop is written to photoDir/tempFileName, which is the same file the request 2
        // branch uploads.
        intent.putExtra("output", Uri.fromFile(new File(AppSession.photoDir, tempFileName)));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A failed or cancelled result shows a tip only for request 0; other request codes are
        // ignored.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
            case 0:
                Toast.makeText(this, R.string.re_select_picture, Toast.LENGTH_SHORT).show();
                break;
            }
        } else {
            switch (requestCode) {
            case 1:
                // The camera output is expected at photoDir/tempFileName; if the file is missing,
                // the crop step is skipped.
                File file = new File(AppSession.photoDir, tempFileName);
                // If the camera left no file, nothing further happens and no upload starts.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    cropImage(uri);
                }
                break;

            case 0:
            case 2:
                // Both the gallery and the crop results end here. AvatarLoadCallback is queued
                // through callAsync before the upload begins.
                HttpUtil.callAsync(null, new AvatarLoadCallback(this));
                ArrayList<File> files = new ArrayList<File>();
                // tempFileName must already name the image when these results arrive, or the
                // upload sends the wrong file.
                File avatarFile = new File(AppSession.photoDir, tempFileName);
                files.add(avatarFile);
                HashMap<String, String> data = new HashMap<String, String>();
                // The upload sends no form fields, only the one avatar file. RefreshIndexCallback
                // handles the reply.
                HttpUtil.upload(this, new RefreshIndexCallback(this), 
                        "https://api.service.example/upload/avatar", data, files);
                break;

            case 57:
            	// ModifyNickNameCallback sets the "name" extra before it finishes that screen.
            	nickNameEdit.setText(intent.getStringExtra("name"));
                break;
                
            case 67:
                // The "mobile" extra is expected from UserSetMobile.
                phoneText.setText(getString(R.string.profile_phone_binded, 
                        intent.getStringExtra("mobile")));
                break;
            }
        }
    }

    public void onBackPressed() {
        // When the photo popup is open, Back only closes the popup and does not leave the screen.
        if (photoPopup != null && photoPopup.isShowing())
            photoPopup.dismiss();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Cases that break fall through to the single startActivity at the end. Cases that start
        // their own activity or show a dialog return early.
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.profile_head_pic:
            showPhotoMenu();
            return;

        case R.id.btn_back:
            finish();
            return;

        case R.id.profile_modify_nickname:
        	startActivityForResult(new Intent(this, ModifyNickName.class), 57);
            return;

        case R.id.profile_modify_address:
        	intent.setClass(this, AddressActivity.class);
            break;

        case R.id.profile_set_password:
            intent.setClass(this, UpdatePasswordActivity.class);
            break;

        case R.id.profile_phone_replace:
            intent.setClass(this, UpdatePhoneActivity.class);
            break;

        case R.id.phone_bind:
            // When password_confirm is "0", the user is shown a tip and sent to
            // UpdatePasswordActivity instead of the phone binding screen.
            if (AppSession.LoginManager.getString("password_confirm").equals("0")) {
                Toast.makeText(this, getString(R.string.set_password_tips), Toast.LENGTH_SHORT).show();
                intent.setClass(this, UpdatePasswordActivity.class);
                break;
            }
            startActivityForResult(new Intent(this, UserSetMobile.class), 67);
            return;
            
        case R.id.profile_set_email:
            if (AppSession.LoginManager.getString("password_confirm").equals("0")) {
                Toast.makeText(this, getString(R.string.set_password_tips), Toast.LENGTH_SHORT).show();
                intent.setClass(this, UpdatePasswordActivity.class);
                break;
            }
        	startActivity(new Intent(this, UserSetEmail.class));
        	return;

        case R.id.profile_set_externaml:
            intent.setClass(this, UserBindExternal.class);
        	break;
            
        case R.id.profile_set_pay_password:
            intent.setClass(this, UpdatePayPasswordActivity.class);
            // When mobile_confirm is "1", the pay-password screen is told to verify by mobile; any
            // other value makes it use password_confirm.
            if ("1".equals(AppSession.LoginManager.getString("mobile_confirm"))) {
                intent.putExtra("mobile_or_password_confirm", "mobile_confirm");
            } else {
                intent.putExtra("mobile_or_password_confirm", "password_confirm");
            }
            break;

        case R.id.profile_exit:
        	// The confirm dialog is shown only while the activity is not finishing.
        	// ProfileActionListener handles OK.
        	if (!isFinishing()) {
	            ConfirmAlertDialog conDialog = new ConfirmAlertDialog(this);
	            conDialog.setMessage(getString(R.string.dialog3));
	            conDialog.setShowCancel(true);
	            conDialog.setOkListener(new ProfileActionListener(this));
	            conDialog.show();
        	}
            return;

            default:
            	return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView)findViewById(R.id.title_name)).setText(R.string.setupt);
        // Without a LoginManager, loadUserInfo is skipped and nickNameEdit, headPic and phoneText
        // stay unset.
        if (AppSession.LoginManager != null)
            loadUserInfo();
        // The crop is square, so both sides take the head-picture size in pixels.
        cropHeight = cropWidth = getResources()
                .getDimensionPixelSize(R.dimen.size_profile_head_pic);
    }

}
