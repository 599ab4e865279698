package com.wellaren.login;

import android.view.View;

import com.fenrilor.privateread.R;

final class DeleteItemTask$1 implements View.OnClickListener {
    final DeleteItemTask owner;

    DeleteItemTask$1(DeleteItemTask deleteitemtask) {
        owner = deleteitemtask;
    }

    @Override
    public final void onClick(View view) {
        String s = DeleteItemTask.usernameField(owner).getText().toString();
        String s1 = DeleteItemTask.passwordField(owner).getText().toString();
        // Username is checked first; an empty one shows an error chosen by email login and
        // returns, so the password is checked only when a username exists.
        if (s.length() == 0) {
            if (DeleteItemTask.authSession(owner).isEmailLogin()) {
                owner.showError(R.string.forum_enter_email);
                return;
            } else {
                owner.showError(R.string.forum_enter_user_name);
                return;
            }
        }
        if (s1.length() == 0) {
            owner.showError(R.string.forum_enter_password);
        }
    }
}
