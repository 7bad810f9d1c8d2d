/*
 * Main menu activity: it picks a day or night layout, keeps player profiles in app-private files,
 * tracks a coarse GPS region, and opens the game, creature, score and credit screens. Player names
 * are stored comma-separated in players.dat. Each name also has a name_data.dat file of
 * comma-separated numbers (level first, score second) and a name_capture.dat file. Adding a player
 * writes both per-player files and then rewrites players.dat from the adapter; deleting removes
 * them and rewrites or deletes players.dat. The spinner selection drives setPlayText, which labels
 * the start button from the stored level, and the game launch passes the shared monsterTime and
 * monsterRegion on in its extras.
 */
package edu.gallelix.prototype;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class MainActivity extends Activity {

  private Spinner playerSelectSpinner;
  /**
   * Backing list of the adapter; adapter.add and adapter.remove change it, so it is the in-memory
   * copy of the names in players.dat.
   */
  private ArrayList<String> playersList;
  private ArrayAdapter<String> adapter;
  /**
   * Rebuilt on each start click from the selected player's data file; only index 0 (level) and
   * index 1 (score) are read.
   */
  private ArrayList<Integer> playerDataList;
  private Button startGameButton;
  private Button creatureButton;
  private Button highScoreButton;
  private Button creditButton;
  private LocationManager lm;
  private LocationListener locationListener;
  private TextView regionText;
  /**
   * 0 for day, 1 for night; set once in onCreate and sent as "day" to the game and high score
   * screens.
   */
  private int monsterTime;
  /**
   * Region code from 0 to 5 as named by getRegion; written by the location listener and reset to 0
   * on each resume.
   */
  private int monsterRegion;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Check time and set view
    if (checkDay()) {
      this.setContentView(R.layout.menu_day);
      // checkDay counts hours 6 through 19 as day, so the layout and monsterTime stay fixed for
      // the life of this activity even if the hour changes.
      monsterTime = 0;
    } else {
      this.setContentView(R.layout.menu_night);
      monsterTime = 1;
    }

    // location listener
    lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      locationListener = new MyLocationListener();
      // Updates are asked for every 1000 ms with no minimum distance; when GPS is off, no listener
      // is made here and onResume shows a toast instead.
      lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f,
          locationListener);
    }
    regionText = (TextView) findViewById(R.id.RegionText);
    // Starts as Unknown until the first location fix arrives.
    monsterRegion = 0;
    regionText.setText("Region: " + getRegion());

    // Prepare spinner adapter
    playerSelectSpinner = (Spinner) findViewById(R.id.Spinner01);
    playersList = new ArrayList<String>();
    // getFilesDir is the directory that openFileOutput writes to, so this check sees the file that
    // writeData creates.
    File playersFile = new File(getFilesDir(), "players.dat");
    if (playersFile.exists()) {
	    String playersParsedArray[] = readData(this,"players.dat").split(",");
	    for (int i = 0; i < playersParsedArray.length; ++i) {
	      // trim strips spaces and also the NUL padding that readData leaves after the file
	      // content. A name without a data file, such as the empty one after a trailing comma, is
	      // skipped.
	      if (getFileStreamPath(playersParsedArray[i].trim() + "_data.dat").exists())
	        playersList.add(playersParsedArray[i].trim());
	    }
    }
    else
    {
    	// With no players.dat the list stays empty, so the spinner has no selection and each
    	// button that needs a player shows its own toast.
    	Toast.makeText(this, "Please create a new player profile.", Toast.LENGTH_SHORT).show();
    }
    adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, playersList);
    adapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    playerSelectSpinner.setAdapter(adapter);
    playerSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos,
          long id) {
        Toast.makeText(
            parent.getContext(),
            "Welcome, " + parent.getItemAtPosition(pos).toString() + ".",
            Toast.LENGTH_SHORT).show();
        // Relabels the start button from the newly selected player's stored level.
        setPlayText();
      }

      public void onNothingSelected(AdapterView<?> arg0) {

      }

    });

    // Button
    startGameButton = (Button) findViewById(R.id.play_button);
    startGameButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
          if(playerSelectSpinner.getSelectedItem() != null) {
          
    		// A data file holding "3,0,0" plus NUL padding splits into "3", "0" and "0" followed
    		// by NULs; the trim below makes each field parseable.
    		String playersRawArray[] = MainActivity.this
          			.readData(MainActivity.this,playerSelectSpinner.getSelectedItem().toString()+"_data.dat")
          			.split(",");
          		// Convert string array to int array for all the data about
          		// choosen player
          		playerDataList = new ArrayList<Integer>();
          		for (int i = 0; i < playersRawArray.length; ++i) {
          			// Each field must be a decimal integer once trimmed, or parseInt throws.
          			playerDataList.add(Integer.parseInt(playersRawArray[i].trim()));
          		}
        	  Bundle playerData = new Bundle();
              playerData.putString("player",
            		playerSelectSpinner.getSelectedItem().toString());
              playerData.putInt("level", playerDataList.get(0));
              playerData.putInt("currentScore", playerDataList.get(1));
              // Time and region are copied at click time; region changes after the game starts are
              // not sent to it.
              playerData.putInt("day", monsterTime);
              playerData.putInt("location", monsterRegion);
              Intent startGameIntent = new Intent(MainActivity.this,
            		  Prototype.class);
              startGameIntent.putExtras(playerData);
              startActivity(startGameIntent);
          }
          else
          {
        	Toast.makeText(MainActivity.this, "Please create a new player profile using the + button .", Toast.LENGTH_SHORT).show();
          }
      }
    });
    creatureButton = (Button) findViewById(R.id.creatures_button);
    creatureButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
    	  if(playerSelectSpinner.getSelectedItem() != null) {
    		String playersRawCapture;
      		playersRawCapture = MainActivity.this
        			.readData(MainActivity.this,playerSelectSpinner.getSelectedItem().toString()+"_capture.dat");
      		Bundle creatPassData = new Bundle();
            creatPassData.putString("playerdata",
            		playersRawCapture);
            Intent intent = new Intent(MainActivity.this, Creatures.class);
            intent.putExtras(creatPassData);
            startActivity(intent);
          }
          else
          {
        	Toast.makeText(MainActivity.this, "Please create a new player profile using the + button .", Toast.LENGTH_SHORT).show();
          }
      }
    });
    highScoreButton = (Button) findViewById(R.id.scores_button);
    highScoreButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        Bundle highScoreData = new Bundle();
        // Only the day flag is passed; the high score screen receives no player name.
        highScoreData.putInt("day",
        		monsterTime);
        Intent intent = new Intent(MainActivity.this, HighScores.class);
        intent.putExtras(highScoreData);
        startActivity(intent);
      }
    });
    creditButton = (Button) findViewById(R.id.credit_button);
    creditButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {

        Intent intent = new Intent(MainActivity.this, Credits.class);
        startActivity(intent);

      }
    });
    
    Button newplayerButton = (Button) findViewById(R.id.addPlayerButton);
    newplayerButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(
            MainActivity.this);
        alert.setTitle("New Player");
        alert.setMessage("Please enter your name");
        // Set an EditText view to get user input
        final EditText input = new EditText(MainActivity.this);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            Boolean checkDuplicate = false;
            // Save player(s) name
            // Account for no input. A comma would split the name in players.dat, and a path
            // separator can't be in its file names, so such names are not taken either.
            if (!input.getText().toString().replaceAll(" ", "").isEmpty()
                && !input.getText().toString().contains(",")
                && !input.getText().toString().contains("/")) {

              // Check account name for duplication right here
              for (int i = 0; i < adapter.getCount(); ++i) {
                // Matching is on the trimmed name, as it is stored, and case-sensitive, so names
                // that differ only in case count as separate players.
                if (adapter.getItem(i).equals(input.getText().toString().trim())) {
                  checkDuplicate = true;
                }
              }
              if (!checkDuplicate) {
                // Names are stored trimmed, so "  Ann " becomes "Ann" in the spinner and in every
                // file name built from it.
                adapter.add(input.getText().toString().trim());

                // get list of players for insertion into to text file
                String tempStr = "";
                // Builds the list without a trailing comma, e.g. adapter [Ann, Bo] gives "Ann,Bo".
                for (int i = 0; i < adapter.getCount(); ++i) {
              
                  if (i == adapter.getCount() - 1) {
                    tempStr += adapter.getItem(i).toString().trim();
                  } else {
                    tempStr += adapter.getItem(i).toString().trim() + ",";
                  }
                }

                // Set to newly added player
                playerSelectSpinner.setSelection(adapter.getCount() - 1);

                // Starting level selection by player name
                if (adapter.getItem(adapter.getCount() - 1).equals("level3")) {
                	// Exact names "level3" through "level8" start at that level with score 0, e.g.
                	// "level5" writes "5,0,0"; any other name starts at level 1.
                	writeData(MainActivity.this,
                "3,0,0",
                      adapter.getItem(adapter.getCount() - 1).toString()
                          .trim()
                          + "_data.dat");
                } else if (adapter.getItem(adapter.getCount() - 1).equals(
                    "level4")) {
                	writeData(MainActivity.this,
                		"4,0,0",
                          adapter.getItem(adapter.getCount() - 1).toString()
                          .trim()
                          + "_data.dat");
                } else if (adapter.getItem(adapter.getCount() - 1).equals(
                    "level5")) {
                	writeData(MainActivity.this,
                		 "5,0,0",
                   adapter.getItem(adapter.getCount() - 1).toString()
                       .trim()
                       + "_data.dat");
                } else if (adapter.getItem(adapter.getCount() - 1).equals(
                    "level6")) {
                	writeData(MainActivity.this,
                		"6,0,0",
                          adapter.getItem(adapter.getCount() - 1).toString()
                              .trim()
                              + "_data.dat");
                } else if (adapter.getItem(adapter.getCount() - 1).equals(
                    "level7")) {
                	writeData(MainActivity.this,
                		"7,0,0",
                        adapter.getItem(adapter.getCount() - 1).toString()
                        .trim()
                        + "_data.dat");
                } else if (adapter.getItem(adapter.getCount() - 1).equals(
                    "level8")) {
                	writeData(MainActivity.this,
                			"8,0,0",
                        adapter.getItem(adapter.getCount() - 1).toString()
                        .trim()
                        + "_data.dat");
                } else {
                	writeData(MainActivity.this,
                			"1,0,0",
                              adapter.getItem(adapter.getCount() - 1).toString()
                              .trim()
                              + "_data.dat");
                }              
                // Initialise the player's capture data
                writeData(MainActivity.this,
                		"00000,00000,00000,00000,00000,00000,00000,00000,00000,00000,00000,00000",
                		adapter.getItem(adapter.getCount() - 1).toString().trim()
                        + "_capture.dat");
                
                // players.dat is written last, after the new player's data file exists, so the
                // onCreate filter that drops names without a data file keeps this name.
                writeData(MainActivity.this,
                		tempStr,
                				"players.dat");
              } else
                Toast.makeText(MainActivity.this,
                    "Duplicate Player Found!", Toast.LENGTH_SHORT).show();
            }
          }
        });
        alert.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled
              }
            });
        alert.show();
      }
    });
    
    Button deleteplayerButton = (Button) findViewById(R.id.deletePlayerButton);
    deleteplayerButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
    	  if(playerSelectSpinner.getSelectedItem() != null) {
		        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		                switch (which) {
		                case DialogInterface.BUTTON_POSITIVE:
		                  // Removing data of the select player
		                	deleteFile(playerSelectSpinner.getSelectedItem().toString()+"_data.dat");
		                	deleteFile(playerSelectSpinner.getSelectedItem().toString()+"_capture.dat");
		                    // Resets the label first; setPlayText or the selection callback may
		                    // then replace it for whichever player ends up selected.
		                    startGameButton.setText("New Game");
		                    // Removal is by name, and names are unique because the add dialog
		                    // rejects duplicates.
		                    adapter.remove(playerSelectSpinner.getSelectedItem()
		                        .toString());
		                    // Removing the first player keeps the selection at 0, so no selection
		                    // callback relabels the button for the player that moves up.
		                    if (playerSelectSpinner.getSelectedItemPosition() == 0) setPlayText();
		                    // Selects the first remaining player; on an empty list nothing is
		                    // selected and setPlayText does nothing.
		                    playerSelectSpinner.setSelection(0);
		                    String tempStr = "";
		                    for (int i = 0; i < adapter.getCount(); ++i) {
		                        // Separate the remaining names with commas
		                        if (i == adapter.getCount() - 1) {
		                          // Names were stored trimmed when added, so no trim is needed
		                          // here.
		                          tempStr += adapter.getItem(i);
		                        } else {
		                          tempStr += adapter.getItem(i) + ",";
		                        }
		                      }
		                    // save new players.dat except when deleting entire list
		                    if(adapter.getCount() !=0 ) {
		                    	writeData(MainActivity.this,
		                    			tempStr,
		                	              "players.dat");
		                    }
		                    else
		                    {
		                    	// With no players left the file is removed rather than written
		                    	// empty, so the next onCreate shows the create-profile toast.
		                    	deleteFile("players.dat");

		                    }
		                    
		                    break;
		                }
		              }
		            };
		            AlertDialog.Builder builder = new AlertDialog.Builder(
		                MainActivity.this);
		            // Both buttons share one listener, and only BUTTON_POSITIVE acts, so Cancel
		            // just closes the dialog.
		            builder.setMessage(
		                "Confirm removal of "
		                    + playerSelectSpinner.getSelectedItem().toString())
		                .setPositiveButton("Confirm", dialogClickListener)
		                .setNegativeButton("Cancel", dialogClickListener).show();
    	  }
      }
    });

  }
  
  /**
   * Uses the device's local hour, inclusive on both ends: 19:59 is day and 20:00 is night, 6:00 is
   * day and 5:59 is night.
   */
  public Boolean checkDay() {
    Time now = new Time();
    now.setToNow();
    if (now.hour <= 19 && now.hour >= 6) {
      return true;
    }
    return false;
  }

  /**
   * Reads only the level field: 1 gives "New Game", 2 to 6 give "Stage n", 7 gives "Boss Stage"
   * and 8 gives "Capture"; any other level leaves the label as it is.
   */
  public void setPlayText() {
	  if(playerSelectSpinner.getSelectedItem() != null) {
	  	   
		  String temp;
	  		temp = MainActivity.this.readData(MainActivity.this,playerSelectSpinner.getSelectedItem().toString()+"_data.dat");
		    String[] str = temp.split(",");
	        switch (Integer.parseInt(str[0].trim())) {
	        case 1:
	          startGameButton.setText("New Game");
	          break;
	        case 2:
		          startGameButton.setText("Stage 2");
			      break;
	        case 3:
	          startGameButton.setText("Stage 3");
	          break;
	        case 4:
	          startGameButton.setText("Stage 4");
	          break;
	        case 5:
	          startGameButton.setText("Stage 5");
	          break;
	        case 6:
	          startGameButton.setText("Stage 6");
	          break;
	        case 7:
		          startGameButton.setText("Boss Stage");
		          break;
            case 8:
		          startGameButton.setText("Capture");
		          break;
	        }
	  
	  }
  }
  
  /**
   * Maps the region code to its label, and any code outside 1 to 5 gives "Unknown".
   */
  public String getRegion() {
    String temp;
    switch (monsterRegion) {
    case 0:
      // Unknown and all other regions outside of the given GPS co-ordiantes
      temp = "Unknown";
      break;
    case 1:
      temp = "North";
      break;
    case 2:
      temp = "South";
      break;
    case 3:
      temp = "East";
      break;
    case 4:
      temp = "West";
      break;
    case 5:
      temp = "Central";
      break;
    default:
      temp = "Unknown";
    }

    return temp;
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Clears the region from before the pause, so a stale value is not shown; the next fix sets it
    // again.
    monsterRegion = 0;
    regionText.setText("Region: " + getRegion());
    // Runs after returning from the game, so the button shows any level the player has reached
    // there.
    setPlayText();
    // The one listener is registered again on each resume, which replaces the request from
    // onCreate, and onPause removes it.
    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      if (locationListener == null) locationListener = new MyLocationListener();
      lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f,
          locationListener);
    } else {
      Toast.makeText(this, "Please enable GPS to enjoy this game's full features.", Toast.LENGTH_LONG).show();
    }
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    if (locationListener != null) {
      // Stops fixes while paused, so the listener does not update monsterRegion or regionText in
      // the background.
      lm.removeUpdates(locationListener);
    }
  }
  
  @Override
  protected void onDestroy() {
	  super.onDestroy();
	    if (locationListener != null) {
	      lm.removeUpdates(locationListener);
	      lm = null;
	    }
    // Ends the whole app process once this activity is destroyed, so no in-memory state of any
    // activity in the process outlives it.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
  
	/**
	 * openFileOutput in MODE_PRIVATE replaces any earlier content of the file; errors are only
	 * printed, and the method returns normally either way.
	 */
	public void writeData(Context context,String data, String filename) {
		FileOutputStream fileOut = null;
		OutputStreamWriter outputWriter = null;

		try {
			fileOut = openFileOutput(filename, MODE_PRIVATE);
			outputWriter = new OutputStreamWriter(fileOut);
			outputWriter.write(data);
			outputWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputWriter != null) outputWriter.close();
				if (fileOut != null) fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			 }
		}
	}

	/**
	 * Reads the file with one read call into a buffer of at least 255 characters and returns the
	 * whole buffer: the file content followed by NUL characters, e.g. "1,0,0" plus 250 NULs.
	 * Returns null when the file cannot be opened or read. Callers trim each field to drop the
	 * padding.
	 */
	public String readData(Context context,String filename) {
		FileInputStream fileIn = null;
		InputStreamReader inputReader = null;
		// The buffer is sized by the file's byte count, at least 255, so a five-byte "1,0,0" file
		// still gets a 255-character buffer.
		char[] inputBuffer = new char[Math.max(255, (int) getFileStreamPath(filename).length())];
		String data = null;

		try {
			fileIn = openFileInput(filename);
			inputReader = new InputStreamReader(fileIn);
			inputReader.read(inputBuffer);
			data = new String(inputBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputReader != null) inputReader.close();
				if (fileIn != null) fileIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

  /**
   * Inner class, so each fix writes the enclosing activity's monsterRegion and regionText
   * directly.
   */
  public class MyLocationListener implements LocationListener {
    public void onLocationChanged(Location loc) {
      double latPoint = loc.getLatitude();
      double lngPoint = loc.getLongitude();
      // The boxes are tested in the order West, East, South, Central, North, and the first match
      // wins. Bounds are strict, so a point exactly on a shared edge, such as longitude 103.755,
      // matches no box and gives region 0.
      if (loc != null) {
        // West
        if (lngPoint > 103.600 && lngPoint < 103.755 && latPoint > 1.238
            && latPoint < 1.456) {
          monsterRegion = 4;
          // East
        } else if (lngPoint > 103.876 && lngPoint < 104.1 && latPoint > 1.28
            && latPoint < 1.440) {
          monsterRegion = 3;
          // South
        } else if (lngPoint > 103.755 && lngPoint < 103.876 && latPoint > 1.238
            && latPoint < 1.289) {
          monsterRegion = 2;
          // Central
        } else if (lngPoint > 103.755 && lngPoint < 103.876 && latPoint > 1.289
            && latPoint < 1.370) {
          monsterRegion = 5;
          // North
        } else if (lngPoint > 103.755 && lngPoint < 103.876 && latPoint > 1.370
            && latPoint < 1.475) {
          monsterRegion = 1;
        } else {
          monsterRegion = 0;
        }
        // The label is refreshed on every fix, even when the region is unchanged.
        regionText.setText("Region: " + getRegion());
      }
    }

    /**
     * Provider changes are ignored here; GPS being on or off is only checked in onCreate and
     * onResume.
     */
    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
  }
}
