package com.cytadex.woxiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytadex.woxiang.R;

import java.util.List;

/**
 * A block of short texts (the search screen's hot keys) laid out left to right and wrapped into
 * rows. Each text is tagged with its Integer position, and a tap on it goes to itemClickCallback.
 */
public class MultipleTextView extends ViewGroup {
	ItemClickCallback itemClickCallback;
	private int textColor;
	private View.OnClickListener textClickListener = new TextItemClickListener( this );

	public MultipleTextView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	/**
	 * @param textColor a colour state list resource, used for every text.
	 */
	public void setTextColor( int textColor ) {
		this.textColor = textColor;
	}

	public void setOnMultipleTVItemClickListener( ItemClickCallback callback ) {
		itemClickCallback = callback;
	}

	/**
	 * Replaces the shown texts with these, in order.
	 */
	public void setTextViews( List texts ) {
		removeAllViews();
		int padding = getResources().getDimensionPixelSize( R.dimen.spacing_multiple_text );
		for ( int i = 0; i<texts.size(); i++ ) {
			TextView textView = new TextView( getContext() );
			textView.setText( (CharSequence)texts.get( i ) );
			textView.setTextColor( getResources().getColorStateList( textColor ) );
			textView.setPadding( padding, padding/2, padding, padding/2 );
			textView.setTag( Integer.valueOf( i ) );
			textView.setOnClickListener( textClickListener );
			addView( textView );
		}
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		int width = MeasureSpec.getSize( widthMeasureSpec );
		int gap = getResources().getDimensionPixelSize( R.dimen.spacing_multiple_text );
		int left = getPaddingLeft(), right = width-getPaddingRight();
		int x = left, y = getPaddingTop(), rowHeight = 0;
		for ( int i = 0; i<getChildCount(); i++ ) {
			View child = getChildAt( i );
			child.measure( MeasureSpec.makeMeasureSpec( right-left, MeasureSpec.AT_MOST ),
					MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
			if ( x>left&&x+child.getMeasuredWidth()>right ) {
				x = left;
				y += rowHeight+gap;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth()+gap;
			rowHeight = Math.max( rowHeight, child.getMeasuredHeight() );
		}
		setMeasuredDimension( width, resolveSize( y+rowHeight+getPaddingBottom(), heightMeasureSpec ) );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		int gap = getResources().getDimensionPixelSize( R.dimen.spacing_multiple_text );
		int left = getPaddingLeft(), right = r-l-getPaddingRight();
		int x = left, y = getPaddingTop(), rowHeight = 0;
		for ( int i = 0; i<getChildCount(); i++ ) {
			View child = getChildAt( i );
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if ( x>left&&x+w>right ) {
				x = left;
				y += rowHeight+gap;
				rowHeight = 0;
			}
			child.layout( x, y, x+w, y+h );
			x += w+gap;
			rowHeight = Math.max( rowHeight, h );
		}
	}
}
