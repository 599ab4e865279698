/*
 * Stand-in for cardslib's CardWithList (obfuscated names): w() builds the header (a()) and the
 * items (c()); the card view shows the header and one view of layout d() per item, bound by
 * a(item, view), and passes a tap to the item's listener.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class a extends it.gmariotti.cardslib.library.a.b_2 {
    private it.gmariotti.cardslib.library.a.i header;
    private List<c_2> items;
    public boolean progress;

    public interface c_2 {
    }

    public interface d {
        void a(c_2 item);
    }

    public a(Context context) {
        super(context);
    }

    protected abstract it.gmariotti.cardslib.library.a.i a();

    protected abstract void b();

    protected abstract List<c_2> c();

    public abstract View a(c_2 item, View view);

    public abstract int d();

    /** Whether the card shows a progress bar. */
    protected void a(boolean progress) {
        this.progress = progress;
    }

    public void w() {
        header = a();
        b();
        items = c();
    }

    @Override
    public void x(ViewGroup into) {
        LayoutInflater inflater = LayoutInflater.from(v);
        View top = inflater.inflate(header.layout, into, false);
        header.a(top);
        into.addView(top);
        for (final c_2 item : items) {
            View row = a(item, inflater.inflate(d(), into, false));
            row.setOnClickListener(view -> {
                if (((a$a) item).listener != null) {
                    ((a$a) item).listener.a(item);
                }
            });
            into.addView(row);
        }
    }
}
