/*
 * Shares a web page link to WeChat chat or moments with a small thumbnail. shareWebpage downloads
 * the image from imgUrl on the calling thread and shrinks it with compressBitmap. It then turns
 * the image into bytes with AppUtils.bitmapToBytes and sends a SendMessageToWX request. Any
 * failure while fetching or shrinking returns false before anything is sent. Each new helper
 * registers the app with the WeChat API.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.lanterel.activity.util.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

/**微信分享帮助类 */
public class WeChatShareHelper {
	private IWXAPI api;
	private Context context;
	/**构造方法 @param context 上下文*/
	public WeChatShareHelper( Context context ) {
		this.context = context;
		api = WXAPIFactory.createWXAPI( context, "YOUR_WECHAT_APP_ID" );
		api.registerApp( "YOUR_WECHAT_APP_ID" );
	}

	/**
	 * Re-encodes the bitmap, then reads only its bounds and picks a sample size that brings the
	 * longer side near 50 pixels. For example, a 400×300 image gets inSampleSize 400/50 = 8 and
	 * decodes at about 50×37.
	 */
	private Bitmap compressBitmap( Bitmap bitmap, CompressFormat format ) {
		final int reqWidth=50;	
		final int reqHeight=reqWidth;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		bitmap.compress( format, 100, outStream ); // PNG is lossless
		// 压缩最大长度
		int maxLength = 1024;
		// Integer KB division: 1,100,000 bytes is 1074 KB, which is over 1024, so the image is
		// encoded again at quality 50.
		if ( outStream.toByteArray().length / 1024>maxLength ) { // 针对原图较大的，缩小
			outStream.reset();
			bitmap.compress( format, 50, outStream );
		}

		ByteArrayInputStream inStream = new ByteArrayInputStream( outStream.toByteArray() );

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream( inStream, null, options );
		options.inJustDecodeBounds = false;

		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		if ( outWidth>=outHeight&&outWidth>reqWidth ) {
			// Float division is truncated: a width of 120 gives 120/50 = 2.4, so the sample size
			// is 2.
			options.inSampleSize = (int)( options.outWidth/(float)reqWidth );
		} else if ( outWidth<outHeight&&outHeight>reqWidth ) {
			options.inSampleSize = (int)( options.outHeight/(float)reqHeight );
		} else {
			options.inSampleSize = 1; // 比请求图片宽、高都小，不需要压缩
		}

		// 依照需要的大小，对图片进行压缩
		return BitmapFactory.decodeStream( new ByteArrayInputStream( outStream.toByteArray() ), null, options );
	}

	/**
	 * Produces "webpage" plus the current milliseconds, or just the milliseconds when type is
	 * null.
	 */
	private String buildTransaction( String type ) {
		return ( type==null )
				? String.valueOf( System.currentTimeMillis() )
				: type+System.currentTimeMillis();
	}

	/**分享微信网页方法 @param friendCircle  @param url  @param title  @param description  @param imgUrl  @return 成功true,反之false*/
	public boolean shareWebpage( boolean friendCircle, String url, String title, String description, String imgUrl ) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage( webpage );
		msg.title = title;
		msg.description = description;

		// Only a lowercase ".jpg" ending selects JPEG; ".jpeg" or ".JPG" fall back to PNG.
		CompressFormat format = imgUrl.endsWith( ".jpg" ) ? CompressFormat.JPEG : CompressFormat.PNG;
		Bitmap bmp;

		try {
			// If the data cannot be decoded, bmp is null and compressBitmap throws; that is caught
			// below and the method returns false.
			bmp = BitmapFactory.decodeStream( new URL( imgUrl ).openConnection().getInputStream() );
			bmp = compressBitmap( bmp, format );
		} catch ( Exception e ) {
			e.printStackTrace();
			return false;
		}

		msg.thumbData = AppUtils.bitmapToBytes( bmp, format, true );
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction( "webpage" );
		req.message = msg;
		// true sends to the moments timeline, false to a chat session.
		req.scene = friendCircle?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		api.sendReq( req );

		// The result of sendReq is not checked, so true only means the request was built and
		// passed on.
		return true;
	}
}
