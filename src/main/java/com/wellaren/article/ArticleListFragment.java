/*
 * Shows one module's articles in a list or a grid, loading the first 100 rows from the data store
 * into an ArticleListAdapter. The adapter's row layout follows the layout stored for the module's
 * first feed. onCreateView picks that layout, builds the adapter through refreshLayout, then calls
 * refresh; the row listeners reach the fragment's views through the static helpers. A broadcast
 * receiver redraws the rows when a thumbnail is ready and reloads when a feed update names this
 * module. Swipe to refresh polls the sync task until it ends, then reloads. Opening an article
 * copies the shown rows into the shared ArticleList that the pager reads.
 */
package com.wellaren.article;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.ads.AdBannerManager;
import com.wellaren.context.AppConstants;
import com.wellaren.context.ApplicationContext;
import com.wellaren.context.ArticleList;
import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.metadata.MetadataModule;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.DisplayUtils;
import com.wellaren.util.ErrorLogger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A feed module's articles (the ARG_MODULE_ID argument), the first 100 from the database, in the
 * layout stored for its first feed and the sort order the settings hold. Swipe to refresh syncs
 * the module; a feed failing in that sync shows the bad-feed banner.
 */
public class ArticleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public static final String ARG_MODULE_ID = "ARG_MODULE_ID";
	/**
	 * Page size: the number of articles a refresh loads, and the bound reloadArticles uses to tell
	 * whether the pager's list may have more.
	 */
	static final int PAGE = 100;
	/**
	 * Passed together with the R.array.layout_labels dialog to LayoutChoiceListener; the dialog
	 * reports the chosen entry by index.
	 */
	static final List<String> LAYOUTS = Arrays.asList("GRID", "LIST", "CARD_LIST", "TILE", "CARD_MAGAZINE");
	/**
	 * Static, so it is shared by every instance; each onCreate rebuilds it from the package name
	 * and the placeholder drawable's id.
	 */
	static Uri placeholderUri;

	ApplicationContext appContext;
	/**
	 * Read from ARG_MODULE_ID; getLong gives 0 when the argument is absent.
	 */
	long moduleId;
	/** The feed whose stored layout the list takes and sets. */
	Long feedId;
	DateFormat dateFormatter;
	/** The article a long press asked to delete. */
	FeedItem selectedItem;
	private List<FeedItem> items;
	private ArticleListAdapter adapter;
	private AbsListView listView;
	private ListView list;
	private GridView grid;
	private View emptyView;
	private View loadingView;
	private TextView header;
	private SwipeRefreshLayout swipeRefresh;
	private ViewGroup badFeedContainer;
	private AdBannerManager badFeedAd;
	private final Handler handler = new Handler();
	/**
	 * Registered in onCreateView and unregistered in onDestroyView. For ACTION_FEED_UPDATED the
	 * module extra is compared as text, so a Long 5 and a String "5" both match moduleId 5, while
	 * a missing extra becomes "null" and never matches.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppConstants.ACTION_THUMBNAIL_READY.equals(intent.getAction())) {
				adapter.notifyDataSetChanged();
			} else if (String.valueOf(moduleId).equals(String.valueOf(intent.getExtras().get(AppConstants.EXTRA_MODULE_ID)))) {
				refresh();
			}
		}
	};

	final class ArticleViewHolder {
		TextView snippetView, titleView, feedTitleView, dateView, durationView, commentsCountView, simpleTitleView;
		FrameLayout clickArea;
		ImageView starView, enclosureView, statusView, commentsIconView;
		ProgressBar progressView;
		SimpleDraweeView thumbnailView, simpleThumbnailView;
		LinearLayout thumbnailContainer, durationContainer;
	}

	/**
	 * Used when no feed of the module stores a layout, or when reading the feeds fails.
	 */
	String defaultLayout() {
		return "CARD_MAGAZINE";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong(ARG_MODULE_ID);
		placeholderUri = Uri.parse("android.resource://" + appContext.getPackageName() + "/" + R.drawable.article_placeholder);
		dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		// When several modules share the id, the last one that has feeds wins; feedId stays null
		// when none match.
		for (MetadataModule module : appContext.metadata.MetadataModules) {
			if (module.ModuleId == moduleId && !module.Feeds.isEmpty()) {
				feedId = module.Feeds.get(0).FeedId;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_article_list, container, false);
		list = (ListView) view.findViewById(R.id.article_list);
		grid = (GridView) view.findViewById(R.id.article_grid);
		emptyView = view.findViewById(R.id.article_list_empty);
		loadingView = view.findViewById(R.id.article_list_loading);
		badFeedContainer = (ViewGroup) view.findViewById(R.id.article_list_ad);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.article_list_swipe);
		swipeRefresh.setOnRefreshListener(this);
		// The header is added only to the ListView, which is why getItemAt subtracts the header
		// count in list mode alone.
		header = (TextView) inflater.inflate(R.layout.article_list_header, list, false);
		list.addHeaderView(header, null, false);
		list.setOnItemClickListener(new ListItemClickListener(this));
		grid.setOnItemClickListener(new GridItemClickListener(this));
		AdapterView.OnItemLongClickListener longClick = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
				// In list mode, position counts the header row, so it is converted before the
				// adapter is indexed.
				selectedItem = adapter.getItem(getItemAt(ArticleListFragment.this, position));
				confirm(R.string.delete_article_confirm, new DeleteArticlesConfirmListener(ArticleListFragment.this));
				return true;
			}
		};
		list.setOnItemLongClickListener(longClick);
		grid.setOnItemLongClickListener(longClick);
		String layout = defaultLayout();
		try {
			for (Feed feed : appContext.dataStore.getFeeds(moduleId)) {
				// equals is false when feedId is null, so the default layout is kept.
				if (feed.getFeedId().equals(feedId) && feed.getLayout() != null) {
					layout = feed.getLayout();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		// refreshLayout reads the layout back from the session, so it is set first. refreshLayout
		// must also run before refresh, which uses adapter and listView.
		appContext.session.displaySettings.setLayout(layout);
		refreshLayout(this);
		refresh();
		IntentFilter filter = new IntentFilter(AppConstants.ACTION_FEED_UPDATED);
		filter.addAction(AppConstants.ACTION_THUMBNAIL_READY);
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	/** Rebinds the rows, so that they take the settings as they are now. */
	@Override
	public void onResume() {
		super.onResume();
		// adapter exists here because onCreateView always runs before onResume.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onCreateView; the banner is destroyed as well if a failed
		// sync created it.
		getActivity().unregisterReceiver(receiver);
		if (badFeedAd != null) {
			badFeedAd.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// items is null until the first refresh; the page that becomes visible publishes its rows
		// as the session's article items.
		if (isVisibleToUser && items != null) {
			appContext.session.articleItems = items;
		}
	}

	/** Reloads the first page of the module's articles into the list. */
	public void refresh() {
		try {
			// Every feed of the module is put into session.feedMap by its id before the items
			// load.
			for (Feed feed : appContext.dataStore.getFeeds(moduleId)) {
				appContext.session.feedMap.put(feed.getFeedId(), feed);
			}
			// Only the first page is loaded: PAGE (100) rows from offset 0. On any error the list
			// becomes empty, and the empty view is shown below.
			items = appContext.dataStore.getFilteredFeedItems(moduleId, PAGE, 0);
		} catch (Exception e) {
			ErrorLogger.log(e);
			items = new ArrayList<FeedItem>();
		}
		if (getUserVisibleHint()) {
			appContext.session.articleItems = items;
		}
		// Change notifications stay off during clear and addAll, so the view is redrawn once, by
		// the explicit notifyDataSetChanged.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		updateHeader();
		updateCounts(this);
	}

	/** With rows left, the list and its header replace the loading view. */
	public void updateHeader() {
		header.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		if (adapter.getCount() > 0) {
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Counts the adapter's unread rows. For example, 100 rows with 30 read shows 100 and 70.
	 */
	static void updateCounts(ArticleListFragment fragment) {
		int unread = 0;
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			unread += fragment.adapter.getItem(i).getIsRead() ? 0 : 1;
		}
		fragment.header.setText(fragment.getString(R.string.article_counts, fragment.adapter.getCount(), unread));
	}

	/** A new adapter with the row layout (display mode) of the layout set; GRID and TILE fill the grid. */
	static void refreshLayout(ArticleListFragment fragment) {
		String layout = fragment.appContext.session.displaySettings.getLayout();
		int mode;
		// Any other value, CARD_MAGAZINE included, falls to the magazine row, which has a large
		// variant for screens of size LARGE or above.
		if (layout.equals("GRID")) {
			mode = R.layout.article_row_grid;
		} else if (layout.equals("TILE")) {
			mode = R.layout.article_row_tile;
		} else if (layout.equals("LIST")) {
			mode = fragment.appContext.isRightToLeft ? R.layout.article_row_list_rtl : R.layout.article_row_list;
		} else if (layout.equals("CARD_LIST")) {
			mode = R.layout.article_row_card;
		} else {
			mode = fragment.appContext.screenType >= Configuration.SCREENLAYOUT_SIZE_LARGE ? R.layout.article_row_magazine_large : R.layout.article_row_magazine;
		}
		boolean inGrid = mode == R.layout.article_row_grid || mode == R.layout.article_row_tile;
		fragment.list.setVisibility(inGrid ? View.GONE : View.VISIBLE);
		fragment.grid.setVisibility(inGrid ? View.VISIBLE : View.GONE);
		// listView is the view on screen. The grid has no header, so getItemAt leaves its
		// positions as they are.
		fragment.listView = inGrid ? fragment.grid : fragment.list;
		// A fresh, empty adapter: the caller must refresh afterwards to fill it.
		fragment.adapter = new ArticleListAdapter(fragment, fragment.getActivity(), new ArrayList<FeedItem>(), mode);
		fragment.listView.setAdapter(fragment.adapter);
	}

	/** The thumbnail's side in the square-thumbnail rows, and the indent beside thumbnails. */
	static int getIndent(ArticleListFragment fragment) {
		// For example, 96 dp on large screens and 64 dp otherwise, converted to pixels.
		return DisplayUtils.dpToPx(fragment.appContext, fragment.appContext.screenType >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 96 : 64);
	}

	/** The adapter position of a list position (the list has a header row). */
	static int getItemAt(ArticleListFragment fragment, int position) {
		// With one header, list position 1 is adapter row 0, and the header's own position gives
		// -1.
		return fragment.listView == fragment.list ? position - fragment.list.getHeaderViewsCount() : position;
	}

	/** The shown articles become the pager's list, mode FILTER of this module. */
	static void reloadArticles(ArticleListFragment fragment) {
		ArticleList articleList = fragment.appContext.articleList;
		articleList.items = new ArrayList<FeedItem>();
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			articleList.items.add(fragment.adapter.getItem(i));
		}
		articleList.mode = ArticleList.FILTER;
		articleList.pageIndex = 0;
		// Fewer than PAGE rows means the module has nothing more to load; exactly 100 rows leaves
		// the pager free to ask for more.
		articleList.isEnd = articleList.items.size() < PAGE;
	}

	static void openArticle(ArticleListFragment fragment, int position) {
		// A negative position, as from the list header, opens nothing.
		if (position < 0) {
			return;
		}
		// The pager reads the shared ArticleList, so it is filled before the transaction.
		reloadArticles(fragment);
		ArticlePagerFragment pager = new ArticlePagerFragment();
		Bundle args = new Bundle();
		args.putInt(ArticlePagerFragment.ARG_POSITION, position);
		args.putLong(ArticlePagerFragment.ARG_FILTER, fragment.moduleId);
		pager.setArguments(args);
		fragment.getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, pager).addToBackStack(null).commit();
		// An interstitial ad is preloaded only when the host is MainActivity.
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).interstitialAdManager.loadAd();
		}
	}

	static void showLoading(ArticleListFragment fragment) {
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.GONE);
		fragment.emptyView.setVisibility(View.GONE);
	}

	static ArticleListAdapter getAdapter(ArticleListFragment fragment) {
		return fragment.adapter;
	}

	static View getEmptyView(ArticleListFragment fragment) {
		return fragment.emptyView;
	}

	static View getListView(ArticleListFragment fragment) {
		return fragment.listView;
	}

	static View getLoadingView(ArticleListFragment fragment) {
		return fragment.loadingView;
	}

	static SwipeRefreshLayout getSwipeRefresh(ArticleListFragment fragment) {
		return fragment.swipeRefresh;
	}

	/** Syncs the module; once the sync's work is done, stops the spinner and shows the result. */
	@Override
	public void onRefresh() {
		// Failure count before the sync; a higher count afterwards means a feed failed in this
		// sync, and the bad-feed banner is shown.
		final int failed = appContext.syncManager.failedCount();
		final BackgroundTask<Void, Void, Void> task = appContext.syncManager.sync(moduleId, true);
		// Checks every 100 ms on the main thread until the task is FINISHED and the sync manager
		// is no longer busy; the checks stop if the fragment is detached.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}
				if (task.status != BackgroundTask.Status.FINISHED || appContext.syncManager.isBusy()) {
					handler.postDelayed(this, 100);
					return;
				}
				handler.post(new ResetRefreshRunnable(ArticleListFragment.this));
				refresh();
				if (appContext.syncManager.failedCount() > failed) {
					if (badFeedAd == null) {
						badFeedAd = new AdBannerManager(getActivity());
					}
					badFeedAd.showBadFeedAd(badFeedContainer, AppConstants.BadFeed.ARTICLE_LIST);
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_article_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_layout) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_layout)
					.setItems(R.array.layout_labels, new LayoutChoiceListener(this, LAYOUTS)).show();
		} else if (id == R.id.menu_sort) {
			// The checked entry is the stored sort order, 0 when none is stored.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_sort).setSingleChoiceItems(R.array.sort_orders,
					PreferenceManager.getDefaultSharedPreferences(appContext).getInt("SETTINGS_DISPLAY_SORTARTICLEBYV3", 0),
					new SortOrderListener(this)).show();
		} else if (id == R.id.menu_clear) {
			confirm(R.string.clear_confirm, new ClearArticlesConfirmListener(this));
		} else if (id == R.id.menu_purge) {
			confirm(R.string.purge_confirm, new PurgeArticlesConfirmListener(this));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * The same listener receives both the Yes and the No click.
	 */
	private void confirm(int message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.yes, listener)
				.setNegativeButton(R.string.no, listener).show();
	}
}
