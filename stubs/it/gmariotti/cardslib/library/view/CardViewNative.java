/* Stand-in for cardslib's CardViewNative: shows one card's views; replaceCard replaces the card. */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardViewNative extends LinearLayout {
    private Card card;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Card getCard() {
        return card;
    }

    /**
     * Unlike cardslib, which inflates its own card layout and sets up the header and content
     * itself, this stub clears the views and lets the card add them.
     */
    public void setCard(Card card) {
        this.card = card;
        removeAllViews();
        card.buildViews(this);
    }

    public void replaceCard(Card card) {
        setCard(card);
    }
}
