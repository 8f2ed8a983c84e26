/*
 * Records the view's window attach count so a later check can tell whether the view has window
 * focus and is still in that same attachment.
 */
package com.cytadex.woxiang.view;

/**窗口绑定监测类 */
class WindowAttachWatcher {
	final StaggeredGridView view;
	private int attachCount;

	WindowAttachWatcher( StaggeredGridView it ) {
		view = it;
	}

	/**记录绑定次数 */
	public void recordAttachCount() {
		attachCount = view.getWindowAttachCount();
	}

	/**是否有焦点且仍是同一次窗口绑定 @return 是true,反之false*/
	public boolean isSameWindowAttached() {
		return view.hasWindowFocus() && view.getWindowAttachCount()==attachCount;
	}
}
