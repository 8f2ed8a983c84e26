package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

/**
 * Saved-account login started by the notice button: on success refreshes the drawer header and opens the notices; on failure opens the login screen (request 66).
 */
class NoteListLoginCallback implements ResponseCallback {

    final IndexActivity activity;

    NoteListLoginCallback(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public Object parse(String s) {
        // The reply is not parsed; onSuccess receives null.
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // The header is refreshed before the notice screen is started.
        activity.loadData();
        activity.openNoteList();
    }

    @Override
    public void onError(Throwable throwable) {
        activity.startLoginForResult(66);
    }
}
