/*
 * Opens a tapped note only if its args string is non-empty; it first marks the note read in memory
 * and in the store, and redraws the list so the row drops its unread style.
 */
package com.lanterel.activity.note;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Note;

class NoteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UserNoteList activity;

  NoteItemClickListener(UserNoteList activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Note note = (Note)parent.getItemAtPosition(position);
    if (!TextUtils.isEmpty(note.args)) {
      note.isRead = 1;
      activity.dao.markRead(note.id, 1);
      activity.adapter.notifyDataSetChanged();
      activity.openNoteDetail(note);
    }
  }
}
