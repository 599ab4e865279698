/*
 * Answers a TopicFragment's delete confirmation dialog by starting a DeleteToggleTask for the
 * thread the fragment holds.
 */
package com.wellaren.fragment.forum;

import android.content.DialogInterface;

final class ConfirmDeleteTopicListener implements DialogInterface.OnClickListener {
    final TopicFragment owner;

    ConfirmDeleteTopicListener(final TopicFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (which) {
            // Only the positive button starts the delete toggle;
            // any other button does nothing.
            case DialogInterface.BUTTON_POSITIVE: {
                // The thread id is read when the button is pressed, so the task targets whichever
                // thread the owner holds at that moment.
                new DeleteToggleTask(this.owner, TopicFragment.getThread(this.owner).id).execute(new Void[0]);
                break;
            }
            default: {
                break;
            }
        }
    }
}
