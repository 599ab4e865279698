/* Stand-in for cardslib's CardHeader: a header inflated from its inner layout and bound by setupInnerViewElements. */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class CardHeader extends BaseCard {
    public final int innerLayout;

    public CardHeader(Context context, int innerLayout) {
        super(context);
        this.innerLayout = innerLayout;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
