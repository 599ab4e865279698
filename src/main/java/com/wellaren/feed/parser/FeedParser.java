/*
 * Fetches a feed's URL and turns its text into a new Feed of FeedItems inside a ParseResult. parse
 * hashes the text and returns early when the hash matches the stored checksum. Otherwise a
 * namespace-aware pull parser walks the XML, opening an item at each article start tag, passing
 * the tags inside it to read, and closing it with finish at the article's end tag. Every exception
 * is logged and becomes FAILURE.
 */
package com.wellaren.feed.parser;

import android.text.Html;
import android.util.Xml;

import com.wellaren.ads.ConnectionStatus;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Feed;
import com.wellaren.data.FeedItem;
import com.wellaren.http.HttpRequest;
import com.wellaren.http.HttpResponse;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.HashUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.StringReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a feed and reads its articles by element name, the same for RSS, Atom and RDF; a
 * subclass gives the root element, the article element and the type. A feed whose text has the
 * checksum stored on it is UNCHANGED; a wrong root, bad XML or a failed fetch is FAILURE.
 */
public abstract class FeedParser {

	/**
	 * These are the Media RSS, Slash and Atom threading namespaces. Only elements in them are
	 * matched by namespace as well as by name.
	 */
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String SLASH = "http://purl.org/rss/1.0/modules/slash/";
	private static final String THREAD = "http://purl.org/syndication/thread/1.0";
	/**
	 * Captures the src of an img tag in HTML content, quoted either way.
	 */
	private static final Pattern IMG = Pattern.compile("<img[^>]+src=[\"']([^\"']+)", Pattern.CASE_INSENSITIVE);
	/**
	 * Tried in order. date() turns a final Z into +0000 and drops the colon in offsets first, so
	 * ISO dates need only the numeric zone forms.
	 */
	private static final String[] DATE_FORMATS = { "EEE, d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm:ss z",
			"EEE, d MMM yyyy HH:mm Z", "d MMM yyyy HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ", "yyyy-MM-dd" };
	private static final int SNIPPET_LENGTH = 200;

	private final ApplicationContext context;
	private final String rootTag;
	private final String itemTag;
	private final Feed.FeedTypeEnum type;

	FeedParser(ApplicationContext context, String rootTag, String itemTag, Feed.FeedTypeEnum type) {
		this.context = context;
		this.rootTag = rootTag;
		this.itemTag = itemTag;
		this.type = type;
	}

