package com.wellaren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.ads.ActivityHelper;
import com.wellaren.article.ArticleSettingsFragment;

/** Hosts the reader's settings, a framework PreferenceFragment, opened from the reader's menu. */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new ArticleSettingsFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.onResume(this);
	}
}
