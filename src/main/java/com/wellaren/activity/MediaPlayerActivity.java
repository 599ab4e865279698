package com.wellaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrilor.privateread.R;
import com.wellaren.ads.MediaPlayerManager;
import com.wellaren.context.ApplicationContext;

/**
 * The podcast player. Started with EXTRA_FEED_ITEM_ID (an item with an enclosure) or EXTRA_URL
 * and EXTRA_TITLE; without extras (as from the playback notification) it shows what plays.
 */
public class MediaPlayerActivity extends Activity
{
	public static final String EXTRA_FEED_ITEM_ID = "feedItemId";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";

	private MediaPlayerManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_player);
		Intent intent = getIntent();
		manager = MediaPlayerManager.open(this, intent.hasExtra(EXTRA_FEED_ITEM_ID) ? intent.getLongExtra(EXTRA_FEED_ITEM_ID, 0) : null,
				intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TITLE));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		((ApplicationContext) getApplicationContext()).analyticsTracker.sendScreenView("MediaPlayer");
	}

	@Override
	protected void onDestroy()
	{
		manager.detach(this);
		super.onDestroy();
	}
}
