package com.lanterel.activity.note;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;

class NoteRefreshListener
  implements l
{
  final UserNoteList activity;

  NoteRefreshListener(UserNoteList activity)
  {
    this.activity = activity;
  }

  /**
   * Resets the cursor and page to the start, then fetches from the server; the list reloads when
   * that call succeeds.
   */
  @Override
  public void a(e refreshView) {
    activity.userId = activity.dao.getMaxNoteId();
    activity.page = 1;
    activity.requestNotes();
  }
}
