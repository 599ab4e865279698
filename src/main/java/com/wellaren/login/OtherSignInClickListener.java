/*
 * Handles the other sign-in button by only calling the owner's showProgress with false. It starts
 * no sign-in of its own.
 */
package com.wellaren.login;

import android.view.View;

final class OtherSignInClickListener implements View.OnClickListener {
    final ForumSignInFragment owner;

    OtherSignInClickListener(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showProgress(false);
    }
}
