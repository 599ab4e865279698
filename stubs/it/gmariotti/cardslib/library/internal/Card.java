/* Stand-in for cardslib's Card: a card that a CardViewNative shows. */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class Card extends BaseCard {
    public Card(Context context) {
        super(context);
    }

    /** Adds the card's views to the card view. */
    public void buildViews(ViewGroup cardView) {
    }
}
