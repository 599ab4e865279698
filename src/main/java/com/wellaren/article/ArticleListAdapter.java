/*
 * Binds FeedItem rows to the list or grid of an ArticleListFragment, reusing row views through a
 * view holder stored as each row's tag. The layout resource given at construction picks one of two
 * holder shapes: a rich one for the magazine, tile, card and list layouts, and a
 * thumbnail-and-title one for every other layout. For each row the thumbnail is loaded through
 * Fresco, trying the locally cached image before the remote one. Then the title, publisher,
 * snippet, star, enclosure, date, comments and status views that the layout has are filled, text
 * is scaled and read styling is applied. Clicks in rich rows go back to the fragment to open the
 * article, and any failure is logged while a row view is still returned.
 */
package com.wellaren.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaren.context.AppConstants;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.util.DateFormatter;
import com.wellaren.util.DisplayUtils;
import com.wellaren.util.ErrorLogger;
import com.fenrilor.privateread.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.DecimalFormat;
import java.util.List;

public final class ArticleListAdapter extends
	ArrayAdapter<FeedItem>
{

	private ApplicationContext appContext;
	/**
	 * Layout resource id inflated for every row; it also decides which holder fields are filled
	 * and which binding path getView takes, and any id not among the six rich layouts goes down
	 * the simple path.
	 */
	private int displayMode;
	private LayoutInflater inflater;
	/**
	 * Pixel size of 6 dp, set in the constructor, added to the fragment's indent when padding the
	 * thumbnail container.
	 */
	private int listPadding;
	/**
	 * Set to false in the constructor and not changed in this class; while false, getView hides
	 * the publisher view on every row.
	 */
	private boolean showFeedTitle;
	/**
	 * Owning fragment, needed to create its inner ArticleViewHolder objects, to open articles on
	 * click and to read its indent and date formatter.
	 */
	final ArticleListFragment fragment;

	public ArticleListAdapter(ArticleListFragment fragment, Context context,
			List items, int mode)
	{
		// The layout passed to the superclass is not used for rows, since getView inflates
		// displayMode itself.
		super(context, R.layout.article_row_grid, items);
		this.fragment = fragment;
		listPadding = 0;
		// Kept as the application context so the adapter can reach session data, the file cache,
		// the read styler and string resources.
		appContext = (ApplicationContext) context.getApplicationContext();
		displayMode = mode;
		inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		showFeedTitle = false;
		listPadding = DisplayUtils.dpToPx(context, 6F);
	}

	/**
	 * Builds or reuses the row for position; the holder shape depends on displayMode, so a
	 * recycled view's tag must come from an adapter with the same mode.
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent)
	{
		View rowView = convertView;
		ArticleListFragment.ArticleViewHolder holder;
		try
		{
			// A recycled row already carries its holder, so the findViewById lookups run only once
			// per inflated view.
			if (rowView != null)
			{
				holder = (ArticleListFragment.ArticleViewHolder) rowView.getTag();
			}
			else
			{
				rowView = inflater.inflate(displayMode, null, false);
				// ArticleViewHolder is an inner class of the fragment, so creating one needs the
				// fragment instance.
				holder = fragment.new ArticleViewHolder();
				// The six rich layouts share view ids; findViewById returns null for an id a
				// layout lacks, which is why later code null-checks most of these fields.
				if (displayMode == R.layout.article_row_magazine
						|| displayMode == R.layout.article_row_magazine_large
						|| displayMode == R.layout.article_row_tile
						|| displayMode == R.layout.article_row_card
						|| displayMode == R.layout.article_row_list
						|| displayMode == R.layout.article_row_list_rtl)
				{
					holder.snippetView = (TextView) rowView
							.findViewById(R.id.txtDescription);
					holder.titleView = (TextView) rowView
							.findViewById(R.id.txtTitle);
					holder.feedTitleView = (TextView) rowView
							.findViewById(R.id.txtPublisher);
					holder.dateView = (TextView) rowView
							.findViewById(R.id.txtDateTime);
					holder.durationView = (TextView) rowView
							.findViewById(R.id.txtDuration);

					holder.clickArea = (FrameLayout) rowView
							.findViewById(R.id.article_list_item_click_area);
					holder.starView = (ImageView) rowView
							.findViewById(R.id.imgLiked);
					holder.enclosureView = (ImageView) rowView
							.findViewById(R.id.imgDuration);
					holder.statusView = (ImageView) rowView
							.findViewById(R.id.imgStatus);
					holder.progressView = (ProgressBar) rowView
							.findViewById(R.id.progress_horizontal);
					holder.thumbnailView = (SimpleDraweeView) rowView
							.findViewById(R.id.imgThumbnail);
					holder.thumbnailContainer = (LinearLayout) rowView
							.findViewById(R.id.panelThumbnailContainer);
					holder.durationContainer = (LinearLayout) rowView
							.findViewById(R.id.panelDuration);
					holder.commentsCountView = (TextView) rowView
							.findViewById(R.id.txtCommentsCount);
					holder.commentsIconView = (ImageView) rowView
							.findViewById(R.id.imgComments);
				}
				else
				{
					// Other layouts fill only the simple thumbnail and title fields, leaving every
					// rich field null.
					holder.simpleThumbnailView = (SimpleDraweeView) rowView
							.findViewById(R.id.imgThumbnail);
					holder.simpleTitleView = (TextView) rowView
							.findViewById(R.id.txtTitle);
				}
				rowView.setTag(holder);
			}

			FeedItem feedItem = (FeedItem) getItem(position);
			// The publisher feed is looked up in the session map by the item's feed id; a null
			// result later hides the publisher text.
			Feed feed = (Feed) appContext.session.feedMap.get(feedItem
					.getFeed().getFeedId());

			// Simple path: only the thumbnail is bound here; the title is set further down, just
			// before an early return.
			if (displayMode != R.layout.article_row_magazine
					&& displayMode != R.layout.article_row_magazine_large
					&& displayMode != R.layout.article_row_tile
					&& displayMode != R.layout.article_row_card
					&& displayMode != R.layout.article_row_list
					&& displayMode != R.layout.article_row_list_rtl)
			{
				try
				{
					holder.simpleThumbnailView.setVisibility(View.VISIBLE);
					// Only thumbnails starting with "http" (so also "https") are loaded; null or
					// any other value shows the placeholder.
					if (feedItem.getThumbnail() != null
							&& feedItem.getThumbnail().startsWith("http"))
					{
						Uri uri = Uri.parse(feedItem.getThumbnail());
						// The first request points at the file cache entry named by the
						// thumbnail's MD5, so the remote image is used only when the cached one is
						// not available.
						ImageRequestBuilder cachedBuilder = ImageRequestBuilder
								.newBuilderWithSource(appContext.fileCache.getImageUri(feedItem.getThumbnailMD5()));
						cachedBuilder.setLocalThumbnailPreviewsEnabled(false);
						cachedBuilder.setProgressiveRenderingEnabled(false);
						ImageRequest cachedRequest = cachedBuilder.build();
						ImageRequestBuilder remoteBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
						remoteBuilder.setLocalThumbnailPreviewsEnabled(false);
						remoteBuilder.setProgressiveRenderingEnabled(false);
						// requests: cached thumbnail, then remote thumbnail
						ImageRequest[] requests = { cachedRequest, remoteBuilder.build() };

						// Passing the view's old controller lets Fresco reuse it for the recycled
						// view.
						AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
								.setFirstAvailableImageRequests(requests)
						.setAutoPlayAnimations(true)
						.setOldController(holder.simpleThumbnailView.getController())
						.build();
						holder.simpleThumbnailView.setController(controller);
					}
					else
					{
						holder.simpleThumbnailView
								.setImageURI(ArticleListFragment.placeholderUri);
					}
				}
				catch (Exception ex)
				{
					// If even the placeholder throws, the row is returned without its title being
					// bound.
					try
					{
						holder.simpleThumbnailView
								.setImageURI(ArticleListFragment.placeholderUri);
						ErrorLogger.log(ex);
					}
					catch (Exception e)
					{
						ErrorLogger.log(e);
						return rowView;
					}
				}
			}
			else
			{
				try
				{
					// A new listener is set on each bind, so the captured position always matches
					// the item now shown in a recycled row.
					holder.clickArea.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public final void onClick(View view)
						{
							ArticleListFragment.openArticle(fragment, position);
						}
					});

					// Rows with a thumbnail MD5 get a visible image slot; rows without one hide it
					// and clear the container padding.
					if (feedItem.getThumbnailMD5() != null)
					{
						if (holder.thumbnailContainer != null)
						{
							// Right-to-left layouts pad the container on the left, others on the
							// right; the amount is listPadding plus the fragment's indent.
							if (appContext.isRightToLeft)
							{
								holder.thumbnailContainer
										.setPadding(
												listPadding
														+ ArticleListFragment
																.getIndent(fragment),
												0, 0, 0);
							}
							else
							{
								holder.thumbnailContainer
										.setPadding(
												0,
												0,
												listPadding
														+ ArticleListFragment
																.getIndent(fragment),
												0);
							}

						}
						holder.thumbnailView.setVisibility(View.VISIBLE);
						// In list and card layouts the thumbnail becomes a square whose side is
						// the fragment's indent; the cast requires a RelativeLayout parent there.
						if (displayMode == R.layout.article_row_list
								|| displayMode == R.layout.article_row_list_rtl
								|| displayMode == R.layout.article_row_card)
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.thumbnailView
									.getLayoutParams();
							layoutParams.width = ArticleListFragment
									.getIndent(fragment);
							layoutParams.height = ArticleListFragment
									.getIndent(fragment);
							holder.thumbnailView.setLayoutParams(layoutParams);
						}

						try
						{
							holder.thumbnailView.setVisibility(View.VISIBLE);
							// An MD5 without an http URL still shows the placeholder rather than
							// the cached file.
							if (feedItem.getThumbnail() == null
									|| !feedItem.getThumbnail().startsWith("http"))
							{
								holder.thumbnailView
										.setImageURI(ArticleListFragment.placeholderUri);
							}
							else
							{
								Uri uri = Uri.parse(feedItem.getThumbnail());
								ImageRequestBuilder cachedBuilder = ImageRequestBuilder
										.newBuilderWithSource(appContext.fileCache.getImageUri(feedItem.getThumbnailMD5()));
								cachedBuilder.setProgressiveRenderingEnabled(false);
								cachedBuilder.setLocalThumbnailPreviewsEnabled(false);
								ImageRequest cachedRequest = cachedBuilder.build();
								ImageRequestBuilder remoteBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
								remoteBuilder.setProgressiveRenderingEnabled(false);
								remoteBuilder.setLocalThumbnailPreviewsEnabled(false);
								// requests: cached thumbnail, then remote thumbnail
								ImageRequest[] requests = { cachedRequest, remoteBuilder.build() };
								AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
										.setFirstAvailableImageRequests(requests)
								.setAutoPlayAnimations(true)
								.setOldController(holder.thumbnailView.getController())
								.build();
								holder.thumbnailView.setController(controller);
							}
						}
						catch (Exception ex)
						{
							// A failed image setup falls back to the placeholder but keeps the
							// slot visible.
							holder.thumbnailView
									.setImageURI(ArticleListFragment.placeholderUri);
							ErrorLogger.log(ex);
						}

					}
					else
					{
						if (holder.thumbnailContainer != null)
						{
							holder.thumbnailContainer.setPadding(0, 0, 0, 0);
						}
						holder.thumbnailView.setVisibility(View.GONE);
					}
				}
				catch (Exception ex1)
				{
					// An outer failure hides the thumbnail and clears padding; if that also
					// throws, the row is returned without any text bound.
					try
					{
						holder.thumbnailView.setVisibility(View.GONE);
						if (holder.thumbnailContainer != null)
						{
							holder.thumbnailContainer.setPadding(0, 0, 0, 0);
						}
						ErrorLogger.log(ex1);
					}
					catch (Exception ex)
					{
						ErrorLogger.log(ex);
						return rowView;
					}
				}
			}

			// Simple layouts stop here, getting only the title and its read style, passed as the
			// last argument of applyReadStyle.
			if (displayMode != R.layout.article_row_magazine
					&& displayMode != R.layout.article_row_magazine_large
					&& displayMode != R.layout.article_row_tile
					&& displayMode != R.layout.article_row_list
					&& displayMode != R.layout.article_row_list_rtl
					&& displayMode != R.layout.article_row_card)
			{
				holder.simpleTitleView.setText(feedItem.getTitle());
				appContext.readStyler.applyReadStyle(feedItem.getIsRead(),
						null, null, null, null, null, holder.simpleTitleView);
				return rowView;
			}
			holder.titleView.setText(feedItem.getTitle());

			boolean flag;
			// The publisher shows only when the feed is known, its title is not blank,
			// showFeedTitle is on and the feed allows showing the publisher.
			if (feed == null || feed.getTitle() == null
					|| feed.getTitle().trim().length() == 0 || !showFeedTitle
					|| !feed.getIsShowPublisher())
			{
				flag = false;
			}
			else
			{
				flag = true;
			}
			if (holder.feedTitleView != null)
			{
				if (flag)
				{
					holder.feedTitleView.setVisibility(View.VISIBLE);
					holder.feedTitleView.setText(feed.getTitle());
				}
				else
				{
					holder.feedTitleView.setVisibility(View.GONE);
				}
			}

			if (holder.snippetView != null)
			{
				holder.snippetView.setText(feedItem.getSnippet());
			}

			if (holder.starView != null)
			{
				if (feedItem.getIsStar())
				{
					holder.starView.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.starView.setVisibility(View.GONE);
				}
			}

			// Enclosure icon and progress are bound only when the layout has both views.
			if (holder.enclosureView != null && holder.progressView != null)
			{
				if (feedItem.getEnclosureLink() != null)
				{
					holder.enclosureView.setVisibility(View.VISIBLE);
					holder.enclosureView.setImageResource(R.drawable.ic_enclosure);
					if (feedItem.getEnclosureDuration() != null)
					{
						holder.progressView.setMax(feedItem
								.getEnclosureDuration().intValue());
					}
					// A missing stored position, or one of 1000 or less, hides the bar; for
					// example 1000 hides it and 1001 shows it.
					if (feedItem.getEnclosureCurrentPosition() == null
							|| feedItem.getEnclosureCurrentPosition()
									.intValue() <= 1000)
					{
						holder.progressView.setVisibility(View.GONE);
					}
					else
					{
						holder.progressView.setProgress(feedItem
								.getEnclosureCurrentPosition().intValue());
						holder.progressView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					holder.enclosureView.setVisibility(View.GONE);
					holder.progressView.setVisibility(View.GONE);
				}
			}

			// The date view is used without a null check, so each rich layout must contain
			// txtDateTime.
			holder.dateView.setText(fragment.dateFormatter.format(feedItem
					.getPubDate()));

			if (holder.commentsCountView != null
					&& holder.commentsIconView != null)
			{
				if (feedItem.getCommentsCount() != null)
				{
					// Only the exact string "0" is hidden like a missing count; any other string
					// is shown as it is.
					if (!feedItem.getCommentsCount().equals("0"))
					{
						holder.commentsCountView.setText(feedItem
								.getCommentsCount());
						holder.commentsCountView.setVisibility(View.VISIBLE);
						holder.commentsIconView.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.commentsCountView.setText("0");
						holder.commentsCountView.setVisibility(View.GONE);
						holder.commentsIconView.setVisibility(View.GONE);
					}
				}
				else
				{
					holder.commentsCountView.setVisibility(View.GONE);
					holder.commentsIconView.setVisibility(View.GONE);
				}
			}

			if (holder.durationContainer != null
					&& holder.durationView != null)
			{
				if (feedItem.getEnclosureLink() != null)
				{
					holder.durationContainer.setVisibility(View.VISIBLE);
					// Keeps at most one decimal: 1.5 stays "1.5" and 2.0 becomes "2".
					DecimalFormat decimalformat = new DecimalFormat("#.#");
					String strLength = "";
					// A null length shows as "0" plus the megabytes string; otherwise bytes are
					// divided by 1048576, so 1572864 bytes gives "1.5".
					if (feedItem.getEnclosureLength() == null)
					{
						strLength = (new StringBuilder(String.format("%s",
								new Object[] { decimalformat.format(0L) })))
								.append(" ")
								.append(appContext
										.getString(R.string.megabytes))
								.toString();
					}
					else
					{
						// enclosure length in bytes shown in megabytes
						strLength = (new StringBuilder(String.format("%s",
								new Object[] { decimalformat
										.format((double) feedItem
												.getEnclosureLength()
												.intValue() / 1048576D) })))
								.append(" ")
								.append(appContext
										.getString(R.string.megabytes))
								.toString();
					}

					String strType = null;
					// The type is matched in lower case, audio before video; anything else,
					// including null, is labelled media.
					if (feedItem.getEnclosureType() != null)
					{
						if (feedItem.getEnclosureType().toLowerCase()
								.contains("audio"))
						{
							strType = appContext
									.getString(R.string.audio);
						}
						else if (feedItem.getEnclosureType().toLowerCase()
								.contains("video"))
						{
							strType = appContext
									.getString(R.string.video);
						}
						else
						{
							strType = appContext
									.getString(R.string.media);
						}
					}
					else
					{
						strType = appContext.getString(R.string.media);
					}

					// The text is the formatted duration, size and type joined by spaces; a null
					// duration is formatted as 0.
					holder.durationView.setText((new StringBuilder(
							DateFormatter.formatDuration(feedItem
									.getEnclosureDuration() == null ? 0 : feedItem
									.getEnclosureDuration().intValue())))
							.append(" ").append(strLength).append(" ")
							.append(strType).toString());
				}
				else
				{
					holder.durationContainer.setVisibility(View.GONE);
				}
			}
			float textScaleFactor = 1f;
			// The flag is a resource boolean, so it can differ by device configuration; when set,
			// every text size below is scaled by 1.2, for example a 16 sp title becomes 19.2 sp.
			if (appContext.getResources().getBoolean(R.bool.article_list_large_text))
			{
				textScaleFactor = 1.2F;
			}

			if (holder.snippetView != null)
			{
				int layout;
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(appContext.environment.context);
				// The preference is read on every bind; any value other than the two known names
				// is treated as CLASSIC_RICH, the default.
				String s = sharedPrefs.getString(
						"SETTINGS_DISPLAY_ARTICLELISTITEMLAYOUTV3",
						"CLASSIC_RICH");
				if (s.equals("CLASSIC_RICH"))
				{
					layout = AppConstants.ListItemLayout.CLASSIC_RICH;
				}
				else if (s.equals("CLASSIC_SIMPLE"))
				{
					layout = AppConstants.ListItemLayout.CLASSIC_SIMPLE;
				}
				else
				{
					layout = AppConstants.ListItemLayout.CLASSIC_RICH;
				}

				// Snippets are hidden in the simple style, and in magazine layouts for rows that
				// have a thumbnail; otherwise they are shown.
				if (layout == AppConstants.ListItemLayout.CLASSIC_SIMPLE)
				{
					holder.snippetView.setVisibility(View.GONE);
				}
				else if ((displayMode == R.layout.article_row_magazine || displayMode == R.layout.article_row_magazine_large)
						&& feedItem.getThumbnailMD5() != null)
				{
					holder.snippetView.setVisibility(View.GONE);
				}
				else
				{
					holder.snippetView.setVisibility(View.VISIBLE);
				}
			}

			if (holder.statusView != null)
			{
				// Only items pending download get the pending icon; completed and every other
				// status hide it.
				if (feedItem.getArticleStatus() != FeedItem.ArticleStatusEnum.DownloadCompleted
						&& feedItem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadPending)
				{
					holder.statusView
							.setImageResource(R.drawable.ic_status_pending);
					holder.statusView.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.statusView.setVisibility(View.GONE);
				}
			}

			// The title is 16 sp and the other texts are 14
			// sp, before scaling.
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F * textScaleFactor);
			if (holder.feedTitleView != null)
			{
				holder.feedTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F * textScaleFactor);
			}
			if (holder.snippetView != null)
			{
				holder.snippetView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F * textScaleFactor);
			}

			if (holder.dateView != null)
			{
				holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F * textScaleFactor);
			}

			if (holder.durationView != null)
			{
				holder.durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F * textScaleFactor);
			}

			// applyReadStyle takes the read flag and six optional views, null where a view is
			// skipped; the comments count goes through a second call in the date view's slot.
			appContext.readStyler.applyReadStyle(feedItem.getIsRead(),
					holder.titleView, holder.dateView, holder.snippetView,
					holder.durationView, holder.feedTitleView, null);

			appContext.readStyler.applyReadStyle(feedItem.getIsRead(), null,
					holder.commentsCountView, null, null, null, null);
			return rowView;
		}
		catch (Exception exception)
		{
			// Any other failure is logged and the row, possibly half bound, is still returned so
			// the list always gets a view.
			ErrorLogger.log(exception);
			return rowView;
		}
	}
}
