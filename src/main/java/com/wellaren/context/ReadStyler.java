package com.wellaren.context;

import android.graphics.Typeface;
import android.widget.TextView;

/** Shows an article's read state: read texts grey, unread titles bold. */
public final class ReadStyler {
	private final int unreadColor;

	ReadStyler(boolean dark) {
		unreadColor = dark ? 0xFFEEEEEE : 0xFF212121;
	}

	/** Any view may be null. */
	public void applyReadStyle(boolean isRead, TextView title, TextView date, TextView snippet,
			TextView duration, TextView feedTitle, TextView simpleTitle) {
		for (TextView view : new TextView[] { title, date, snippet, duration, feedTitle, simpleTitle }) {
			if (view != null) {
				view.setTextColor(isRead ? 0xFF9E9E9E : unreadColor);
			}
		}
		for (TextView view : new TextView[] { title, simpleTitle }) {
			if (view != null) {
				view.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
			}
		}
	}
}
