package com.wellaren.fragment.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.wellaren.article.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.data.forum.Post;
import com.wellaren.data.forum.Topic;
import com.wellaren.view.TabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's posts in pages of ThreadPageFragment, opened at its last post. A signed-in user may
 * subscribe to it; a moderator may flag it and has the moderation menu, which a long press on a
 * post also opens, then offering to approve that post.
 */
public final class TopicFragment extends BaseFragment {
    static final int MENU_PAGE = 1, MENU_SUBSCRIBE = 2, MENU_FLAG = 3, MENU_MODERATE = 4;

    private ApplicationContext app;
    private ForumModule module;
    private Topic thread;
    private Long topicId;
    private final List<String> postIds = new ArrayList<String>();
    private int postsPerPage;
    private boolean newestFirst;
    private int currentPage;
    private int pageCount;
    private Post selectedPost;
    private View view;
    private ViewPager pager;
    private TabStrip strip;
    private TopicPagerAdapter adapter;

    /** Shows topic of the module over the activity's screen, below its bar, until back. */
    public static void open(FragmentActivity activity, long moduleId, Topic topic) {
        TopicFragment f = new TopicFragment();
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", moduleId);
        f.setArguments(args);
        f.thread = topic;
        f.setRetainInstance(true);
        show(activity, f);
    }

    /** Puts f over the activity's screen, below its bar (the launcher's Toolbar stays above its frame), on its back stack. */
    static void show(FragmentActivity activity, Fragment f) {
        int frame = activity.findViewById(R.id.content_frame) != null ? R.id.content_frame : android.R.id.content;
        activity.getSupportFragmentManager().beginTransaction().replace(frame, f).addToBackStack(null).commit();
    }

