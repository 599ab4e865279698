/*
 * Pages through the shared ArticleList with a ViewPager, one ArticleFragment per item through
 * ItemPagerAdapter. Every page that becomes current goes through show. show records the position,
 * marks the item read with an Update flag, and starts a LoadMoreTask when within three items of
 * the end while more may exist. UpdateFlagTask writes the flags on each pause, and the menu acts
 * on the item at position.
 */
package com.wellaren.article;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilor.privateread.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.FeedItem;
import com.wellaren.task.BackgroundTask;

/**
 * Pages through the application's article list from the ARG_POSITION argument, one ArticleFragment
 * each. A page shown is marked read, and the flags are saved on leaving; nearing the end loads the
 * next page. ARG_FILTER is the module of the list's FILTER mode.
 */
public final class ArticlePagerFragment extends Fragment {

	static final String ARG_POSITION = "POSITION";
	static final String ARG_FILTER = "FILTER";

	private ApplicationContext appContext;
	private ItemPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private int position;
	private Long filter;
	private LoadMoreTask loadMoreTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		position = getArguments().getInt(ARG_POSITION);
		// getLong returns a primitive that is boxed here, so filter is 0 and never null when the
		// argument is absent.
		filter = getArguments().getLong(ARG_FILTER);
		// A saved state overrides the argument, and the rating prompt is only considered on a
		// fresh start.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(ARG_POSITION);
		} else if (appContext.preferences.isRatePromptDue()) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.rate_title).setMessage(R.string.rate_message)
					.setPositiveButton(R.string.rate_now, new MarketClickListener(this))
					.setNeutralButton(R.string.rate_later, null)
					.setNegativeButton(R.string.rate_never, new DismissClickListener(this)).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The pager is built in code, so it is given an id here to hold its state and child pages.
		viewPager = new ViewPager(getActivity());
		viewPager.setId(R.id.article_pager);
		pagerAdapter = new ItemPagerAdapter(getChildFragmentManager(), this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				show(page);
			}
		});
		// A delete keeps the index, so no page is selected; the article now at it is shown all the same.
		pagerAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				show(viewPager.getCurrentItem());
			}
		});
		// setCurrentItem ran before any listener was added, so the first page is shown explicitly.
		show(position);
		return viewPager;
	}

	/** Marks the page's article read (saved on leaving) and loads more near the end. */
	private void show(int page) {
		position = page;
		// position is stored even when out of range; current() then returns null, and the menu
		// passes to the superclass.
		if (page >= appContext.articleList.items.size()) {
			return;
		}
		FeedItem item = appContext.articleList.items.get(page);
		if (!item.getIsRead()) {
			item.setIsRead(true);
			item.setFlag(FeedItem.FlagEnum.Update);
		}
		// With 100 items, pages 97 to 99 start a load. Only one LoadMoreTask runs at a time, and
		// none starts once isEnd is set.
		if (page >= appContext.articleList.items.size() - 3 && !appContext.articleList.isEnd
				&& (loadMoreTask == null || loadMoreTask.status == BackgroundTask.Status.FINISHED)) {
			loadMoreTask = new LoadMoreTask(this);
			loadMoreTask.execute();
		}
		// Rebuilds the menu so the star title follows the article now shown.
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the pages, so that they take the settings as they are now.
		pagerAdapter.notifyDataSetChanged();
		appContext.analyticsTracker.sendScreenView("Article");
	}

	@Override
	public void onPause() {
		// Runs on every pause, saving the read flags that show set.
		new UpdateFlagTask(this).execute();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARG_POSITION, position);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_article, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		FeedItem item = current();
		menu.findItem(R.id.menu_star).setTitle(item != null && item.getIsStar() ? R.string.menu_unstar : R.string.menu_star);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		FeedItem item = current();
		int id = menuItem.getItemId();
		if (item == null) {
			return super.onOptionsItemSelected(menuItem);
		} else if (id == R.id.menu_star) {
			// The title flips at once, from the current star state, before the task changes the
			// item.
			menuItem.setTitle(item.getIsStar() ? R.string.menu_star : R.string.menu_unstar);
			new ToggleStarTask(this, item).execute();
		} else if (id == R.id.menu_delete) {
			new DeleteItemTask(this, item).execute();
		} else if (id == R.id.menu_font_size) {
			// -1 leaves no font size checked.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_font_size).setSingleChoiceItems(R.array.font_sizes,
					-1, new FontSizeClickListener(this)).show();
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
		return true;
	}

	private FeedItem current() {
		return position < appContext.articleList.items.size() ? appContext.articleList.items.get(position) : null;
	}

	static ApplicationContext getAppContext(ArticlePagerFragment fragment) {
		return fragment.appContext;
	}

	static ItemPagerAdapter getPagerAdapter(ArticlePagerFragment fragment) {
		return fragment.pagerAdapter;
	}

	static ViewPager getViewPager(ArticlePagerFragment fragment) {
		return fragment.viewPager;
	}

	static int getPosition(ArticlePagerFragment fragment) {
		return fragment.position;
	}

	static void setPosition(ArticlePagerFragment fragment, int position) {
		fragment.position = position;
	}

	static Long getFilter(ArticlePagerFragment fragment) {
		return fragment.filter;
	}

	static void refreshPager(ArticlePagerFragment fragment) {
		fragment.pagerAdapter.notifyDataSetChanged();
	}
}
