package com.wellaren.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of a pager's page titles; a tap selects the page and the selected title is marked. */
public final class TabStrip extends LinearLayout {

	public TabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ViewPager pager;

	public void setViewPager(final ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mark(position);
			}
		});
		setCurrentItem(pager.getCurrentItem());
	}

	/** Shows the pager's titles again, as its pages may have changed, with item marked; a page without a title shows its number. */
	public void setCurrentItem(int item) {
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			CharSequence text = pager.getAdapter().getPageTitle(i);
			TextView title = new TextView(getContext());
			title.setText(text != null ? text : String.valueOf(i + 1));
			title.setGravity(Gravity.CENTER);
			title.setPadding(32, 0, 32, 0);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		mark(item);
	}

	private void mark(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.argb(170, 255, 255, 255));
		}
	}
}
