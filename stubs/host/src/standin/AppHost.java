/*
 * The host's part of running the app under Robolectric, for the start command and the tests on this machine: it
 * starts the stand-in server (stubs/server) on 127.0.0.1, points GlobalInfo's settings at it, launches the
 * manifest's launcher activity, starts each activity the app asks for (as the system would), lets the main looper
 * deliver the server's replies, and reads or draws what the screen shows. It holds none of the app's logic.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.net114.api.business.DataBaseManger;
import com.dorravik.net114.api.common.GlobalInfo;
import com.torremex.ztc.service.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AppHost {
	// The settings as a new process has them, before the app changes them.
	private static final String USER_NAME = GlobalInfo.USER_NAME, PASSWORD = GlobalInfo.PASSWORD;

	public final StandInServer server;
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	public AppHost() throws Exception {
		this(new File("stubs/server/seed.xml"));
	}

	/** Runs against a server holding the given seed. */
	public AppHost(File seed) throws Exception {
		// Activities hosted by an ActivityGroup start through ActivityThread, which on this platform version
		// takes a path for SDK-sandbox contexts unless that flag is off.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		// Each run is a new process: the app's static state starts over, as on a device.
		MainService.stop();
		ReflectionHelpers.setStaticField(DataBaseManger.class, "instance", null);
		GlobalInfo.USER_NAME = USER_NAME;
		GlobalInfo.PASSWORD = PASSWORD;
		// The platform's media scan, run when the app hands the camera a file:// output.
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		server = new StandInServer(seed);
		String url = "http://127.0.0.1:" + server.start(0) + "/";
		GlobalInfo.URL = url;
		GlobalInfo.SERVER_INFO_URL = url;
		GlobalInfo.CALL_INFO_URL = url + "phone/index.php";
	}

	public void stop() {
		server.stop();
	}

	/** Starts the launcher activity as the home screen does. */
	public Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** Creates, starts and resumes the activity an intent names. */
	public Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	/** Brings a started activity back to the front, as when the screen above it closes. */
	public void resume(Activity a) {
		controllers.get(a).pause().resume();
	}

	/** The activity the app asked to start last, started; null when it asked for none. */
	public Activity next() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : start(intent);
	}

	/** Runs the main looper until the condition holds (server replies arrive on other threads). */
	public static void idleUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (NullPointerException notYet) {
				// what the condition reads is not there yet (a list without its adapter)
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out waiting for the app");
	}

	/** Waits for the activity that the app starts next, and starts it. */
	public Activity awaitNext(long millis) throws Exception {
		final Intent[] found = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return found[0] != null;
			}
		}, millis);
		return start(found[0]);
	}

	/** The texts a person sees on the activity's window and the dialog shown over it. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("[dialog] ");
			collect(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(t.toString().replace("\n", "").trim()).append(" | ");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into a PNG file (needs Robolectric's native graphics mode). */
	public static void screenshot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
