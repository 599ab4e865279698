/*
 * Dialog click listener that moves the owner's forum pager to the chosen item and then closes the
 * dialog.
 */
package com.wellaren.fragment.forum;

import android.content.DialogInterface;

final class CategoryGoToPageListener implements
        android.content.DialogInterface.OnClickListener {


    CategoryGoToPageListener(ForumPagerFragment forumpagerfragment)
    {
        owner = forumpagerfragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The clicked item's index is used directly as the page index.
        ForumPagerFragment.getPager(owner).setCurrentItem(position);
        dialog.dismiss();
    }

    final ForumPagerFragment owner;
}
