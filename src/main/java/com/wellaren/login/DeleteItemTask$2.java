package com.wellaren.login;

import android.view.View;

final class DeleteItemTask$2 implements View.OnClickListener {
    final DeleteItemTask owner;

    DeleteItemTask$2(DeleteItemTask deleteitemtask) {
        owner = deleteitemtask;
    }

    @Override
    public final void onClick(View view) {
        String s = DeleteItemTask.usernameField(owner).getText().toString();
        String s1 = DeleteItemTask.passwordField(owner).getText().toString();
        // Sends the field texts exactly as typed, with no empty check, to the login listener.
        DeleteItemTask.loginListener(owner).onLogin(s, s1);
    }
}
