/* Stand-in for cardslib's CardHeader (obfuscated name): a header inflated from its layout, bound by a(View). */
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i extends it.gmariotti.cardslib.library.a.a.a {
    public final int layout;

    public i(Context context, int layout) {
        this.layout = layout;
    }

    public void a(View view) {
    }
}
