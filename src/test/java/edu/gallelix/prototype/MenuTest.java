/*
 * Tests the main menu under Robolectric and provides the static helpers that CreaturesTest and
 * GameTest import. These helpers build a fresh menu, flush the main looper, add a player through
 * the "+" dialog, read and write files in the app's files directory, click a view to get the
 * intent it started, and pin the local hour through the default time zone. A player is a name in
 * the comma-separated players.dat, plus NAME_data.dat, whose three fields the tests show to be
 * level, current score and best score, and NAME_capture.dat of twelve five-digit entries.
 */
package edu.gallelix.prototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Captured when the test instance is built, before any test calls localHour, so the After hook
	 * can restore it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Each call builds a new activity through create, start, resume and visible, so it reads the
	 * player files afresh; tests use a second call to stand for a restart of the app.
	 */
	static MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs the tasks queued on the main looper, so work posted by clicks and dialog buttons is
	 * done before the caller asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a name into the "+" dialog and presses Ok. */
	static void addPlayer(MainActivity menu, String name) {
		menu.findViewById(R.id.addPlayerButton).performClick();
		// The dialog just opened by the click is the latest one, and its custom view is the name
		// field; the text must be set before Ok is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String file(String name) throws Exception {
		// Reads the whole file with the platform's default charset; a missing file makes this
		// throw.
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath()));
	}

	static void write(String name, String data) throws Exception {
		// Creates or overwrites the file, so tests can set up saves before a menu reads them.
		Files.write(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath(), data.getBytes());
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		// Returns the intent of the next activity started and removes it from the shadow's queue,
		// or null when the click started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Spinner spinner(MainActivity menu) {
		return menu.findViewById(R.id.Spinner01);
	}

	private static String label(MainActivity menu) {
		return ((Button) menu.findViewById(R.id.play_button)).getText().toString();
	}

	@Test
	public void creditsButtonOpensCredits() {
		Intent intent = click(menu(), R.id.credit_button);
		assertEquals(Credits.class.getName(), intent.getComponent().getClassName());
		Credits credits = Robolectric.buildActivity(Credits.class, intent).setup().get();
		// The credits layout's root is an ImageView; the resource its drawable came from is what
		// gets checked.
		View content = ((android.view.ViewGroup) credits.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.credits, shadowOf(((ImageView) content).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void profilesAreCreatedCheckedDeletedAndKeptAcrossStarts() throws Exception {
		MainActivity menu = menu();
		addPlayer(menu, "ann");
		addPlayer(menu, "level5");
		// Players are kept in the order added; a name like level5 starts its data at level 5,
		// while ann starts at level 1 with zero scores.
		assertEquals("ann,level5", file("players.dat"));
		assertEquals("1,0,0", file("ann_data.dat"));
		assertEquals("5,0,0", file("level5_data.dat"));
		assertEquals("00000,00000,00000,00000,00000,00000,00000,00000,00000,00000,00000,00000",
				file("ann_capture.dat"));
		// The newly added player becomes the selection.
		assertEquals("level5", spinner(menu).getSelectedItem());

		addPlayer(menu, "ann");
		assertEquals("Duplicate Player Found!", ShadowToast.getTextOfLatestToast());
		addPlayer(menu, " ann ");
		addPlayer(menu, "   ");
		// A comma would split the name in players.dat, and a file name can't hold a slash.
		addPlayer(menu, "a,b");
		addPlayer(menu, "c/d");
		// None of the names after the duplicate was added: the spaced duplicate, the blank name
		// and the two holding a comma or slash leave the list at two.
		assertEquals(2, spinner(menu).getCount());
		assertEquals("ann,level5", file("players.dat"));

		// Started again, the menu lists the saved players.
		menu = menu();
		assertEquals(2, spinner(menu).getCount());
		assertEquals("ann", spinner(menu).getItemAtPosition(0));

		// Cancel keeps the player, Confirm removes it and its files.
		menu.findViewById(R.id.deletePlayerButton).performClick();
		// Negative is Cancel and positive is Confirm; after the restart the selection is the first
		// item, ann, so ann is the one deleted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, spinner(menu).getCount());
		menu.findViewById(R.id.deletePlayerButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("level5", file("players.dat"));
		assertFalse(menu.getFileStreamPath("ann_data.dat").exists());
		assertFalse(menu.getFileStreamPath("ann_capture.dat").exists());

		menu.findViewById(R.id.deletePlayerButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting the last player removes players.dat itself rather than leaving it empty, and a
		// new menu lists nobody.
		assertFalse(menu.getFileStreamPath("players.dat").exists());
		assertEquals(0, spinner(menu()).getCount());
	}

	@Test
	public void startButtonIsLabelledFromTheStoredLevelAndStartsTheStage() throws Exception {
		MainActivity menu = menu();
		// With no player, play starts nothing and a toast asks for a profile.
		assertNull(click(menu, R.id.play_button));
		assertEquals("Please create a new player profile using the + button .", ShadowToast.getTextOfLatestToast());

		addPlayer(menu, "bob");
		assertEquals("Welcome, bob.", ShadowToast.getTextOfLatestToast());
		// A new player at level 1 reads New Game, level 7 reads Boss Stage, level 8 reads Capture,
		// and other levels read Stage N.
		assertEquals("New Game", label(menu));
		addPlayer(menu, "level7");
		assertEquals("Boss Stage", label(menu));
		addPlayer(menu, "level8");
		assertEquals("Capture", label(menu));

		write("bob_data.dat", "4,1200,900");
		// Reselecting bob makes the menu read his rewritten data file, so the label shows level 4.
		spinner(menu).setSelection(0);
		idle();
		assertEquals("Stage 4", label(menu));

		Bundle extras = click(menu, R.id.play_button).getExtras();
		assertEquals("bob", extras.getString("player"));
		assertEquals(4, extras.getInt("level"));
		// currentScore comes from the second field of the data file, not the third (900); location
		// is 0 before any GPS fix.
		assertEquals(1200, extras.getInt("currentScore"));
		assertEquals(0, extras.getInt("location"));
	}

	@Test
	public void playersWithoutDataFilesAreSkippedAndFileErrorsStayInside() throws Exception {
		// The trailing comma and the name gone, which has no data file, both yield no spinner
		// entry.
		write("players.dat", "ann,gone,");
		write("ann_data.dat", "2,0,40");
		MainActivity menu = menu();
		assertEquals(1, spinner(menu).getCount());
		assertEquals("Stage 2", label(menu));
		assertNull(menu.readData(menu, "gone_data.dat"));
		// A name with a slash gives an invalid path, yet the call must not throw; readData gives
		// null for a missing file.
		menu.writeData(menu, "1,0,0", "c/d_data.dat");

		HighScores scores = Robolectric.buildActivity(HighScores.class, click(menu, R.id.scores_button)).setup().get();
		assertEquals("ann", ((TextView) scores.findViewById(R.id.NameText01)).getText().toString());
		// The high-score table shows the third data field, 40, as the best score.
		assertEquals("40", ((TextView) scores.findViewById(R.id.ScoreText01)).getText().toString());
	}

	@Test
	public void gpsUpdatesGoToOneListenerThatPauseRemoves() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		// Setting up the menu registers exactly one location update listener.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		// GPS is turned off while the menu shows; pausing still removes the listener.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		controller.pause();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		// Stamps the fix with the current wall clock and elapsed realtime.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void regionFollowsEachGpsFix() {
		MainActivity menu = menu();
		TextView region = menu.findViewById(R.id.RegionText);
		LocationManager lm = (LocationManager) menu.getSystemService(Context.LOCATION_SERVICE);
		assertEquals("Region: Unknown", region.getText().toString());

		// Each latitude and longitude pair falls inside one named box, except the last, which lies
		// outside all of them.
		double[][] fixes = {{1.40, 103.70}, {1.35, 103.95}, {1.25, 103.80}, {1.30, 103.80}, {1.40, 103.80}, {1.0, 103.0}};
		String[] names = {"West", "East", "South", "Central", "North", "Unknown"};
		for (int i = 0; i < fixes.length; i++) {
			// The menu asks for a fix at most once a second.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			shadowOf(lm).simulateLocation(fix(fixes[i][0], fixes[i][1]));
			idle();
			assertEquals("Region: " + names[i], region.getText().toString());
		}
		// A point on a box's edge lies in no box.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shadowOf(lm).simulateLocation(fix(1.30, 103.755));
		idle();
		assertEquals("Region: Unknown", region.getText().toString());
	}

	/** Sets the default time zone so that the local hour is now the given one. */
	static void localHour(int hour) {
		// Example: with the UTC hour at 20 and hour 12, (12 - 20) % 24 is -8, which becomes 16,
		// and 16 > 12 gives -8, so the zone is eight hours behind UTC and shows 12. The offset
		// always ends in -11..12.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = ((hour - utc) % 24 + 24) % 24;
		if (offset > 12) {
			offset -= 24;
		}
		// Etc/GMT zone names invert the sign: Etc/GMT-8 is eight hours ahead of UTC, so a positive
		// offset uses the minus form.
		TimeZone.setDefault(TimeZone.getTimeZone(offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + (-offset)));
	}

	private static int background(Activity activity) {
		View root = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Reads the background resource of the layout's root view, which carries the day or night
		// picture.
		return shadowOf(root.getBackground()).getCreatedFromResId();
	}

	@Test
	public void dayAndNightLayoutsFollowTheClockIntoHighScores() throws Exception {
		write("players.dat", "a,b,c,d,e,f,g,h,i,j,k,z");
		String[] names = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "z"};
		// Best scores are the third field; e at 10 and z at 0 are the two that fall outside the
		// top ten.
		int[] best = {50, 700, 300, 700, 10, 20, 30, 40, 60, 70, 80, 0};
		for (int i = 0; i < names.length; i++) {
			write(names[i] + "_data.dat", "1,0," + best[i]);
		}

		localHour(12);
		MainActivity menu = menu();
		assertEquals(R.drawable.menu_background_day, background(menu));
		Intent intent = click(menu, R.id.scores_button);
		HighScores scores = Robolectric.buildActivity(HighScores.class, intent).setup().get();
		assertEquals(R.drawable.menu_background_day, background(scores));
		int[] names10 = {R.id.NameText01, R.id.NameText02, R.id.NameText03, R.id.NameText10};
		int[] scores10 = {R.id.ScoreText01, R.id.ScoreText02, R.id.ScoreText03, R.id.ScoreText10};
		// Sorted high to low: b 700, d 700, c 300, then k, j, i, a, h and g, with f at 20 in tenth
		// place; the tie between b and d keeps their order in players.dat.
		String[] expectedNames = {"b", "d", "c", "f"};
		String[] expectedScores = {"700", "700", "300", "20"};
		for (int i = 0; i < names10.length; i++) {
			assertEquals(expectedNames[i], ((TextView) scores.findViewById(names10[i])).getText().toString());
			assertEquals(expectedScores[i], ((TextView) scores.findViewById(scores10[i])).getText().toString());
		}
		assertEquals("10", ((TextView) scores.findViewById(R.id.Rank10)).getText().toString());

		localHour(0);
		menu = menu();
		assertEquals(R.drawable.menu_background_night, background(menu));
		intent = click(menu, R.id.scores_button);
		// At midnight the scores intent carries day as 1.
		assertEquals(1, intent.getExtras().getInt("day"));
		scores = Robolectric.buildActivity(HighScores.class, intent).setup().get();
		assertEquals(R.drawable.menu_background_night, background(scores));
	}
}
