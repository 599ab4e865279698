/*
 * Hosts a browsing page for one forum module inside a nested child fragment manager. The module id
 * comes in through the "ModuleId" argument and is read in onCreateView. It is then passed on to a
 * ForumBrowseFragment, which is added to the content frame one message-loop turn after the
 * activity is created. Each resume binds this fragment to the hosting MainActivity, and any
 * failure there is logged rather than thrown.
 */
package com.wellaren.fragment.forum;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.MainFragmentBinder;
import com.wellaren.context.ApplicationContext;
import com.wellaren.article.BaseFragment;
import com.wellaren.util.ErrorLogger;
import com.fenrilor.privateread.R;

public final class ForumHostFragment extends BaseFragment {

    /**
     * Read from the "ModuleId" argument when the view is created, then forwarded to the child
     * ForumBrowseFragment under the same key.
     */
    private long moduleId;

    private ApplicationContext appContext;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater,
                                   ViewGroup paramViewGroup, Bundle paramBundle) {
        // The argument key is "ModuleId", not "ARG_MODULE_ID", so a caller must use this exact
        // key; a missing key reads as 0.
        moduleId = getArguments().getLong("ModuleId");
        return paramLayoutInflater.inflate(R.layout.forum_host, paramViewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // A Handler built here attaches to the thread running onActivityCreated. With a zero
            // delay the transaction runs just after the current lifecycle callback returns, not
            // inside it.
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time the posted runnable runs, the fragment may have been removed,
                    // hence the isAdded check. The tag lookup means a child already restored by
                    // the child fragment manager is not replaced, so re-creation never stacks a
                    // second browse fragment.
                    if (isAdded() && getChildFragmentManager().findFragmentByTag("ForumBrowseFragment") == null) {
                        ForumBrowseFragment f = new ForumBrowseFragment();
                        Bundle args = new Bundle();
                        args.putLong("ModuleId", moduleId);
                        f.setArguments(args);
                        f.setRetainInstance(true);
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, f, "ForumBrowseFragment");
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commit();
                    }
                }
            }, 0);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        try {
            MainActivity activity = (MainActivity)getActivity();
            // A ClassCastException from a host activity that is not a MainActivity lands in the
            // catch below and is only logged.
            activity.bindFragment(new MainFragmentBinder(activity, this));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
