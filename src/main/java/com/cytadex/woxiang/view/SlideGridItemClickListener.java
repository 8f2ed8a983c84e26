package com.cytadex.woxiang.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Category;
import com.lanterel.activity.shopping.SortItemAdapter;
import com.lanterel.activity.shopping.sort.SortActivity;

/**
 * Tap on a category of the grid: opens SortActivity with the category's id and name, which lists
 * the goods of that category in the current area.
 */
final class SlideGridItemClickListener implements AdapterView.OnItemClickListener {
	final SlideGridView slideGrid;
	private final SortItemAdapter adapter;
	private final Context context;

	SlideGridItemClickListener(SlideGridView slideGridView, SortItemAdapter adapter, Context context) {
		slideGrid = slideGridView;
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Category category = (Category) adapter.getItem(position);
		Intent intent = new Intent(context, SortActivity.class);
		intent.putExtra("cid", category.id);
		intent.putExtra("name", category.name);
		context.startActivity(intent);
	}
}
