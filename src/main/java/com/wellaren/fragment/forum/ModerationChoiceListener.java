/*
 * Turns a tap in the moderation dialog into a TopicFragment action. It reads the option code at
 * the tapped row's index, runs the matching action, then dismisses the dialog.
 */
package com.wellaren.fragment.forum;

import android.content.DialogInterface;

import java.util.List;

final class ModerationChoiceListener implements DialogInterface.OnClickListener {
    final TopicFragment owner;
    final List options;

    ModerationChoiceListener(final TopicFragment owner, final List options) {
        this.owner = owner;
        this.options = options;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // options must line up index for index with the dialog's labels, as moderate builds both
        // lists together. If APPROVE was not offered, row 0 is DELETE.
        final String s = (String) this.options.get(which);
        if (s.equals("APPROVE")) {
            TopicFragment.approvePost(this.owner);
        } else if (s.equals("DELETE")) {
            TopicFragment.deletePost(this.owner);
        } else if (s.equals("MOVE")) {
            // MOVE reaches a method that does nothing. Any unknown code only dismisses.
            TopicFragment.moveTopic();
        } else if (s.equals("STICK")) {
            TopicFragment.stickTopic(this.owner);
        } else if (s.equals("CLOSE")) {
            TopicFragment.closeTopic(this.owner);
        }
        dialogInterface.dismiss();
    }
}
