/*
 * Shared setup for the Robolectric job tests. Subclasses either create an AppHost in the protected
 * host field or let picker create one, and tearDown stops that host after every test. The tab,
 * refresh and until helpers drive screens and inspect them. seed writes an edited copy of
 * stubs/server/seed.xml into a per-test temporary folder, so a test can start a host on changed
 * data without touching the shared file.
 */
package com.torremex.ztc;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** What the job tests share: the app's host, stopped after each test, and their waits and seeds. */
public abstract class JobsTestBase {
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so files written by
	 * seed never carry over to the next test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Stays null until a test or picker sets it. tearDown allows for that.
	 */
	protected AppHost host;

	@After
	public void tearDown() {
		// A test that fails before creating a host leaves this null, and the guard stops tearDown
		// from throwing a NullPointerException of its own.
		if (host != null)
			host.stop();
	}

	/** The screen an ActivityGroup shows. */
	protected static Activity tab(Activity group) {
		// Works only when group is an ActivityGroup, otherwise the cast throws. tab(tab(x))
		// reaches a screen nested two tab levels deep.
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/** A category picker started as its callers start it, with the caller code and parent type. */
	protected Activity picker(Class<?> cls, int from, String typeid) throws Exception {
		// Reuses a host the test already has, so several pickers can be opened on one app.
		if (host == null)
			host = new AppHost();
		return host.start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("from", from).putExtra("typeid", typeid));
	}

	/** The user drags a pull-down list from its top to its bottom and lets go, then the reply arrives. */
	protected static void refresh(final Activity a, int pullDownView) throws Exception {
		View v = a.findViewById(pullDownView);
		// For a view 500 pixels tall, the ten moves step down through y 50, 100, …, 500, because
		// integer division is applied to h * i.
		int x = v.getWidth() / 2, h = v.getHeight();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, h * i / 10, 0));
		// All events share the down time t. The moves are 10 ms apart, and the release comes at
		// full height 120 ms after the press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, h, 0));
		// Checked at once after the release, so a gesture the list ignores fails here instead of
		// running out the wait.
		if (!AppHost.texts(a).contains("正在刷新..."))
			throw new AssertionError("no refresh started");
		// The reply counts as arrived when the refreshing text is gone.
		until(() -> !AppHost.texts(a).contains("正在刷新..."));
	}

	protected static void until(Callable<Boolean> c) throws Exception {
		// Every wait through until is capped at 10000 ms. Callers that need another limit call
		// AppHost.idleUntil directly.
		AppHost.idleUntil(c, 10000);
	}

	/** The stand-in's seed with the text from replaced by to. */
	protected File seed(String from, String to) throws Exception {
		// The path is resolved against the working directory of the test run.
		String s = new String(Files.readAllBytes(new File("stubs/server/seed.xml").toPath()), StandardCharsets.UTF_8);
		File f = tmp.newFile();
		// String.replace changes every occurrence. If from does not occur, the copy is identical
		// to the seed.
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
