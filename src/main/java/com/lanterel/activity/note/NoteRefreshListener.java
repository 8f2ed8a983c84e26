/*
 * On a pull, records the largest stored note id, sets the next store page back to 1 and starts the
 * server request that carries that id.
 */
package com.lanterel.activity.note;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class NoteRefreshListener
  implements OnRefreshListener
{
  final UserNoteList activity;

  NoteRefreshListener(UserNoteList activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    activity.maxNoteId = activity.dao.getMaxNoteId();
    activity.page = 1;
    activity.requestNotes();
  }
}
