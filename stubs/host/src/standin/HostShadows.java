/*
 * The host's part under Robolectric: Robolectric's own shadows of TabHost, Activity.getParent and
 * ActivityGroup.getCurrentActivity keep records of their own instead of the platform's, so the tabs that the app's
 * ActivityGroups host through LocalActivityManager would never show. These shadows let the platform's code run.
 * They are registered in src/test/resources/robolectric.properties. A shadow of a subclass extends the shadow of its
 * superclass, so an ActivityGroup's shadow is read as shadowOf((Activity) group).
 */
package standin;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public class HostShadows {
	@Implements(Activity.class)
	public static class PlatformActivity extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class PlatformActivityGroup extends PlatformActivity {
		@RealObject
		ActivityGroup group;

		@Implementation
		protected Activity getCurrentActivity() {
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}

	@Implements(TabHost.class)
	public static class PlatformTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PlatformTabSpec {
	}
}
