/*
 * Shows the library page for one region. The regionID extra (0 to 11) picks a title image, four
 * creature images and one boss image; 0 to 5 use day art and 6 to 11 use night art for the same
 * six regions. The subdata extra is a five-digit flag string in the same form as one capture-log
 * entry. Each '1' puts a captured or defeated label over its slot, and when all five flags are set
 * a congratulations image appears.
 */
package edu.gallelix.prototype;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.ArrayList;

public class Region extends Activity{
	
	/**
	 * checkComplete counts the set flags in regionData, from 0 to 5.
	 */
	private int regionID, checkComplete;
	private String regionData;
	private ArrayList<Integer> dataList;
	private ImageView title, complete, mon1, mon2, mon3, mon4, boss, cap1, cap2, cap3, cap4, capBoss;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, which search it; an id
		// missing from it yields a null view that fails on its first setBackgroundResource.
		setContentView(R.layout.regions_library);
		
		title = (ImageView) findViewById(R.id.RegionName);
		complete = (ImageView) findViewById(R.id.RegionCongrat);
		mon1 = (ImageView) findViewById(R.id.Creature01);
		mon2 = (ImageView) findViewById(R.id.Creature02);
		mon3 = (ImageView) findViewById(R.id.Creature03);
		mon4 = (ImageView) findViewById(R.id.Creature04);
		boss = (ImageView) findViewById(R.id.Boss01);
		cap1 = (ImageView) findViewById(R.id.Captext01);
		cap2 = (ImageView) findViewById(R.id.Captext02);
		cap3 = (ImageView) findViewById(R.id.Captext03);
		cap4 = (ImageView) findViewById(R.id.Captext04);
		capBoss = (ImageView) findViewById(R.id.CaptextBoss);
		
		Bundle statData = getIntent().getExtras();
		// There is no null check, so a missing subdata extra makes the substring calls below fail.
		regionData = statData.getString("subdata");
		regionID = statData.getInt("regionID");
		
