/*
 * Checks that Utils.breakText ends when the width is too small for even one character, putting
 * "确定" one character per line.
 */
package com.torremex.ztc.utils;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode measures text for real, so breakText sees the actual character widths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

	/** A width narrower than one character, as before layout, still ends: a character a line. */
	@Test
	public void breakTextNarrowerThanACharacterEnds() throws Exception {
		// FutureTask with a timeout turns a hang into a failure after ten seconds instead of
		// blocking the test.
		FutureTask<String> wrap = new FutureTask<String>(() -> Utils.breakText("确定", 0, 16));
		Thread t = new Thread(wrap);
		t.setDaemon(true); // without an end it would keep the test run alive
		t.start();
		assertEquals("确\n定", wrap.get(10, TimeUnit.SECONDS));
	}
}
