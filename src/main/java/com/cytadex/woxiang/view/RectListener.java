package com.cytadex.woxiang.view;

import android.graphics.Rect;

/**矩形回调接口 */
public interface RectListener {
	/**矩形回调 @param r Rect矩形*/
	void onRectChanged( Rect r);
}
