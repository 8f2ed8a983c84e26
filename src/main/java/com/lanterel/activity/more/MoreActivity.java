/*
 * Settings-style screen that shows the cache size and app version. Its entries open two bundled
 * agreement pages in WebActivity, clear the cache through CacheClearTask, open feedback, check for
 * updates, or show a contact popup. The popup is kept in contactPopup, which the back key and both
 * popup listeners dismiss.
 */
package com.lanterel.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.common.AppSession;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.ViewUtils;
import com.cytadex.woxiang.R;

public class MoreActivity extends BaseActivity
{
  PopupWindow contactPopup;
  private TextView cacheSizeText;

  /**
   * Called from onCreate and again by CacheClearTask after deleting, so the size shown reflects
   * the cleared directory.
   */
  final void showCacheSizeAndVersion()
  {
    this.cacheSizeText = ((TextView)findViewById(R.id.more_cache_size));

    String cacheSize = AppUtils.getPathSize(AppSession.cacheDir);
    this.cacheSizeText.setText(cacheSize);

    ((TextView)findViewById(R.id.more_current_version)).setText(getString(R.string.version, new Object[] { AppUtils.getPackageInfo(this).versionName }));
  }

  public void onBackPressed()
  {
    // Back first closes an open contact popup and stays on the screen; it leaves only when no
    // popup is showing.
    if ((this.contactPopup != null) && (this.contactPopup.isShowing()))
    {
      this.contactPopup.dismiss();
      return;
    }
    super.onBackPressed();
  }

  public void onClick(View v)
  {
    Intent intent;
    switch (v.getId())
    {
      case R.id.more_agreement_woxiang:
        intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "file:///android_asset/b.html");
        intent.putExtra("title", getString(R.string.more_agreement));
        startActivity(intent);
        break;
      case R.id.more_agreement_goods_manager:
        intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "file:///android_asset/a.html");
        intent.putExtra("title", getString(R.string.more_agreement));
        startActivity(intent);
        break;
      case R.id.more_clear_cache:
        clearCache();
        break;
      case R.id.more_contact:
        showContactPopup();
        break;
      case R.id.more_feedback:
        startActivity(new Intent(this, FeedbackActivity.class));
        break;
      case R.id.more_check_update:
        // Hands the installed versionCode, the update URL from AppSession, and a progress layout
        // with its text view id to UpdateChecker.
        new updater.core.UpdateChecker(this, AppSession.updateUrl, R.layout.float_progressbar, R.id.tv_pg)
          .checkUpdate(AppUtils.getPackageInfo(this)
          .versionCode, true);
        break;
      case R.id.btn_back:
        finish();
    }

  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more);

    ((TextView)findViewById(R.id.title_name)).setText(R.string.my_more);

    showCacheSizeAndVersion();
  }

  private void clearCache()
  {
    new CacheClearTask(this).execute(new Object[0]);
  }

  /**
   * Each call inflates a new popup and replaces contactPopup, which the listeners read when they
   * are clicked.
   */
  private void showContactPopup()
  {
    View popupLayout = View.inflate(getApplicationContext(), R.layout.more_contact, null);
    // -1 is MATCH_PARENT, so the popup covers the whole screen and is shown from the left edge at
    // offset 0,0.
    this.contactPopup = new PopupWindow(popupLayout, -1, -1);
    View parentLayout = findViewById(R.id.more_layout);
    this.contactPopup.showAtLocation(parentLayout, Gravity.LEFT, 0, 0);
    TextView callPhoneButton = (TextView)popupLayout.findViewById(R.id.second_textview);
    ViewUtils.styleClickable(callPhoneButton);
    callPhoneButton.setOnClickListener(new PhoneDialListener(this));
    TextView cancelTextView = (TextView)popupLayout.findViewById(R.id.textview_cancel);
    ViewUtils.styleClickable(cancelTextView);
    // One listener serves both the popup's root view and the cancel text, so tapping the backdrop
    // or cancel dismisses the popup.
    PopupDismissListener listener = new PopupDismissListener(this);
    popupLayout.setOnClickListener(listener);
    cancelTextView.setOnClickListener(listener);
  }
}
