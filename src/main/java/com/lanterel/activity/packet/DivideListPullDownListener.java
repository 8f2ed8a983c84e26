/*
 * Handles a pull-down by resetting the current tab's page counter to 1 and reloading that tab with
 * the refresh flag set to true.
 */
package com.lanterel.activity.packet;

class DivideListPullDownListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final UserDivideList divideList;

    DivideListPullDownListener(UserDivideList divideList) {
        this.divideList = divideList;
    }

    // The list view's tag tells which tab is shown: 0 for sent packets, 1 for received ones
    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        if ((Integer) divideList.listView.getTag() == 0) {
            // The reset to 1 comes before the load, so a later load-more advances the counter to
            // page 2.
            divideList.sendPage = 1;
            UserDivideList.loadSendPage(this.divideList, true);
        } else if ((Integer) divideList.listView.getTag() == 1) {
            divideList.getPage = 1;
            UserDivideList.loadGetPage(this.divideList, true);
        }
    }
}
