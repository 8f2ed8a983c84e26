package com.lanterel.activity.note;

import com.handmark.pulltorefresh.library.j;

class NoteLoadMoreListener
  implements j
{
  final UserNoteList activity;

  NoteLoadMoreListener(UserNoteList activity)
  {
    this.activity = activity;
  }

  @Override
  public void a() {
    activity.loadNotes(false);
  }
}
