package com.wellaren.login;

import android.view.View;

final class DeleteItemTask$3 implements View.OnClickListener {
    final DeleteItemTask owner;

    DeleteItemTask$3(DeleteItemTask deleteitemtask) {
        owner = deleteitemtask;
    }

    @Override
    public final void onClick(View view) {
        // Cancel does nothing except notify the listener's onCancel.
        DeleteItemTask.loginListener(owner).onCancel();
    }
}
