/*
 * Runs podcast playback as a started service, in the foreground when the player has a
 * notification; it is not restarted after being killed, and it refuses binding.
 */
package com.wellaren.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wellaren.ads.MediaPlayerManager;

/** Keeps podcast playback going without the player screen, with its notification in the foreground. */
public class MediaService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Notification notification = MediaPlayerManager.getCurrentNotification();
		// Without a current notification the service runs in the background only.
		if (notification != null)
			startForeground(MediaPlayerManager.NOTIFICATION_ID, notification);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
