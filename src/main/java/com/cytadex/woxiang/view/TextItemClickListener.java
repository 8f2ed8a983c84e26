/*
 * Forwards a tap on a text item to the owning view's itemClickCallback, if one is set, passing the
 * index stored in the tapped view's Integer tag.
 */
package com.cytadex.woxiang.view;

import android.view.View;

final class TextItemClickListener implements View.OnClickListener {
	private final MultipleTextView multipleTextView;

	TextItemClickListener(MultipleTextView multipleTextView) {
		this.multipleTextView = multipleTextView;
	}

	@Override
	public void onClick( View view ) {
		if ( this.multipleTextView.itemClickCallback!=null )
			this.multipleTextView.itemClickCallback.onItemClick( view, (Integer)view.getTag() );
	}
}
