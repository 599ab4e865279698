package com.wellaren.fragment.forum;

import android.content.DialogInterface;

final class TopicFragment$3 implements DialogInterface.OnClickListener {
    final TopicFragment owner;

    TopicFragment$3(final TopicFragment owner) {
        this.owner = owner;
    }

    /**
     * The chosen item index is used directly as the pager page, so the items must be in page
     * order.
     */
    public final void onClick(final DialogInterface dialogInterface, final int currentItem) {
        TopicFragment.getPager(this.owner).setCurrentItem(currentItem);
        dialogInterface.dismiss();
    }
}
