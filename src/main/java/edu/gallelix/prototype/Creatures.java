/*
 * Shows the map layout with six region pins and a day/night toggle, and opens Region for the
 * tapped pin. onCreate splits the playerdata extra on commas. Each pin listener picks field n by
 * day or n+6 by night, where n runs from 0 for Unknown to 5 for Central, and passes that field and
 * its index to Region. The night flag is the state shared between the two toggle buttons, which
 * write it, and the pin listeners, which read it at click time.
 */
package edu.gallelix.prototype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class Creatures extends Activity {
	private Button DayButton;
	private Button NightButton;
	/**
	 * Raw comma-separated string from the launching intent; onCreate splits it once and the
	 * listeners use the resulting array.
	 */
	private String playerData;	
	private String selectedData;
	/**
	 * Index into the split data for the last pin pressed, 0-5 by day and 6-11 by night; it is sent
	 * on as regionID.
	 */
	private int selectedRegion;
	/**
	 * Every pin listener reads this when tapped, so toggling changes which half of the data the
	 * next tap sends. It starts false to match the sun icon shown as selected.
	 */
	private boolean night = false;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        
		//receives player data
        // 0-5, day
        // 6-11, night
		Bundle firstBundle = this.getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the launching activity must
		// supply a playerdata string or this line throws.
		playerData = firstBundle.getString("playerdata");			
		
		// String.split drops trailing empty fields, so all twelve fields must be present with a
		// non-empty last one. With only six fields, day taps work but a night tap on any pin
		// indexes past the array end and throws ArrayIndexOutOfBoundsException.
		final String [] playersDataArray = playerData.split(",");	//acquire player's status per region
        
		//Unknown Region
		Button unknownPinButton = (Button) findViewById(R.id.UnknownPin);
        unknownPinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Day uses the pin's own index and night adds 6, so this pin reads field 0 or
				// field 6.
				if(!night)
				{
					//read regional player's sub-data day
					selectedData = playersDataArray[0];
					selectedRegion = 0;
				}
				else
				{
					//read regional player's sub-data night
					selectedData = playersDataArray[6];
					selectedRegion = 6;
				}
				
	        	
	        	//pass data to library
				Bundle secondBundle = new Bundle();
				// Region receives only the one field and its index, under the keys subdata and
				// regionID.
				secondBundle.putString("subdata", selectedData);				
				secondBundle.putInt("regionID", selectedRegion);
				
				// A new bundle and intent are built on every tap, so each launch carries the mode
				// current at that moment.
				Intent libraryIntent = new Intent(Creatures.this, Region.class);
				libraryIntent.putExtras(secondBundle);
				
				startActivity(libraryIntent);
			}
		});
        
        //North Region
        Button northPinButton = (Button) findViewById(R.id.NorthPin);
        // Same flow as the Unknown pin, with index 1 by day and 7 by night.
        northPinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(!night)
				{
					//read regional player's sub-data day
					selectedData = playersDataArray[1];
					selectedRegion = 1;
				}
				else
				{
					//read regional player's sub-data night
					selectedData = playersDataArray[7];
					selectedRegion = 7;
				}
				
				//pass data to library
				Bundle secondBundle = new Bundle();
				secondBundle.putString("subdata", selectedData);				
				secondBundle.putInt("regionID", selectedRegion);
				
				Intent libraryIntent = new Intent(Creatures.this, Region.class);
				libraryIntent.putExtras(secondBundle);
				
				startActivity(libraryIntent);
			}
		});
        
        //South Region
        Button southPinButton = (Button) findViewById(R.id.SouthPin);
        // Same flow, with index 2 by day and 8 by night.
        southPinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(!night)
				{
					//read regional player's sub-data day
					selectedData = playersDataArray[2];
					selectedRegion = 2;
				}
				else
				{
					//read regional player's sub-data night
					selectedData = playersDataArray[8];
					selectedRegion = 8;
				}
				
				//pass data to library
				Bundle secondBundle = new Bundle();
				secondBundle.putString("subdata", selectedData);				
				secondBundle.putInt("regionID", selectedRegion);
				
				Intent libraryIntent = new Intent(Creatures.this, Region.class);
				libraryIntent.putExtras(secondBundle);
				
				startActivity(libraryIntent);
			}
		});
        //East Region
        Button eastPinButton = (Button) findViewById(R.id.EastPin);
        // Same flow, with index 3 by day and 9 by night.
        eastPinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(!night)
				{
					//read regional player's sub-data day
					selectedData = playersDataArray[3];
					selectedRegion = 3;
				}
				else
				{
					//read regional player's sub-data night
					selectedData = playersDataArray[9];
					selectedRegion = 9;
				}
				
				//pass data to library
				Bundle secondBundle = new Bundle();
				secondBundle.putString("subdata", selectedData);				
				secondBundle.putInt("regionID", selectedRegion);
				
				Intent libraryIntent = new Intent(Creatures.this, Region.class);
				libraryIntent.putExtras(secondBundle);
				
				startActivity(libraryIntent);
			}
		});
        
        //West Region
        Button westPinButton = (Button) findViewById(R.id.WestPin);
        // Same flow, with index 4 by day and 10 by night.
        westPinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(!night)
				{
					//read regional player's sub-data day
					selectedData = playersDataArray[4];
					selectedRegion = 4;
				}
				else
				{
					//read regional player's sub-data night
					selectedData = playersDataArray[10];
					selectedRegion = 10;
				}
				
				//pass data to library
				Bundle secondBundle = new Bundle();
				secondBundle.putString("subdata", selectedData);				
				secondBundle.putInt("regionID", selectedRegion);
				
				Intent libraryIntent = new Intent(Creatures.this, Region.class);
				libraryIntent.putExtras(secondBundle);
				
				startActivity(libraryIntent);
			}
		});
        
        //Central Region
        Button centralPinButton = (Button) findViewById(R.id.CentralPin);
        // Same flow, with index 5 by day and 11 by night, the last field of the twelve.
        centralPinButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(!night)
				{
					//read regional player's sub-data day
					selectedData = playersDataArray[5];
					selectedRegion = 5;
				}
				else
				{
					//read regional player's sub-data night
					selectedData = playersDataArray[11];
					selectedRegion = 11;
				}
				
				//pass data to library
				Bundle secondBundle = new Bundle();
				secondBundle.putString("subdata", selectedData);				
				secondBundle.putInt("regionID", selectedRegion);
				
				Intent libraryIntent = new Intent(Creatures.this, Region.class);
				libraryIntent.putExtras(secondBundle);
				
				startActivity(libraryIntent);
			}
		});
		
		//day-night toggle buttons
		DayButton = (Button) findViewById(R.id.DayIcon);
		NightButton = (Button) findViewById(R.id.NightIcon);
		
		//default day
		DayButton.setBackgroundResource(R.drawable.sun_select);
		// Icons start in the day state so the display agrees with night being false.
		NightButton.setBackgroundResource(R.drawable.moon_unselect);
		DayButton.setOnClickListener(new OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	// Acts only when switching from night; pressing the already-selected sun leaves
	        	// the icons and the flag alone.
	        	if(night==true)
	        	{
	        		DayButton.setBackgroundResource(R.drawable.sun_select);
	        		NightButton.setBackgroundResource(R.drawable.moon_unselect);
	        		night = false;
	        	}
	        }
	    });
		NightButton.setOnClickListener(new OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	// Mirror of the day button: it sets night and swaps both icons, so a second press
	        	// on the moon changes nothing.
	        	if(night==false)
	        	{
	        		DayButton.setBackgroundResource(R.drawable.sun_unselect);
	        		NightButton.setBackgroundResource(R.drawable.moon_select);
	        		night = true;
	        	}
	        }
	    });
    }
    
    /**
     * Only defers to Activity.onResume; nothing is reloaded, so the night flag and icons stay as
     * last set.
     */
    @Override 
    protected void onResume() 
    {
    	super.onResume();
    }   
}
