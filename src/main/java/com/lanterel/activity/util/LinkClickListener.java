package com.lanterel.activity.util;

import android.view.View;

/**
 * Told which of several links in one text was tapped: the view, the link's text and its index.
 */
public interface LinkClickListener {
	/**
	 * The index, not the label, tells apart two links that show the same text.
	 */
	void onLinkClick(View view, String label, int index);
}
