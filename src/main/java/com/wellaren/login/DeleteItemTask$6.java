package com.wellaren.login;

import android.view.View;

final class DeleteItemTask$6 implements View.OnClickListener {
    final DeleteItemTask owner;

    DeleteItemTask$6(DeleteItemTask deleteitemtask) {
        owner = deleteitemtask;
    }

    @Override
    public final void onClick(View view) {
        // This click only calls showProgress(false) and triggers nothing else.
        owner.showProgress(false);
    }
}
