/*
 * Routes a tap on a slide show banner by matching its link against three URL patterns in order. A
 * goods page opens the goods detail screen. A people page asks the API for merchandiser_info
 * through the slide show's activity, with a MerchandiserCallback. A shop or shop-list path opens
 * that shop. Any other link opens in WebActivity, with the link passed under the "url" extra. The
 * context is cast to Activity, so it must be one.
 */
package com.cytadex.woxiang.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanterel.activity.model.Banner;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.activity.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EshopItemClickListener implements View.OnClickListener {
	final EshopIndexSlideShowView slideShow;
	private final Banner eshopItem;
	private final Context context;
 
	EshopItemClickListener( EshopIndexSlideShowView eshopIndexSlideShowView, Banner banner, Context context ) {
		slideShow = eshopIndexSlideShowView;
		eshopItem = banner;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// For example, "/eshop-abc/123.html" matches with group 1 = "123". A people link has no
		// digits right after the shop segment, so it falls through to the next pattern.
		Matcher m= Pattern.compile("/eshop-[^/]+/(\\d+)\\.html$").matcher( eshopItem.link );
		if(m.find()){
			AppUtils.openGoodsDetail( m.group(1),(Activity) context );
		}else{
			m=Pattern.compile( "/eshop-[^/]+/people/(\\d+)\\.html$" ).matcher( eshopItem.link ); 	
			if(m.find()){
				String uid=m.group(1);
				
				HttpUtil.callApi( slideShow.activity, false, new MerchandiserCallback( this, context ),  "merchandiser_info", uid );
			} else{
				// For example, "/eshop-abc/lists" or "/eshop-abc" gives "abc". The class [^/^.]
				// excludes slash, caret and dot.
				m = Pattern.compile("/eshop-([^/^.]+)(/lists)?$").matcher(eshopItem.link) ;
				 
				if( m.find()){
					AppUtils.openEshop( (Activity) context, m.group(1) );
				}else{
					// 其他链接用网页打开
					Intent  intent = new Intent(context,WebActivity.class);
					intent.putExtra("url", eshopItem.link);
					context.startActivity(intent);
				}
			}
		}
	}
}
