/*
 * Runs the app end to end for a person to look at. GuideService listens on a fixed port, and the
 * launcher activity is built. Each activity that the current screen starts is then built in turn
 * until one starts no other, and the visible texts of that last screen are printed.
 */
package au.com.syverio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.syverio.android.activities.SplashScreen;
import au.com.syverio.stubs.GuideService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in guide service on this machine and the launcher
 * activity under Robolectric (the app's host here), follows the screens it opens and prints what
 * the last one shows. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void start() throws Exception {
		// The port comes from the system property "port", and is 8642 when that property is unset.
		GuideService service = GuideService.start(Integer.getInteger("port", 8642));
		try {
			Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
			// Idling the main looper runs what the screen posted, so any activity it starts is
			// recorded before the loop asks for it.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
			print(screen.getWindow().getDecorView());
		} finally {
			service.stop();
		}
	}

	private static void print(View view) {
		// A view that isn't VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
