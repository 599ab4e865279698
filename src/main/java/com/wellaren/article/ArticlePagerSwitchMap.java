package com.wellaren.article;

/** LoadMoreTask's case for each ArticleList mode; mode - 1 is the index. */
final class ArticlePagerSwitchMap {
	static final int[] modes = { 1, 2, 3, 4 };
}
