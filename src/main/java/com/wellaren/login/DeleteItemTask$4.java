package com.wellaren.login;

import android.view.View;

final class DeleteItemTask$4 implements View.OnClickListener {
    final DeleteItemTask owner;

    DeleteItemTask$4(DeleteItemTask deleteitemtask) {
        owner = deleteitemtask;
    }

    @Override
    public final void onClick(View view) {
        owner.showProgress(false);
        // Reconnect the Google API client if a connection already exists or is pending.
        if (DeleteItemTask.googleApiClient(owner).isConnecting() || DeleteItemTask.googleApiClient(owner).isConnected()) {
            DeleteItemTask.markSignInClicked(owner);
            DeleteItemTask.googleApiClient(owner).disconnect();
        } else {
            DeleteItemTask.markSignInClicked(owner);
        }
        // connect() runs on both paths; disconnecting first makes an existing or pending
        // connection start over instead of being reused.
        DeleteItemTask.googleApiClient(owner).connect();
    }
}
