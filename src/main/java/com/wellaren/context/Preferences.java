package com.wellaren.context;

import android.content.Context;

/** The reader's settings; they live in the default SharedPreferences of context. */
public final class Preferences {
	public final Context context;

	Preferences(Context context) {
		this.context = context;
	}
}
