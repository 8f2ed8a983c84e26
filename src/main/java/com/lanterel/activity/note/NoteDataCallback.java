/*
 * Receives the answer to the note-list request. parse saves each note in the response through the
 * activity's NoteStore, then onSuccess rebuilds page one of the list from that store, while
 * onError only ends the pull-to-refresh. parse returns null on every path, so onSuccess relies on
 * the store and not on its argument.
 */
package com.lanterel.activity.note;

import com.lanterel.activity.model.Note;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteDataCallback
  implements ResponseCallback
{
  final UserNoteList activity;

  NoteDataCallback(UserNoteList activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(Throwable throwable) {
    activity.listView.onRefreshComplete();
  }

  @Override
  public void onSuccess(Object result)
  {
    activity.loadNotes(true);
  }

  @Override
  public Object parse(String json)
  {
    try {
      JSONObject jsonObject = new JSONObject(json);
      boolean status = jsonObject.optBoolean("status");
      // A false or missing status stores nothing.
      if (!status) {
        return null;
      }

      JSONObject data = jsonObject.optJSONObject("data");
      JSONArray array = data.optJSONArray("note_rs");
      if ((array != null) && (array.length() != 0)) {
        int length = array.length();
        for (int i = 0; i < length; i++) {
          JSONObject obj = array.optJSONObject(i);
          Note note = new Note();
          note.fromJson(obj);
          activity.dao.insertNote(note);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
