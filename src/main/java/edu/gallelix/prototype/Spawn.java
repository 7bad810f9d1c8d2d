/*
 * Static random helpers for spawn positions, speeds and radii, all sharing one Random.
 */
package edu.gallelix.prototype;

import java.util.Random;

public class Spawn {
	
	private static Random random = new Random();	
	
	public static int spawnXCoord(){
		// nextInt(960)-480 spans -480 to 479, so abs gives 0 to 480; a draw of 100 gives 380.
		int x = Math.abs(random.nextInt(960) - 480);
		return x;
	}
	
	public static int spawnYCoord(){
		// The range is -80 to 319 before abs, so 0 to 319 after it.
		int y = Math.abs(random.nextInt(400) - 80);
		return y;
	}
	
	public static int spawnSpeedX(int inputValue){
		// inputValue must be positive or nextInt throws; the result lies between -(inputValue-1)
		// and inputValue-1.
		int x = Math.abs(random.nextInt(inputValue));
		return randDirection(x);
	}
	
	public static int spawnSpeedY(int inputValue){
		int y = Math.abs(random.nextInt(inputValue));
		return randDirection(y);
	}
	
	public static int randDirection(int speed){			// generate positive and negative coordinates for creature positions and speeds
		int x = Math.abs(random.nextInt(2));
		if( x == 0){
			return -speed;
		}else{
			return speed;
		}	
	}
	
	/**
	 * Returns 2, 4, 6, 8 or 10.
	 */
	public static int randRadius(){
		int x = Math.abs(random.nextInt(5)+1);
		return x*2;
	}

}
