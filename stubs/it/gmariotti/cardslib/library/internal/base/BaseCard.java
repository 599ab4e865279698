/* Stand-in for cardslib's BaseCard: a card part's context and title. */
package it.gmariotti.cardslib.library.internal.base;

import android.content.Context;

public abstract class BaseCard {
    protected Context mContext;
    protected String mTitle;

    protected BaseCard(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
