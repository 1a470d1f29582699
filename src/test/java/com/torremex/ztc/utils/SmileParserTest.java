/*
 * Checks, under Robolectric, that SmileParser.replace leaves the text unchanged and covers each
 * face code with an ImageSpan. Each span's drawable must be built from the FaceUtil resource at
 * the same index as that code in FaceUtil.faces.
 */
package com.torremex.ztc.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileParserTest {

	/**
	 * The span must cover exactly the code at faceIdx, starting at start. shadowOf reveals which
	 * resource id the span's drawable was created from.
	 */
	private void assertFace(Spanned text, ImageSpan span, int start, int faceIdx) {
		assertEquals(start, text.getSpanStart(span));
		assertEquals(start + FaceUtil.faces.get(faceIdx).length(), text.getSpanEnd(span));
		assertEquals(FaceUtil.faceResIds[faceIdx], shadowOf(span.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void faceCodesBecomeTheirImagesAndTheTextStays() {
		SmileParser parser = new SmileParser(RuntimeEnvironment.getApplication());
		String text = "你好/微笑，再见/憨笑/微笑";
		Spanned result = (Spanned) parser.replace(text);

		assertEquals(text, result.toString());
		ImageSpan[] spans = result.getSpans(0, result.length(), ImageSpan.class);
		assertEquals(3, spans.length);
		// Offsets count characters: /微笑 starts at 2, /憨笑 at 8 and the second /微笑 at 11. Indexes 0
		// and 28 are those codes' positions in FaceUtil.faces.
		assertFace(result, spans[0], 2, 0);
		assertFace(result, spans[1], 8, 28);
		assertFace(result, spans[2], 11, 0);
	}

	@Test
	public void textWithoutCodesGetsNoSpans() {
		SmileParser parser = new SmileParser(RuntimeEnvironment.getApplication());
		// The spaces split the code, so "/ 微笑" does not match any face.
		Spanned result = (Spanned) parser.replace("没有表情 / 微笑");
		assertEquals(0, result.getSpans(0, result.length(), ImageSpan.class).length);
	}
}
