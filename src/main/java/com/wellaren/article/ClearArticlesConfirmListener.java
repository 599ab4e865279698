/*
 * Dialog button listener that starts a ClearArticlesTask for its fragment when the positive button
 * is pressed and ignores every other button.
 */
package com.wellaren.article;

import android.content.DialogInterface;

final class ClearArticlesConfirmListener
implements android.content.DialogInterface.OnClickListener
{

	ClearArticlesConfirmListener(ArticleListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	/**
	 * Fragment handed to each task this listener starts.
	 */
	final ArticleListFragment fragment;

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
			(new ClearArticlesTask(fragment)).execute(new Void[0]);
			break;
		}
	}
}
