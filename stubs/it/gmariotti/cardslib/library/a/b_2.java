/* Stand-in for cardslib's Card (obfuscated name): a card that a CardViewNative shows. */
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.ViewGroup;

public class b_2 {
    public Context v;

    public b_2(Context context) {
        this.v = context;
    }

    /** Adds the card's views to the card view. */
    public void x(ViewGroup into) {
    }
}
