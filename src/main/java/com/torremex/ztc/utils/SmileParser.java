/*
 * Builds one regex that alternates every code in FaceUtil.faces. replace copies the text into a
 * SpannableStringBuilder and covers each match with an ImageSpan, so the characters stay in the
 * text and are only drawn as an image.
 */
package com.torremex.ztc.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the face codes that EditBlogView.addFace inserts ("/微笑" ...) as their images: code i of
 * FaceUtil.faces becomes an ImageSpan of FaceUtil.faceResIds[i].
 */
public class SmileParser {

	private Context ctx;
	private Pattern pattern;

	public SmileParser(Context ctx) {
		this.ctx = ctx;
		StringBuilder sb = new StringBuilder();
		for (String face : FaceUtil.faces) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			// Quoting makes every character of a code match literally. Alternation tries codes in
			// list order, so where one code begins another, the one listed first wins.
			sb.append(Pattern.quote(face));
		}
		pattern = Pattern.compile(sb.toString());
	}

	public CharSequence replace(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// Maps the matched text back to its index in faces; faces and faceResIds must stay the
			// same length and in the same order.
			int resId = FaceUtil.faceResIds[FaceUtil.faces.indexOf(matcher.group())];
			builder.setSpan(new ImageSpan(ctx, resId), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
