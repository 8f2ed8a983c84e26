/*
 * Supplies cells for the business photo grid. Each position inflates the layout id given to the
 * constructor, or reuses a recycled view, and sizes it as a square from the comment_gridview_item
 * dimension. The list items themselves are never read.
 */
package com.lanterel.activity.money.business.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.cytadex.woxiang.R;

import java.util.List;

public class PhotoGridAdapter extends ArrayAdapter {
	private int layoutId;

	public PhotoGridAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		layoutId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutId, null);
		}

		// The params are applied on every call, recycled views included, so each cell has the same
		// width and height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.comment_gridview_item),
				getContext().getResources().getDimensionPixelSize(R.dimen.comment_gridview_item));
		convertView.setLayoutParams(lp);
		return convertView;
	}
}
