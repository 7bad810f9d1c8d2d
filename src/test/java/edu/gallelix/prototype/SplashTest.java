/*
 * Robolectric tests that start SplashActivity from the app's launch intent and check its screens
 * by running the main looper's clock forward. Each test builds a fully set-up activity through the
 * controller helper and reads the shown image and background through the two static helpers. The
 * tests cover the timed change from the first image to the title and then to MainActivity, an
 * early tap, and leaving with back.
 */
package edu.gallelix.prototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private ActivityController<SplashActivity> controller() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher activity is not SplashActivity, so the tests run the
		// real launch path.
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, intent).setup();
	}

	private SplashActivity launch() {
		return controller().get();
	}

	private static int image(SplashActivity splash) {
		// getCreatedFromResId gives the drawable's source resource id, which the tests compare
		// with R.drawable values.
		return shadowOf(((ImageView) splash.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId();
	}

	private static int background(SplashActivity splash) {
		// The cast needs a plain color background; getColor returns ARGB, so 0xFFFFFFFF is opaque
		// white.
		return ((ColorDrawable) splash.findViewById(R.id.RelativeLayout01).getBackground()).getColor();
	}

	@Test
	public void titleAfterThreeSecondsThenMenuAfterSix() {
		SplashActivity splash = launch();
		assertEquals(R.drawable.splash_nyp, image(splash));
		assertEquals(0xFFFFFFFF, background(splash));

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(R.drawable.splash_title, image(splash));
		assertEquals(0xFF000000, background(splash));
		// At three seconds nothing has been started yet.
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tapOpensMenuOnceAtOnce() {
		SplashActivity splash = launch();
		splash.findViewById(R.id.ImageView01).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// Six seconds covers both delays, so a null start shows that the tap left no timer to open
		// the menu again.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backLeavesWithoutOpeningTheMenu() {
		ActivityController<SplashActivity> controller = controller();
		controller.get().onBackPressed();
		// The activity is torn down before time passes, so the check shows that no pending delay
		// started the menu.
		controller.pause().stop().destroy();

		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
