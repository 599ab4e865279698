/*
 * Handles taps on the sign-in form's cancel button, reaching the host's listener through
 * ForumSignInFragment's static accessor.
 */
package com.wellaren.login;

import android.view.View;

final class CancelSignInListener implements View.OnClickListener {
    final ForumSignInFragment owner;

    CancelSignInListener(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Cancel does nothing except notify the listener's onCancel.
        ForumSignInFragment.loginListener(owner).onCancel();
    }
}
