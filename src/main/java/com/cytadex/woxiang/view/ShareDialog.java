/*
 * A share menu dialog that lists share targets in a grid and holds the package-visible share
 * actions: WeChat chat or moments, QQ, Qzone, SMS and copying the link. onCreate sizes the content
 * to the shorter screen side minus 20 pixels. It then fills the icon and label lists from two
 * parallel arrays and drops the two WeChat entries unless fullMenu is set. Grid clicks go to a
 * ShareItemClickListener that holds this dialog, and QQ results go to a ShareUiListener through
 * tencentListener. The Tencent instance is static; it is created on the first QQ or Qzone share
 * and then reused by every dialog.
 */
package com.cytadex.woxiang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.cytadex.woxiang.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends AlertDialog {
	Activity activity;
	String shareJson;
	public static Tencent tencent;
	private View rootView;
	private GridView gridView;

	/**
	 * fullMenu is a Boolean that gets unboxed here, so passing null throws NullPointerException.
	 */
	public ShareDialog( Activity act, String shareJson, Boolean fullMenu ) {
		super( act );
		activity = act;
		this.shareJson = shareJson;
		this.fullMenu = fullMenu;
	}

	/**
	 * This constructor leaves fullMenu false, so the menu shows only QQ, Qzone, SMS and copy link.
	 */
	public ShareDialog( Activity act, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String shareJson ) {
		super( act, cancelable, cancelListener );
		activity = act;
		this.shareJson = shareJson;
	}

	/**
	 * Puts only the url on the clipboard, using the legacy android.text.ClipboardManager, and
	 * shows a short toast.
	 */
	final void copyToClipboard( String url, String title, String content ) {
		// 放入粘贴板
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService( Context.CLIPBOARD_SERVICE );
		clipboard.setText( url );
		Toast.makeText( activity, R.string.input_clipbox, Toast.LENGTH_SHORT ).show();
	}

	/**
	 * Returns the helper's result: false when the thumbnail could not be fetched or shrunk, true
	 * once the request has been handed to WeChat.
	 */
	final boolean shareToWeChat( boolean friendCircle, String url, String title, String description, String imgUrl ) {
		return new WeChatShareHelper( activity ).shareWebpage( friendCircle, url, title, description, imgUrl );
	}

	final void sendSms( String url, String title, String content ) {
		// An smsto: URI with no number lets the user pick the recipient in the SMS app.
		Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "smsto:" ) );
		// For title "T", content "C" and url "U", the body is "T,C U".
		intent.putExtra("sms_body", title + "," + content+" "+url ) ;
		activity.startActivity( intent );
	}

	protected void shareToQq( String targetUrl, String title, String description, String imgUrl ) {
		Bundle params = new Bundle();
		params.putString( "title", title );
		params.putString( "targetUrl", targetUrl );
		params.putString( "summary", description );
		// 分享图片的URL
		params.putString( "imageUrl", imgUrl );
		params.putString( "appName", activity.getString( R.string.app_name ) );
		params.putInt( "req_type", 1 );
		params.putInt( "cflag", 0 );
		// Created only once and kept in the static field; the following null check covers
		// createInstance returning null.
		if ( tencent==null ) {
			tencent = Tencent.createInstance( "YOUR_QQ_APP_ID", activity );
		}
		if ( tencent!=null )
			tencent.shareToQQ( activity, params, tencentListener );
	}

	protected void shareToQzone( String targetUrl, String title, String description, String imgUrl ) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Qzone takes its image as a list, here a list of one URL.
		imageUrls.add( imgUrl );

		final Bundle params = new Bundle();
		params.putInt( "req_type", 1 );
		params.putString( "title", title ); 
		params.putString( "summary", description ); 
		params.putString( "targetUrl", targetUrl );
		params.putStringArrayList( "imageUrl", imageUrls );

		if ( tencent==null ) {
			tencent = Tencent.createInstance( "YOUR_QQ_APP_ID", activity );
		}

		if ( tencent!=null )
			tencent.shareToQzone( activity, params, tencentListener );
	}

	private List iconIds = new ArrayList();
	private ShareAdapter shareAdapter;
	/**
	 * iconResources and labels are parallel: index i of iconResources is the icon for labels[i].
	 */
	private int iconResources[] = { R.drawable.img_wx, R.drawable.img_timeline, R.drawable.img_qq,
			R.drawable.img_qzone, R.drawable.img_sns, R.drawable.img_cut };
	private List labelList = new ArrayList();
	private String labels[] = { "微信好友", "微信朋友圈", "QQ", "QQ空间", "短信", "复制链接" };
	private boolean fullMenu = false;
	boolean pendingShare = false;

	private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener( this );

	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		rootView = View.inflate( getContext(), R.layout.share, null );
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
		// For example, a 1080×1920 screen gives a width of 1060 pixels, which fits in either
		// orientation.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( Math.min( dm.widthPixels, dm.heightPixels )-20,
				ViewGroup.LayoutParams.WRAP_CONTENT );

		rootView.setLayoutParams( layoutParams );

		setContentView( rootView );

		gridView = (GridView)findViewById( R.id.share_grid );
		for ( int i = 0; i<iconResources.length; i++ ) {
			iconIds.add( iconResources[i] );
		}
		for ( int i = 0; i<labels.length; i++ ) {
			labelList.add( labels[i] );
		}
		// remove(int) removes by index here. Index 1 goes first because removing 0 first would
		// shift moments to 0 and drop QQ instead.
		if ( !fullMenu ) {
			iconIds.remove( 1 );
			iconIds.remove( 0 );

			labelList.remove( 1 );
			labelList.remove( 0 );
		}

		shareAdapter = new ShareAdapter( activity, R.layout.item_share_item, iconIds, labelList );

		gridView.setAdapter( shareAdapter );
		gridView.setOnItemClickListener( itemClickListener );
	}

	IUiListener tencentListener = new ShareUiListener( this );
}
