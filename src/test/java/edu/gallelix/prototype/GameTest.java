package edu.gallelix.prototype;

import static edu.gallelix.prototype.MenuTest.addPlayer;
import static edu.gallelix.prototype.MenuTest.click;
import static edu.gallelix.prototype.MenuTest.file;
import static edu.gallelix.prototype.MenuTest.localHour;
import static edu.gallelix.prototype.MenuTest.menu;
import static edu.gallelix.prototype.MenuTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the stages as a user does, with Robolectric's shadows as the phone: sensor readings, camera
 * frames and touches go in, and each frame is drawn into a bitmap whose pixels are read back. The
 * tests stand in for the timer, calling the panel as it does each second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class GameTest {

	// Colours of the placeholder art
	static final int STORY = 0xff4e342e, HOLD_UPRIGHT = 0xff37474f, HOW_TO = 0xff263238;
	static final int CLEARED = 0xff2e7d32, GAME_OVER = 0xffb71c1c, THE_END = 0xfff9a825;
	static final int MONSTER = 0xff2e9e3a, TRANSFORMED = 0xfff08a00, SHADOW = 0xff303030;
	static final int BOSS_HIT_POINT = 0xffffe000, SLEEP = 0xff283593, STARS = 0xffffeb3b;
	static final int[] MASKS = {0xffe00000, 0xff00b000, 0xff0030e0};

	static final int W = 480, H = 320;
	// Robolectric's canvas fails on a bitmap that lies wholly off its target, so the screen is
	// drawn with this margin around it, each bitmap moved by the margin.
	static final int M = 200;

	private final TimeZone zone = TimeZone.getDefault();
	private ActivityController<Prototype> controller;
	private Prototype game;
	private GamePanel panel;
	private SensorManager sensors;
	private Sensor orientation, accelerometer;
	private final Bitmap frame = Bitmap.createBitmap(W + 2 * M, H + 2 * M, Bitmap.Config.ARGB_8888);

	@Before
	public void daytime() {
		localHour(12);
	}

	@After
	public void close() {
		TimeZone.setDefault(zone);
		if (game != null && !game.isFinishing()) {
			controller.pause();
		}
	}

	/** Creates the player in the menu, presses its start button and opens the stage it starts. */
	private void open(String player, String data) throws Exception {
		MainActivity menu = menu();
		addPlayer(menu, player);
		if (data != null) {
			write(player + "_data.dat", data);
		}
		controller = Robolectric.buildActivity(Prototype.class, click(menu, R.id.play_button)).create();
		game = controller.get();
		panel = game.mPanel;
		sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(orientation);
		shadowOf(sensors).addSensor(accelerometer);
		controller.start().resume().visible();
		// The window system's part: the camera preview's surface appears.
		game.mPreview.surfaceCreated(game.mPreview.getHolder());
		game.mPreview.surfaceChanged(game.mPreview.getHolder(), 0, W, H);
	}

	private void sense(Sensor sensor, float... values) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
	}

	private Bitmap draw() {
		synchronized (panel.getHolder()) {
			frame.eraseColor(0);
			panel.onDraw(new Canvas(frame) {
				@Override
				public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
					super.drawBitmap(bitmap, left + M, top + M, paint);
				}
			});
		}
		return frame;
	}

	private int pixel(int x, int y) {
		return draw().getPixel(x + M, y + M);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Holds the phone upright and presses the story screen's start button. */
	private void begin() {
		sense(orientation, 0, -90, 0);
		assertEquals(STORY, pixel(10, 10));
		tap(W - 30, H / 2);
		draw();
	}

	/** A camera frame of one colour, in the preview's NV21 format. */
	private byte[] cameraFrame(int r, int g, int b) {
		byte[] data = new byte[320 * 240 * 3 / 2];
		int y = (int) (16 + 0.257 * r + 0.504 * g + 0.098 * b);
		int u = (int) (128 - 0.148 * r - 0.291 * g + 0.439 * b);
		int v = (int) (128 + 0.439 * r - 0.368 * g - 0.071 * b);
		for (int i = 0; i < 320 * 240; i++) {
			data[i] = (byte) y;
		}
		for (int i = 320 * 240; i < data.length; i += 2) {
			data[i] = (byte) v;
			data[i + 1] = (byte) u;
		}
		return data;
	}

	private void camera(int r, int g, int b) {
		game.mPreview.callOneShot();
		shadowOf(game.mPreview.mCamera).invokePreviewCallback(cameraFrame(r, g, b));
	}

	/** The centre of the drawn pixels of one colour, on the screen or off it, or null. */
	private int[] find(int colour) {
		int width = W + 2 * M, height = H + 2 * M;
		int[] pixels = new int[width * height];
		draw().getPixels(pixels, 0, width, 0, 0, width, height);
		int minX = width, minY = height, maxX = -1, maxY = -1;
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == colour) {
				minX = Math.min(minX, i % width);
				maxX = Math.max(maxX, i % width);
				minY = Math.min(minY, i / width);
				maxY = Math.max(maxY, i / width);
			}
		}
		return maxX < 0 ? null : new int[] {(minX + maxX) / 2 - M, (minY + maxY) / 2 - M};
	}

	private void pause() {
		controller.pause();
		assertTrue(game.isFinishing());
	}

	@Test
	public void stageOneFromTheMenuToItsWinAndTheSavedProgress() throws Exception {
		open("ann", null);
		panel.surfaceCreated(panel.getHolder());
		assertEquals(HOLD_UPRIGHT, pixel(10, 10));
		sense(orientation, 0, -20, 0);
		assertEquals(HOLD_UPRIGHT, pixel(10, 10));
		sense(orientation, 0, -90, 0);
		assertEquals(STORY, pixel(10, 10));
		tap(W - 80, H / 2);
		assertEquals(HOW_TO, pixel(10, 10));
		tap(W - 30, H / 2);

		synchronized (panel.getHolder()) {
			panel.spawnMonster(100, 100, 0, 0, 0);
			assertEquals(MONSTER, pixel(100, 100));
			tap(100, 100);
			assertFalse(MONSTER == pixel(100, 100));
		}
		// The render thread moves the monsters between frames.
		panel.spawnMonster(240, 160, 4, 0, 0);
		long until = System.currentTimeMillis() + 5000;
		while (pixel(240, 160) == MONSTER && System.currentTimeMillis() < until) {
			Thread.sleep(50);
		}
		assertFalse(MONSTER == pixel(240, 160));

		panel.endGame(false, true); // the timer's time-out: 10 + 5 health x 100 + 3 nukes x 100
		assertEquals(CLEARED, pixel(W / 2, H / 2));
		tap(W - 30, H / 2);
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		panel.surfaceDestroyed(panel.getHolder());
		assertEquals("2,810,0", file("ann_data.dat"));

		MainActivity menu = menu();
		assertEquals("Stage 2", ((Button) menu.findViewById(R.id.play_button)).getText().toString());
		assertEquals(2, click(menu, R.id.play_button).getIntExtra("level", 0));
	}

	@Test
	public void aTimerStoppedDuringItsPauseRunsNoFurtherTick() throws Exception {
		open("cy", null);
		TimeThread timer = new TimeThread(panel, game.mDecode, game.mPreview, 1);
		timer.startThread();
		Thread.sleep(300);
		timer.stopThread();
		Thread.sleep(300);
		assertEquals(90, timer.getRemainTime());
	}

	@Test
	public void normalStagesScoreKillsCombosAndTheNukeAndLoseOnBites() throws Exception {
		open("bo", "2,300,0");
		begin();
		synchronized (panel.getHolder()) {
			panel.spawnMonster(100, 100, 0, 0, 0);
			panel.spawnMonster(100, 100, 0, 0, 0);
			tap(100, 100); // a double kill: 2 x 10 + 20
			for (int i = 0; i < 4; i++) {
				panel.spawnMonster(100, 100, 0, 0, 0);
				tap(100, 100); // the chain's 3rd to 6th kills; the 6th adds 50
			}
			tap(200, 250); // a miss breaks the chain and costs one shot

			// The nuke is dragged off its button and kills the monsters under it: 4 x 10 + 4 x 20.
			for (int i = 0; i < 4; i++) {
				panel.spawnMonster(200 + 10 * i, 150, 0, 0, 0);
			}
			touch(MotionEvent.ACTION_DOWN, W - 77, 57);
			touch(MotionEvent.ACTION_MOVE, 215, 150);
			touch(MotionEvent.ACTION_UP, 215, 150);
			assertFalse(MONSTER == pixel(215, 150));

			// After four misses the gun is empty until the timer reloads it.
			tap(200, 250);
			tap(200, 250);
			tap(200, 250);
			panel.spawnMonster(300, 100, 0, 0, 0);
			tap(300, 100);
			assertEquals(MONSTER, pixel(300, 100));
			panel.resetMissStep();
			tap(300, 100); // a new chain: 10
			assertFalse(MONSTER == pixel(300, 100));
		}
		// Time out: 40 + 90 + 120 + 10, 5 health and 2 nukes x 100, and the 300 brought in.
		panel.endGame(false, true);
		assertEquals(1260, panel.getSaveCurrentScore());
		assertEquals(3, panel.getSaveLevel());
		pause();
		assertEquals("3,1260,0", file("bo_data.dat"));

		// More than five monsters bite every fifth tick until no health is left; by night.
		localHour(0);
		open("cy", null);
		begin();
		for (int i = 0; i < 6; i++) {
			panel.spawnMonster(50 * i + 40, 200, 0, 0, 0);
		}
		for (int tick = 0; tick < 25 && panel.getHealth() > 0; tick++) {
			panel.damageCheck();
		}
		assertEquals(0, panel.getHealth());
		panel.endGame(false, false);
		assertEquals(GAME_OVER, pixel(W / 2, H / 2));
		pause();
		assertEquals("1,0,0", file("cy_data.dat"));
	}

	@Test
	public void stageThreeTransformsStageFourMasksAndStageFiveSleeps() throws Exception {
		open("level3", null);
		begin();
		panel.spawnMonster(100, 100, 0, 0, 0);
		assertEquals(TRANSFORMED, pixel(100, 100));
		pause();

		// Stage 4: the eleventh tick masks the screen in one of three colours; a camera frame of
		// another colour leaves the mask, one of its own colour cleans it.
		open("level4", null);
		begin();
		for (int tick = 0; tick < 11; tick++) {
			panel.setMasking();
		}
		assertTrue(panel.getMaskingState());
		int shown = pixel(W / 2, H / 2);
		int colour = 0;
		while (shown != MASKS[colour]) {
			colour++;
		}
		int[][] rgb = {{230, 30, 30}, {30, 200, 30}, {30, 30, 230}};
		int other = (colour + 1) % 3;
		camera(rgb[other][0], rgb[other][1], rgb[other][2]);
		panel.clearMasking(game.mDecode.decodeColorProcess());
		assertTrue(panel.getMaskingState());
		// While masked the nuke can't be taken off its button.
		draw();
		touch(MotionEvent.ACTION_DOWN, W - 77, 57);
		touch(MotionEvent.ACTION_MOVE, 200, 150);
		touch(MotionEvent.ACTION_UP, 200, 150);
		camera(rgb[colour][0], rgb[colour][1], rgb[colour][2]);
		panel.clearMasking(game.mDecode.decodeColorProcess());
		assertFalse(panel.getMaskingState());
		panel.endGame(false, true);
		assertEquals(5 * 100 + 3 * 100, panel.getSaveCurrentScore());
		pause();

		// Stage 5: asleep, the monsters can't be shot until the phone is shaken.
		open("level5", null);
		begin();
		for (int tick = 0; tick < 11; tick++) {
			panel.setSleeping();
		}
		for (int i = 0; i < 6; i++) {
			draw();
		}
		assertEquals(SLEEP, pixel(10, 10));
		synchronized (panel.getHolder()) {
			panel.spawnMonster(100, 160, 0, 0, 0);
			tap(100, 160);
			assertEquals(MONSTER, pixel(100, 160));
			sense(accelerometer, 0, 0, 9.8f); // held still
			tap(100, 160);
			assertEquals(MONSTER, pixel(100, 160));
			sense(accelerometer, 25, 5, 9.8f);
			assertFalse(SLEEP == pixel(10, 10));
			tap(100, 160);
			assertFalse(MONSTER == pixel(100, 160));
		}
	}

	@Test
	public void stageSixIsWonByHoldingTheSpotlightOnTheShadowAndLostAtTimeOut() throws Exception {
		open("level6", null);
		begin();
		int[] shadow = find(SHADOW);
		touch(MotionEvent.ACTION_DOWN, shadow[0] + 50, shadow[1] - 50);
		for (int tick = 0; tick < 30 && panel.checkSave() == false; tick++) {
			draw();
			panel.updateStates();
		}
		assertTrue(panel.checkSave());
		assertEquals(7, panel.getSaveLevel());
		assertEquals(CLEARED, pixel(W / 2, H / 2));
		pause();
		assertTrue(file("level6_data.dat").startsWith("7,"));

		localHour(0);
		open("level6", "6,0,0");
		begin();
		int[] away = find(SHADOW);
		touch(MotionEvent.ACTION_DOWN, (away[0] + 240) % W, 300);
		for (int tick = 0; tick < 30; tick++) {
			draw();
			panel.updateStates();
		}
		assertFalse(panel.checkSave());
		panel.endGame(false, false); // the timer's time-out
		assertEquals(GAME_OVER, pixel(W / 2, H / 2));
	}

	/** The timer's camera check: a covered camera gives a black frame. */
	private void cover(boolean covered) {
		int level = covered ? 0 : 128;
		camera(level, level, level);
		panel.cameraSense(game.mDecode.decodeBlackProcess());
	}

	/**
	 * Covers the camera to see the boss's hit point and lets the boss move until the hit point is
	 * under the scope's centre, or well away from it; then uncovers the camera and shoots.
	 */
	private void shootBoss(boolean onTarget) {
		for (int tick = 0; tick < 3; tick++) {
			panel.updateStates(); // the gun cools down
		}
		cover(true);
		for (int step = 1; true; step++) {
			int[] spot = find(BOSS_HIT_POINT);
			boolean centred = spot != null && frame.getPixel(M + W / 2, M + H / 2) == BOSS_HIT_POINT;
			boolean away = spot != null && Math.max(Math.abs(spot[0] - W / 2), Math.abs(spot[1] - H / 2)) > 40;
			if (onTarget ? centred : away) {
				break;
			}
			panel.updatePhysics();
			if (step % 30 == 0) {
				panel.updateStates();
			}
		}
		cover(false);
		tap(W / 2, H / 2);
	}

	@Test
	public void stageSevenIsWonByFiveHitsOnTheBossAndLostByThreeMisses() throws Exception {
		open("level7", null);
		begin();
		for (int hit = 0; hit < 5; hit++) {
			assertFalse(panel.checkSave());
			shootBoss(true);
		}
		assertEquals(8, panel.getSaveLevel());
		assertEquals(CLEARED, pixel(W / 2, H / 2));
		pause();
		assertTrue(file("level7_data.dat").startsWith("8,"));
		assertTrue(file("level7_capture.dat").startsWith("00001,00000,"));

		open("boss", "7,0,0");
		begin();
		for (int miss = 0; miss < 3; miss++) {
			assertFalse(panel.checkSave());
			shootBoss(false);
		}
		assertEquals(1, panel.getSaveLevel());
		assertEquals(GAME_OVER, pixel(W / 2, H / 2));
	}

	/**
	 * The shadow's centre once it is clear of the stun button's corner, where a drag is too short to
	 * throw and a short throw to the left would hit.
	 */
	private int[] shadowClearOfTheButton() {
		while (true) {
			panel.updatePhysics(); // as a frame does before it draws: a jump past the edge is put back
			int[] shadow = find(SHADOW);
			if (shadow[0] <= W - 200 || shadow[1] >= 140) {
				return shadow;
			}
			for (int tick = 0; tick < 6; tick++) {
				panel.updateStates(); // the creature jumps on every sixth tick
			}
		}
	}

	/** Drags from the stun button and lets go at the given point; the shot flies until it ends. */
	private void shoot(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, W - 35, 70);
		touch(MotionEvent.ACTION_UP, x, y);
		for (int step = 0; step < 100; step++) {
			panel.updatePhysics();
			draw();
		}
	}

	@Test
	public void stageEightCapturesWithThreeFlashHitsAndTheNetOrLosesThreeShots() throws Exception {
		open("level8", null);
		begin();
		for (int flash = 0; flash < 3; flash++) {
			int[] shadow = shadowClearOfTheButton();
			shoot(shadow[0], shadow[1]);
		}
		// The net phase shows the creature itself, under stars. A net flies a twentieth of the drag a
		// step until it has flown twice the drag on either axis, and is caught where the frame before
		// showed it; the throw that drops it nearest the creature is taken.
		int[] creature = find(STARS);
		int[] best = null;
		for (int x = -W; x < 2 * W; x++) {
			for (int y = -H; y < 2 * H; y++) {
				int dx = x - (W - 35), dy = y - 70, sx = dx / 20, sy = dy / 20;
				int steps = Math.min(sx == 0 ? 9999 : 2 * Math.abs(dx) / Math.abs(sx) + 1,
						sy == 0 ? 9999 : 2 * Math.abs(dy) / Math.abs(sy) + 1);
				int miss = Math.abs(W - 35 + (steps - 1) * sx - creature[0]) + Math.abs(70 + (steps - 1) * sy - creature[1]);
				if (steps < 9999 && (best == null || miss < best[2])) {
					best = new int[] {x, y, miss};
				}
			}
		}
		shoot(best[0], best[1]);
		assertTrue(panel.checkCaptureStage());
		assertEquals(THE_END, pixel(W / 2, H / 2));
		int total = panel.getSaveBestCurrentScore();
		int id = panel.getCaptureID();
		pause();
		assertEquals("1,0," + total, file("level8_data.dat"));
		char[] entry = "00000".toCharArray();
		entry[id] = '1';
		assertTrue(file("level8_capture.dat").startsWith(new String(entry) + ",00000,"));

		// Three shots that end away from the creature lose the stage.
		open("level8", "8,0,0");
		begin();
		for (int miss = 0; miss < 3; miss++) {
			shadowClearOfTheButton();
			shoot(W - 60, 70); // a short throw to the left
		}
		assertEquals(GAME_OVER, pixel(W / 2, H / 2));
	}

	@Test
	public void framesAreDecodedByTheirMeanColour() {
		DecodeImage decode = new DecodeImage();
		decode.mImageWidth = 320;
		decode.mImageHeight = 240;
		decode.mRGBData = new int[320 * 240];
		int[][] frames = {{230, 30, 30}, {30, 200, 30}, {30, 30, 230}, {150, 120, 100}, {120, 120, 120}, {0, 0, 0}};
		int[] colours = {0, 1, 2, 0, 4, 4};
		for (int i = 0; i < frames.length; i++) {
			decode.mYUVData = cameraFrame(frames[i][0], frames[i][1], frames[i][2]);
			assertEquals(colours[i], decode.decodeColorProcess());
			assertEquals(i == 5, decode.decodeBlackProcess());
		}
		// Before the first frame there is nothing to decode.
		DecodeImage empty = new DecodeImage();
		assertEquals(4, empty.decodeColorProcess());
		assertFalse(empty.decodeBlackProcess());
	}
}