	public ParseResult parse(Feed feed) {
		try {
			HttpRequest request = new HttpRequest();
			request.url = feed.getUrl();
			HttpResponse response = context.httpClient.execute(request);
			if (!ConnectionStatus.isValid(response)) {
				return new ParseResult(ParseResult.Status.FAILURE, null);
			}
			String text = context.httpClient.readText(response);
			String checksum = HashUtil.hash(text.getBytes("UTF-8"));
			// An unchanged feed returns the stored Feed itself, with an empty item list instead of
			// parsed items.
			if (checksum.equals(feed.getChecksum())) {
				feed.setFeedItems(new ArrayList<FeedItem>());
				return new ParseResult(ParseResult.Status.UNCHANGED, feed);
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new StringReader(text));
			// nextTag skips leading whitespace, and any other first content makes it throw, which
			// also ends as FAILURE.
			if (parser.nextTag() != XmlPullParser.START_TAG || !rootTag.equals(parser.getName())) {
				return new ParseResult(ParseResult.Status.FAILURE, null);
			}
			Feed parsed = new Feed();
			parsed.setFeedType(type);
			parsed.setChecksum(checksum);
			parsed.setFeedItems(new ArrayList<FeedItem>());
			FeedItem item = null;
			// Start tags outside an item are ignored, except the first title, which names the
			// feed. An article end tag with no open item is skipped.
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.END_TAG && item != null && itemTag.equals(parser.getName())) {
					parsed.getFeedItems().add(finish(item));
					item = null;
				} else if (event != XmlPullParser.START_TAG) {
					continue;
				} else if (itemTag.equals(parser.getName())) {
					item = new FeedItem();
				} else if (item != null) {
					// read may consume the element up to its end tag through text(). Elements it
					// reads only from attributes leave the parser on their start tag, and their
					// children then pass through this loop.
					read(parser, item);
				} else if ("title".equals(parser.getName()) && parsed.getTitle() == null) {
					parsed.setTitle(text(parser));
				}
			}
			if (parser.getDepth() != 0) {
				throw new XmlPullParserException("The document ends inside an element");
			}
			return new ParseResult(ParseResult.Status.SUCCESS, parsed);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return new ParseResult(ParseResult.Status.FAILURE, null);
		} finally {
			ConnectionStatus.release();
		}
	}

	private static void read(XmlPullParser parser, FeedItem item) throws Exception {
		String name = parser.getName();
		String ns = parser.getNamespace();
		String type = parser.getAttributeValue(null, "type");
		// The first media image wins, and media elements of other kinds are ignored.
		if (MEDIA.equals(ns)) {
			boolean image = "thumbnail".equals(name) || "image".equals(parser.getAttributeValue(null, "medium"))
					|| type != null && type.startsWith("image/");
			if (image && item.getThumbnail() == null) {
				item.setThumbnail(parser.getAttributeValue(null, "url"));
			}
		} else if ("title".equals(name)) {
			item.setTitle(text(parser));
		} else if ("link".equals(name)) {
			String href = parser.getAttributeValue(null, "href");
			String rel = parser.getAttributeValue(null, "rel");
			// A link without href takes its URL from the element text. An href link with another
			// rel, such as self, is ignored, and a later link overwrites an earlier one.
			if (href == null) {
				item.setLink(text(parser));
			} else if ("enclosure".equals(rel)) {
				enclosure(item, href, type, parser.getAttributeValue(null, "length"));
			} else if (rel == null || "alternate".equals(rel)) {
				item.setLink(href);
			}
		} else if ("enclosure".equals(name)) {
			enclosure(item, parser.getAttributeValue(null, "url"), type, parser.getAttributeValue(null, "length"));
		} else if ("encoded".equals(name) || "content".equals(name)) {
			item.setContent(text(parser));
		} else if ("description".equals(name) || "summary".equals(name)) {
			if (item.getContent() == null) {
				item.setContent(text(parser));
			}
		} else if ("pubDate".equals(name) || "date".equals(name) || "published".equals(name)
				|| "updated".equals(name) && item.getPubDate() == null) {
			item.setPubDate(date(text(parser)));
		} else if ("comments".equals(name) && SLASH.equals(ns) || "total".equals(name) && THREAD.equals(ns)) {
			item.setCommentsCount(text(parser));
		}
	}

	/** An image enclosure is the thumbnail; anything else is the item's enclosure. */
	private static void enclosure(FeedItem item, String url, String type, String length) {
		if (type != null && type.startsWith("image/")) {
			if (item.getThumbnail() == null) {
				item.setThumbnail(url);
			}
			return;
		}
		item.setEnclosureLink(url);
		item.setEnclosureType(type);
		// Only trimmed digits parse: " 1234 " gives 1234 and "12.5" gives null. More digits than a
		// long holds throws, and the whole parse returns FAILURE.
		item.setEnclosureLength(length != null && length.trim().matches("\\d+") ? Long.valueOf(length.trim()) : null);
		// 0 until the player learns the real duration (PlayerPreparedListener)
		item.setEnclosureDuration(0);
	}

	/**
	 * The snippet is the content's plain text, cut at 200 characters; the thumbnail defaults to
	 * the content's first image, the date to now.
	 */
	private static FeedItem finish(FeedItem item) {
		String content = item.getContent();
		if (content != null) {
			Matcher img = IMG.matcher(content);
			if (item.getThumbnail() == null && img.find()) {
				item.setThumbnail(img.group(1));
			}
			// Html.fromHtml leaves the object replacement character where images were. It and
			// every whitespace run become one space, and a plain text of 350 characters keeps its
			// first 200.
			String plain = Html.fromHtml(content).toString().replaceAll("[\\s\uFFFC]+", " ").trim();
			item.setSnippet(plain.length() > SNIPPET_LENGTH ? plain.substring(0, SNIPPET_LENGTH) : plain);
		}
		// An item with no usable date gets the time of parsing.
		if (item.getPubDate() == null) {
			item.setPubDate(new Date());
		}
		if (item.getThumbnail() != null) {
			item.setThumbnailMD5(HashUtil.hash(item.getThumbnail().getBytes()));
		}
		return item;
	}

	/** RFC 822 (RSS) or ISO 8601 (Atom, Dublin Core) dates; null when neither fits. */
	static Date date(String text) {
		// Drops fractional seconds and normalizes the zone: …T10:20:30.5+02:00 becomes
		// …T10:20:30+0200.
		String s = text.trim().replaceFirst("(T[\\d:]+)\\.\\d+", "$1").replaceFirst("Z$", "+0000")
				.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		for (String format : DATE_FORMATS) {
			ParsePosition position = new ParsePosition(0);
			Date date = new SimpleDateFormat(format, Locale.US).parse(s, position);
			// A format counts only if it consumed the whole string. Otherwise yyyy-MM-dd would
			// also accept the date part of a longer timestamp.
			if (date != null && position.getIndex() == s.length()) {
				return date;
			}
		}
		return null;
	}

	/** The text inside the current element, its child elements left out; ends on its end tag. */
	private static String text(XmlPullParser parser) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The loop stops at the end tag back at this depth. Text inside child elements is appended
		// too, without their tags.
		int depth = parser.getDepth();
		for (int event = parser.next(); event != XmlPullParser.END_TAG || parser.getDepth() != depth; event = parser.next()) {
			if (event == XmlPullParser.TEXT) {
				sb.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				// An element cut off by the end of the document fails the parse rather than
				// returning partial text.
				throw new XmlPullParserException("The document ends inside an element");
			}
		}
		return sb.toString().trim();
	}
}
