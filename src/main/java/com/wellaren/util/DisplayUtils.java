package com.wellaren.util;

import android.content.Context;

public final class DisplayUtils {

	/** Density-independent pixels to whole pixels, rounded. */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
