/*
 * Click handler for the player's close button. It shows the controls, then finishes the manager's
 * activity if it has one. Any exception is logged instead of escaping the click.
 */
package com.wellaren.ads;

import android.view.View;

import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.MediaPlayerManager.getActivity;

final class CloseClickListener implements View.OnClickListener {
    final MediaPlayerManager manager;
    
    CloseClickListener(final MediaPlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onClick(final View view) {
        try {
            manager.showControls();
            if (getActivity(manager) != null) {
                getActivity(manager).finish();
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
