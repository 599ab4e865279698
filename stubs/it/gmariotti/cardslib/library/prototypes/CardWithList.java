/*
 * Stand-in for cardslib's CardWithList: init() builds the header (initCardHeader) and the items
 * (initChildren); the card view shows the header and a list with one view of layout
 * getChildLayoutId() per item, bound by setupChildView, and passes a tap to the item's listener.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
    private CardHeader header;
    private List<ListObject> items;

    public interface ListObject {
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, ListObject object);
    }

    public class DefaultListObject implements ListObject {
        private OnItemClickListener listener;

        public DefaultListObject(Card parentCard) {
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    public CardWithList(Context context) {
        super(context);
    }

    protected abstract CardHeader initCardHeader();

    protected abstract void initCard();

    protected abstract List<ListObject> initChildren();

    public abstract View setupChildView(int childPosition, ListObject object, View convertView, ViewGroup parent);

    public abstract int getChildLayoutId();

    /** Whether the card shows a progress bar; the stand-in shows none, so there is nothing to switch. */
    public void setUseProgressBar(boolean useProgressBar) {
    }

    public void init() {
        header = initCardHeader();
        initCard();
        items = initChildren();
    }

    @Override
    public void buildViews(ViewGroup cardView) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View top = inflater.inflate(header.innerLayout, cardView, false);
        header.setupInnerViewElements(cardView, top);
        cardView.addView(top);
        final LinearListView list = new LinearListView(mContext);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ListObject item = items.get(i);
            View row = setupChildView(i, item, inflater.inflate(getChildLayoutId(), list, false), list);
            row.setOnClickListener(view -> {
                OnItemClickListener listener = ((DefaultListObject) item).listener;
                if (listener != null) {
                    listener.onItemClick(list, view, position, item);
                }
            });
            list.addView(row);
        }
        cardView.addView(list);
    }
}
