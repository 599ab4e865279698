/*
 * Builds the home tab pager from the application's metadata modules. onCreate fills three parallel
 * lists in module order: titles, capitalised types and module ids. TabsPagerAdapter reads the
 * titles and types through the static getters. The tab strip takes the configured action bar
 * colour, with a contrasting text and indicator colour. When a page fragment attaches, its module
 * id is written into its arguments, chosen by the position at the end of its tag.
 */
package com.wellaren.article;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilor.privateread.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.metadata.MetadataModule;
import com.wellaren.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The reader's home: one tab per module of the metadata, titled from it. Each page gets its
 * module's id in the ARG_MODULE_ID argument.
 */
public final class HomeFragment extends Fragment {

	private final List<String> tabTitles = new ArrayList<String>();
	/** Feed, Podcast or Forum: the metadata's type (FEED, …) as TabsPagerAdapter names it. */
	private final List<String> tabTypes = new ArrayList<String>();
	private final List<Long> moduleIds = new ArrayList<Long>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (MetadataModule module : ((ApplicationContext) getActivity().getApplicationContext()).metadata.MetadataModules) {
			// For example "FEED" becomes "feed" and then "Feed"; a null type becomes an empty
			// string and stays so.
			String type = module.Type == null ? "" : module.Type.toLowerCase(Locale.US);
			tabTitles.add(module.Title);
			tabTypes.add(type.isEmpty() ? type : type.substring(0, 1).toUpperCase(Locale.US) + type.substring(1));
			moduleIds.add(module.ModuleId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		ViewPager pager = (ViewPager) view.findViewById(R.id.home_pager);
		// Color.parseColor throws IllegalArgumentException when the configured colour string
		// cannot be parsed.
		int color = Color.parseColor(((ApplicationContext) getActivity().getApplicationContext()).configManager.config.ActionBarBgColor);
		PagerTabStrip strip = (PagerTabStrip) view.findViewById(R.id.home_tabs);
		strip.setBackgroundColor(color);
		strip.setTextColor(ColorUtils.getContrastColor(color));
		strip.setTabIndicatorColor(ColorUtils.getContrastColor(color));
		pager.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), this));
		pager.addOnPageChangeListener(new TabsPageListener(this));
		return view;
	}

	/** A page's tag ends in its position (FragmentPagerAdapter's "android:switcher:id:position"). */
	@Override
	public void onAttachFragment(Fragment page) {
		String tag = page.getTag();
		// Pages with no tag or no arguments are left as they are; the number after the tag's last
		// ':' picks the module id at that index.
		if (tag != null && page.getArguments() != null) {
			page.getArguments().putLong(ArticleListFragment.ARG_MODULE_ID,
					moduleIds.get(Integer.parseInt(tag.substring(tag.lastIndexOf(':') + 1))));
		}
	}

	static List getTabTitles(HomeFragment fragment) {
		return fragment.tabTitles;
	}

	static List getTabTypes(HomeFragment fragment) {
		return fragment.tabTypes;
	}
}
