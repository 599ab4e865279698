/*
 * Pages through a category's topics. open sets the module and category as fields on a retained
 * fragment, onCreateView builds the pager from them, and the child pages and go-to-page dialog
 * read them through the static accessors. The go-to-page dialog lists one title per page and
 * CategoryGoToPageListener moves the pager to the chosen index.
 */
package com.wellaren.fragment.forum;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.wellaren.article.BaseFragment;
import com.wellaren.data.forum.Category;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.view.TabStrip;

/** A category's topics in pages of ForumPageFragment, with a go-to-page menu. */
public final class ForumPagerFragment extends BaseFragment {
    /**
     * Shared by getPageCount and by ForumPageFragment's slicing, so both agree on where each page
     * starts.
     */
    static final int TOPICS_PER_PAGE = 20;

    private ForumModule module;
    private Category category;
    private ViewPager pager;

    /** Shows the category of module over the activity's screen, until back. */
    static void open(FragmentActivity activity, ForumModule module, Category category) {
        ForumPagerFragment f = new ForumPagerFragment();
        f.module = module;
        f.category = category;
        // The module and category are fields rather than arguments, and retaining the instance is
        // what keeps them when the activity is recreated.
        f.setRetainInstance(true);
        TopicFragment.show(activity, f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the go-to-page item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_pager, container, false);
        ((TextView) view.findViewById(R.id.header_title)).setText(category.name);
        pager = (ViewPager) view.findViewById(R.id.topic_pager);
        // Pages are nested fragments, so they use the child fragment manager.
        pager.setAdapter(new ForumPagerAdapter(getChildFragmentManager(), this));
        ((TabStrip) view.findViewById(R.id.tabs)).setViewPager(pager);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, TopicFragment.MENU_PAGE, 0, R.string.forum_go_to_page);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != TopicFragment.MENU_PAGE) {
            return super.onOptionsItemSelected(item);
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.forum_go_to_page)
                .setItems(TopicFragment.pageTitles(getActivity(), getPageCount(this)), new CategoryGoToPageListener(this)).show();
        return true;
    }

    static ForumModule getModule(ForumPagerFragment f) {
        return f.module;
    }

    static String getTitle(ForumPagerFragment f) {
        return f.category.name;
    }

    /** What the pages list: the topics of the category with this id. */
    static String getMode(ForumPagerFragment f) {
        return f.category.id;
    }

    static int getPageCount(ForumPagerFragment f) {
        // Rounds up: 45 topics give 64 / 20 = 3 pages, 40 give 59 / 20 = 2, and 0 gives 0, raised
        // to 1 so the pager always has a page.
        return Math.max(1, (f.category.topicCount + TOPICS_PER_PAGE - 1) / TOPICS_PER_PAGE);
    }

    static ViewPager getPager(ForumPagerFragment f) {
        return f.pager;
    }
}
