/*
 * Binds Note objects to list rows, reusing recycled rows through a NoteViewHolder kept in the
 * row's tag. A row gets the unread style only when the note is unread and has args. The fore view
 * shows only when args is non-empty, so notes that can't be opened look read and plain. The date
 * shows addTime taken as seconds, formatted as local date and time.
 */
package com.lanterel.activity.note;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.Note;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteListAdapter extends ArrayAdapter {

	public NoteListAdapter(Context context, int resource, List list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		NoteViewHolder viewHolder;
		// A new row is inflated and its views are looked up once; a recycled row gives back the
		// holder set here.
		if (convertView == null) {
			view = inflater.inflate(resource, null);
			viewHolder = new NoteViewHolder(this);
			viewHolder.contentText = (TextView) view
					.findViewById(R.id.note_content);
			viewHolder.dateText = (TextView) view.findViewById(R.id.note_date);
			viewHolder.foreView = view.findViewById(R.id.fore);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (NoteViewHolder) view.getTag();
		}

		// Both styles are set on every bind because a recycled row keeps the look of the note it
		// showed before.
		Note note = (Note) getItem(position);
		if (note.isRead == 0 && !TextUtils.isEmpty(note.args)) {
			viewHolder.contentText.setTextAppearance(context,
					R.style.note_list_unread);
			viewHolder.dateText.setTextAppearance(context,
					R.style.note_list_unread);
		} else {
			viewHolder.contentText.setTextAppearance(context,
					R.style.note_list_read);
			viewHolder.dateText.setTextAppearance(context,
					R.style.note_list_read);
		}
		if (null == note.args || note.args.length() == 0) {
			viewHolder.foreView.setVisibility(View.GONE);
		} else {
			viewHolder.foreView.setVisibility(View.VISIBLE);
		}
		viewHolder.contentText.setText(note.msg);
		// addTime is in seconds and a long, so multiplying by 1000 does not overflow. For example
		// 1000000000 becomes 1000000000000 ms.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The formatter uses the device's default time zone and locale.
		viewHolder.dateText.setText(sdf.format(new Date(
				note.addTime * 1000)));
		return view;
	}

	private Context context;
	private LayoutInflater inflater;
	private int resource;
}
