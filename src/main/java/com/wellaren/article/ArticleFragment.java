/*
 * Builds one article page from the application's shared article list at index position. The page
 * shows the title at the stored font size plus 4 sp, the date in the device's time zone, and the
 * HTML content, or the snippet when the content is null. The enclosure button is visible only when
 * the item has an enclosure link. Each image in the HTML gets a clickable span over it that opens
 * an ImagePagerFragment over all the article's image sources, starting at that image.
 */
package com.wellaren.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.FeedItem;
import com.wellaren.util.DateFormatter;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * One article of the application's article list (position): title, date, text at the font size
 * the settings hold, and its enclosure, which opens the player. A tap on an image of the text pages
 * through the article's images from that one.
 */
public final class ArticleFragment extends Fragment {

	/**
	 * Index into app.articleList.items; restored in onCreate from the saved state under
	 * ARG_POSITION, so a recreated page shows the same article.
	 */
	int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(ArticlePagerFragment.ARG_POSITION);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ArticlePagerFragment.ARG_POSITION, position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ApplicationContext app = (ApplicationContext) getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_article, container, false);
		// The shared list may now be shorter than this index; the bare layout is returned instead
		// of calling get out of range.
		if (position >= app.articleList.items.size()) {
			return view;
		}
		final FeedItem item = app.articleList.items.get(position);
		String text = item.getContent() != null ? item.getContent() : item.getSnippet();
		int size = app.preferences.getFontSize();
		TextView title = (TextView) view.findViewById(R.id.article_title);
		title.setText(item.getTitle());
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + 4);
		((TextView) view.findViewById(R.id.article_date)).setText(DateFormatter.format(app, item.getPubDate(), TimeZone.getDefault()));
		TextView content = (TextView) view.findViewById(R.id.article_content);
		// The Spanned from Html.fromHtml is cast to Spannable so that click spans can be added to
		// it; a null text is parsed as empty HTML.
		Spannable html = (Spannable) Html.fromHtml(text != null ? text : "");
		final ArrayList<String> links = new ArrayList<String>();
		for (ImageSpan image : html.getSpans(0, html.length(), ImageSpan.class)) {
			// index is the image's place among this article's images, so a tap on the third image
			// opens the pager at 2 over the same links list, which holds every image by the time
			// any tap can happen.
			final int index = links.size();
			links.add(image.getSource());
			html.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					openImages(links, index);
				}
			}, html.getSpanStart(image), html.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		content.setText(html);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		// LinkMovementMethod is what lets the ClickableSpans and links in the text react to taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		View enclosure = view.findViewById(R.id.article_enclosure);
		enclosure.setVisibility(item.getEnclosureLink() != null ? View.VISIBLE : View.GONE);
		enclosure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MediaPlayerActivity.class)
						.putExtra(MediaPlayerActivity.EXTRA_FEED_ITEM_ID, item.getFeedItemId()));
			}
		});
		return view;
	}

	/**
	 * The image pager replaces the main content frame and is pushed onto the back stack, so Back
	 * returns to the article.
	 */
	private void openImages(ArrayList<String> links, int position) {
		ImagePagerFragment pager = new ImagePagerFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(ImagePagerFragment.ARG_IMAGE_LINKS, links);
		args.putInt(ImagePagerFragment.ARG_POSITION, position);
		pager.setArguments(args);
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, pager).addToBackStack(null).commit();
	}
}