		// IDs outside 0 to 11 match no case, leaving these views with the layout's own
		// backgrounds.
		switch(regionID){
		case 0:
			// A day region and its night twin share a title image; only the creature and boss art
			// differ.
			title.setBackgroundResource(R.drawable.regiontext_unknown);
			mon1.setBackgroundResource(R.drawable.mon_unknownday_1);
			mon2.setBackgroundResource(R.drawable.mon_unknownday_2);
			mon3.setBackgroundResource(R.drawable.mon_unknownday_3);
			mon4.setBackgroundResource(R.drawable.mon_unknownday_4);
			boss.setBackgroundResource(R.drawable.bosses0);
			break;
		case 1:
			title.setBackgroundResource(R.drawable.regiontext_north);
			mon1.setBackgroundResource(R.drawable.mon_northday1);
			mon2.setBackgroundResource(R.drawable.mon_northday2);
			mon3.setBackgroundResource(R.drawable.mon_northday3);
			mon4.setBackgroundResource(R.drawable.mon_northday4);
			boss.setBackgroundResource(R.drawable.bosses1);
			break;
		case 2:
			title.setBackgroundResource(R.drawable.regiontext_south);
			mon1.setBackgroundResource(R.drawable.mon_southday1);
			mon2.setBackgroundResource(R.drawable.mon_southday2);
			mon3.setBackgroundResource(R.drawable.mon_southday3);
			mon4.setBackgroundResource(R.drawable.mon_southday4);
			boss.setBackgroundResource(R.drawable.bosses2);
			break;
		case 3:
			title.setBackgroundResource(R.drawable.regiontext_east);
			mon1.setBackgroundResource(R.drawable.mon_eastday1);
			mon2.setBackgroundResource(R.drawable.mon_eastday2);
			mon3.setBackgroundResource(R.drawable.mon_eastday3);
			mon4.setBackgroundResource(R.drawable.mon_eastday4);
			boss.setBackgroundResource(R.drawable.bosses3);
			break;
		case 4:
			title.setBackgroundResource(R.drawable.regiontext_west);
			mon1.setBackgroundResource(R.drawable.mon_westday1);
			mon2.setBackgroundResource(R.drawable.mon_westday2);
			mon3.setBackgroundResource(R.drawable.mon_westday3);
			mon4.setBackgroundResource(R.drawable.mon_westday4);
			boss.setBackgroundResource(R.drawable.bosses4);
			break;
		case 5:
			title.setBackgroundResource(R.drawable.regiontext_central);
			mon1.setBackgroundResource(R.drawable.mon_centralday1);
			mon2.setBackgroundResource(R.drawable.mon_centralday2);
			mon3.setBackgroundResource(R.drawable.mon_centralday3);
			mon4.setBackgroundResource(R.drawable.mon_centralday4);
			boss.setBackgroundResource(R.drawable.bosses5);
			break;
		case 6:
			title.setBackgroundResource(R.drawable.regiontext_unknown);
			mon1.setBackgroundResource(R.drawable.mon_unknownnight_1);
			mon2.setBackgroundResource(R.drawable.mon_unknownnight_2);
			mon3.setBackgroundResource(R.drawable.mon_unknownnight_3);
			mon4.setBackgroundResource(R.drawable.mon_unknownnight_4);
			boss.setBackgroundResource(R.drawable.bosses6);
			break;
		case 7:
			title.setBackgroundResource(R.drawable.regiontext_north);
			mon1.setBackgroundResource(R.drawable.mon_northnight1);
			mon2.setBackgroundResource(R.drawable.mon_northnight2);
			mon3.setBackgroundResource(R.drawable.mon_northnight3);
			mon4.setBackgroundResource(R.drawable.mon_northnight4);
			boss.setBackgroundResource(R.drawable.bosses7);
			break;
		case 8:
			title.setBackgroundResource(R.drawable.regiontext_south);
			mon1.setBackgroundResource(R.drawable.mon_southnight1);
			mon2.setBackgroundResource(R.drawable.mon_southnight2);
			mon3.setBackgroundResource(R.drawable.mon_southnight3);
			mon4.setBackgroundResource(R.drawable.mon_southnight4);
			boss.setBackgroundResource(R.drawable.bosses8);
			break;
		case 9:
			title.setBackgroundResource(R.drawable.regiontext_east);
			mon1.setBackgroundResource(R.drawable.mon_eastnight1);
			mon2.setBackgroundResource(R.drawable.mon_eastnight2);
			mon3.setBackgroundResource(R.drawable.mon_eastnight3);
			mon4.setBackgroundResource(R.drawable.mon_eastnight4);
			boss.setBackgroundResource(R.drawable.bosses9);
			break;
		case 10:
			title.setBackgroundResource(R.drawable.regiontext_west);
			mon1.setBackgroundResource(R.drawable.mon_westnight1);
			mon2.setBackgroundResource(R.drawable.mon_westnight2);
			mon3.setBackgroundResource(R.drawable.mon_westnight3);
			mon4.setBackgroundResource(R.drawable.mon_westnight4);
			boss.setBackgroundResource(R.drawable.bosses10);
			break;
		case 11:
			title.setBackgroundResource(R.drawable.regiontext_central);
			mon1.setBackgroundResource(R.drawable.mon_centralnight1);
			mon2.setBackgroundResource(R.drawable.mon_centralnight2);
			mon3.setBackgroundResource(R.drawable.mon_centralnight3);
			mon4.setBackgroundResource(R.drawable.mon_centralnight4);
			boss.setBackgroundResource(R.drawable.bosses11);
			break;
		}
		
		// Each digit is parsed on its own, so a non-digit throws NumberFormatException and a
		// string shorter than five chars throws StringIndexOutOfBoundsException. Only '1' counts;
		// any other digit leaves the slot unlabelled.
		checkComplete = 0;
		
		// Digits 0 to 3 are the four creatures: "10100" labels creatures 1 and 3 and leaves
		// checkComplete at 2.
		if(Integer.parseInt(regionData.substring(0, 1)) == 1){
			cap1.setBackgroundResource(R.drawable.captured_text);
			checkComplete += 1;
		}
		if(Integer.parseInt(regionData.substring(1, 2)) == 1){
			cap2.setBackgroundResource(R.drawable.captured_text);
			checkComplete += 1;
		}
		if(Integer.parseInt(regionData.substring(2, 3)) == 1){
			cap3.setBackgroundResource(R.drawable.captured_text);
			checkComplete += 1;
		}
		if(Integer.parseInt(regionData.substring(3, 4)) == 1){
			cap4.setBackgroundResource(R.drawable.captured_text);
			checkComplete += 1;
		}
		// Digit 4 is the boss flag, which gets the larger defeated label instead of the captured
		// one.
		if(Integer.parseInt(regionData.substring(4, 5)) == 1){
			capBoss.setBackgroundResource(R.drawable.defeated_text_big);
			checkComplete += 1;
		}
		
		// Reached only when all five digits are '1', as in "11111".
		if(checkComplete == 5){
			complete.setBackgroundResource(R.drawable.congratulations);
		}
	}

	/**
	 * Adds nothing beyond the superclass; all setup happens once in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		
	}
		
}
