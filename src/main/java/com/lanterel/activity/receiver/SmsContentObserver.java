/*
 * Watches the SMS provider and, on each change, reads the first inbox row, extracts a number from
 * its body through AppUtils.extractNumber and posts it as Message.obj to the caller's handler. The
 * observer's own Handler is created in the constructor, so construction needs a thread with a
 * Looper.
 */
package com.lanterel.activity.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanterel.activity.util.AppUtils;

/**
 * 短信数据库监控
 *
 */
public class SmsContentObserver extends ContentObserver {

	private Handler handler = null;

	private Context context = null;

	public SmsContentObserver(Context context, Handler handler) {
		super(new Handler());
		this.context = context;
		this.handler = handler;
	}

    /**
     * 在收件箱中读取最新的短信数据
     */
    private void readLatestSms() {

        //读取收件箱中的短信
        Cursor cur = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);

        //只处理第一条短信
        if (cur.moveToNext()) {
            String body=cur.getString(cur.getColumnIndex("body"));
            String number = AppUtils.extractNumber(body);
            // Nothing is posted when extraction yields null.
            if(number != null){
            	Message msg = new Message();
            	msg.obj = number;
            	handler.sendMessage(msg);
            }
        }
        cur.close();
    }

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(true);
		readLatestSms();
	}
}