    /** The entries of a go-to-page dialog, in page order. */
    static String[] pageTitles(Context context, int count) {
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            titles[i] = context.getString(R.string.forum_page, i + 1);
        }
        return titles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        app = (ApplicationContext) getActivity().getApplicationContext();
        module = app.forumDataManager.getModule(getArguments().getLong("ARG_MODULE_ID"));
        topicId = Long.valueOf(thread.id);
        postsPerPage = app.preferences.getForumPostsPerPage(module);
        newestFirst = app.preferences.getForumNewestFirst(module);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.forum_pager, container, false);
        pager = (ViewPager) view.findViewById(R.id.topic_pager);
        adapter = new TopicPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        strip = (TabStrip) view.findViewById(R.id.tabs);
        strip.setViewPager(pager);
        showThread();
        new LoadPostsTask(this).execute();
        return view;
    }

    /** The title and the states of the topic, and the menu that follows them. */
    private void showThread() {
        if (!isAdded()) {
            return;
        }
        ((TextView) view.findViewById(R.id.header_title)).setText(thread.title);
        List<String> states = new ArrayList<String>();
        int[] names = { R.string.forum_pinned, R.string.forum_closed, R.string.forum_flagged, R.string.forum_deleted, R.string.forum_subscribed };
        boolean[] on = { thread.sticky, thread.closed, thread.flagged, thread.deleted, thread.subscribed };
        for (int i = 0; i < names.length; i++) {
            if (on[i]) {
                states.add(getString(names[i]));
            }
        }
        ((TextView) view.findViewById(R.id.item_text)).setText(TextUtils.join(" · ", states));
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, MENU_PAGE, 0, R.string.forum_go_to_page);
        if (module.isSignedIn()) {
            menu.add(0, MENU_SUBSCRIBE, 0, thread.subscribed ? R.string.forum_unsubscribe : R.string.forum_subscribe);
        }
        if (isModerator(this)) {
            menu.add(0, MENU_FLAG, 0, thread.flagged ? R.string.forum_unflag : R.string.forum_flag);
            menu.add(0, MENU_MODERATE, 0, R.string.forum_moderate);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_PAGE:
                new AlertDialog.Builder(getActivity()).setTitle(R.string.forum_go_to_page)
                        .setItems(pageTitles(getActivity(), getPageCount(this)), new TopicGoToPageListener(this)).show();
                return true;
            case MENU_SUBSCRIBE:
                new SubscribeTask(this).execute();
                return true;
            case MENU_FLAG:
                new FlagToggleTask(this, thread.id).execute();
                return true;
            case MENU_MODERATE:
                moderate(this, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    static boolean isModerator(TopicFragment f) {
        return f.module.isSignedIn() && f.module.user.moderator;
    }

    /** The moderation menu; post is the post long-pressed, offered for approval while it waits for it. */
    static void moderate(TopicFragment f, Post post) {
        f.selectedPost = post;
        List<String> options = new ArrayList<String>();
        List<String> labels = new ArrayList<String>();
        if (post != null && !post.approved) {
            options.add("APPROVE");
            labels.add(f.getString(R.string.forum_approve));
        }
        options.add("DELETE");
        labels.add(f.getString(f.thread.deleted ? R.string.forum_restore_topic : R.string.forum_delete_topic));
        options.add("STICK");
        labels.add(f.getString(f.thread.sticky ? R.string.forum_unpin_topic : R.string.forum_pin_topic));
        options.add("CLOSE");
        labels.add(f.getString(f.thread.closed ? R.string.forum_reopen_topic : R.string.forum_close_topic));
        new AlertDialog.Builder(f.getActivity()).setTitle(R.string.forum_moderate)
                .setItems(labels.toArray(new String[0]), new ModerationChoiceListener(f, options)).show();
    }

    static void approvePost(TopicFragment f) {
        new ApprovePostTask(f, f.selectedPost.id).execute();
    }

    /** Asks first; the delete toggle restores a deleted topic. */
    static void deletePost(TopicFragment f) {
        new AlertDialog.Builder(f.getActivity()).setMessage(f.thread.deleted ? R.string.forum_restore_topic : R.string.forum_delete_topic)
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteTopicListener(f)).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The server has no operation that moves a topic, so the menu offers no MOVE and this does nothing. */
    static void moveTopic() {
    }

    static void stickTopic(TopicFragment f) {
        new PinToggleTask(f, f.thread.id).execute();
    }

    static void closeTopic(TopicFragment f) {
        new LockToggleTask(f, f.thread.id).execute();
    }

    static void showProgress(TopicFragment f) {
        f.view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    /** The tasks change the topic after this; the header and menu show it once they are done. */
    static void hideProgress(final TopicFragment f) {
        f.view.findViewById(R.id.progress).setVisibility(View.GONE);
        f.view.post(new Runnable() {
            @Override
            public void run() {
                f.showThread();
            }
        });
    }

    static ApplicationContext getApp(TopicFragment f) {
        return f.app;
    }

    static Topic getThread(TopicFragment f) {
        return f.thread;
    }

    static Long getTopicId(TopicFragment f) {
        return f.topicId;
    }

    static List<String> getPostIds(TopicFragment f) {
        return f.postIds;
    }

    /** Posts per page. */
    static int getPostsPerPage(TopicFragment f) {
        return f.postsPerPage;
    }

    /** Whether a page lists its newest post first. */
    static boolean isNewestFirst(TopicFragment f) {
        return f.newestFirst;
    }

    /** While posts load, postIds is refilled off the main thread; until then the pager keeps the count of the last load. */
    static int getPageCount(TopicFragment f) {
        if (f.view.findViewById(R.id.progress).getVisibility() != View.VISIBLE) {
            f.pageCount = (f.postIds.size() + f.postsPerPage - 1) / f.postsPerPage;
        }
        return f.pageCount;
    }

    static int getCurrentPage(TopicFragment f) {
        return f.currentPage;
    }

    static void setCurrentPage(TopicFragment f, int page) {
        f.currentPage = page;
    }

    static TopicPagerAdapter getPostsAdapter(TopicFragment f) {
        return f.adapter;
    }

    static ViewPager getPager(TopicFragment f) {
        return f.pager;
    }

    static TabStrip getPagerStrip(TopicFragment f) {
        return f.strip;
    }
}
