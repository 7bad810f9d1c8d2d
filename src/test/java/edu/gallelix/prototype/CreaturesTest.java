/*
 * Drives the creature map from the menu under Robolectric. A player is added with MenuTest's
 * helpers and a capture file is written; then the map's pins and day/night toggle are clicked to
 * check the extras each pin's intent carries and the drawables the Region screen then shows. A
 * second test checks that the map's tappable views never overlap in either orientation, and a
 * third that the map needs a player.
 */
package edu.gallelix.prototype;

import static edu.gallelix.prototype.MenuTest.addPlayer;
import static edu.gallelix.prototype.MenuTest.click;
import static edu.gallelix.prototype.MenuTest.menu;
import static edu.gallelix.prototype.MenuTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreaturesTest {

	/**
	 * Resource id the view's background was inflated from, or 0 when the view has none, so an
	 * unset capture mark compares as 0.
	 */
	private static int background(android.app.Activity activity, int id) {
		Drawable drawable = activity.findViewById(id).getBackground();
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void pinsOpenTheDayOrNightEntryAndTheLibraryMarksItsDigits() throws Exception {
		MainActivity menu = menu();
		addPlayer(menu, "cat");
		// Twelve comma-separated entries of five digits; the asserts below read the second (index
		// 1, "10100") for the north pin by day and the ninth (index 8, "11111") for the south pin
		// by night.
		write("cat_capture.dat", "00000,10100,00000,00000,00000,00000,00000,00000,11111,00000,00000,00000");
		Creatures map = Robolectric.buildActivity(Creatures.class, click(menu, R.id.creatures_button)).setup().get();
		assertEquals(R.drawable.sun_select, background(map, R.id.DayIcon));
		assertEquals(R.drawable.moon_unselect, background(map, R.id.NightIcon));

		Intent north = click(map, R.id.NorthPin);
		assertEquals("10100", north.getStringExtra("subdata"));
		assertEquals(1, north.getIntExtra("regionID", -1));
		Region region = Robolectric.buildActivity(Region.class, north).setup().get();
		assertEquals(R.drawable.regiontext_north, background(region, R.id.RegionName));
		// Digits 1 and 3 of "10100" are set, so only the first and third captured marks show; the
		// fifth digit, the boss, is 0, so neither its mark nor the congratulations appear.
		assertEquals(R.drawable.mon_northday1, background(region, R.id.Creature01));
		assertEquals(R.drawable.captured_text, background(region, R.id.Captext01));
		assertEquals(0, background(region, R.id.Captext02));
		assertEquals(R.drawable.captured_text, background(region, R.id.Captext03));
		assertEquals(0, background(region, R.id.CaptextBoss));
		assertEquals(0, background(region, R.id.RegionCongrat));

		click(map, R.id.NightIcon);
		assertEquals(R.drawable.sun_unselect, background(map, R.id.DayIcon));
		assertEquals(R.drawable.moon_select, background(map, R.id.NightIcon));
		// With every digit of "11111" set, the boss shows as defeated and the region shows its
		// congratulations.
		Intent south = click(map, R.id.SouthPin);
		assertEquals("11111", south.getStringExtra("subdata"));
		assertEquals(8, south.getIntExtra("regionID", -1));
		region = Robolectric.buildActivity(Region.class, south).setup().get();
		assertEquals(R.drawable.regiontext_south, background(region, R.id.RegionName));
		assertEquals(R.drawable.mon_southnight4, background(region, R.id.Creature04));
		assertEquals(R.drawable.bosses8, background(region, R.id.Boss01));
		assertEquals(R.drawable.defeated_text_big, background(region, R.id.CaptextBoss));
		assertEquals(R.drawable.congratulations, background(region, R.id.RegionCongrat));

		click(map, R.id.DayIcon);
		// Back in day mode, the central pin's entry is all zeros in the file written above.
		assertEquals("00000", click(map, R.id.CentralPin).getStringExtra("subdata"));
	}

	@Test
	public void noPinOrToggleLiesOverAnotherOnPortraitOrLandscape() throws Exception {
		int[] ids = { R.id.UnknownPin, R.id.NorthPin, R.id.SouthPin, R.id.EastPin, R.id.WestPin,
				R.id.CentralPin, R.id.DayIcon, R.id.NightIcon };
		// Each qualifier string gives a 320x480 portrait or a 480x320 landscape screen before a
		// fresh menu and map are built.
		for (String screen : new String[] { "w320dp-h480dp-port", "w480dp-h320dp-land" }) {
			RuntimeEnvironment.setQualifiers(screen);
			MainActivity menu = menu();
			addPlayer(menu, "cat");
			Creatures map = Robolectric.buildActivity(Creatures.class, click(menu, R.id.creatures_button)).setup().get();
			Rect[] rects = new Rect[ids.length];
			for (int i = 0; i < ids.length; i++) {
				rects[i] = new Rect();
				// Each rectangle is compared with all earlier ones, so every pair is checked once;
				// Rect.intersects is strict, so views that only share an edge pass.
				map.findViewById(ids[i]).getHitRect(rects[i]);
				for (int j = 0; j < i; j++)
					assertFalse(screen + " " + rects[i] + " over " + rects[j], Rect.intersects(rects[i], rects[j]));
			}
		}
	}

	@Test
	public void creaturesNeedAPlayer() {
		// With no player profile the button starts nothing, so click returns null.
		assertNull(click(menu(), R.id.creatures_button));
	}
}
