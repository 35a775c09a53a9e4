/*
 * Turns markup tags into placeholder text carrying spans: [emNem] emoji, [img] and [swf] URLs, and
 * [url href=...] links. Each apply method rewrites only the first match in an Editable, with fixed
 * placeholder text or the link label, attaches a span over it, and returns the span end, or 0 when
 * no tag is left. parseMarkup strips tags from a string copy to find where newlines fall, and
 * insertNewlines puts newlines back at those offsets.
 */
package net.telrovio.android.client.util;

import android.text.Editable;

import com.alverel.widget.EmsIcon;
import com.alverel.widget.IconSpec;
import com.alverel.widget.ImageItem;
import com.alverel.widget.ItemGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MarkupParser {

	/**
	 * One character long, so an emoji span covers exactly one position.
	 */
	private static String emojiPlaceholder = "田";
	static Pattern emojiPattern=Pattern.compile("\\[em(\\d+)em\\]");
	
	/**
	 * Replaces only the first [emNem] tag with the placeholder and spans it. Returns the span end,
	 * or 0 when no tag is left; call again to handle the rest. Example: "ab[em12em]" gives name
	 * "12", span 2 to 3, return 3.
	 */
	public static int applyEmoji(Editable content) {
		Matcher m=emojiPattern.matcher(content);
		if(m.find()){
			EmsIcon item = new EmsIcon();
			item.start = m.start();
			item.name = m.group(1);

			int sEnd = m.end();
			item.end = item.start + emojiPlaceholder.length();

			content.replace(m.start(), sEnd, emojiPlaceholder);
			content.setSpan(item, item.start, item.end, 0);
			return item.end;
		}else{
			return 0;
		}

		
	}

	/**
	 * Example: "a[em1em]\nb" is stripped to "a田\nb", which gives newline index 2 and plain text
	 * "a[em1em]b".
	 */
	public static ItemGroup parseMarkup(String s) {
		// the returned text is the original markup; the newline positions refer to the text with tags replaced
		String origin = s;
		Matcher m = emojiPattern.matcher(s);
		// Each pass replaces the first remaining match and rescans the new string from the start
		// until no tag is left.
		while (m.find()) {
			s = m.replaceFirst(emojiPlaceholder);
			m.reset(s);
		}

		m = imagePattern.matcher(s);
		while (m.find()) {
			s = m.replaceFirst(imagePlaceholder);
			m.reset(s);
		}

		m = flashPattern.matcher(s);
		while (m.find()) {
			s = m.replaceFirst(flashPlaceholder);
			m.reset(s);
		}

		m = linkPattern.matcher(s);
		while (m.find()) {
			// A link is replaced by its label, quoted so that $ or \ in the label are copied
			// literally.
			s = m.replaceFirst(Matcher.quoteReplacement(m.group(2)));
			m.reset(s);
		}
		
		List indexList = new ArrayList();

		int i = 0;
		// Each pass removes the first newline and records its index in the shortened text, so
		// later indices already exclude earlier newlines: "x\ny\nz" gives 1 then 2.
		while (i <= s.length()) {
			int nlIndex = s.indexOf("\n");
			if (nlIndex > -1) {

				s = s.substring(0, nlIndex) + s.substring(nlIndex + 1);
				indexList.add(nlIndex);
				i = nlIndex + 1;
			} else {
				break;
			}
		}
		
		ItemGroup itemGroup = new ItemGroup();
		itemGroup.newlines = indexList;
		// plainText keeps the original tags but drops every newline.
		itemGroup.plainText = origin.replaceAll("\n", "");
		return itemGroup;
	}

	/**
	 * Adds i to the i-th index for the newlines already put back: indices 1 and 2 turn "xyz" into
	 * "x\ny\nz".
	 */
	public static String insertNewlines(List indexList, String origin) {
		StringBuffer sb = new StringBuffer(origin);
		for (int i = 0; i < indexList.size(); i++) {
			sb = sb.insert(((Integer) indexList.get(i)) + i, '\n');
		}

		return sb.toString();
	}

	/**
	 * The lazy group captures the URL up to the first closing tag, and the dot does not cross
	 * newlines, so a tag split over two lines is left as it is.
	 */
	public static Pattern imagePattern = Pattern
			.compile("\\[img\\](.+?)\\[\\/img\\]");
	private static String imagePlaceholder = "image";

	public static int applyImage(Editable content) {
		Matcher m = imagePattern.matcher(content);
		if (m.find()) {
			ImageItem item = new ImageItem();
			item.start = m.start();
			String url = m.group(1);

			int sEnd = m.end();
			// The span covers the five-character placeholder: a tag at 3 becomes span 3 to 8, and
			// 8 is returned.
			item.end = item.start + imagePlaceholder.length();
			// Type 1 marks an image; applyFlash uses 2 with the same ImageItem class.
			item.type = 1;
			item.url = url;
			content.replace(m.start(), sEnd, imagePlaceholder);
			content.setSpan(item, item.start, item.end, 0);

			return item.end;
		} else {
			return 0;
		}
	}

	public static Pattern flashPattern = Pattern
			.compile("\\[swf\\](.+?)\\[\\/swf\\]");
	private static String flashPlaceholder = "flash";

	public static int applyFlash(Editable content) {
		Matcher m = flashPattern.matcher(content);

		if (m.find()) {
			ImageItem item = new ImageItem();
			item.start = m.start();
			String url = m.group(1);

			int sEnd = m.end();
			// "flash" is also five characters, so a tag at 0 yields span 0 to 5.
			item.end = item.start + flashPlaceholder.length();
			item.type = 2;
			item.url = url;
			content.replace(m.start(), sEnd, flashPlaceholder);
			content.setSpan(item, item.start, item.end, 0);

			return item.end;
		} else {
			return 0;
		}
	}

	/**
	 * Group 1 is everything after href= up to the first ], including any quotes; group 2 is the
	 * visible label.
	 */
	static Pattern linkPattern = Pattern
			.compile("\\[url\\s*href=(.+?)\\](.+?)\\[\\/url\\]");

	public static int applyLink(Editable content) {
		Matcher m = linkPattern.matcher(content);
		if (m.find()) {
			IconSpec item = new IconSpec();
			item.start = m.start();
			String url = m.group(1);
			String label = m.group(2);

			int sEnd = m.end();
			// The span covers the label: "[url href=x]hi[/url]" at 0 becomes "hi" with span 0 to
			// 2.
			item.end = item.start + label.length();
			item.url = url;

			content.replace(m.start(), sEnd, label);
			content.setSpan(item, item.start, item.end, 0);

			return item.end;
		} else {
			return 0;
		}
	}
}
