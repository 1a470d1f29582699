/*
 * The start command's entry (see README): runs the app as its user starts it, in its host, Robolectric, against the
 * stand-in server; prints the texts the first screen shows and writes target/screen-start.png.
 */
package standin;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		try {
			Activity splash = host.launch();
			System.out.println("[start] " + splash.getClass().getSimpleName() + ": " + AppHost.texts(splash));
			Activity main = host.awaitNext(20000);
			AppHost.idleUntil(() -> false == AppHost.texts(main).isEmpty(), 20000);
			Thread.sleep(1500);
			AppHost.idleUntil(() -> true, 1000);
			System.out.println("[start] " + main.getClass().getSimpleName() + ": " + AppHost.texts(main));
			AppHost.screenshot(main, new File("target/screen-start.png"));
			System.out.println("[start] screenshot: target/screen-start.png");
		} finally {
			host.stop();
		}
	}
}
