/*
 * Handles the merchandiser_info API response for a banner tap. parse turns the JSON into a
 * Merchandisers object, or returns null. When onSuccess receives a Merchandisers object, it opens
 * MerchandiserActivity with it and passes the slide show's shopId along.
 */
package com.cytadex.woxiang.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.money.goods.MerchandiserActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

final class MerchandiserCallback implements ResponseCallback {
	final EshopItemClickListener clickListener;
	private final Context context;
	MerchandiserCallback(EshopItemClickListener it, Context context){
		clickListener=it;
		this.context = context;
	}

	@Override
	public Object parse( String result ) {
		try {
			JSONObject obj=new JSONObject(result);
			// Only a true status yields an object. A false status, or any exception, including a
			// missing data object dereferenced below, returns null.
			if(obj.optBoolean( "status")){
				JSONObject data=obj.optJSONObject( "data" );
				JSONObject m=data.optJSONObject("merchandiser_rs");
				Merchandisers merchandiser=new Merchandisers();
				merchandiser.parseJson(m);
				return merchandiser;
			}
		} catch ( Exception  e  ) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onError( Throwable error ) {

	}

	@Override
	public void onSuccess( Object result ) {
		// This if has no braces, so the nested instanceof check is its whole body. The activity is
		// opened only when AppUtils.showMessage returns false.
		if (! AppUtils.showMessage( (Activity)context, result))
		if(result instanceof Merchandisers){
			Intent i = new Intent( context, MerchandiserActivity.class );
			i.putExtra( "merchandiser_info", (Merchandisers)result );
			// Passes the slide show shopId along as the eshop id.
			i.putExtra("eshop_id", clickListener.slideShow.shopId);
			((Activity)context).startActivity( i );
		}

	}
}
