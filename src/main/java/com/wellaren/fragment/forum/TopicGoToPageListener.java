/*
 * Moves the topic pager to the tapped row of the go-to-page dialog. pageTitles lists pages in
 * order from row 0, so the row "page 1" (row 0) selects item 0.
 */
package com.wellaren.fragment.forum;

import android.content.DialogInterface;

final class TopicGoToPageListener implements DialogInterface.OnClickListener {
    final TopicFragment owner;

    TopicGoToPageListener(final TopicFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final DialogInterface dialogInterface, final int currentItem) {
        TopicFragment.getPager(this.owner).setCurrentItem(currentItem);
        dialogInterface.dismiss();
    }
}
