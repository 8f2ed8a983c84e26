/*
 * Caches the views of one favourites row. CollectListAdapter.getView fills it once when a row is
 * inflated and stores it as that view's tag for reuse.
 */
package com.lanterel.activity.collect;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * ViewHolder，存放当前ItemLayout中所需要操作的控件
 */
class CollectViewHolder {  
	ImageView image;
	TextView name;
	RatingBar rating;
	TextView commentCount;
	TextView address;
	TextView distance;
    CheckBox checkBox;
	final CollectListAdapter adapter;

	/**
	 * The adapter reference is stored but is never read.
	 */
	CollectViewHolder(CollectListAdapter adapter) {
    	this.adapter = adapter;
    }   
}
