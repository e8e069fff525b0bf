// Stand-in for the store app's comment parser (com.android.myshare, not served): comment text with its web links made spans.
package com.android.myshare.comment;

import android.app.Activity;
import android.text.SpannableString;
import android.text.util.Linkify;

public class CommentTextParser {

	public static CharSequence parse(Activity activity, String text) {
		SpannableString content = new SpannableString(text);
		Linkify.addLinks(content, Linkify.WEB_URLS);
		return content;
	}
}
