/*
 * Opens the SQLite file kxfx.db at schema version 1 and creates its single user_note_list table on
 * first use. On any version change onUpgrade drops that table and rebuilds it empty, so stored
 * notes do not survive an upgrade.
 */
package com.lanterel.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passing null as the cursor factory gives the default cursors.
     */
    public NoteDatabaseHelper(Context context) {
        this(context, "kxfx.db", null, 1);
    }

    public NoteDatabaseHelper(Context context, String dbFile, SQLiteDatabase.CursorFactory cursorFactory,
                              int version) {
        super(context, dbFile, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String table_user_note_list_sql = "create table if not exists user_note_list(" +
                "id integer primary key autoincrement, note_id varchar(255), app_args varchar(255), " +
                "action varchar(255), user_id varchar(255), msg varchar(255), is_read int(1), add_time int(11));";

        db.execSQL(table_user_note_list_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table user_note_list");
        onCreate(db);
    }
}
