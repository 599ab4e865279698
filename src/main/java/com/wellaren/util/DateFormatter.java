package com.wellaren.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.TimeZone;

public final class DateFormatter {

	/** Date and time in the device's formats, shown in the given zone. */
	public static String format(Context context, Date date, TimeZone timeZone) {
		java.text.DateFormat day = DateFormat.getDateFormat(context);
		java.text.DateFormat time = DateFormat.getTimeFormat(context);
		day.setTimeZone(timeZone);
		time.setTimeZone(timeZone);
		return day.format(date) + " " + time.format(date);
	}

	/** Milliseconds as m:ss, or h:mm:ss from an hour on. */
	public static String formatDuration(int millis) {
		int s = millis / 1000;
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%d:%02d", s / 60, s % 60);
	}
}
