/*
 * Builds the reader's shared services once per process start and keeps them in public fields for
 * other code to read. Metadata is loaded first because most later objects are built from it, and a
 * failed load is logged and replaced by an empty Metadata so start-up goes on. The rest of
 * onCreate builds the stores, clients and helpers in dependency order and registers the widget
 * updater for feed-update broadcasts.
 */
package com.wellaren.context;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.wellaren.ads.AnalyticsTracker;
import com.wellaren.ads.DataStore;
import com.wellaren.ads.FileCache;
import com.wellaren.ads.ForumDataManager;
import com.wellaren.ads.SyncManager;
import com.wellaren.ads.WidgetUpdater;
import com.wellaren.api.AuthManager;
import com.wellaren.api.LoginService;
import com.wellaren.http.HttpClient;
import com.wellaren.metadata.AdConfig;
import com.wellaren.metadata.Metadata;
import com.wellaren.util.ErrorLogger;

/**
 * The reader's Application: loads the metadata at start and holds what every screen reaches
 * through getApplicationContext().
 */
public class ApplicationContext extends Application {

	/**
	 * Each field stays null or zero until onCreate runs, and only onCreate sets it.
	 */
	public Metadata metadata;
	public AdConfig adConfig;
	public ConfigManager configManager;
	public Session session;
	public Preferences preferences;
	public DataStore dataStore;
	public FileCache fileCache;
	public HttpClient httpClient;
	public SyncManager syncManager;
	public AnalyticsTracker analyticsTracker;
	public ForumDataManager forumDataManager;
	public AuthManager authManager;
	public ArticleList articleList;
	public ReadStyler readStyler;
	public ReaderEnvironment environment;
	public int screenWidth;
	/** Configuration.SCREENLAYOUT_SIZE_*: 3 large, 4 xlarge. */
	public int screenType;
	public boolean isRightToLeft;

	@Override
	public void onCreate() {
		super.onCreate();
		// Any exception falls back to the empty Metadata, not only a missing asset.
		try {
			metadata = Metadata.load(this, AppConstants.METADATA_ASSET);
		} catch (Exception e) {
			ErrorLogger.log(e);
			metadata = new Metadata();
		}
		adConfig = metadata.AdConfig;
		configManager = new ConfigManager(metadata.MetadataTheme);
		session = new Session(metadata);
		preferences = new Preferences(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// The mask keeps only the size bits of screenLayout, so the value is one of the
		// SCREENLAYOUT_SIZE constants.
		screenType = getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
		isRightToLeft = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		dataStore = new DataStore(this);
		dataStore.addFeeds(metadata);
		fileCache = new FileCache(this);
		httpClient = new HttpClient(this);
		syncManager = new SyncManager(this);
		analyticsTracker = new AnalyticsTracker(this);
		articleList = new ArticleList(this);
		// Unread text is light only when PrimaryBgColor is exactly DARK. Any other value, null
		// included, gives dark text.
		readStyler = new ReadStyler("DARK".equals(metadata.MetadataTheme.PrimaryBgColor));
		environment = new ReaderEnvironment(this);
		IntentFilter feedUpdated = new IntentFilter(AppConstants.ACTION_FEED_UPDATED);
		// From Android 13 a runtime receiver must state whether other apps may reach it, and
		// NOT_EXPORTED keeps it to this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(new WidgetUpdater(this), feedUpdated, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(new WidgetUpdater(this), feedUpdated);
		}
		forumDataManager = new ForumDataManager(this);
		// This comes last because the login service wraps the forum data manager created just
		// above.
		authManager = new AuthManager(new LoginService(forumDataManager));
	}

	@Override
	public void onTerminate() {
		syncManager.stop();
		super.onTerminate();
	}

	/** The reader's fragments start screens through the Application: outside an activity that takes a new task. */
	@Override
	public void startActivity(Intent intent) {
		// addFlags changes the caller's Intent and returns it, so the flag stays on the caller's
		// object.
		super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static boolean isSdCardAvailable() {
		// A card mounted read-only reports another state, so it counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
