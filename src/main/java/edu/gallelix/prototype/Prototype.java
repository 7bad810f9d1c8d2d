/*
 * Runs one game session. onCreate reads the player, level, score, day and location from the
 * launching intent, builds one DecodeImage shared by a Preview and a GamePanel, and stacks both
 * views. While the activity is resumed, orientation and shake callbacks go to the panel. On pause,
 * if the panel reports a save, readData and writeData store progress in the player's data file and
 * capture flags in the player's capture file, both in app-private storage. killGame then ends the
 * session.
 */
package edu.gallelix.prototype;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Prototype extends Activity implements OrientationListener {

	GamePanel mPanel;
	Preview mPreview;
	DecodeImage mDecode;
	public static Vibrator vibrator;	
	/**
	 * region is the location extra and day the day extra; together they pick the capture-log entry
	 * that onPause updates.
	 */
	int currentLevel, day, region;
	String currentPlayer;
	
	/**
	 * Set at the end of onCreate and returned by getContext, so it stays null until an instance
	 * has been created.
	 */
	private static Context CONTEXT;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		trimCache(this);
		Bundle statData;
		statData = getIntent().getExtras();	// importing in some stats
		currentPlayer = statData.getString("player");
		region = statData.getInt("location");
		day = statData.getInt("day");
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mDecode = new DecodeImage();
		mPreview = new Preview(this, mDecode);
		mPanel = new GamePanel(this, mDecode, mPreview,
				statData.getInt("level"), statData.getInt("currentScore"), statData.getInt("day"), statData.getInt("location"));
		addContentView(mPanel,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		// The preview is added after the panel, so it sits above it in the content frame.
		addContentView(mPreview,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		CONTEXT = this;
	}
	
	protected void onResume() {
		super.onResume();	
		
		OrientationManager.startListening(this);		// allowing the orientation listener to run whenever the activity is in view
	}

	protected void onPause() {
	    super.onPause( );

	    // The data file holds "level,score,best", and the stored best (field 2) wins if it is
	    // higher. For example, a panel best of 120 against a stored 150 writes "level,score,150".
	    // trim strips the padding that readData leaves after the text.
	    if( mPanel.checkSave() ){
	    	currentLevel = mPanel.getSaveLevel();
	    	int currentScore = mPanel.getSaveCurrentScore();
	    	int bestScore = mPanel.getSaveBestCurrentScore();
	    	
	    	String[] dataSplit = (this.readData(this, currentPlayer + "_data.dat")).split(",");
	    	if(bestScore < Integer.parseInt(dataSplit[2].trim())){
	    		bestScore = Integer.parseInt(dataSplit[2].trim());
	    	}
	    	writeData(this, Integer.toString(currentLevel) + "," + Integer.toString(currentScore) + "," + Integer.toString(bestScore), currentPlayer + "_data.dat");
	    	
	    	// The capture file holds 12 comma-separated five-digit flag strings, indexed by
	    	// region: entries 0 to 5 for day 0 and 6 to 11 for day 1. Digit 4 of an entry is the
	    	// boss flag.
	    	if(currentLevel == 8){	// if it's currently boss level
				String[] capSplit = this.readData(this, currentPlayer + "_capture.dat").split(",");	// CHECK CAPTURE LOG
				int pos = region;
				
				if(day == 1){			// Adjust the positions for day and night
					pos += 6;
				}
				String subSplit = capSplit[pos];					// Check if the boss capture is already logged
				int check = Integer.parseInt(subSplit.substring(4, 5));
				if(check == 0){
					String newRead = "";
					for(int i = 0; i<12; i++){
						if(i != pos){
							newRead += capSplit[i];
						}else{
							newRead += capSplit[i].substring(0, 4);
							newRead += "1";
						}
						if(i != 11){
							newRead += ",";
						}
					}
					writeData(this, newRead, currentPlayer + "_capture.dat");
				}
			}
	    	
	    	// Runs after the boss update and re-reads the file, so both changes survive. Only
	    	// digit id of the entry is set: region 2 on day 1 gives entry 8, and id 2 turns
	    	// "01000" into "01100".
	    	if(mPanel.checkCaptureStage()){
	    		int id = mPanel.getCaptureID();
				String[] capSplit = this.readData(this, currentPlayer + "_capture.dat").split(",");
				int pos = region;
				if(day == 1){
					pos += 6;
				}
				String subSplit = capSplit[pos];
				int check = Integer.parseInt(subSplit.substring(id, id+1));
				if(check == 0){
					String newRead = "";
					String subRead = "";
					for(int i = 0; i<12; i++){
						if(i == pos){
							for(int x = 0; x<5; x++){
								if(x != id){
									subRead += subSplit.substring(x, x+1);
								}else{
									subRead += 1;
								}
							}
							newRead += subRead;
						}else{
							newRead += capSplit[i];
						}
						if(i != 11){
							newRead += ",";
						}
					}
					writeData(this, newRead, currentPlayer + "_capture.dat");
				}
	    	}
	    }
	    
	    // Runs on every pause, saved or not, so leaving the foreground ends the activity.
	    killGame();
	    
	    OrientationManager.stopListening();			// turn off orientation listener so as to not be running in background
	}
	
	protected void onStop() {
		super.onStop();
		
		OrientationManager.stopListening();
		killGame();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		killGame();
	}
	public static Context getContext() {
		
		return CONTEXT;
	} 
	
	/**
	 * Deletes the whole cache directory tree; any exception is swallowed so onCreate carries on.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
			// cache cleanup failures are ignored
		}
	}

	/**
	 * Deletes depth-first because a directory only deletes once it is empty. Returns false at the
	 * first child that fails, leaving the rest in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		
		return dir.delete();
	}
	
	/**
	 * Reached from onPause, onStop and onDestroy, so it can run more than once per session.
	 */
	public void killGame(){
		mPanel.clearCache();
		mDecode = null;
		mPreview = null;
		finish();
	}
	
	/**
	 * MODE_PRIVATE replaces the file's whole content; failures are printed, not thrown.
	 */
	public void writeData(Context context, String dataString, String filename) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			fOut = openFileOutput(filename, MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(dataString);
			osw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (osw != null) osw.close();
				if (fOut != null) fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Makes a single read of at most 255 chars. The result always has 255 chars, with unread slots
	 * left as zero chars, and is null when the file can't be opened.
	 */
	public String readData(Context context, String dataFile) {
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		
		char[] inputBuffer = new char[255];
		String dataLoaded = null;
		
		try {
			fIn = openFileInput(dataFile);
			isr = new InputStreamReader(fIn);
			isr.read(inputBuffer);
			dataLoaded = new String(inputBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (isr != null) isr.close();
				if (fIn != null) fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dataLoaded;
		
	}
	

	
	@Override
	public void onOrientationChanged(float azimuth, float pitch, float roll) {
		// what will happen when it receives orientation updates on the phone
		mPanel.viewPortUpdate(azimuth, pitch, roll);
		// Each update first moves the panel's viewport, then passes pitch to its orientation
		// check.
		mPanel.checkOrientation(pitch);
	}
	
	@Override
	public void onShake() {
		mPanel.clearSleeping();
	}
	
}
