/*
 * When the last row comes into view, appends the next stored page to the list without contacting
 * the server.
 */
package com.lanterel.activity.note;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class NoteLoadMoreListener
  implements OnLastItemVisibleListener
{
  final UserNoteList activity;

  NoteLoadMoreListener(UserNoteList activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLastItemVisible() {
    activity.loadNotes(false);
  }
}
