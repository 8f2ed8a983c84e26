package com.lanterel.activity.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text looks set from code: bold Chinese text (fake bold, as a bold typeface does not thicken CJK
 * glyphs) and struck-through old prices.
 */
public class ViewUtils {

	/** Draws the text in fake bold. */
	public static void applyTextStyle(TextView view) {
		// Sets the flag on the view's own paint rather than a typeface. All the style methods
		// below share this one look, so changing it changes every one.
		view.getPaint().setFakeBoldText(true);
	}

	/** Bold label of a dialog button. */
	public static void applyButtonStyle(TextView view) {
		applyTextStyle(view);
	}

	/** Bold label of a popup menu item. */
	public static void styleMenuItem(TextView view) {
		applyTextStyle(view);
	}

	/** Bold label of a clickable popup item. */
	public static void styleClickable(TextView view) {
		applyTextStyle(view);
	}

	/** Bold text of the guide's start button. */
	public static void applyTypeface(TextView view) {
		applyTextStyle(view);
	}

	/** Strikes the text through, as for a market price next to the current price. */
	public static void strikeThrough(TextView view) {
		// The flags are or-ed in, so those already on the paint stay. Anti-aliasing is switched on
		// together with the strike.
		view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/** Same as strikeThrough. */
	public static void setStrikeThrough(TextView view) {
		strikeThrough(view);
	}
}
