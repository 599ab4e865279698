package com.wellaren.context;

import android.content.Context;

/** The context whose default SharedPreferences hold the display settings. */
public final class ReaderEnvironment {
	public final Context context;

	ReaderEnvironment(Context context) {
		this.context = context;
	}
}
