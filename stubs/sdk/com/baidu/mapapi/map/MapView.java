// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's map view: a plain View with a flat land-coloured background
 * (there are no map tiles here) that holds the {@link BaiduMap} model.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE9E5DC);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Called by the screen as it ends; this stand-in holds nothing to release. */
	public void onDestroy() {
	}
}
