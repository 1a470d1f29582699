package com.torremex.ztc;

import android.app.Activity;
import android.app.ActivityGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.AppHost;

/** What the job tests share: the app's host, stopped after each test, and their waits and seeds. */
public abstract class JobsTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected AppHost host;

	@After
	public void tearDown() {
		if (host != null)
			host.stop();
	}

	/** The screen an ActivityGroup shows. */
	protected static Activity tab(Activity group) {
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	protected static void until(Callable<Boolean> c) throws Exception {
		AppHost.idleUntil(c, 10000);
	}

	/** The stand-in's seed with the text from replaced by to. */
	protected File seed(String from, String to) throws Exception {
		String s = new String(Files.readAllBytes(new File("stubs/server/seed.xml").toPath()), StandardCharsets.UTF_8);
		File f = tmp.newFile();
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
