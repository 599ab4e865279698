package com.wellaren.article;

/** A podcast module's episodes: the article list, laid out as a list unless set otherwise. */
public final class PodcastTabFragment extends ArticleListFragment {

	@Override
	String defaultLayout() {
		return "LIST";
	}
}
