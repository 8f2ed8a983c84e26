/*
 * Grid adapter for the share menu. Each item is a drawable resource id shown as an icon, paired by
 * position with a text label, so labels needs at least as many entries as objects.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.woxiang.R;

import java.util.List;

public class ShareAdapter extends ArrayAdapter {
	private String[] labels;
	private int layoutRes;

	public ShareAdapter( Context context, int textViewResourceId, List objects, List labels ) {
		super( context, textViewResourceId, objects );
		layoutRes = textViewResourceId;
		// The labels are copied into an array once, so later changes to the passed list do not
		// reach the adapter.
		this.labels = (String[])labels.toArray( new String[labels.size()] );
	}

	public View getView( int position, View convertView, ViewGroup parent ) {
		// A new cell is inflated only when there is no recycled view to reuse.
		if ( convertView==null )
			convertView = View.inflate( getContext(), layoutRes, null );

		// Layout params are reset on every call, including on recycled views, so each cell gets
		// the fixed width and height from the dimension resources.
		convertView.setLayoutParams( new AbsListView.LayoutParams( getContext().getResources().getDimensionPixelSize(
				R.dimen.width_img_layout ), getContext().getResources().getDimensionPixelSize(
				R.dimen.height_img_layout ) ) );

		( (ImageView)convertView.findViewById( R.id.share_img ) ).setImageResource( (Integer)getItem( position ) );
		( (TextView)convertView.findViewById( R.id.share_name ) ).setText( labels[position] );

		return convertView;
	}

}
