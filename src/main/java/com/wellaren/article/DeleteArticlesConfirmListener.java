/*
 * Starts a DeleteArticleTask for the fragment's selected item when the positive dialog button is
 * pressed; other buttons do nothing.
 */
package com.wellaren.article;

import android.content.DialogInterface;

final class DeleteArticlesConfirmListener
implements android.content.DialogInterface.OnClickListener
{

	DeleteArticlesConfirmListener(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final ArticleListFragment fragment;

	/**
	 * The fragment's selectedItem is read when the button is pressed, not when this listener is
	 * created.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int itemIndex)
	{
		switch (itemIndex)
		{
		default:
			return;

		// Every button but the positive one returns without starting the
		// task.
		case DialogInterface.BUTTON_POSITIVE: 
			(new DeleteArticleTask(fragment, fragment.selectedItem)).execute(new Void[0]);
			break;
		}
	}
}
