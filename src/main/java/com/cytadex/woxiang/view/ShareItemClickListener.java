package com.cytadex.woxiang.view;

import android.view.View;
import android.widget.AdapterView;

import com.cytadex.woxiang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click on an entry of the share grid. The dialog's shareJson is JSON text with "url", "title",
 * "summary" and "pic"; the entry is told by its icon, so the short menu (no WeChat entries) maps
 * the same way. WeChat downloads the picture first, so it runs on its own thread.
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog dialog;

	ShareItemClickListener( ShareDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		final String url, title, summary, pic;
		try {
			JSONObject json = new JSONObject( dialog.shareJson );
			url = json.optString( "url" );
			title = json.optString( "title" );
			summary = json.optString( "summary" );
			pic = json.optString( "pic" );
		} catch ( JSONException e ) {
			e.printStackTrace();
			return;
		}
		final int icon = (Integer)parent.getItemAtPosition( position );
		switch ( icon ) {
		case R.drawable.img_wx:
		case R.drawable.img_timeline:
			new Thread() {
				public void run() {
					dialog.shareToWeChat( icon==R.drawable.img_timeline, url, title, summary, pic );
				}
			}.start();
			break;
		case R.drawable.img_qq:
			dialog.shareToQq( url, title, summary, pic );
			break;
		case R.drawable.img_qzone:
			dialog.shareToQzone( url, title, summary, pic );
			break;
		case R.drawable.img_sns:
			dialog.sendSms( url, title, summary );
			break;
		case R.drawable.img_cut:
			dialog.copyToClipboard( url, title, summary );
			break;
		}
		dialog.dismiss();
	}
}
