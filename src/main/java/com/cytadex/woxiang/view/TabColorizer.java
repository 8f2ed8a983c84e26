package com.cytadex.woxiang.view;

/**
 * Gives SlidingTabLayout the colour of the selected tab's title and underline, by tab position.
 */
public interface TabColorizer {
	int getTitleColor(int position);
}
