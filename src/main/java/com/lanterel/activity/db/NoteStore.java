/*
 * Reads and writes rows of the user_note_list SQLite table through NoteDatabaseHelper, mapping
 * them to and from Note objects. Each method fetches a readable or writable database from the
 * helper into the database field before use. listNotes pages newest-first by note_id, getMaxNoteId
 * reports the highest note_id, and insertNote and markRead do the writing.
 */
package com.lanterel.activity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanterel.activity.model.Note;
import com.lanterel.activity.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Local note storage. Every query filters user_id by HttpUtil.userId, so rows are scoped to that
 * value.
 */
public class NoteStore {

	private SQLiteDatabase database;
	private NoteDatabaseHelper dbHelper;
	private Context context;

	public NoteStore(Context context) {
		dbHelper = new NoteDatabaseHelper(context);
		this.context = context;
	}

	/**
	 * 获得最大的消息id
	 */
	public String getMaxNoteId() {
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("user_note_list",
				new String[] { "max(note_id) as max_note_id" },
				"user_id=?",
				new String[] { HttpUtil.userId }, null, null, null);
		// Defaults to "0" when no rows exist: max() over an empty set returns one NULL row, which
		// keeps the default.
		String maxMsgId = "0";
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(cursor.getColumnIndex("max_note_id")))
					maxMsgId = cursor.getString(cursor.getColumnIndex("max_note_id"));
			}
		}
		return maxMsgId;
	}

	/**
	 * 分页列出当前用户的消息
	 */
	public List listNotes(int page, int pageSize) {
		database = dbHelper.getReadableDatabase();
		// Pages are 1-based: page 1 or lower starts at offset 0, and page 3 with a pageSize of 20
		// skips 40 rows.
		int offset = (page - 1) > 0 ? (page - 1) * pageSize : 0;
		// The limit and offset ride in the orderBy argument, which is appended after ORDER BY,
		// giving "ORDER BY note_id desc limit 20 offset 40".
		String limitStr = "note_id desc limit " + pageSize + " offset " + offset;
		Cursor cursor = database.query("user_note_list", null,
				"user_id=?",
				new String[] { HttpUtil.userId }, null, null, limitStr);
		// Returns null rather than an empty list when the page has no rows, so callers must check
		// for null.
		if (cursor != null && cursor.getCount() > 0) {
			List messages = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				Note message = new Note();
				message.id = cursor.getString(cursor.getColumnIndex("note_id"));
				message.args = cursor.getString(cursor.getColumnIndex("app_args"));
				message.action = cursor.getString(cursor.getColumnIndex("action"));
				message.userId = cursor.getString(cursor.getColumnIndex("user_id"));
				message.addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
				message.isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
				message.msg = cursor.getString(cursor.getColumnIndex("msg"));
				messages.add(message);
			}
			return messages;
		}
		return null;
	}

	/**
	 * 插入消息
	 */
	public long insertNote(Note message) {
		// user_id comes from the Note, not from HttpUtil.userId, so listNotes only finds the row
		// when the two match. insert returns the new row id, or -1 when the insert fails.
		ContentValues values = new ContentValues();
		values.put("note_id", message.id);
		values.put("app_args", message.args);
		values.put("action", message.action);
		values.put("user_id", message.userId);
		values.put("add_time", message.addTime);
		values.put("is_read", message.isRead);
		values.put("msg", message.msg);

		database = dbHelper.getWritableDatabase();
		return database.insert("user_note_list", null, values);
	}

	/**
	 * 标记一条消息的已读状态
	 */
	public void markRead(String noteId, int isRead) {
		// Matches by note_id alone, so every row with that id is updated whatever its user_id.
		ContentValues values = new ContentValues();
		values.put("is_read", isRead);
		database = dbHelper.getWritableDatabase();
		database.update("user_note_list", values,
				"note_id=?",
				new String[] { noteId });
	}
}
