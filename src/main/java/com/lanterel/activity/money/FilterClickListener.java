/*
 * Opens the sort or the vision popup when one of the two filter buttons is tapped. Each popup is a
 * full-screen window whose option list is pushed down to sit just under the fragment's sort bar;
 * its option views share one listener, and the current choice is highlighted before the user
 * picks.
 */
package com.lanterel.activity.money;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cytadex.woxiang.R;

class FilterClickListener implements View.OnClickListener {
	final EarnMoneyFragment fragment;
	/**
	 * Content of the popup opened most recently; replaced on every open.
	 */
	private View popupView;

	FilterClickListener(EarnMoneyFragment f) {
		this.fragment = f;
	}

	private void showSortPopup() {
		// The option list is placed one pixel below this bar: its top margin is the bar's screen
		// top plus its height plus one, e.g. 200 + 48 + 1 = 249.
		View sortLayout = this.fragment.findView(R.id.earn_money_sort_layout);
		
		int[] location = new int[2];
		sortLayout.getLocationOnScreen(location);
		int y =location[1];
		
		int height = sortLayout.getHeight();
		
		popupView = View.inflate(fragment.getHostActivity(), R.layout.earn_money_sort, null);
		View topLayout = popupView.findViewById(R.id.earn_money_sort_popularity_layout);
		ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams)topLayout.getLayoutParams());
		layoutParams.topMargin = y + height + 1;
		topLayout.setLayoutParams(layoutParams);
		
		// Both popups are kept in the same field, so handleBackPressed and the option listeners dismiss
		// whichever one is open.
		fragment.sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The window fills the screen from its top-left corner, so the margin set above is what
		// places the options.
		fragment.sortPopup.showAtLocation(fragment.rootView, Gravity.LEFT, 0, 0);
		
		View[] vs = new View[] {
			popupView.findViewById(R.id.earn_money_sort_popularity),
			popupView.findViewById(R.id.earn_money_sort_price_low_to_high),
			popupView.findViewById(R.id.earn_money_sort_price_high_to_low),
		};
		
		// One listener for all three options; it keeps vs so it can re-highlight them.
		View.OnClickListener listener = new SortOptionClickListener(this, vs);
		
		for(View v : vs) {
			v.setOnClickListener(listener);
		}
		
		// sortIndex stays -1 until an option is first picked, and then nothing is highlighted.
		if (fragment.sortIndex >= 0) {
			fragment.selectSort(vs, vs[fragment.sortIndex]);
		}
	}

	private void showVisionPopup() {
		View sortLayout = this.fragment.findView(R.id.earn_money_sort_layout);
		
		int[] location = new int[2];
		sortLayout.getLocationOnScreen(location);
		int y =location[1];
		
		int height = sortLayout.getHeight();
		
		popupView = View.inflate(fragment.getHostActivity(), R.layout.earn_money_vision, null);
		// The vision layout uses the same container id, so its options are placed the same way as
		// the sort list.
		View topLayout = popupView.findViewById(R.id.earn_money_sort_popularity_layout);
		ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams)topLayout.getLayoutParams());
		layoutParams.topMargin = y + height + 1;
		topLayout.setLayoutParams(layoutParams);
		
		fragment.sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fragment.sortPopup.showAtLocation(fragment.rootView, Gravity.LEFT, 0, 0);
		
		// Order must match visionLabels, since the picked view's position becomes visionIndex.
		View[] vs = new View[] {
			popupView.findViewById(R.id.vision5),
			popupView.findViewById(R.id.vision1k),
			popupView.findViewById(R.id.vision3k),
			popupView.findViewById(R.id.vision5k),
			popupView.findViewById(R.id.vision_city),
		};
		
		View.OnClickListener listener = new VisionOptionClickListener(this, vs);
		
		for(View v : vs) {
			v.setOnClickListener(listener);
		}
		
		// visionIndex starts at 0, so on first open the first option is highlighted and the label
		// rewritten.
		fragment.selectVision(vs, vs[fragment.visionIndex]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.earn_money_sort:
			this.showSortPopup();
			break;
		case R.id.earn_money_vision:
			this.showVisionPopup();
			break;
		}
	}
}
