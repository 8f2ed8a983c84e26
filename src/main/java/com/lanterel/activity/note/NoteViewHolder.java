/*
 * Keeps one row's looked-up views so a recycled row needs no findViewById calls.
 */
package com.lanterel.activity.note;

import android.view.View;
import android.widget.TextView;

class NoteViewHolder {

	final NoteListAdapter adapter;
	TextView contentText;
	TextView dateText;
	View foreView;

	NoteViewHolder(NoteListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
