/*
 * Checks the sign-in fields when clicked and shows one error for the first empty field: the user
 * name, or the email when the session uses email login, then the password. It submits nothing.
 */
package com.wellaren.login;

import android.view.View;

import com.fenrilor.privateread.R;

final class CheckSignInFieldsListener implements View.OnClickListener {
    final ForumSignInFragment owner;

    CheckSignInFieldsListener(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String userName = ForumSignInFragment.usernameField(owner).getText().toString();
        String password = ForumSignInFragment.passwordField(owner).getText().toString();
        // Only emptiness is tested, so a name made only of spaces passes.
        if (userName.length() == 0) {
            if (ForumSignInFragment.authSession(owner).isEmailLogin()) {
                owner.showError(R.string.forum_enter_email);
                return;
            } else {
                owner.showError(R.string.forum_enter_user_name);
                return;
            }
        }
        // When both fields are filled, the click has no effect.
        if (password.length() == 0) {
            owner.showError(R.string.forum_enter_password);
        }
    }
}
