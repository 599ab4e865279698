package com.wellaren.fragment.forum;

import com.wellaren.article.BaseFragment;

/** The forum's categories and their topics, in ForumHostFragment; its content is issue 8's. */
public final class ForumBrowseFragment extends BaseFragment {
}
