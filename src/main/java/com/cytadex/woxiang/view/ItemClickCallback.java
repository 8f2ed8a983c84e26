package com.cytadex.woxiang.view;

import android.view.View;

public interface ItemClickCallback {
	/**
	 * position is the Integer stored in the clicked view's tag.
	 */
	void onItemClick( View v,int position );
}
