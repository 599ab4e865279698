/* Stand-in for cardslib's CardWithList.DefaultListObject (obfuscated name): an item with a tap listener. */
package it.gmariotti.cardslib.library.prototypes;

public class a$a implements a.c_2 {
    a.d listener;

    public a$a(a list, it.gmariotti.cardslib.library.a.b_2 card) {
    }

    public void a(a.d listener) {
        this.listener = listener;
    }
}
