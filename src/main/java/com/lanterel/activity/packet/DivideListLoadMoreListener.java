/*
 * When the last row becomes visible, the listener advances the page counter of the tab named by
 * the list view's tag. It then loads that page with refresh false, so the new rows are appended
 * after the old ones.
 */
package com.lanterel.activity.packet;

class DivideListLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final UserDivideList divideList;

    DivideListLoadMoreListener(UserDivideList divideList) {
        this.divideList = divideList;
    }

    @Override
    public void onLastItemVisible() {
        // The tag is unboxed, so it must hold an Integer. Any value other than 0 or 1 does
        // nothing.
        if ((Integer) divideList.listView.getTag() == 0) {
            divideList.sendPage++;
            UserDivideList.loadSendPage(this.divideList, false);
        } else if ((Integer) divideList.listView.getTag() == 1) {
            divideList.getPage++;
            UserDivideList.loadGetPage(this.divideList, false);
        }
    }
}
