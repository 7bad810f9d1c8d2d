/*
 * Shows a top-ten table of player names and scores read from app-private files, using the day or
 * night layout chosen by the "day" extra. onCreate reads a comma-separated name list from
 * players.dat and keeps each name whose <name>_data.dat exists. It takes the third comma field of
 * each data file as that player's score. It then fills rows 1 to 10 by repeatedly picking the
 * highest remaining score. readData does all the file reading.
 */
package edu.gallelix.prototype;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HighScores extends Activity{
	
	private int day = 0;
	/**
	 * Row n of the table uses nameN, scoreN and rankN; the switch below picks the row by the round
	 * number.
	 */
	private TextView name1, name2, name3, name4, name5, name6, name7, name8, name9, name10;
	private TextView score1, score2, score3, score4, score5, score6, score7, score8, score9, score10;
	private TextView rank1, rank2, rank3, rank4, rank5, rank6, rank7, rank8, rank9, rank10;
	/**
	 * Parallel lists: index i of scoresList holds the score of playersList entry i, so every
	 * removal must hit both lists at the same index.
	 */
	private ArrayList<String> playersList;
	private ArrayList<Integer> scoresList;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Bundle extras = getIntent().getExtras();
		// Zero selects the day layout; any other value selects the night one.
		day = extras.getInt("day");
	   
	    if (day == 0) setContentView(R.layout.highscores_day);
	    else setContentView(R.layout.highscores_night);
	    
	    name1 = (TextView)findViewById(R.id.NameText01);
	    name2 = (TextView)findViewById(R.id.NameText02);
	    name3 = (TextView)findViewById(R.id.NameText03);
	    name4 = (TextView)findViewById(R.id.NameText04);
	    name5 = (TextView)findViewById(R.id.NameText05);
	    name6 = (TextView)findViewById(R.id.NameText06);
	    name7 = (TextView)findViewById(R.id.NameText07);
	    name8 = (TextView)findViewById(R.id.NameText08);
	    name9 = (TextView)findViewById(R.id.NameText09);
	    name10 = (TextView)findViewById(R.id.NameText10);
	    
	    score1 = (TextView)findViewById(R.id.ScoreText01);
	    score2 = (TextView)findViewById(R.id.ScoreText02);
	    score3 = (TextView)findViewById(R.id.ScoreText03);
	    score4 = (TextView)findViewById(R.id.ScoreText04);
	    score5 = (TextView)findViewById(R.id.ScoreText05);
	    score6 = (TextView)findViewById(R.id.ScoreText06);
	    score7 = (TextView)findViewById(R.id.ScoreText07);
	    score8 = (TextView)findViewById(R.id.ScoreText08);
	    score9 = (TextView)findViewById(R.id.ScoreText09);
	    score10 = (TextView)findViewById(R.id.ScoreText10);
	    
		rank1 = (TextView)findViewById(R.id.Rank01);
		rank2 = (TextView)findViewById(R.id.Rank02);
		rank3 = (TextView)findViewById(R.id.Rank03);
		rank4 = (TextView)findViewById(R.id.Rank04);
		rank5 = (TextView)findViewById(R.id.Rank05);
		rank6 = (TextView)findViewById(R.id.Rank06);
		rank7 = (TextView)findViewById(R.id.Rank07);
		rank8 = (TextView)findViewById(R.id.Rank08);
		rank9 = (TextView)findViewById(R.id.Rank09);
		rank10 = (TextView)findViewById(R.id.Rank10);
	    
	    
		playersList = new ArrayList<String>();
		scoresList = new ArrayList<Integer>();
		
		File players_file = new File(getFilesDir(), "players.dat");
		
	   
		//Read list of players' names
		if (players_file.exists()) {
			// The name list is one comma-separated string; trim removes spaces around each name
			// and also the NUL padding readData leaves after the last name.
			String[] playersArray = this.readData(this, "players.dat").split(",");
	 		
			// A name without a data file, such as the empty one after a trailing comma, has no
			// score and is skipped.
			for (int i=0; i<playersArray.length; i++)
				if (getFileStreamPath(playersArray[i].trim() + "_data.dat").exists())
					playersList.add(playersArray[i].trim());
	 	
			//Read scores of each player
			for (int i=0; i<playersList.size(); i++) {
		 		String[] temp = this.readData(this, playersList.get(i)+"_data.dat").split(",");
		 		// The field at index 2 is the score. When it is the last field, trim also strips
		 		// the trailing NULs: a file "a,b,42" read into 255 chars gives "42" plus NULs,
		 		// which trims to "42".
		 		int score = Integer.parseInt(temp[2].trim());
		 		scoresList.add(score);
	 		}	
		
			// At most ten rounds, one per table row; for example, 14 players give 10 rounds and 3
			// players give 3.
			int countMax = playersList.size() > 10 ? 10 : playersList.size();
			for (int c=1; c<=countMax; c++) {
				// Starting at 0 with a strict comparison means only positive scores can win, and
				// among equal scores the earliest index wins.
				int highScore = 0;
				int highRef = 0;
			
				for (int i=0; i<scoresList.size(); i++)
					if (scoresList.get(i) > highScore) {
						highScore = scoresList.get(i);
						highRef = i;
					}
			
				// A round where no score is above 0 fills no row, yet highRef stays 0, so the
				// first remaining entry is still removed below.
				if (highScore != 0)
					switch(c) {
					case 1: name1.setText(String.valueOf(playersList.get(highRef)));
							score1.setText(String.valueOf(highScore));
							rank1.setText("1");
							break;
					case 2: name2.setText(String.valueOf(playersList.get(highRef)));
							score2.setText(String.valueOf(highScore));
							rank2.setText("2");
							break;
					case 3: name3.setText(String.valueOf(playersList.get(highRef)));
							score3.setText(String.valueOf(highScore));
							rank3.setText("3");
							break;
					case 4: name4.setText(String.valueOf(playersList.get(highRef)));
							score4.setText(String.valueOf(highScore));
							rank4.setText("4");
							break;
					case 5: name5.setText(String.valueOf(playersList.get(highRef)));
							score5.setText(String.valueOf(highScore));
							rank5.setText("5");
							break;
					case 6: name6.setText(String.valueOf(playersList.get(highRef)));
							score6.setText(String.valueOf(highScore));
							rank6.setText("6");
							break;
					case 7: name7.setText(String.valueOf(playersList.get(highRef)));
							score7.setText(String.valueOf(highScore));
							rank7.setText("7");
							break;
					case 8: name8.setText(String.valueOf(playersList.get(highRef)));
							score8.setText(String.valueOf(highScore));
							rank8.setText("8");
							break;
					case 9: name9.setText(String.valueOf(playersList.get(highRef)));
							score9.setText(String.valueOf(highScore));
							rank9.setText("9");
							break;
					case 10: name10.setText(String.valueOf(playersList.get(highRef)));
							score10.setText(String.valueOf(highScore));
							rank10.setText("10");
							break;
					}
			
				// Removing the winner from both lists lets the next round find the next highest.
				// For example, scores [5, 9, 7] show 9 first, then 5 and 7 remain and 7 is shown.
				scoresList.remove(highRef);
				playersList.remove(highRef);
			
			//No more entries, stop loop
			if (playersList.size() == 0) c = countMax+1;
			}
		}
	}
	
	protected void onResume() {
	    super.onResume();
	}
	
	/**
	 * Reads the file in one chunk into a buffer of at least 255 chars. The string is the whole
	 * buffer, padded with NULs, or null if opening or reading throws.
	 */
	public String readData(Context context, String filename) {
	    FileInputStream inputStream = null;
	    InputStreamReader inputReader = null;
	    String line = null;
	    // The file's size in bytes is used as a char count, which is enough for single-byte text;
	    // smaller files still get 255 chars.
	    char[] inputBuffer = new char[Math.max(255, (int) getFileStreamPath(filename).length())];
	    try {
	        inputStream = openFileInput(filename);
	        inputReader = new InputStreamReader(inputStream);
	        // Only one read is made and its count is ignored, so any chars it does not fill stay
	        // NUL and end up in the returned string.
	        inputReader.read(inputBuffer);
	        line = new String(inputBuffer);
	    }
	    catch(Exception e) {
	        e.printStackTrace();
	    }
	    finally {
		    try {
		        // The reader is closed before the stream it wraps.
		        if (inputReader != null) inputReader.close();
		        if (inputStream != null) inputStream.close();
		    }
		    catch(IOException ie) {
		       ie.printStackTrace();
		    }
	    }
	    return line;
	}
}
