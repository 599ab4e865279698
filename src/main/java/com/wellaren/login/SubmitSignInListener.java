/*
 * Passes the user name and password exactly as typed to the owner's login listener. Unlike
 * CheckSignInFieldsListener, it does no emptiness check.
 */
package com.wellaren.login;

import android.view.View;

final class SubmitSignInListener implements View.OnClickListener {
    final ForumSignInFragment owner;

    SubmitSignInListener(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String userName = ForumSignInFragment.usernameField(owner).getText().toString();
        String password = ForumSignInFragment.passwordField(owner).getText().toString();
        ForumSignInFragment.loginListener(owner).onLogin(userName, password);
    }
}
