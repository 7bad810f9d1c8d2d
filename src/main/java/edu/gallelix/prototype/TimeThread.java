package edu.gallelix.prototype;

import java.util.Random;

public class TimeThread extends Thread {

	private volatile Thread runner; // the sprite thread loop
	private int runTime = 0; // the current time
	private int gameTime = 90; // playtime in seconds
	private Random random = new Random();
	private final int time = 1000; // run every second

	// Link to the game panel
	private GamePanel _panel; 
	private DecodeImage _decode;
	private Preview _preview;
	
	private int currentLevel;
	
	/**
	 * This constructor accepts a reference to the level, and the image provider
	 * so it can manipulate these resources
	 * @param panel
	 * @param decode
	 * @param preview
	 * @param level
	 */
	public TimeThread (GamePanel panel, DecodeImage decode, Preview preview, int level) {
		_panel = panel;
		_decode = decode;
		_preview = preview;
		currentLevel = level;
	}

	public synchronized void startThread() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public synchronized void stopThread() {
		if (runner != null) {
			// Clear runner before interrupting, so the woken thread fails the loop check instead
			// of running another tick.
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}
	}

	public int getRemainTime() {
		return gameTime - runTime;
	}

	/**
	 * This method is the running logic of this thread. Make changes
	 * to map and entity states at specific times.
	 */
	@Override
	public void run() {
		// The loop runs only while this thread is the current runner. stopThread() clears runner,
		// so the loop exits after the current tick, even when it is called from inside the loop.
		while (Thread.currentThread() == runner) {
			// do something every second
			try {
				sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// stopThread interrupts the pause; the loop check ends the thread before another tick
				continue;
			}

			try {
				if (currentLevel < 6) {
					// Normal game modes
					// Cycle modes
					if (currentLevel == 4) {
						// detect if the blindfold has changed
						if (_panel.getMaskingState()) {
							_preview.callOneShot();
							// turn off the blindfold
							_panel.clearMasking(_decode.decodeColorProcess());
						}
						_panel.setMasking();
					} else if (currentLevel == 5) {
						_panel.setSleeping();
					}

					// check damage, then add a random number of monsters on map
					_panel.damageCheck();
					// Monsters added per tick: 0-1 on levels below 2, 1-3 on level 2, and 0-2 on
					// levels 3 to 5.
					int rand = Math.abs(random.nextInt(2));

					if (currentLevel == 2) {
						rand = Math.abs(random.nextInt(3) + 1);
					} else if (currentLevel > 2) {
						rand = Math.abs(random.nextInt(3));
					}

					for (int x = 0; x < rand; x++) {
						// Levels above 1 spawn with a speed bound of 4 instead of 3.
						if (currentLevel > 1) {
							_panel.spawnMonster(Spawn.spawnXCoord(), Spawn
									.spawnYCoord(), Spawn.spawnSpeedX(4),
									Spawn.spawnSpeedY(4), Spawn.randRadius());
						} else {
							_panel.spawnMonster(Spawn.spawnXCoord(), Spawn
									.spawnYCoord(), Spawn.spawnSpeedX(3),
									Spawn.spawnSpeedY(3), Spawn.randRadius());
						}
					}

					// reset the player miss collision counter to 0
					_panel.resetMissStep();

					// check if game is over due to zero health
					if (_panel.getHealth() <= 0) {
						_panel.endGame(false, false);
						stopThread();
					}

					// check if the game is over due to timing out on level
					if (runTime >= gameTime) {
						// The second flag is true only for a timeout on levels below 6.
						_panel.endGame(false, true);
						stopThread();
					}
				} else if (currentLevel == 6) {
					_panel.updateStates();
					
					if(runTime >= gameTime) {
						_panel.endGame(false, false);
						stopThread();
					}
				} else if (currentLevel == 7) {
					_panel.updateStates();
					_panel.damageCheck();
					_preview.callOneShot();
					_panel.cameraSense(_decode.decodeBlackProcess());
					
					if(runTime >= gameTime) {
						_panel.endGame(false, false);
						stopThread();
					}
					
					// check if game is over due to zero health
					if (_panel.getHealth() <= 0) {
						_panel.endGame(false, false);
						stopThread();
					}
				} else if (currentLevel == 8) {
					_panel.updateStates();
					_preview.callOneShot();
					_panel.cameraSense(_decode.decodeBlackProcess());
					
					if(runTime >= gameTime) {
						_panel.endGame(false, false);
						stopThread();
					}
				}

				_panel.setDrawTime(runTime);
			} catch (Exception e) {
				// Any exception during a tick ends the timer loop.
				stopThread();
			} finally {
				// The time advances even on a failed tick. With gameTime 90, the time check first
				// passes on the 91st tick (runTime 90).
				runTime++;
			}
		}
	}
}
