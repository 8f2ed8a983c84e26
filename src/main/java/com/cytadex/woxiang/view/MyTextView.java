/*
 * A TextView that paints a filled circle behind its text, in the color passed to
 * setBackgroundColor, instead of setting a normal background.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    private int fillColor;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	this.getPaint().setColor(fillColor);
    	
    	// Center and radius all use half the width, so the circle fits a square view; in a view of
    	// another height it is clipped or leaves a gap.
    	canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2, this.getPaint());
    	super.onDraw(canvas);
    }
    
    
    
    @Override
    public void setBackgroundColor(int backgroundColor){
    	fillColor = backgroundColor;
    	invalidate();
    }

}
