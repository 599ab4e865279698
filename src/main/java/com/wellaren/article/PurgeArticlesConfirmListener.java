/*
 * Dialog button listener that starts a PurgeArticlesTask for its fragment when the positive button
 * is pressed; every other button returns without doing anything.
 */
package com.wellaren.article;

import android.content.DialogInterface;

final class PurgeArticlesConfirmListener implements
	DialogInterface.OnClickListener
{

	PurgeArticlesConfirmListener(ArticleListFragment fragment)
	{
		this.fragment = fragment;
	}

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
			(new PurgeArticlesTask(fragment)).execute(new Void[0]);
			break;
		}
	}

	final ArticleListFragment fragment;
}
