package com.wellaren.article;

import android.content.DialogInterface;

/**
 * Deletes articles only when the positive button is pressed.
 */
final class DeleteArticlesConfirmListener
implements android.content.DialogInterface.OnClickListener
{

	DeleteArticlesConfirmListener(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final ArticleListFragment fragment;

	@Override
	public final void onClick(DialogInterface dialoginterface, int itemIndex)
	{
		switch (itemIndex)
		{
		default:
			return;

		// -1 is DialogInterface.BUTTON_POSITIVE. Every other button returns without starting the
		// task.
		case -1: 
			(new DeleteArticleTask(fragment, fragment.selectedItem)).execute(new Void[0]);
			break;
		}
	}
}
