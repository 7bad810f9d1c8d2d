package edu.gallelix.prototype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Hosts every stage: levels 1-5 are the normal mode, 6 the spotlight, 7 the boss shooting and 8
 * the stealth capture. Each cache is keyed by its image's position in the string array that lists
 * it.
 */
public class GamePanel extends SurfaceView implements SurfaceHolder.Callback
{
	// Initialize variables to store stuff
		private ArrayList<Graphic> _tempMonsters = new ArrayList<Graphic>(); // Store monsters after viewport is panned
		private ArrayList<Graphic> _monsters = new ArrayList<Graphic>(); // Store all monsters shuffled around together
		private ArrayList<Graphic> _toKill = new ArrayList<Graphic>(); // Store all monsters that are hit
		private ArrayList<Rect> _rect = new ArrayList<Rect>(); // Store all the rectangles drawn
		
		// Variables to store bitmaps in cache in a HashMap
			// Bitmap cache for Monsters
				private Map<Integer, Bitmap> _monsterCache = new HashMap<Integer, Bitmap>(); // Monster on Normal Mode
				private Map<Integer, Bitmap> _monsterAttackCache = new HashMap<Integer, Bitmap>(); // Monster on Attack Mode
				private Map<Integer, Bitmap> _fireCache = new HashMap<Integer, Bitmap>(); // Fire on Frame
				private Map<Integer, Bitmap> _nukeCache = new HashMap<Integer, Bitmap>(); // Nuke
				private Map<Integer, Bitmap> _borderCache = new HashMap<Integer, Bitmap>(); // Borders
				private Map<Integer, Bitmap> _ouchCache = new HashMap<Integer, Bitmap>(); // Ouch flash
				private Map<Integer, Bitmap> _guiCache = new HashMap<Integer, Bitmap>(); // Banner
				private Map<Integer, Bitmap> _buttonCache = new HashMap<Integer, Bitmap>(); // Nuke button
				private Map<Integer, Bitmap> _ammoCache = new HashMap<Integer, Bitmap>(); // Flame ammo
				private Map<Integer, Bitmap> _toleranceCache = new HashMap<Integer, Bitmap>(); // Killing rate
				private Map<Integer, Bitmap> _fireFrameCache = new HashMap<Integer, Bitmap>(); // Fire frame
				private Map<Integer, Bitmap> _doubleKillCache = new HashMap<Integer, Bitmap>(); // Double kill
				private Map<Integer, Bitmap> _tripleKillCache = new HashMap<Integer, Bitmap>(); // Triple kill
				private Map<Integer, Bitmap> _megaKillCache = new HashMap<Integer, Bitmap>(); // Mega kill
				private Map<Integer, Bitmap> _comboCache = new HashMap<Integer, Bitmap>(); // Combo
				private Map<Integer, Bitmap> _deathCache = new HashMap<Integer, Bitmap>(); // Monster death
				private Map<Integer, Bitmap> _maskCache = new HashMap<Integer, Bitmap>(); // Masking ability
				private Map<Integer, Bitmap> _maskLastCache = new HashMap<Integer, Bitmap>(); // Masking second phase
				private Map<Integer, Bitmap> _glassCache = new HashMap<Integer, Bitmap>(); // Spot light animation
				private Map<Integer, Bitmap> _laserCache = new HashMap<Integer, Bitmap>(); // Laser gun shoot animation
				private Map<Integer, Bitmap> _xhairCache = new HashMap<Integer, Bitmap>(); // Laser gun crosshairs
				private Map<Integer, Bitmap> _senseCache = new HashMap<Integer, Bitmap>(); // Sensing scan effect
				private Map<Integer, Bitmap> _netCache = new HashMap<Integer, Bitmap>(); // Net shoot animation
				private Map<Integer, Bitmap> _loadCache = new HashMap<Integer, Bitmap>(); // Miscellaneous
				private Map<Integer, Bitmap> _catchCache = new HashMap<Integer, Bitmap>(); // Catchable Monsters
				
			// Non-Cache Variables
				private int currentAzi = 0; // Current azimuth
				private int lastAzi = 0; // Previous azimuth
				private int diffAzi = 0; // Difference in azimuth between current and last
				private int currentPitch = 0; // Current pitch
				private int lastPitch = 0; // Previous pitch
				private int diffPitch = 1; // Difference in pitch
				private float currentRoll = 0; // Current roll
				private int VirtualBoundX = 0; // Censor block variable for X axis
				private int VirtualBoundY = 0; // Censor block variable for Y axis
				private int score = 0; // Score
				private int health = 5; // HP
				private int damageStep = 0; // Step to know if player is hit within a period
				private int coolStep = 3; // Laser cooldown steps
				private int missStep = 0; // Step to know if player has fired more than allowed
				private int maskStep = 0; // Masking step
				private int senseStep = 0; // Sensing step
				private int nukeAmmo = 3; // Nuke ammunition
				private int chainKill = 0; // Number of consecutive hits
				private int specialKillAnim = 0; // Number of kills per shot
				private int monsterMove = 0; // Change monster move status
				private int monsterHitStep = 0; // Number of monster hit
				private int spotState = 0; // Monster reaction
				private int spotAnim = 1; // Spot light animation value
				private int bossHealth = 0; // Boss health
				private int catchState = 0; // Number of catch
				
	// Final Game Variables
				private final int monsterTolerance = 5; // Normal Mode - Maximum number of monsters allowed onscreen before monsters will attack
				private final int missTolerance = 3; // Normal Mode - Maximum number of consecutive miss before fire ammo is depleted
				private final int damageStepTolerance = 3; // Normal Mode - Maximum number of steps before permission to damage is given again
				private final int bossDamageStepTolerance = 5; // Shooting Mode - Maximum number of steps before permission to damage is given again
				private final int maskTolerance = 9; // Number of cycles before masking effect goes off
				private final int monsterMoveTolerance = 5; // Number of cycles before monster changes its speed, direction or place
				private final int coolTolerance = 3; // Shooting Mode - Number of cycles before laser turret can shoot again
				private final int senseTolerance = 3; // Sensing Mode - Number of cycles before sensing effect goes off
				private final int bossMaxHealth = 4; // Shooting Mode - Number of shots before Boss is defeated
				
	// Boolean flags
				private boolean gameRunning = false; // Flag to start game
				private boolean winGame = false; // Flag to know if player has won or lost
				private boolean warmUp = true; // Flag to warm up player
				private boolean allowPlay = false; // Flag set when the device is held in the playing orientation
				private boolean showInstruction = false; // Flag to know if player clicks on instructions button
				private boolean monsterHit = false; // Flag for monster hit
				private boolean moveNuke = false; // Find out if the nuke button is being pressed and moving
				private boolean fireNuke = false; // Flag to find out if nuke is launched
				private boolean allowShoot = false; // Flag to find out if player can shoot laser
				private boolean cameraState = false; // Flag to find out if camera is free of any object to digitise
				private boolean lousyShoot = false; // Flag set when a shot fails because of masking or sleeping
				private boolean captureIndi = false; // Flag set when the capture stage is won
				private Random random = new Random(); // Create object to create random numbers
				private boolean toSave = false; // Flag to save
	
	// Decode images class
		private DecodeImage mDecode;
		
	// Variables to create application context objects
		private Context context;
		private int playLevel; // Stage
		private int accumScore; // Score variable
		private int monsterTime; // Time variable
		private int monsterRegion; // Region variable
		
	// Sound Manager class
		private SoundManager mSoundManager;
		
	// Array of all the filenames to retrieved from string.xml
		private String monsterFilesArray[]; // Monster images
		private String fireFilesArray[]; // Fire images
		private String nukeFilesArray[]; // Nuke images
		private String borderFilesArray[]; // Frame border images
		private String toleranceFilesArray[]; // Monster tolerance images
		private String ouchFilesArray[]; // Ouch images
		private String guiFilesArray[]; // GUI images
		private String buttonFilesArray[]; // Button images
		private String fireFrameFilesArray[]; // Fire at frame images
		private String doubleKillFilesArray[]; // Double kill images
		private String tripleKillFilesArray[]; // Triple kill images
		private String megaKillFilesArray[]; // Mega kill images
		private String comboFilesArray[]; // Combo images
		private String deathFilesArray[]; // Monster death images
		private String maskFilesArray[]; // Maskable Monster images
		private String maskLastFilesArray[]; // Masking second phase images
		private String glassFilesArray[]; // Spot light images
		private String laserFilesArray[]; // Boss attack images
		private String loadFilesArray[]; // Loading screen images
		private String xhairFilesArray[]; // Crosshair images
		private String senseFilesArray[]; // Sensing effect images
		private String netFilesArray[]; // Net images
		private String catchFilesArray[]; // Catchable monster images
		private String soundFilesArray[]; // Sound files
		
	// Paint class to paint colors, strokes, alignment, etc.
		private Paint mPaintRect;
		private Paint mPaintScoreText;
		private Paint mPaintScoreBorder;
		
	// Variables to create rectangles
		private Rect rectRight;
		private Rect rectLeft;
		private Rect rectTop;
		private Rect rectTime;
		
	// Instantiate objects to create animation graphics
		private Graphic hit; // For Flame
		private Graphic nuke; // For Nuke
		private Graphic nuke_button; // For Nuke button
		private Graphic nuke_move; // For moving animation of nuke
		private Graphic ouch; // For fireball with border effect
		private Graphic combo; // For combos
		private Graphic specialKill; // For special kills
		private Graphic death; // For monster death effect
		private Graphic mask; // For masking effect
		
	// Instantiate worker threads
		private RenderThread _renderThread; // Frame-redrawing thread
		private TimeThread _timeThread; // Time-keeping thread
		
	// Spot light class instantiation
		private Graphic spotLightDown; // Used for what spot light looks like when mouse is clicked
		private Graphic spotLightUp; // Used for what spot light looks like when mouse is released
		private Graphic nextButton; // Used for what proceed to story sequence/game looks like 
		private Graphic howToButton; // Used for what instruction look like
		
	// Instantiate object to create shoot graphic
		private Graphic crosshairBig; // Big crosshair
		
	// Instantiate variables to set dimensions of rectangles
		private Rect rectSnipeLeft;
		private Rect rectSnipeRight;
		private Rect rectSnipeTop;
		private Rect rectSnipeBottom;
		
	// Instantiate object for graphic class
		private Graphic monsterHitPoint;
		
	// Integers for monster moving speed 
		private int monsterSpeedX;
		private int monsterSpeedY;
		private int monsterSpeedRad;
		private int monsterHitX;
		private int monsterHitY;
		
	// Variable to store current X and Y values of touch
		private int hitX;
		private int hitY;
		
	// Values to be saved after the game
		private int saveCurrentScore; // Score to be saved
		private int saveLevel; // Stage to be saved
		private int captureID; // ID of the monster to be captured
	
	public GamePanel(Context ctx, DecodeImage decode, Preview preview, int level, int currentScore, int day, int location)
	{
		super(ctx);
		mDecode = decode; // Assign passed DecodeImage to mDecode
		context = ctx; // Declare which context the game panel is in
		playLevel = level; // Assign passed level to playLevel
		accumScore = currentScore; // Score carried over from previous stages
		monsterTime = day;
		monsterRegion = location;
		
		// Used together with the clear in onDraw, so only the drawn layers cover what is behind.
		getHolder().setFormat(PixelFormat.TRANSLUCENT); // Determines the pixel format of the surface
		// The caches read playLevel, monsterRegion and monsterTime, so those must be assigned
		// first. The graphics below are built from these caches.
		fillBitmapCache(); // Method to assign bitmaps to cache variables
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(context);
		fillSounds(); // Method to assign sounds to mSoundManager
		
		((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC); // Volume keys control the music stream
		
		mPaintRect = new Paint(); // Instantiate Paint object to paint background color of rectangles
		mPaintRect.setColor(Color.BLACK); // Set the color
		mPaintRect.setStyle(Paint.Style.FILL); // Ensure the whole rectangle is filled
		
		mPaintScoreText = new Paint(); // Instantiate Paint object to paint text colour of score on screen
		mPaintScoreText.setColor(Color.GREEN); // Set the color
		mPaintScoreText.setStyle(Paint.Style.FILL); // Ensure the whole text is filled
		mPaintScoreText.setTextSize(12); // Set text size
		mPaintScoreText.setTypeface(Typeface.DEFAULT_BOLD); // Set the font type as bold
		mPaintScoreText.setAntiAlias(true); // Smooth the text edges
		
		mPaintScoreBorder = new Paint(); // Instantiate Paint object to paint outline of text to improve readability 
		mPaintScoreBorder.setTextSize(12); // Set text size
		mPaintScoreBorder.setTypeface(Typeface.DEFAULT_BOLD); // Set the font type as bold
		mPaintScoreBorder.setStyle(Paint.Style.STROKE); // Ensure only the outer border of the text is painted
		mPaintScoreBorder.setStrokeWidth(2); // Set the width of the text outline
		mPaintScoreBorder.setAntiAlias(true); // Smooth the text edges
		
		rectRight = new Rect(0, 0, 0, 0); // Create rectangle and set the dimensions
		rectLeft = new Rect(0, 320, 0, 320); // Create rectangle and set the dimensions
		rectTop = new Rect(0, 0, 0, 320); // Create rectangle and set the dimensions
		rectTime = new Rect(480, 0, 480, 15); // Create rectangle and set the dimensions
		
		if(playLevel<6) // Normal Mode
		{
			hit = new Graphic(_fireCache.get(0)); // Create an instance of Graphic which is the fire graphic, using the first image in the cache
			hit.setMaxAnimationStep(fireFilesArray.length); // Set the maximum steps required for animation
			// max+1 means idle. onDraw draws only while step < max, and getMaskingState treats
			// max+1 as off.
			hit.setAnimationStep(hit.getMaxAnimationStep()+1); // Start with the animation finished
			
			nuke = new Graphic(_nukeCache.get(0)); // Create an instance for the nuke
			nuke.setMaxAnimationStep(nukeFilesArray.length); // Set the maximum number of steps required for the animation
			nuke.setAnimationStep(nuke.getMaxAnimationStep()+1); // Start with the animation finished
			
			nuke_button = new Graphic(_buttonCache.get(2));
			
			// This key is a resource ID, not a frame index, so it can't collide with frames
			// 0..n-1.
			nuke_move = new Graphic(_nukeCache.get(R.drawable.plasma_nuke_move));
			nuke_move.getCoordinates().setX(this.getWidth() - 97); // Set the x position of the button
			nuke_move.getCoordinates().setY(37); // Set the y position of the button
			
			ouch = new Graphic(_ouchCache.get(0)); // Create an instance for ouch graphic
			ouch.setMaxAnimationStep(ouchFilesArray.length); // Set the maximum number of steps required for animation
			ouch.setAnimationStep(ouch.getMaxAnimationStep()+1); // Start with the animation finished
			
			combo = new Graphic(_comboCache.get(0)); // Create an instance for combos
			combo.setMaxAnimationStep(comboFilesArray.length); // Set the maximum number of steps required for animation
			
			specialKill = new Graphic(_megaKillCache.get(0)); // Create an instance for Mega kills
			specialKill.setMaxAnimationStep(megaKillFilesArray.length); // Set the maximum number of steps required for animation
			specialKill.setAnimationStep(specialKill.getMaxAnimationStep()+1); // Start with the animation finished
			
			death = new Graphic(_deathCache.get(0)); // Create an instance for monster death
			death.setMaxAnimationStep(deathFilesArray.length); // Set the maximum number of steps required for animation
			death.setAnimationStep(death.getMaxAnimationStep()+1); // Start with the animation finished
			
			if(playLevel==4) // Masking stage
			{
				mask = new Graphic(_maskCache.get(0));
				// Two steps match the pairs in _maskCache that onDraw reads.
				mask.setMaxAnimationStep(2); // A two stage animation
				mask.setAnimationStep(mask.getMaxAnimationStep()+1); // Start with the animation finished
			}
			else if(playLevel==5) // Sleeping stage
			{
				mask = new Graphic(_maskCache.get(0));
				mask.setMaxAnimationStep(maskFilesArray.length); // Set the maximum number of steps required for animation
				mask.setAnimationStep(mask.getMaxAnimationStep()+1); // Start with the animation finished
			}
		}
		else if(playLevel==6) // Spotlight stage
		{
			// Stage 6 relies on exactly one monster at index 0.
			spawnMonster(Spawn.spawnXCoord(), Spawn.spawnYCoord(), 0, 0, 0);
		}
		else if(playLevel==7) // Shooting mode
		{
			// The boss damages the player when damageStep passes 5, one step per damageCheck call.
			// Starting at -5 delays the first damage to the 12th call. After that it lands every
			// 7th call, and each boss hit restarts the count at 0.
			damageStep = -5;
			crosshairBig = new Graphic(_xhairCache.get(1));
			crosshairBig.setAnimationStep(0);
			
			rectSnipeLeft = new Rect(0, 320, 0, 320);
			rectSnipeRight = new Rect(0, 0, 0, 0);
			rectSnipeTop = new Rect(0, 0, 0, 320);
			rectSnipeBottom = new Rect(0, 0, 0, 320);
			// Warm-up drawing sizes these by their index 0 to 3, so the add order matters.
			_rect.add(rectSnipeLeft);
			_rect.add(rectSnipeRight);
			_rect.add(rectSnipeTop);
			_rect.add(rectSnipeBottom);
			
			hit = new Graphic(_laserCache.get(0));
			hit.setMaxAnimationStep(laserFilesArray.length);
			hit.setAnimationStep(hit.getMaxAnimationStep()+1);
			
			ouch = new Graphic(_ouchCache.get(0));
			ouch.setMaxAnimationStep(ouchFilesArray.length);
			ouch.setAnimationStep(ouch.getMaxAnimationStep()+1);
			
			
			monsterHitPoint = new Graphic(_monsterCache.get(2));
			
			monsterSpeedX = 0;
			monsterSpeedY = 0;
			monsterSpeedRad = 0;
			monsterHitX = 0;
			monsterHitY = 0;
			
			// The boss must exist before changeMonsterMove reads index 0.
			spawnMonster(20, 20, monsterSpeedX, monsterSpeedY, monsterSpeedRad);
			spawnMonsterHit();
			changeMonsterMove();
		}
		else if(playLevel==8) // Stealth mode
		{
			nuke = new Graphic(_nukeCache.get(0));
			nuke.setMaxAnimationStep(nukeFilesArray.length);
			nuke.setAnimationStep(nuke.getMaxAnimationStep()+1);
			
			nuke_button = new Graphic(_buttonCache.get(0));
			
			// changeMonsterPos moves index 0, so the spawn comes first.
			spawnMonster(Spawn.spawnXCoord(), Spawn.spawnYCoord(), 0, 0, 0);
			changeMonsterPos();
		}
		
		getHolder().addCallback(this);
		
		_renderThread = new RenderThread(this);
		_timeThread = new TimeThread(this, mDecode, preview, playLevel);
		
		// Make the panel focusable so it receives input events
		setFocusable(true);
	}
	
	private void fillBitmapCache()
	{
		// This is only a request for a collection before the bulk decode. The VM may ignore it.
		System.gc();
		
		borderFilesArray = getResources().getStringArray(R.array.borderImages);
		for(int i=0;i<borderFilesArray.length;i++)
		{
			final int resID = getResources().getIdentifier(borderFilesArray[i], "drawable", "edu.gallelix.prototype");
			_borderCache.put(i, BitmapFactory.decodeResource(getResources(), resID));
		}
		
		loadFilesArray = getResources().getStringArray(R.array.loadingImages);
		for(int i=0;i<loadFilesArray.length;i++)
		{
			final int resID = getResources().getIdentifier(loadFilesArray[i], "drawable", "edu.gallelix.prototype");
			_loadCache.put(i, BitmapFactory.decodeResource(getResources(), resID));
		}
		// The story and instruction images use keys 8 and 9. loadingImages must therefore fit in
		// keys 0 to 7, yet still supply every key 0 to 7 that onDraw reads.
		final int resIDStory = getResources().getIdentifier("story_stage"+playLevel, "drawable", "edu.gallelix.prototype");
		_loadCache.put(8, BitmapFactory.decodeResource(this.getResources(), resIDStory));
		final int resIDInstruction;
		// Stages below 4 share one instruction image. Later stages use one per level, named by the
		// level number.
		if(playLevel<4)
			resIDInstruction = getResources().getIdentifier("instruction_stagestart", "drawable", "edu.gallelix.prototype");
		else
			resIDInstruction = getResources().getIdentifier("instruction_stage"+playLevel, "drawable", "edu.gallelix.prototype");
		_loadCache.put(9, BitmapFactory.decodeResource(this.getResources(), resIDInstruction));
	
		if(playLevel<6) // Normal Mode
		{
			guiFilesArray = getResources().getStringArray(R.array.guiImages);
			for(int i=0;i<guiFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(guiFilesArray[i], "drawable", "edu.gallelix.prototype");
				_guiCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			if(playLevel==3) //Transform Stage
			{
				switch(monsterRegion)
				{
					case 0: //Unknown
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_night_trans);
						break;
					case 1: // North
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_north_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_north_night_trans);
						break;
					case 2: // South
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_south_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_south_night_trans);
						break;
					case 3: // East
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_east_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_east_night_trans);
						break;
					case 4: // West
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_west_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_west_night_trans);
						break;
					case 5: // Central
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_central_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_central_night_trans);
						break;
					default: // Unknown
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_day_trans);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_night_trans);
						break;
				}
			}
			else // Not Transform Stage
			{ 
				switch(monsterRegion)
				{
					case 0: // Unknown
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_night);
						break;
					case 1: // North
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_north_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_north_night);
						break;
					case 2: // South
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_south_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_south_night);
						break;
					case 3: // East
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_east_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_east_night);
						break;
					case 4: // West
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_west_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_west_night);
						break;
					case 5: // Central
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_central_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_central_night);
						break;
					default: // Unknown
						if(monsterTime==0) //Daytime
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_day);
						else
							monsterFilesArray = getResources().getStringArray(R.array.mon_unknown_night);
						break;
				}
			}
			
			// Each monster has an attack image under the same index, so onDraw can swap it by
			// monster ID.
			for(int i=0;i<monsterFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(monsterFilesArray[i], "drawable", "edu.gallelix.prototype");
				_monsterCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
				
				final String fileAttack = monsterFilesArray[i]+"_attack";
				final int resID2 = getResources().getIdentifier(fileAttack, "drawable", "edu.gallelix.prototype");
				_monsterAttackCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID2));
			}
			
			// monsterTime 0 selects the atom set, anything else the plasma set. Levels 1-2 use the
			// first variant and later stages the second.
			if(monsterTime==0) //Atomic Weapons
			{
				if(playLevel!=1 && playLevel!=2)
				{
					fireFilesArray = getResources().getStringArray(R.array.atom2FireImages);
					_ammoCache.put(0, BitmapFactory.decodeResource(this.getResources(), R.drawable.atom2_ammo));
				}
				else
				{
					fireFilesArray = getResources().getStringArray(R.array.atomFireImages);
					_ammoCache.put(0, BitmapFactory.decodeResource(this.getResources(), R.drawable.atom_ammo));
				}
				nukeFilesArray = getResources().getStringArray(R.array.atomNukeImages);
			}
			else //Plasma Weapons
			{
				if(playLevel!=1 && playLevel!=2)
				{
					fireFilesArray = getResources().getStringArray(R.array.plasma2FireImages);
					_ammoCache.put(0, BitmapFactory.decodeResource(this.getResources(), R.drawable.plasma2_ammo));
				}
				else
				{
					fireFilesArray = getResources().getStringArray(R.array.plasmaFireImages);
					_ammoCache.put(0, BitmapFactory.decodeResource(this.getResources(), R.drawable.plasma_ammo));
				}
				nukeFilesArray = getResources().getStringArray(R.array.plasmaNukeImages);
			}
			for(int i=0;i<fireFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(fireFilesArray[i], "drawable", "edu.gallelix.prototype");
				_fireCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			for(int i=0;i<nukeFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(nukeFilesArray[i], "drawable", "edu.gallelix.prototype");
				_nukeCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			_nukeCache.put(R.drawable.plasma_nuke_move, BitmapFactory.decodeResource(this.getResources(), R.drawable.plasma_nuke_move));
			buttonFilesArray = getResources().getStringArray(R.array.nukeButtons);
			for(int i=0;i<buttonFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(buttonFilesArray[i], "drawable", "edu.gallelix.prototype");
				_buttonCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			fireFrameFilesArray = getResources().getStringArray(R.array.fireFrameEffects);
			for(int i=0;i<fireFrameFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(fireFrameFilesArray[i], "drawable", "edu.gallelix.prototype");
				_fireFrameCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			toleranceFilesArray = getResources().getStringArray(R.array.monToleranceImages);
			for(int i=0;i<toleranceFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(toleranceFilesArray[i], "drawable", "edu.gallelix.prototype");
				_toleranceCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			ouchFilesArray = getResources().getStringArray(R.array.playerDamageEffects);
			for(int i=0;i<ouchFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(ouchFilesArray[i], "drawable", "edu.gallelix.prototype");
				_ouchCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			doubleKillFilesArray = getResources().getStringArray(R.array.doublekill);
			for(int i=0;i<doubleKillFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(doubleKillFilesArray[i], "drawable", "edu.gallelix.prototype");
				_doubleKillCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			tripleKillFilesArray = getResources().getStringArray(R.array.triplekill);
			for(int i=0;i<tripleKillFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(tripleKillFilesArray[i], "drawable", "edu.gallelix.prototype");
				_tripleKillCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			megaKillFilesArray = getResources().getStringArray(R.array.megakill);
			for(int i=0;i<megaKillFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(megaKillFilesArray[i], "drawable", "edu.gallelix.prototype");
				_megaKillCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			comboFilesArray = getResources().getStringArray(R.array.combo);
			for(int i=0;i<comboFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(comboFilesArray[i], "drawable", "edu.gallelix.prototype");
				_comboCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			deathFilesArray = getResources().getStringArray(R.array.deathEffects);
			for(int i=0;i<deathFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(deathFilesArray[i], "drawable", "edu.gallelix.prototype");
				_deathCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			if(playLevel==4) //Masking Stage
			{
				maskFilesArray = getResources().getStringArray(R.array.maskImages);
				for(int i=0;i<maskFilesArray.length;i++)
				{
					final int resID = getResources().getIdentifier(maskFilesArray[i], "drawable", "edu.gallelix.prototype");
					_maskCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
				}
				maskLastFilesArray = getResources().getStringArray(R.array.maskLastImages);
				for(int i=0;i<maskLastFilesArray.length;i++)
				{
					final int resID = getResources().getIdentifier(maskLastFilesArray[i], "drawable", "edu.gallelix.prototype");
					_maskLastCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
				}
			}
			else if(playLevel==5) //Sleep Stage
			{
				maskFilesArray = getResources().getStringArray(R.array.sleepImages);
				for(int i=0;i<maskFilesArray.length;i++)
				{
					final int resID = getResources().getIdentifier(maskFilesArray[i], "drawable", "edu.gallelix.prototype");
					_maskCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
				}
			}
		}
		else if(playLevel==6) //Spotlight Stage
		{
			guiFilesArray = getResources().getStringArray(R.array.guiImagesLevel6);
			for(int i=0;i<guiFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(guiFilesArray[i], "drawable", "edu.gallelix.prototype");
				_guiCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			monsterFilesArray = getResources().getStringArray(R.array.shadowMonster);
			for(int i=0;i<monsterFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(monsterFilesArray[i], "drawable", "edu.gallelix.prototype");
				_monsterCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			glassFilesArray = getResources().getStringArray(R.array.glassImages);
			for(int i=0;i<glassFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(glassFilesArray[i], "drawable", "edu.gallelix.prototype");
				_glassCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
		}
		else if(playLevel==7) //Shooting Stage
		{
			guiFilesArray = getResources().getStringArray(R.array.guiImagesLevel7);
			for(int i=0;i<guiFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(guiFilesArray[i], "drawable", "edu.gallelix.prototype");
				_guiCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			_ammoCache.put(0, BitmapFactory.decodeResource(this.getResources(), R.drawable.plasma_ammo));
			
			switch(monsterRegion)
			{
				case 0: //Unknown
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss0);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss6);
					break;
				case 1: // North
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss1);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss7);
					break;
				case 2: // South
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss2);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss8);
					break;
				case 3: // East
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss3);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss9);
					break;
				case 4: // West
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss4);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss10);
					break;
				case 5: // Central
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss5);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss11);
					break;
				default: // Unknown
					if(monsterTime==0) //Daytime
						monsterFilesArray = getResources().getStringArray(R.array.boss0);
					else
						monsterFilesArray = getResources().getStringArray(R.array.boss6);
					break;
			}
			for(int i=0;i<monsterFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(monsterFilesArray[i], "drawable", "edu.gallelix.prototype");
				_monsterCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			toleranceFilesArray = getResources().getStringArray(R.array.bossHealth);
			for(int i=0;i<toleranceFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(toleranceFilesArray[i], "drawable", "edu.gallelix.prototype");
				_toleranceCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			// nextInt(6) gives 0..5, one per case, so every path assigns laserFilesArray.
			int rand = Math.abs(random.nextInt(6));
			switch(rand)
			{
				case 0: //Incinerate
					laserFilesArray = getResources().getStringArray(R.array.bossAttackFireImages);
					break;
				case 1: //Freeze
					laserFilesArray = getResources().getStringArray(R.array.bossAttackIceImages);
					break;
				case 2: //Shockwave 1
					laserFilesArray = getResources().getStringArray(R.array.bossAttackShockwave1Images);
					break;
				case 3: //Shockwave 2
					laserFilesArray = getResources().getStringArray(R.array.bossAttackShockwave2Images);
					break;
				case 4: //Plasma 1
					laserFilesArray = getResources().getStringArray(R.array.bossAttackPlasma1Images);
					break;
				case 5: //Plasma 2
					laserFilesArray = getResources().getStringArray(R.array.bossAttackPlasma2Images);
					break;
			}
			for(int i=0;i<laserFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(laserFilesArray[i], "drawable", "edu.gallelix.prototype");
				_laserCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			ouchFilesArray = getResources().getStringArray(R.array.playerDamageEffects);
			for(int i=0;i<ouchFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(ouchFilesArray[i], "drawable", "edu.gallelix.prototype");
				_ouchCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			xhairFilesArray = getResources().getStringArray(R.array.crosshairImages);
			for(int i=0;i<xhairFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(xhairFilesArray[i], "drawable", "edu.gallelix.prototype");
				_xhairCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
		}
		else if(playLevel==8) //Stealth Stage
		{
			guiFilesArray = getResources().getStringArray(R.array.guiImagesLevel8);
			for(int i=0;i<guiFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(guiFilesArray[i], "drawable", "edu.gallelix.prototype");
				_guiCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			nukeFilesArray = getResources().getStringArray(R.array.flashExplodeImages);
			for(int i=0;i<nukeFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(nukeFilesArray[i], "drawable", "edu.gallelix.prototype");
				_nukeCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			// Key 0 is the flash ammo used before the net phase. Key 1 is the net ammo used after
			// it.
			_ammoCache.put(0, BitmapFactory.decodeResource(this.getResources(), R.drawable.flash_ammo));
			_ammoCache.put(1, BitmapFactory.decodeResource(this.getResources(), R.drawable.cap_ammo));
			
			buttonFilesArray = getResources().getStringArray(R.array.stunButtons);
			for(int i=0;i<buttonFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(buttonFilesArray[i], "drawable", "edu.gallelix.prototype");
				_buttonCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			monsterFilesArray = getResources().getStringArray(R.array.shadowMonster);
			for(int i=0;i<monsterFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(monsterFilesArray[i], "drawable", "edu.gallelix.prototype");
				_monsterCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			// Keyed by resource ID, apart from the frame indices.
			_monsterCache.put(R.drawable.stars, BitmapFactory.decodeResource(this.getResources(), R.drawable.stars));
			
			switch(monsterRegion)
			{
				case 0: //Unknown
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_unknown_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_unknown_night);
					break;
				case 1: // North
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_north_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_north_night);
					break;
				case 2: // South
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_south_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_south_night);
					break;
				case 3: // East
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_east_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_east_night);
					break;
				case 4: // West
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_west_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_west_night);
					break;
				case 5: // Central
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_central_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_central_night);
					break;
				default: // Unknown
					if(monsterTime==0) //Daytime
						catchFilesArray = getResources().getStringArray(R.array.mon_unknown_day);
					else
						catchFilesArray = getResources().getStringArray(R.array.mon_unknown_night);
					break;
			}
			for(int i=0;i<catchFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(catchFilesArray[i], "drawable", "edu.gallelix.prototype");
				_catchCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			senseFilesArray = getResources().getStringArray(R.array.senseEffects);
			for(int i=0;i<senseFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(senseFilesArray[i], "drawable", "edu.gallelix.prototype");
				_senseCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			fireFilesArray = getResources().getStringArray(R.array.flashShootImages);
			for(int i=0;i<fireFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(fireFilesArray[i], "drawable", "edu.gallelix.prototype");
				_fireCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
			
			netFilesArray = getResources().getStringArray(R.array.netImages);
			for(int i=0;i<netFilesArray.length;i++)
			{
				final int resID = getResources().getIdentifier(netFilesArray[i], "drawable", "edu.gallelix.prototype");
				_netCache.put(i, BitmapFactory.decodeResource(this.getResources(), resID));
			}
		}
		// Every level builds these buttons from load images 0 and 1.
		nextButton = new Graphic(_loadCache.get(0));
		howToButton = new Graphic(_loadCache.get(1));
	}
	
	private void fillSounds()
	{
		if(monsterTime==0) //Atomic Weapons
		{
			if(playLevel!=1 && playLevel!=2)
				soundFilesArray = getResources().getStringArray(R.array.soundRaws_Day2);
			else
				soundFilesArray = getResources().getStringArray(R.array.soundRaws_Day1);
		}
		else //Plasma Weapons
		{
			if(playLevel!=1 && playLevel!=2)
				soundFilesArray = getResources().getStringArray(R.array.soundRaws_Night2);
			else
				soundFilesArray = getResources().getStringArray(R.array.soundRaws_Night1);
		}
		// Sound IDs are positions in the chosen array. Every playSound number in this class must
		// mean the same sound in all four arrays, so they must list their sounds in the same
		// order.
		for(int i=0;i<soundFilesArray.length;i++)
		{
			int resID = getResources().getIdentifier(soundFilesArray[i], "raw", "edu.gallelix.prototype");
			mSoundManager.addSound(i, resID);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The holder lock is shared with spawnMonster, so a tap is never handled in the middle of
		// a spawn.
		synchronized (getHolder())
		{
			// Screen tapped
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				if(gameRunning) // When game starts
				{
					if(playLevel<6) // Normal Mode
					{
						lousyShoot = false; // Reset the failed shot flag
						
						//Masking stage check
						if(playLevel==4)
						{
							if(getMaskingState()) // When monsters are masked
							{
								// While masked, two taps in three fail. A failed tap costs no
								// ammo.
								int rand = Math.abs(random.nextInt(3));
								if(rand!=0)
								{
									lousyShoot = true;
									mSoundManager.playSound(10); // If monster is masked, player has to work harder to catch monster
								}
							}
						}
						else if(playLevel==5) // Sleeping stage
						{
							// A monster is asleep once the sleep animation holds at max-1.
							if(mask.getAnimationStep()==(mask.getMaxAnimationStep()-1))
							{
								lousyShoot = true;
								mSoundManager.playSound(10); // If monster is sleeping, player has to work harder to catch monster
							}
						}
						
						// Taps are accepted while missStep is 3 or less, no nuke drag is in
						// progress, and the tap was not spoiled above.
						if(missStep<=missTolerance && !fireNuke && !lousyShoot)
						{
							hitX = (int)event.getX(); // Get the X position where player hits
							hitY = (int)event.getY(); // Get the Y position where player hits
							// Check whether the nuke is fired
							if(checkCollision(hitX, hitY, nuke_button) && nukeAmmo>0) // Trying to move the nuke
							{
								if(playLevel==4) // In masking stage
								{
									if(getMaskingState()) // When monsters are masked
										mSoundManager.playSound(10);
									else
									{
										moveNuke = true;
										mSoundManager.playSound(14);
									}
								}
								else
								{
									moveNuke = true;
									mSoundManager.playSound(14);
								}
							}
							else // Not trying to move the nuke, player is firing his fire
							{
								Prototype.vibrator.vibrate(50);
								
								for(Graphic m : _monsters) // Check whether any monsters has been hit
								{
									if(checkCollision(hitX, hitY, m)) // If monsters are hit, store them in a temporary storage
									{
										//Create kill effect at monster's location
										death.setAnimationStep(0);
										death.getCoordinates().setTouchedX(m.getCoordinates().getTouchedX());
										death.getCoordinates().setTouchedY(m.getCoordinates().getTouchedY());
										
										_toKill.add(m);
										score += 10;
										chainKill++;
										
										// chainKill counts kills across taps until a miss resets
										// it. Kills 6 to 10 of a chain are worth 10+50 = 60 each,
										// kills 11 to 20 are worth 160, and kills from the 21st on
										// are worth 360. The sound plays only once, on exactly the
										// sixth kill.
										if(chainKill==6)
											mSoundManager.playSound(23);
										if(chainKill>5)
											score += 50;
										if(chainKill>10)
											score += 100;
										if(chainKill>20)
											score += 200;
									}
								}
								
								// Multi-kill bonus on top of the per-kill score: 2 kills add 20, 3
								// add 30, and n above 3 add n*20. Five monsters in one tap
								// therefore add 50 + 100.
								if(!_toKill.isEmpty())
								{
									if(_toKill.size()==1) // Single kill
										mSoundManager.playSound(1);
									else if(_toKill.size()==2)
									{
										specialKillAnim = 2;
										specialKill.setAnimationStep(0);
										mSoundManager.playSound(0);
										score += 20;
									}	
									else if(_toKill.size()==3)
									{
										specialKillAnim = 3;
										specialKill.setAnimationStep(0);
										mSoundManager.playSound(4);
										score += 30;
									}	
									else if(_toKill.size()>3)
									{
										specialKillAnim = 4;
										specialKill.setAnimationStep(0);
										mSoundManager.playSound(5);
										score += _toKill.size()*20;
									}
									// Removal waits until after the loop, because removing from
									// _monsters inside its own for-each would throw
									// ConcurrentModificationException.
									_monsters.removeAll(_toKill); // Remove monsters from main storage
									_toKill.clear(); // Clear the temporary storage
								}
								else // Player missed the monsters
								{
									// Miss effect at hit point
									hit.setAnimationStep(0);
									hit.getCoordinates().setTouchedX(hitX);
									hit.getCoordinates().setTouchedY(hitY);
									// A miss uses one ammo and breaks the chain.
									missStep++;
									chainKill=0;
									mSoundManager.playSound(2);
								}
							}
						}
						else
							mSoundManager.playSound(3);
					}
					else if(playLevel==6) // Spotlight stage
					{
						// Only one spot exists at a time. It is offset 50 px from the finger.
						if(spotLightDown==null)
						{
							spotLightDown = new Graphic(_glassCache.get(0));
							spotLightDown.setMaxAnimationStep(glassFilesArray.length-1);
							spotLightDown.getCoordinates().setTouchedX((int) event.getX()-50);
							spotLightDown.getCoordinates().setTouchedY((int) event.getY()+50);
							mSoundManager.playSound(18);
						}
					}
					else if(playLevel==7) // Shooting stage
					{
						// Aiming needs the cooldown at 0 and cameraState false.
						if(coolStep==0 && !cameraState)
						{
							mSoundManager.playSound(17);
							allowShoot = true;
							crosshairBig.setAnimationStep(1);
							// While aiming, the boss is slowed to speed 1 with radius 1. Release
							// restores the stored speeds.
							_monsters.get(0).getSpeed().setX(1);
							_monsters.get(0).getSpeed().setY(1);
							_monsters.get(0).getSpeed().setCircleMax(1);
						}
					}
					else if(playLevel==8 && !cameraState) // Stealth stage
					{
						if(hit==null)
						{
							if(checkCollision((int) event.getX(), (int) event.getY(), nuke_button))
							{
								hit = new Graphic(_fireCache.get(0));
								hit.getCoordinates().setTouchedX(nuke_button.getCoordinates().getTouchedX());
								hit.getCoordinates().setTouchedY(nuke_button.getCoordinates().getTouchedY());
								// In the net phase the aimed shot idles in the 18-20 loop. Release
								// restarts it from frame 0.
								if(catchState<3)
									hit.setAnimationStep(hit.getMaxAnimationStep()+1);
								else
									hit.setAnimationStep(18);
								mSoundManager.playSound(14);
							}
						}
					}
				}
				else
				{
					if(warmUp && nextButton!=null)
					{
						// Start also needs the device held in the playing orientation. It starts
						// the time thread before play begins.
						if(checkCollision((int) event.getX(), (int) event.getY(), nextButton) && allowPlay)
						{
							mSoundManager.playSound(25);
							warmUp = false;
							showInstruction = false;
							// The timer starts only here, when play begins.
							_timeThread.startThread();
							gameRunning = true;
						}
						if(checkCollision((int) event.getX(), (int) event.getY(), howToButton))
						{
							mSoundManager.playSound(25);
							showInstruction = true;
						}
					}
					else // End game
					{
						// After the game has ended, the next button closes the activity.
						if(checkCollision((int) event.getX(), (int) event.getY(), nextButton))
						{
							mSoundManager.playSound(25);
							((Activity)context).finish(); // Terminate activity
						}
					}
				}
			}
			// Finger is moving
			if(event.getAction()==MotionEvent.ACTION_MOVE)
			{
				if(gameRunning)
				{
					if(playLevel<6) // Normal Mode
					{
						// Any move during a drag arms the nuke. This also blocks new taps until
						// release.
						if(moveNuke)
						{
							nuke_move.getCoordinates().setTouchedX((int)event.getX());
							nuke_move.getCoordinates().setTouchedY((int)event.getY());
							fireNuke = true;
						}
					}
					else if(playLevel==6) // Spotlight stage
					{
						if(spotLightDown!=null)
						{
							spotLightDown.getCoordinates().setTouchedX((int) event.getX()-50);
							spotLightDown.getCoordinates().setTouchedY((int) event.getY()+50);
						}
					}
				}
			}
			// Finger released
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				if(gameRunning) // Game is running
				{
					if(playLevel<6) // Normal Mode
					{
						moveNuke = false;
						// After every release the drag sprite returns to a fixed spot.
						nuke_move.getCoordinates().setX(383);
						nuke_move.getCoordinates().setY(37);
						// The nuke fires only if it was moved and released off the button. A
						// release on the button returns it without using ammo.
						if(!checkCollision((int) event.getX(), (int) event.getY(), nuke_button) && fireNuke)
						{
							nuke.getCoordinates().setTouchedX((int)event.getX());
							nuke.getCoordinates().setTouchedY((int)event.getY());
							nuke.setAnimationStep(0);
							mSoundManager.playSound(6);
							// Check for collision once again
							for(Graphic m : _monsters)
							{
								// A monster is caught when its touched point lies inside the nuke
								// bitmap at the release point.
								if(checkCollision(m.getCoordinates().getTouchedX(), m.getCoordinates().getTouchedY(), nuke))
								{
									//Create kill effect at monster's location
									death.setAnimationStep(0);
									death.getCoordinates().setTouchedX(m.getCoordinates().getTouchedX());
									death.getCoordinates().setTouchedY(m.getCoordinates().getTouchedY());
									
									_toKill.add(m);
									score += 10;
								}
							}
							// Nukes add a multi-kill bonus only for 4 or more kills, at n × 20.
							if(_toKill.size()>=4)
							{
								specialKillAnim = 4;
								specialKill.setAnimationStep(0);
								mSoundManager.playSound(5);
								score += _toKill.size()*20;
							}
							_monsters.removeAll(_toKill);
							_toKill.clear();
							nukeAmmo--;
						}
						fireNuke = false;
					}
					else if(playLevel==6)
					{
						if(spotLightDown!=null)
						{
							// The released spot plays its frames backwards from max and is dropped
							// after frame 0.
							spotLightUp = spotLightDown;
							spotLightUp.setAnimationStep(spotLightUp.getMaxAnimationStep());
							spotLightDown = null;
							monsterHit = false;
							mSoundManager.playSound(18);
						}
					}
					else if(playLevel==7) // At shooting mode
					{
						if(allowShoot)
						{
							crosshairBig.setAnimationStep(0);
							mSoundManager.playSound(15);
							hit.setAnimationStep(0);
							coolStep = coolTolerance;
							// hitX/hitY hold the screen centre set during warm-up, so a shot hits
							// only if the hit point is under the centre crosshair.
							if(checkCollision(hitX, hitY, monsterHitPoint))
							{
								// The bonus depends on misses since the last hit, because a hit
								// resets missStep. Zero misses give 200, one gives 100, two give
								// 50, and more give nothing.
								switch(missStep)
								{
									case 0: score += 200; break;
									case 1: score += 100; break;
									case 2: score += 50; break;
									default: break;
								}
								mSoundManager.playSound(16);
								Prototype.vibrator.vibrate(50);
								// A hit moves the target to a new random offset.
								spawnMonsterHit();
								damageStep = 0;
								bossHealth++;
								resetMissStep();
							}
							else
								missStep++;
							// This restores the speeds saved by changeMonsterMove.
							_monsters.get(0).getSpeed().setX(monsterSpeedX);
							_monsters.get(0).getSpeed().setY(monsterSpeedY);
							_monsters.get(0).getSpeed().setCircleMax(monsterSpeedRad);
							allowShoot = false;
							
							// bossMaxHealth is 4, so the boss falls on the fifth hit, when
							// bossHealth becomes 5. Example: with health 3, this adds 600, and
							// endGame then adds another 300 plus the remaining time × 10.
							if(bossHealth>bossMaxHealth)
							{
								score += (health*200);
								endGame(false, true);
							}
							if(missStep==missTolerance)
								endGame(false, false);
						}
					}
					else if(playLevel==8) // At stealth mode
					{
						if(!cameraState)
						{
							if(hit!=null)
							{
								// The speed is set from the drag between the button and the
								// release point, so the shot travels the way the finger was
								// pulled.
								calculatingSpeedX((int) event.getX());
								calculatingSpeedY((int) event.getY());
								// Zero speed means the finger was released too close to the
								// button, so the shot is dropped.
								if(hit.getSpeed().getX()==0 && hit.getSpeed().getY()==0)
									hit = null;
								else
								{
									hit.setAnimationStep(0);
									missStep++;
									if(catchState<3)
										mSoundManager.playSound(19);
									else
										mSoundManager.playSound(21);
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	private void calculatingSpeedX(int currentX)
	{
		int diff = (currentX - nuke_button.getCoordinates().getTouchedX());
		// The range is the absolute drag, so it stays positive whichever way the shot goes.
		hit.getSpeed().setDistanceX(Math.abs(diff));
		
		// Integer division truncates toward zero. A 45 px drag gives speed 2, -45 gives -2, and
		// any drag shorter than 20 px gives 0. Zero speed on both axes cancels the shot on release
		// without using ammo.
		int amplitude = diff/20;
		hit.getSpeed().setX(amplitude);
	}
	
	private void calculatingSpeedY(int currentY)
	{
		int diff = (currentY - nuke_button.getCoordinates().getTouchedY());
		hit.getSpeed().setDistanceY(Math.abs(diff));
		
		int amplitude = diff/20;
		hit.getSpeed().setY(amplitude);
	}
	
	/**
	 * Both edges are inclusive, so the box is one pixel wider and taller than the bitmap. It
	 * starts where onDraw draws the bitmap.
	 */
	private boolean checkCollision(int checkX, int checkY, Graphic checkMon)
	{
		boolean retValue = false;
		
		int secondXRangeStart = checkMon.getCoordinates().getX();
		int secondXRangeEnd = secondXRangeStart + checkMon.getBitmap().getWidth();

		int secondYRangeStart = checkMon.getCoordinates().getY();
		int secondYRangeEnd = secondYRangeStart + checkMon.getBitmap().getHeight();
		
		if(checkX>=secondXRangeStart && checkX<=secondXRangeEnd && 
		   checkY>=secondYRangeStart && checkY<=secondYRangeEnd)
		{
			retValue = true;
		}
		
		return retValue;
	}
	
	/**
	 * Spawns a new monster onto the surface panel if space allows.
	 */
	public void spawnMonster(int coordX, int coordY, int speedX, int speedY, int circleMove)
	{
		// This takes the same lock as onTouchEvent.
		synchronized (getHolder()) // Synchronise on the object
		{
			Graphic monster;
			int rand;
			// Level 7 adds the boss without a cap. Everything in this class reads only index 0.
			if(playLevel==7) // Single boss
			{
				monster = new Graphic(_monsterCache.get(0)); // Create new graphic from the first boss image
				monster.getCoordinates().setTouchedX(coordX);
				monster.getCoordinates().setTouchedY(coordY);
				monster.getSpeed().setX(speedX);
				monster.getSpeed().setY(speedY);
				monster.getSpeed().setCircleMax(circleMove);
				_monsters.add(monster);
			}
			else if(_monsters.size()<20)
			{
				if(playLevel==8)
				{
					// Random.nextInt throws IllegalArgumentException for a bound of 0, so the
					// chosen image array must not be empty.
					rand = Math.abs(random.nextInt(catchFilesArray.length));
					monster = new Graphic(_catchCache.get(rand)); // Create new graphic from catchCache based on random number
					monster.setMonsterID(rand);
					// captureID always tracks the last spawned catchable, which is the one on
					// screen at level 8.
					captureID = rand;
				}
				else
				{
					rand = Math.abs(random.nextInt(monsterFilesArray.length));
					monster = new Graphic(_monsterCache.get(rand)); // Create new graphic from monsterCache based on random number
					monster.setMonsterID(rand);
				}
				monster.getCoordinates().setTouchedX(coordX); // Set the x position
				monster.getCoordinates().setTouchedY(coordY); // Set the y position
				if(playLevel>1 && playLevel<6) // Normal Mode above the first level
				{
					monster.getSpeed().setX(speedX);
					monster.getSpeed().setY(speedY);
					monster.getSpeed().setCircleMax(circleMove);
				}
				else // Other levels
				{
					monster.getSpeed().setX(speedX);
					monster.getSpeed().setY(speedY);
					monster.getSpeed().setCircleMax(circleMove);
				}
				_monsters.add(monster); // Add monster graphic into main storage
			}
		}
	}
	
	/**
	 * Randomises the offset of the boss's hit point
	 */
	public void spawnMonsterHit()
	{
		// monsterHitX ends in -100..0, and monsterHitY in -50..50. For example, randX 30 with
		// direction 0 and randY 70 give -70 and -30.
		int randX = Math.abs(random.nextInt(51));
		int randY = Math.abs(random.nextInt(101));
		
		int randXDirection = Math.abs(random.nextInt(2));
		
		if(randXDirection==0)
			randX = -randX;
		
		monsterHitX = -randY;
		monsterHitY = randX;
	}
	
	/**
	 * Randomises the speed and movement radius of the boss
	 */
	public void changeMonsterMove()
	{
		// Speeds end in ±1..8 and the radius in 1..3. nextInt already returns non-negative values,
		// so abs leaves them as they are.
		int randX = Math.abs(random.nextInt(8)+1);
		int randY = Math.abs(random.nextInt(8)+1);
		int randRad = Math.abs(random.nextInt(3)+1);
		
		int randXDirection = Math.abs(random.nextInt(2));
		int randYDirection = Math.abs(random.nextInt(2));
		
		if(randXDirection==0)
			randX = -randX;
		if(randYDirection==0)
			randY = -randY;
		
		monsterSpeedX = randX;
		monsterSpeedY = randY;
		monsterSpeedRad = randRad;
		
		// This needs the boss in _monsters, so the constructor spawns it first.
		_monsters.get(0).getSpeed().setX(monsterSpeedX);
		_monsters.get(0).getSpeed().setY(monsterSpeedY);
		_monsters.get(0).getSpeed().setCircleMax(monsterSpeedRad);
	}
	
	/**
	 * Sets the speed of the spawned monsters on spotlight mode
	 */
	public void changeMonsterSpeed()
	{
		// State 0 leaves the speed alone.
		if(spotState==1)
		{
			_monsters.get(0).getSpeed().setX(Spawn.spawnSpeedX(4));
			_monsters.get(0).getSpeed().setY(Spawn.spawnSpeedY(4));
		}
		else if(spotState==2)
		{
			_monsters.get(0).getSpeed().setX(Spawn.spawnSpeedX(6));
			_monsters.get(0).getSpeed().setY(Spawn.spawnSpeedY(6));
		}
	}
	
	/**
	 * Sets the position of the spawned monsters on stealth mode
	 */
	public void changeMonsterPos()
	{
		_monsters.get(0).getCoordinates().setX(Spawn.spawnXCoord());
		_monsters.get(0).getCoordinates().setY(Spawn.spawnYCoord());
	}

	/**
	 * Changes the monsters' positioning after panning
	 * 
	 * @param azi Current azimuth of viewport
	 * @param pitch Current pitch of viewport
	 * @param roll Current roll of viewport
	 */
	public void viewPortUpdate(float azi, float pitch, float roll)
	{
		// Levels 4 and 5 are excluded. Their monsters bounce inside the visible screen instead of
		// the panned window.
		if((playLevel<=3 || playLevel>=6) && gameRunning)
		{
			// for Azimuth = Up/Down || for Pitch = Screen Rotation
			lastAzi = currentAzi; // Retrieve the previous azimuth
			currentAzi = Math.round(azi); // Retrieve the current azimuth
			diffAzi = (currentAzi - lastAzi); // Calculate the difference between current and previous azimuth
			
			lastPitch = currentPitch; // Retrieve the previous pitch 
			currentPitch = Math.abs(Math.round(pitch)); // Retrieve the absolute pitch
			diffPitch = Math.abs(currentPitch - lastPitch); // Calculate the difference between current and previous pitch
			currentRoll = roll; // Retrieve current roll from device
			
			// Check if phone is rolled or not
			if((currentRoll<30 && currentRoll>-30) && (Math.abs(diffAzi)<15)) // Ignore large rolls and sudden azimuth jumps
			{
				if(diffAzi>0 && VirtualBoundX<400)
				{
					// Each degree of azimuth moves the bound and every monster by 2 px on Y. For
					// example, diffAzi 5 shifts both by 10, so monsters keep their place inside
					// the moving bounce window. The guard is tested before adding, so the bound
					// can end up to 28 past ±400.
					VirtualBoundX = VirtualBoundX+(2*diffAzi); // Shift the virtual bound with the azimuth
					_tempMonsters = _monsters; // Store the position of monsters left in the active storage
					for(Graphic m : _tempMonsters) // Move the monsters along with the view
						m.getCoordinates().setTouchedY(m.getCoordinates().getTouchedY()+(2*diffAzi));
					_monsters = _tempMonsters;
					_tempMonsters = null;  // Clear the temporary storage
					if(VirtualBoundX>=80)
					{
						// Rect.inset adds dy to top and subtracts it from bottom. A negative value
						// grows the black area by that much at both ends, and a positive one
						// shrinks it.
						rectRight.inset(0, -(2*diffAzi)); // Grow the right black area according to the azimuth
					}
					if(rectLeft.top<320)
					{
						rectLeft.inset(0, (2*diffAzi)); // Shrink the left black area according to the azimuth
					}
				}
				if(diffAzi<0 && VirtualBoundX>-400)
				{
					VirtualBoundX = VirtualBoundX+(2*diffAzi); // Shift the virtual bound with the azimuth
					_tempMonsters = _monsters; // Store the position of monsters right in the active storage
					for(Graphic m : _tempMonsters) // Move the monsters along with the view
						m.getCoordinates().setTouchedY(m.getCoordinates().getTouchedY()+(2*diffAzi));
					_monsters = _tempMonsters;
					_tempMonsters = null; // Clear the temporary storage
					if(VirtualBoundX<=-80)
					{
						rectLeft.inset(0, (2*diffAzi)); // Grow the left black area according to the azimuth
					}
					if(rectRight.bottom>0)
					{
						rectRight.inset(0, -(2*diffAzi)); // Shrink the right black area according to the azimuth
					}
				}
				if(currentAzi==lastAzi) // Phone is lying flat or stationary, monsters will be unaffected by azimuth movement
				{
					_tempMonsters = _monsters;
					for(Graphic m : _tempMonsters)
						m.getCoordinates().setTouchedY(m.getCoordinates().getTouchedY());
					_monsters = _tempMonsters;
					_tempMonsters = null;
				}
			}
			
			// for Pitch = Up/Down || for Azimuth = Screen Rotation
			if(diffPitch>2)
			{
				if(currentPitch>lastPitch)
				{
					_tempMonsters = _monsters; // Store the position of monsters left in the active storage
					for(Graphic m : _tempMonsters) // Move all the monsters in temporary storage
						m.getCoordinates().setTouchedX(m.getCoordinates().getTouchedX() + 10);
					_monsters = _tempMonsters;
					_tempMonsters = null; // Clear the temporary storage
					if(currentPitch>85 && VirtualBoundY<100)
					{
						VirtualBoundY = VirtualBoundY + 10;
						rectTop.inset(-10, 0); // Move the black area bound of the view according to the pitch
					}
				}
				if(currentPitch<lastPitch)
				{
					_tempMonsters = _monsters; // Store the position of monsters left in the active storage
					for(Graphic m : _tempMonsters) // Move all the monsters in temporary storage
						m.getCoordinates().setTouchedX(m.getCoordinates().getTouchedX() - 10);
					_monsters = _tempMonsters;
					_tempMonsters = null; // Clear the temporary storage
					if(rectTop.right>0)
					{
						VirtualBoundY = VirtualBoundY-10;
						rectTop.inset(10, 0);
					}
				}
				if(currentPitch==lastPitch) // Phone vertical or stationary, monsters will be unaffected by pitch movement
				{
					_tempMonsters = _monsters;
					for(Graphic m : _tempMonsters)
						m.getCoordinates().setTouchedX(m.getCoordinates().getTouchedX());
					_monsters = _tempMonsters;
					_tempMonsters = null;
				}
			}
		}
	}
	
	/**
	 * Checks whether the device is in the right orientation for play.
	 * A pitch around -90 degrees is the right orientation.
	 * 
	 * @param pitch The current pitch of the viewport
	 */
	public void checkOrientation(float pitch)
	{
		if(warmUp)
		{
			// Play is allowed only within 45° of -90 pitch, with both limits excluded.
			if(pitch<-45 && pitch>-135)
				allowPlay = true;
			else
				allowPlay = false;
		}
	}
	
	/**
	 * Updates the graphics for each cycle of the game
	 */
	public void updatePhysics()
	{
		if(playLevel==8) // At stealth mode
		{
			if(hit!=null)
			{
				Graphic.Coordinates coord = hit.getCoordinates();
				Graphic.Speed speed = hit.getSpeed();
				coord.setX(coord.getX() + speed.getX());
				coord.setY(coord.getY() + speed.getY());
				speed.setCurrentDistanceX(speed.getCurrentDistanceX()+Math.abs(speed.getX()));
				speed.setCurrentDistanceY(speed.getCurrentDistanceY()+Math.abs(speed.getY()));
				
				// The shot has travelled past its range
				if(speed.getCurrentDistanceX()>speed.getDistanceX()*2 || speed.getCurrentDistanceY()>speed.getDistanceY()*2)
				{
					hit = null;
					if(catchState==3)
					{
						mSoundManager.playSound(22);
						if(checkCollision(hitX, hitY, _monsters.get(0)))
						{
							// A net capture scores by the misses since the last hit, then wins the
							// stage.
							switch(missStep)
							{
								case 0: score += 200; break;
								case 1: score += 100; break;
								case 2: score += 50; break;
								default: break;
							}
							missStep = 0;
							endGame(false, true);
						}
					}
					if(playLevel==8)
					{
						// Three misses lose the stealth stage.
						if(missStep==missTolerance)
							endGame(false, false);
					}
				}
			}
		}
		
		//Moving Monster
		for(Graphic graphic : _monsters) // For each thing in the mainGame storage
		{
			Graphic.Coordinates coord = graphic.getCoordinates(); // Retrieve the coordinates of the current monster in the mainGame storage
			Graphic.Speed speed = graphic.getSpeed(); // Retrieve the speed of the current monster
			if(playLevel==7) // Boss mode
			{
				// The circle offset is added on top of the linear speed. It reverses once its size
				// passes circleMax, which makes the monster wobble around its straight path.
				if(Math.abs(speed.getCircleX())>speed.getCircleMax()) // Reached the edge of the circular movement
					speed.changeDirectionX(); // Change the running direction on a vector
				if(Math.abs(speed.getCircleY())>speed.getCircleMax()) // Reached the edge of the circular movement
					speed.changeDirectionY(); // Change the running direction on a vector
				coord.setX(coord.getX() + speed.getX() + speed.getCircleX()); // Set the X coordinate in accordance to new speed value
				coord.setY(coord.getY() + speed.getY() + speed.getCircleY()); // Set the Y coordinate in accordance to new speed value
				
				// The hit point is centred on the boss's touched point, moved with the same speed
				// and circle offset, plus the random offset from spawnMonsterHit.
				monsterHitPoint.getCoordinates().setX((coord.getTouchedX() - (monsterHitPoint.getBitmap().getWidth()/2)) + speed.getX() + speed.getCircleX() + monsterHitX);
				monsterHitPoint.getCoordinates().setY((coord.getTouchedY() - (monsterHitPoint.getBitmap().getHeight()/2)) + speed.getY() + speed.getCircleY() + monsterHitY);
				
				speed.setCircleX(speed.getCircleX()+(speed.getDirectionX()));
				speed.setCircleY(speed.getCircleY()-(speed.getDirectionY()));
				
				monsterHitPoint.getSpeed().setCircleX(speed.getCircleX()+(speed.getDirectionX()));
				monsterHitPoint.getSpeed().setCircleY(speed.getCircleY()+(speed.getDirectionY()));
			}
			else if(playLevel==6 || playLevel==8) // Spotlight and stealth stages
			{
				coord.setX(coord.getX() + speed.getX()); // Set the X coordinate in accordance to new speed value
				coord.setY(coord.getY() + speed.getY()); // Set the Y coordinate in accordance to new speed value
			}
			else
			{
				if(Math.abs(speed.getCircleX())>speed.getCircleMax()) // Reached the edge of the circular movement
					speed.changeDirectionX(); // Change the running direction on a vector
				if(Math.abs(speed.getCircleY())>speed.getCircleMax()) // Reached the edge of the circular movement
					speed.changeDirectionY(); // Change the running direction on a vector
				coord.setX(coord.getX() + speed.getX() + speed.getCircleX()); // Set the X coordinate in accordance to new speed value
				coord.setY(coord.getY() + speed.getY() + speed.getCircleY()); // Set the Y coordinate in accordance to new speed value
				speed.setCircleX(speed.getCircleX()+(speed.getDirectionX()));
				speed.setCircleY(speed.getCircleY()-(speed.getDirectionY()));
			}
			
			if(playLevel==4 || playLevel==5)
			{
				//Bouncing Animation
				if(coord.getY()<0) // If the bottom edge is beyond
				{
					speed.setY(-speed.getY());
					coord.setY(0);
				}
				// If the top edge is beyond
				else if(coord.getY() + graphic.getBitmap().getHeight() > this.getHeight())
				{
					speed.setY(-speed.getY());
					coord.setY(this.getHeight() - graphic.getBitmap().getHeight());
				}
				
				if(coord.getX()<0)
				{
					speed.setX(-speed.getX());
					coord.setX(0);
				}
				// If the top edge is beyond
				else if(coord.getX() + graphic.getBitmap().getWidth() > this.getWidth())
				{
					speed.setX(-speed.getX());
					coord.setX(this.getWidth() - graphic.getBitmap().getWidth());
				}
			}
			else
			{
				//Bouncing Animation
				if(coord.getY()<VirtualBoundX-80) // If the bottom edge is beyond
				{
					speed.setY(-speed.getY());
					coord.setY(VirtualBoundX-80);
				}
				// If the top edge is beyond
				else if(coord.getY() + graphic.getBitmap().getHeight() > VirtualBoundX+400)
				{
					speed.setY(-speed.getY());
					coord.setY(VirtualBoundX+400 - graphic.getBitmap().getHeight());
				}
				
				if(coord.getX()<VirtualBoundY)
				{
					speed.setX(-speed.getX());
					coord.setX(VirtualBoundY);
				}
				// If the top edge is beyond
				else if(coord.getX() + graphic.getBitmap().getWidth() > VirtualBoundY+480)
				{
					speed.setX(-speed.getX());
					coord.setX(VirtualBoundY + 480 - graphic.getBitmap().getWidth());
				}
			}
		}
	}
	
	/**
	 * Updates the default states per cycle
	 */
	public void updateStates()
	{
		if(playLevel==6) // Spotlight stage
		{
			// Speed is rerolled on every 6th call. In state 0 the else branch below zeroes it
			// anyway.
			if(monsterMove<monsterMoveTolerance)
				monsterMove++;
			else
			{
				changeMonsterSpeed();
				monsterMove=0;
			}
			
			if(monsterHit)
			{
				monsterHitStep++;
				// The monster must stay lit on consecutive calls. It is calm on steps 1-2, flees
				// at state 1 on 3-14 and at state 2 on 15-29, and is caught on 30. Losing the
				// light resets both the count and the state.
				if(monsterHitStep>=3 && monsterHitStep<=14)
				{
					spotState = 1;
					changeMonsterSpeed();
				}
				else if(monsterHitStep>=15 && monsterHitStep<=29)
				{
					spotState = 2;
					changeMonsterSpeed();
				}
				else if(monsterHitStep>=30)
				{
					endGame(false, true);
				}
			}
			else
			{
				_monsters.get(0).getSpeed().setX(0);
				_monsters.get(0).getSpeed().setY(0);
				monsterHitStep = 0;
				spotState = 0;
			}
		}
		else if(playLevel==7) // Shooting mode
		{
			// Count down the laser cooldown
			if(coolStep>=1)
				coolStep--;
			
			// The boss changes direction on every 6th call.
			if(monsterMove<monsterMoveTolerance)
				monsterMove++;
			else
			{
				changeMonsterMove();
				monsterMove=0;
			}
		}
		else if(playLevel==8)
		{
			// The monster jumps on every 6th call until the net phase, after which it stays put.
			if(catchState<3)
			{
				if(monsterMove<monsterMoveTolerance)
					monsterMove++;
				else
				{
					changeMonsterPos();
					mSoundManager.playSound(24);
					monsterMove=0;
				}
			}
		}
	}
	
	public void cameraSense(Boolean cameraInput)
	{
		if(playLevel==7) // Shooting mode
		{
			if(!allowShoot)
			{
				// While aiming, camera input is ignored, so the view can't switch in the middle of
				// a shot.
				if(cameraState!=cameraInput)
					mSoundManager.playSound(18);
				cameraState = cameraInput;
			}
		}
		else if(playLevel==8) // Stealth mode
		{
			if(cameraState!=cameraInput)
				mSoundManager.playSound(18);
			cameraState = cameraInput;
		}
	}
	
	public void endGame(boolean game, boolean result)
	{
		// Boolean variable to control the gameRunning flag
		gameRunning = game;
		// The save flag is set on both win and loss, so whoever checks it saves either outcome.
		toSave = true;
		
		if(result)
		{
			// Win bonuses. Example for levels 1-5: with health 4 and 2 nukes left, this adds 400 +
			// 200. saveLevel always advances one stage from the level played.
			if(playLevel<6)
			{
				score += (getHealth()*100);
				score += (nukeAmmo*100);
				winGame = true;
				saveCurrentScore = score+accumScore;
				saveLevel = playLevel+1;
			}
			else if(playLevel==6)
			{
				score += (_timeThread.getRemainTime()*10);
				winGame = true;
				saveCurrentScore = score+accumScore;
				saveLevel = playLevel+1;
			}
			else if(playLevel==7)
			{
				score += (getHealth()*100);
				score += (_timeThread.getRemainTime()*10);
				winGame = true;
				saveCurrentScore = score+accumScore;
				saveLevel = playLevel+1;
			}
			else if(playLevel==8)
			{
				score += (_timeThread.getRemainTime()*10);
				winGame = true;
				saveCurrentScore = score+accumScore;
				saveLevel = playLevel+1;
				captureIndi = true;
			}
			
			// The final stage has its own win sound.
			if(playLevel==8)
				mSoundManager.playSound(28);
			else
				mSoundManager.playSound(27);
		}
		else // Lost game, reset the saved progress
		{
			// A loss resets saved progress to level 1 with a score of 0.
			saveCurrentScore = 0;
			saveLevel = 1;
			mSoundManager.playSound(26);
		}
		_timeThread.stopThread(); // Stop time thread
	}
	
	public boolean checkSave()
	{
		return toSave;
	}
	
	public int getSaveBestCurrentScore()
	{
		// saveLevel 9 means level 8 was just won. The total becomes a best score, and progress
		// restarts at level 1 with a current score of 0.
		if(saveLevel==9)
			return saveCurrentScore;
		else
			return 0;
	}
	
	public int getSaveCurrentScore()
	{
		if(saveLevel==9)
			return 0;
		else
			return saveCurrentScore;
	}
	
	public int getSaveLevel()
	{
		if(saveLevel==9)
			return 1;
		else
			return saveLevel;
	}
	
	public int getCaptureID()
	{
		return captureID;
	}
	
	public boolean checkCaptureStage()
	{
		return captureIndi;
	}
	
	public int getHealth()
	{
		return health;
	}
	
	public void resetMissStep()
	{
		missStep = 0;
	}
	
	public void damageCheck()
	{
		if(playLevel<6)
		{
			if(_monsters.size()>monsterTolerance) // Monsters allow to reach a certain number before they attack you
			{
				// damageStep counts up only while more than monsterTolerance monsters are present.
				// It holds its value otherwise. From 0 the player loses one health on every 5th
				// call while over the limit.
				if(damageStep>damageStepTolerance) // You will only be damage if you exceed this
				{
					Prototype.vibrator.vibrate(150);
					mSoundManager.playSound(11);
					ouch.setAnimationStep(0);
					health--;
					damageStep=0;
				}
				else
				{
					damageStep++;
				}
			}
			// The warning plays on every call while health is 1.
			if(getHealth()==1)
				mSoundManager.playSound(7);
		}
		else if(playLevel==7)
		{
			// From 0, six increments reach 6, so damage lands on every 7th call. The hit-point
			// reset at ACTION_UP delays it again.
			if(damageStep>bossDamageStepTolerance)
			{
				Prototype.vibrator.vibrate(150);
				mSoundManager.playSound(11);
				ouch.setAnimationStep(0);
				health--;
				damageStep=0;
			}
			else
			{
				damageStep++;
			}
			if(getHealth()==1)
				mSoundManager.playSound(7);
		}
	}
	
	private int maskType;
	
	// Masking methods
	public void setMasking()
	{
		// maskStep runs 0 to 10. The mask triggers on the call that finds 10, so once per 11
		// calls. That call also picks a mask ID of 0 to 2 and a maskType of 0 to 2, and resets the
		// count to 0.
		if(maskStep>maskTolerance)
		{
			mask.setAnimationStep(0);
			int rand = Math.abs(random.nextInt(3));
			mask.setMonsterID(rand);
			rand = Math.abs(random.nextInt(3));
			mSoundManager.playSound(8);
			
			maskType = Math.abs(random.nextInt(3));
		}
		if(maskStep<=maskTolerance)
		{
			maskStep++;
		}
		else
			maskStep = 0;
	}
	
	// Clears the mask when the camera feedback matches the mask type
	public void clearMasking(int cameraFeedback)
	{
		// The mask clears only when the camera reports the mask's own ID. Setting max+1 turns it
		// off.
		if(playLevel==4 && mask.getMonsterID()==cameraFeedback)
		{
			mask.setAnimationStep(mask.getMaxAnimationStep()+1);
			maskStep = 0;
			mSoundManager.playSound(9);
		}
	}
	
	// Returns true while the masking is active
	public boolean getMaskingState()
	{
		boolean masked = false;
		// Any step other than max+1 counts as masked. This includes the intro frames and the held
		// final frame, so clearing must set exactly max+1.
		if(mask.getAnimationStep()!=(mask.getMaxAnimationStep()+1))
		{
			masked = true;
		}
		return masked;
	}

	// Sleeping methods
	public void setSleeping()
	{
		if(maskStep>maskTolerance)
		{
			mask.setAnimationStep(0);
			mSoundManager.playSound(12);
		}
		if(maskStep<=maskTolerance)
		{
			maskStep++;
		}
		else
			maskStep = 0;
	}
	
	public void clearSleeping()
	{
		if(playLevel==5)
		{
			// Sleep can be cleared only once the animation holds at max-1.
			if(mask.getAnimationStep()==(mask.getMaxAnimationStep()-1))
			{
				mask.setAnimationStep(mask.getMaxAnimationStep()+1);
				maskStep = 0;
				mSoundManager.playSound(13);
			}
		}
	}
	
	public void setDrawTime(int inputTime)
	{
		// The time bar grows leftwards by 2 px per unit. For example, 30 sets left 60 px before
		// right.
		rectTime.left = rectTime.right - (inputTime*2);
	}
	
	public void clearCache()
	{
		// Both threads stop before fields are nulled and bitmaps recycled, since a recycled bitmap
		// can't be drawn.
		_renderThread.stopThread(); // Stop render thread
		_timeThread.stopThread(); // Stop time thread
		
		_monsters = null;
		_toKill = null;
		_tempMonsters = null;
		_rect = null;
		hit = null;
		nuke = null;
		nuke_button = null;
		nuke_move = null;
		ouch = null;
		mask = null;
		combo = null;
		specialKill = null;
		death = null;
		spotLightDown = null;
		spotLightUp = null;
		nextButton = null;
		howToButton = null;
		crosshairBig = null;
		monsterHitPoint = null;
		
		int i = 0;
		// Clear the bitmap caches
			if(_monsterCache!=null)
			{
				for(i=0;i<_monsterCache.size();i++)
				{
					if(_monsterCache.get(i)!=null)
					{
						_monsterCache.get(i).recycle();
					}
				}
				_monsterCache.clear();
			}
			if(_monsterAttackCache!=null)
			{
				for(i=0;i<_monsterAttackCache.size();i++)
				{
					if(_monsterAttackCache.get(i)!=null)
					{
						while(!_monsterAttackCache.get(i).isRecycled())
							_monsterAttackCache.get(i).recycle();
					}
				}
				_monsterAttackCache.clear();
			}
			if(_fireCache!=null)
			{
				for(i=0;i<_fireCache.size();i++)
				{
					if(_fireCache.get(i)!=null)
					{
						while(!_fireCache.get(i).isRecycled())
							_fireCache.get(i).recycle();
					}
				}
				_fireCache.clear();
			}
			if(_nukeCache!=null)
			{
				for(i=0;i<_nukeCache.size();i++)
				{
					if(_nukeCache.get(i)!=null)
					{
						while(!_nukeCache.get(i).isRecycled())
							_nukeCache.get(i).recycle();
					}
				}
				_nukeCache.clear();
			}
			if(_borderCache!=null)
			{
				for(i=0;i<_borderCache.size();i++)
				{
					if(_borderCache.get(i)!=null)
					{
						while(!_borderCache.get(i).isRecycled())
							_borderCache.get(i).recycle();
					}
				}
				_borderCache.clear();
			}
			if(_ouchCache!=null)
			{
				for(i=0;i<_ouchCache.size();i++)
				{
					if(_ouchCache.get(i)!=null)
					{
						while(!_ouchCache.get(i).isRecycled())
							_ouchCache.get(i).recycle();
					}
				}
				_ouchCache.clear();
			}
			if(_maskCache!=null)
			{
				for(i=0;i<_maskCache.size();i++)
				{
					if(_maskCache.get(i)!=null)
					{
						while(!_maskCache.get(i).isRecycled())
							_maskCache.get(i).recycle();
					}
				}
				_maskCache.clear();
			}
			if(_maskLastCache!=null)
			{
				for(i=0;i<_maskLastCache.size();i++)
				{
					if(_maskLastCache.get(i)!=null)
					{
						while(!_maskLastCache.get(i).isRecycled())
							_maskLastCache.get(i).recycle();
					}
				}
				_maskLastCache.clear();
			}
			if(_guiCache!=null)
			{
				for(i=0;i<_guiCache.size();i++)
				{
					if(_guiCache.get(i)!=null)
					{
						while(!_guiCache.get(i).isRecycled())
							_guiCache.get(i).recycle();
					}
				}
				_guiCache.clear();
			}
			if(_buttonCache!=null)
			{
				for(i=0;i<_buttonCache.size();i++)
				{
					if(_buttonCache.get(i)!=null)
					{
						while(!_buttonCache.get(i).isRecycled())
							_buttonCache.get(i).recycle();
					}
				}
				_buttonCache.clear();
			}
			if(_ammoCache!=null)
			{
				for(i=0;i<_ammoCache.size();i++)
				{
					if(_ammoCache.get(i)!=null)
					{
						while(!_ammoCache.get(i).isRecycled())
							_ammoCache.get(i).recycle();
					}
				}
				_ammoCache.clear();
			}
			if(_toleranceCache!=null)
			{
				for(i=0;i<_toleranceCache.size();i++)
				{
					if(_toleranceCache.get(i)!=null)
					{
						while(!_toleranceCache.get(i).isRecycled())
							_toleranceCache.get(i).recycle();
					}
				}
				_toleranceCache.clear();
			}
			if(_fireFrameCache!=null)
			{
				for(i=0;i<_fireFrameCache.size();i++)
				{
					if(_fireFrameCache.get(i)!=null)
					{
						while(!_fireFrameCache.get(i).isRecycled())
							_fireFrameCache.get(i).recycle();
					}
				}
				_fireFrameCache.clear();
			}
			if(_doubleKillCache!=null)
			{
				for(i=0;i<_doubleKillCache.size();i++)
				{
					if(_doubleKillCache.get(i)!=null)
					{
						while(!_doubleKillCache.get(i).isRecycled())
							_doubleKillCache.get(i).recycle();
					}
				}
				_doubleKillCache.clear();
			}
			if(_tripleKillCache!=null)
			{
				for(i=0;i<_tripleKillCache.size();i++)
				{
					if(_tripleKillCache.get(i)!=null)
					{
						while(!_tripleKillCache.get(i).isRecycled())
							_tripleKillCache.get(i).recycle();
					}
				}
				_tripleKillCache.clear();
			}
			if(_megaKillCache!=null)
			{
				for(i=0;i<_megaKillCache.size();i++)
				{
					if(_megaKillCache.get(i)!=null)
					{
						while(!_megaKillCache.get(i).isRecycled())
							_megaKillCache.get(i).recycle();
					}
				}
				_megaKillCache.clear();
			}
			if(_comboCache!=null)
			{
				for(i=0;i<_comboCache.size();i++)
				{
					if(_comboCache.get(i)!=null)
					{
						while(!_comboCache.get(i).isRecycled())
							_comboCache.get(i).recycle();
					}
				}
				_comboCache.clear();
			}
			if(_deathCache!=null)
			{
				for(i=0;i<_deathCache.size();i++)
				{
					if(_deathCache.get(i)!=null)
					{
						while(!_deathCache.get(i).isRecycled())
							_deathCache.get(i).recycle();
					}
				}
				_deathCache.clear();
			}
			if(_glassCache!=null)
			{
				for(i=0;i<_glassCache.size();i++)
				{
					if(_glassCache.get(i)!=null)
					{
						while(!_glassCache.get(i).isRecycled())
							_glassCache.get(i).recycle();
					}
				}
				_glassCache.clear();
			}
			if(_laserCache!=null)
			{
				for(i=0;i<_laserCache.size();i++)
				{
					if(_laserCache.get(i)!=null)
					{
						while(!_laserCache.get(i).isRecycled())
							_laserCache.get(i).recycle();
					}
				}
				_laserCache.clear();
			}
			if(_xhairCache!=null)
			{
				for(i=0;i<_xhairCache.size();i++)
				{
					if(_xhairCache.get(i)!=null)
					{
						while(!_xhairCache.get(i).isRecycled())
							_xhairCache.get(i).recycle();
					}
				}
				_xhairCache.clear();
			}
			if(_senseCache!=null)
			{
				for(i=0;i<_senseCache.size();i++)
				{
					if(_senseCache.get(i)!=null)
					{
						while(!_senseCache.get(i).isRecycled())
							_senseCache.get(i).recycle();
					}
				}
				_senseCache.clear();
			}
			if(_netCache!=null)
			{
				for(i=0;i<_netCache.size();i++)
				{
					if(_netCache.get(i)!=null)
					{
						while(!_netCache.get(i).isRecycled())
							_netCache.get(i).recycle();
					}
				}
				_netCache.clear();
			}
			if(_loadCache!=null)
			{
				for(i=0;i<_loadCache.size();i++)
				{
					if(_loadCache.get(i)!=null)
					{
						while(!_loadCache.get(i).isRecycled())
							_loadCache.get(i).recycle();
					}
				}
				_loadCache.clear();
			}
			if(_borderCache!=null)
			{
				for(i=0;i<_borderCache.size();i++)
				{
					if(_borderCache.get(i)!=null)
					{
						while(!_borderCache.get(i).isRecycled())
							_borderCache.get(i).recycle();
					}
				}
				_borderCache.clear();
			}
			if(_catchCache!=null)
			{
				for(i=0;i<_catchCache.size();i++)
				{
					if(_catchCache.get(i)!=null)
					{
						while(!_catchCache.get(i).isRecycled())
							_catchCache.get(i).recycle();
					}
				}
				_catchCache.clear();
			}
			if(mDecode.mBitmap!=null)
			{
				mDecode.mBitmap.recycle();
				mDecode.mBitmap = null;
			}
			mDecode.mYUVData = null;
			mDecode.mRGBData = null;
			
			final Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_startgame);
			bitmap.recycle();
			
			_monsterCache = null;
			_monsterAttackCache = null;
			_fireCache = null;
			_nukeCache = null;
			_borderCache = null;
			_ouchCache = null;
			_maskCache = null;
			_maskLastCache = null;
			_guiCache = null;
			_buttonCache = null;
			_ammoCache = null;
			_toleranceCache = null;
			_fireFrameCache = null;
			_doubleKillCache = null;
			_tripleKillCache = null;
			_megaKillCache = null;
			_comboCache = null;
			_deathCache = null;
			_glassCache = null;
			_laserCache = null;
			_xhairCache = null;
			_senseCache = null;
			_netCache = null;
			_loadCache = null;
			_borderCache = null;
			_catchCache = null;
			
			mSoundManager.clearSound();
			
			System.gc();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The surface is translucent, so each frame starts fully clear to let whatever is behind
		// show through.
		if(gameRunning) // When game has started
		{
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			
			if(playLevel<6)
			{
				// fireEffects
				if(hit.getAnimationStep()<hit.getMaxAnimationStep()) // For each animation step in the fire animation
				{
					// The frame overlay is indexed by the same step as the fire frames, so it
					// needs at least as many images. It is drawn centred on the tap.
					Bitmap bitmap = _fireFrameCache.get(hit.getAnimationStep());
					Graphic.Coordinates coords = hit.getCoordinates();
					canvas.drawBitmap(bitmap, coords.getTouchedX() - (bitmap.getWidth()/2), coords.getTouchedY() - (bitmap.getHeight()/2), null);
					
					bitmap = _fireCache.get(hit.getAnimationStep()); // Obtain the current animation step of the fire animation
					coords = hit.getCoordinates();
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null); // Draw the chosen animation step into the correct position
					hit.setAnimationStep(hit.getAnimationStep()+1);
				}
				else
					hit.setAnimationStep(hit.getMaxAnimationStep()+1);
				
				if(moveNuke)
				{
					canvas.drawBitmap(nuke_move.getBitmap(), nuke_move.getCoordinates().getX(), nuke_move.getCoordinates().getY(), null);
				}
				
				// nukeEffects
				if(nuke.getAnimationStep()<nuke.getMaxAnimationStep()) // For each animation step in the nuke animation
				{
					Graphic.Coordinates coords = nuke.getCoordinates();
					Bitmap bitmap = _nukeCache.get(nuke.getAnimationStep()); // Obtain the current animation step of the nuke
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null); // Draw the chosen animation step into the correct position
					nuke.setAnimationStep(nuke.getAnimationStep()+1);
				}
				else
					nuke.setAnimationStep(nuke.getMaxAnimationStep()+1);
				
				// Drawing rectangles
				canvas.drawRect(rectTop, mPaintRect);
				canvas.drawBitmap(_borderCache.get(1), rectTop.right-37, rectTop.top, null);
				
				canvas.drawRect(rectRight, mPaintRect);
				canvas.drawBitmap(_borderCache.get(2), rectRight.left, rectRight.bottom-37, null);
				
				canvas.drawRect(rectLeft, mPaintRect);
				canvas.drawBitmap(_borderCache.get(0), rectLeft.left, rectLeft.top, null);
				
				// Above 5 monsters every monster switches to its attack image. Damage starts at
				// the same point.
				if(_monsters.size()>monsterTolerance) // If the monster count goes beyond the tolerance level, monsters attack
				{
					for(Graphic mon : _monsters) // For each thing in the mainGame storage
					{
						Bitmap bitmap = _monsterAttackCache.get(mon.getMonsterID()); // Obtain the monster of certain ID
						Graphic.Coordinates coords = mon.getCoordinates(); // Obtain the Cartesian coordinates for monsters
						canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null); // Draw the bitmap onscreen
					}
				}
				else
				{
					for(Graphic mon : _monsters) // For each thing in the mainGame storage
					{
						Bitmap bitmap = _monsterCache.get(mon.getMonsterID()); // Obtain the monster of certain ID
						Graphic.Coordinates coords = mon.getCoordinates(); // Obtain the Cartesian coordinates for monsters
						canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null); // Draw the bitmap onscreen
					}
				}
				
				// killEffects
				if(death.getAnimationStep()<death.getMaxAnimationStep())
				{
					Graphic.Coordinates coords = death.getCoordinates();
					Bitmap bitmap = _deathCache.get(death.getAnimationStep());
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
					death.setAnimationStep(death.getAnimationStep()+1);
				}
				else
					death.setAnimationStep(death.getMaxAnimationStep()+1);
				
				if(playLevel==4)
				{
					// maskEffects
					if(mask.getAnimationStep()<mask.getMaxAnimationStep())
					{
						// _maskCache holds three two-frame intros in pairs: ID 0 uses 0-1, ID 1
						// uses 2-3, ID 2 uses 4-5. For example, ID 1 at step 1 draws index 3. All
						// are centred using the size of the ID 0 frame.
						switch(mask.getMonsterID())
						{
							case 0:
								canvas.drawBitmap(_maskCache.get(mask.getAnimationStep()), 
										this.getWidth()/2 - _maskCache.get(mask.getAnimationStep()).getWidth()/2, 
										this.getHeight()/2 - _maskCache.get(mask.getAnimationStep()).getHeight()/2, null);
								break;
							case 1:
								canvas.drawBitmap(_maskCache.get(mask.getAnimationStep()+2), 
										this.getWidth()/2 - _maskCache.get(mask.getAnimationStep()).getWidth()/2, 
										this.getHeight()/2 - _maskCache.get(mask.getAnimationStep()).getHeight()/2, null);
								break;
							case 2:
								canvas.drawBitmap(_maskCache.get(mask.getAnimationStep()+4), 
										this.getWidth()/2 - _maskCache.get(mask.getAnimationStep()).getWidth()/2, 
										this.getHeight()/2 - _maskCache.get(mask.getAnimationStep()).getHeight()/2, null);
								break;
						}
						mask.setAnimationStep(mask.getAnimationStep()+1);
					}
					else if(mask.getAnimationStep()==mask.getMaxAnimationStep())
					{
						// The mask holds at step == max and is never advanced here, so it stays on
						// screen until cleared. The held image index is maskType + 3 × ID; for
						// example, ID 2 with maskType 1 draws index 7.
						switch(mask.getMonsterID())
						{
							case 0:
								canvas.drawBitmap(_maskLastCache.get(maskType), 0, 0, null);
								break;
							case 1:
								canvas.drawBitmap(_maskLastCache.get(maskType+3), 0, 0, null);
								break;
							case 2:
								canvas.drawBitmap(_maskLastCache.get(maskType+6), 0, 0, null);
								break;
						}
					}
				}
				else if(playLevel==5)
				{
					//sleepEffects
					if(mask.getAnimationStep()<=mask.getMaxAnimationStep())
					{
						mask.setBitmap(_maskCache.get(mask.getAnimationStep()));
						canvas.drawBitmap(mask.getBitmap(), 0, 0, null);
						// The sleep animation advances up to max-1 and holds there until
						// clearSleeping.
						if(mask.getAnimationStep()<(mask.getMaxAnimationStep()-1))
							mask.setAnimationStep(mask.getAnimationStep()+1);
					}
				}
				
				// ouchEffects
				if(ouch.getAnimationStep()<ouch.getMaxAnimationStep()) // For each animation step in the ouch animation
				{
					Bitmap bitmap = _ouchCache.get(ouch.getAnimationStep());
					canvas.drawBitmap(bitmap, 0, 0, null);
					ouch.setAnimationStep(ouch.getAnimationStep()+1);
				}
				else
					ouch.setAnimationStep(ouch.getMaxAnimationStep()+1);
				
				// Draw banner
				canvas.drawBitmap(_guiCache.get(0), this.getWidth()-_guiCache.get(0).getWidth(), 0, null);
				
				// Draw monster meter
				if(_monsters.size()>0 && _monsters.size()<=4)
					canvas.drawBitmap(_toleranceCache.get(_monsters.size()-1), this.getWidth()-_toleranceCache.get((_monsters.size()-1)).getWidth(), 0, null);
				else if(_monsters.size()>4)
					canvas.drawBitmap(_toleranceCache.get(4), this.getWidth()-_toleranceCache.get(4).getWidth(), 0, null);
				
				// Draw time meter
				rectTime.right = this.getWidth()-12;
				canvas.drawBitmap(_guiCache.get(1), null, rectTime, null);
				
				// Draw nukeButton
				if(nukeAmmo>0)
				{
					nuke_button.getCoordinates().setX(this.getWidth() - 97);
					nuke_button.getCoordinates().setY(37);
					// The image index is ammo - 1, so the full-ammo image is index 2. The
					// constructor uses that one for the button's hit box.
					canvas.drawBitmap(_buttonCache.get(nukeAmmo-1), nuke_button.getCoordinates().getX(), nuke_button.getCoordinates().getY(), null);
				}
				
				// Draw health
				for(int i=1;i<=health;i++)
					canvas.drawBitmap(_guiCache.get(2), this.getWidth()-167+(i*13), 17, null);
				
				// Draw ammo
				for(int i=1;i<=missTolerance-missStep;i++)
					canvas.drawBitmap(_ammoCache.get(0), this.getWidth()-97+(i*17), 13, null);
				
				// Draw comboEffects
				if(chainKill>5)
				{
					// The combo animation loops for as long as the chain stays above 5.
					if(combo.getAnimationStep()<combo.getMaxAnimationStep()) // For each animation step in the combo animation
					{
						Bitmap bitmap = _comboCache.get(combo.getAnimationStep());
						canvas.drawBitmap(bitmap, this.getWidth()-61, this.getHeight()-320, null);
						combo.setAnimationStep(combo.getAnimationStep()+1);
					}
					else
						combo.setAnimationStep(0);
				}
				
				// Draw specialKillEffects
				if(specialKill.getAnimationStep()<specialKill.getMaxAnimationStep()) // For each animation step in the special kill animation
				{
					Bitmap bitmap = null;
					if(specialKillAnim==2)
						bitmap = _doubleKillCache.get(specialKill.getAnimationStep());
					else if(specialKillAnim==3)
						bitmap = _tripleKillCache.get(specialKill.getAnimationStep());
					else if(specialKillAnim==4)
						bitmap = _megaKillCache.get(specialKill.getAnimationStep());
					canvas.drawBitmap(bitmap, this.getWidth()-53, this.getHeight()-254, null);
					specialKill.setAnimationStep(specialKill.getAnimationStep()+1);
				}
				else
				{
					specialKill.setAnimationStep(specialKill.getMaxAnimationStep()+1);
				}
			}
			else if(playLevel==6) // Spotlight Stage
			{
				// A calm monster uses image 0. A fleeing one alternates images 1 and 2 each frame.
				Bitmap bitmap = _monsterCache.get(spotState);
				if(spotState==0)
					bitmap = _monsterCache.get(spotState);
				else if(spotState>0)
				{
					bitmap = _monsterCache.get(spotAnim);
					if(spotAnim==1)
						spotAnim = 2;
					else
						spotAnim = 1;
				}
				Graphic.Coordinates coords = _monsters.get(0).getCoordinates();
				canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
				
				if(spotLightDown!=null)
				{
					Bitmap bitmap2 = _glassCache.get(spotLightDown.getAnimationStep());
					coords = spotLightDown.getCoordinates();
					canvas.drawBitmap(bitmap2, coords.getX(), coords.getY(), null);
					if(spotLightDown.getAnimationStep()<spotLightDown.getMaxAnimationStep())
						spotLightDown.setAnimationStep(spotLightDown.getAnimationStep()+1);
					
					// The monster counts as lit when its touched point falls inside the spot's
					// bitmap. Vibration grows with its flee state.
					if(checkCollision(_monsters.get(0).getCoordinates().getTouchedX(), _monsters.get(0).getCoordinates().getTouchedY(), spotLightDown))
					{
						monsterHit = true;
						switch(spotState)
						{
							case 0:
								Prototype.vibrator.vibrate(10);
								break;
							case 1:
								Prototype.vibrator.vibrate(15);
								break;
							case 2:
								Prototype.vibrator.vibrate(20);
								break;
							default:
								break;
						}
					}
					else
						monsterHit = false;
				}
				if(spotLightUp!=null)
				{
					Bitmap bitmap2 = _glassCache.get(spotLightUp.getAnimationStep());
					coords = spotLightUp.getCoordinates();
					canvas.drawBitmap(bitmap2, coords.getX(), coords.getY(), null);
					spotLightUp.setAnimationStep(spotLightUp.getAnimationStep()-1);
					if(spotLightUp.getAnimationStep()<0)
						spotLightUp = null;
				}
				
				// Drawing rectangles
				canvas.drawRect(rectTop, mPaintRect);
				canvas.drawBitmap(_borderCache.get(1), rectTop.right-37, rectTop.top, null);
				
				canvas.drawRect(rectRight, mPaintRect);
				canvas.drawBitmap(_borderCache.get(2), rectRight.left, rectRight.bottom-37, null);
				
				canvas.drawRect(rectLeft, mPaintRect);
				canvas.drawBitmap(_borderCache.get(0), rectLeft.left, rectLeft.top, null);
				
				// Draw banner
				canvas.drawBitmap(_guiCache.get(0), this.getWidth()-_guiCache.get(0).getWidth(), 0, null);
				
				// Draw time meter
				rectTime.right = this.getWidth()-12;
				canvas.drawBitmap(_guiCache.get(1), null, rectTime, null);
			}
			else if(playLevel==7) // Shooting mode
			{
				// When cameraState is set, the boss uses its second image and its hit point is
				// shown.
				if(!cameraState)
				{
					Bitmap bitmap = _monsterCache.get(0);
					Graphic.Coordinates coords = _monsters.get(0).getCoordinates();
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
				}
				else
				{
					Bitmap bitmap = _monsterCache.get(1);
					Graphic.Coordinates coords = _monsters.get(0).getCoordinates();
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
					
					canvas.drawBitmap(monsterHitPoint.getBitmap(), monsterHitPoint.getCoordinates().getX(), monsterHitPoint.getCoordinates().getY(), null);
				}
				
				if(hit.getAnimationStep()<hit.getMaxAnimationStep()) // For each animation step in the laser animation
				{
					Bitmap bitmap = _laserCache.get(hit.getAnimationStep()); // Obtain the current animation step of the laser animation
					canvas.drawBitmap(bitmap, (this.getWidth()/2)-30, 0, null); // Draw the chosen animation step into the correct position
					hit.setAnimationStep(hit.getAnimationStep()+1);
				}
				else
					hit.setAnimationStep(hit.getMaxAnimationStep()+1);
				
				// Drawing rectangles
				canvas.drawRect(rectTop, mPaintRect);
				canvas.drawBitmap(_borderCache.get(1), rectTop.right-37, rectTop.top, null);
				
				canvas.drawRect(rectRight, mPaintRect);
				canvas.drawBitmap(_borderCache.get(2), rectRight.left, rectRight.bottom-37, null);
				
				canvas.drawRect(rectLeft, mPaintRect);
				canvas.drawBitmap(_borderCache.get(0), rectLeft.left, rectLeft.top, null);
				
				// Draw banner
				canvas.drawBitmap(_guiCache.get(0), this.getWidth()-_guiCache.get(0).getWidth(), 0, null);
				
				// Draw monster meter
				canvas.drawBitmap(_toleranceCache.get(bossHealth), this.getWidth()-_toleranceCache.get(0).getWidth(), 0, null);
				
				// Draw health
				for(int i=1;i<=health;i++)
					canvas.drawBitmap(_guiCache.get(2), this.getWidth()-167+(i*13), 17, null);
				
				// Draw ammo
				for(int i=1;i<=missTolerance-missStep;i++)
					canvas.drawBitmap(_ammoCache.get(0), this.getWidth()-97+(i*17), 13, null);
				
				// crosshairEffects
				if(crosshairBig.getAnimationStep()==1)
				{
					for(Rect rec : _rect)
						canvas.drawRect(rec, mPaintRect);
					Bitmap bitmap = _xhairCache.get(1);
					canvas.drawBitmap(bitmap, (this.getWidth()/2)-108, (this.getHeight()/2)-108, null);
				}
				else if(coolStep==0 && !cameraState)
				{
					Bitmap bitmap = _xhairCache.get(0);
					canvas.drawBitmap(bitmap, (this.getWidth()/2)-10, (this.getHeight()/2)-10, null);
				}
				
				// ouchEffects
				if(ouch.getAnimationStep()<ouch.getMaxAnimationStep()) // For each animation step in the ouch animation
				{
					Bitmap bitmap = _ouchCache.get(ouch.getAnimationStep());
					canvas.drawBitmap(bitmap, 0, 0, null);
					ouch.setAnimationStep(ouch.getAnimationStep()+1);
				}
				else
					ouch.setAnimationStep(ouch.getMaxAnimationStep()+1);
			}
			else if(playLevel==8) // Stealth mode
			{
				if(hit!=null)
				{
					// The shot's current point is copied into hitX/hitY every frame. updatePhysics
					// uses it to test the net against the monster when the shot ends.
					hitX = hit.getCoordinates().getTouchedX();
					hitY = hit.getCoordinates().getTouchedY();
					
					if(catchState<3)
					{
						canvas.drawBitmap(_fireCache.get(hit.getAnimationStep()), hit.getCoordinates().getX(), hit.getCoordinates().getY(), null);
						if(hit.getAnimationStep()<hit.getMaxAnimationStep()-1)
							hit.setAnimationStep(hit.getAnimationStep()+1);
					}
					else
					{
						canvas.drawBitmap(_netCache.get(hit.getAnimationStep()), hit.getCoordinates().getTouchedX()-50, hit.getCoordinates().getTouchedY()-50, null);
						// Net frames play from 0 up to 20 once, then loop 18, 19, 20. netImages
						// needs at least 21 entries.
						if(hit.getAnimationStep()<20)
							hit.setAnimationStep(hit.getAnimationStep()+1);
						else
							hit.setAnimationStep(18);
					}
						
					if(catchState<3 && checkCollision(hitX, hitY, _monsters.get(0)))
					{
						mSoundManager.playSound(20);
						nuke.getCoordinates().setTouchedX(hitX);
						nuke.getCoordinates().setTouchedY(hitY);
						nuke.setAnimationStep(0);
						hit = null;
						// Flash hits 1 and 2 score and respawn a new random monster, which also
						// gives a new captureID. Hit 3 keeps the current monster and moves
						// catchState to 3, the net phase. missStep restarts after each hit.
						if(catchState<2)
						{
							switch(missStep)
							{
								case 0: score += 200; break;
								case 1: score += 100; break;
								case 2: score += 50; break;
								default: break;
							}
							_monsters.clear();
							spawnMonster(Spawn.spawnXCoord(), Spawn.spawnYCoord(), 0, 0, 0);
						}
						catchState++;
						missStep = 0;
					}
				}
				
				// catchEffects
				if(nuke.getAnimationStep()<nuke.getMaxAnimationStep()) // For each animation step in the flash explosion animation
				{
					Graphic.Coordinates coords = nuke.getCoordinates();
					Bitmap bitmap = _nukeCache.get(nuke.getAnimationStep()); // Obtain the current animation step of the explosion
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null); // Draw the chosen animation step into the correct position
					nuke.setAnimationStep(nuke.getAnimationStep()+1);
				}
				else
					nuke.setAnimationStep(nuke.getMaxAnimationStep()+1);
				
				// Drawing rectangles
				canvas.drawRect(rectTop, mPaintRect);
				canvas.drawBitmap(_borderCache.get(1), rectTop.right-37, rectTop.top, null);
				
				canvas.drawRect(rectRight, mPaintRect);
				canvas.drawBitmap(_borderCache.get(2), rectRight.left, rectRight.bottom-37, null);
				
				canvas.drawRect(rectLeft, mPaintRect);
				canvas.drawBitmap(_borderCache.get(0), rectLeft.left, rectLeft.top, null);
				
				// When cameraState is set, the monster is shown only through the sense effect
				// around its touched point.
				if(!cameraState)
				{
					Graphic.Coordinates coords;
					Bitmap bitmap = null;
					// Before the net phase the monster is drawn as the shadow image. After it, the
					// monster is drawn as its catchable image.
					if(catchState<3)
						bitmap = _monsterCache.get(0);
					else
						bitmap = _monsters.get(0).getBitmap();
					coords = _monsters.get(0).getCoordinates(); //  Obtain the Cartesian coordinates
					canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
					if(catchState==3)
						canvas.drawBitmap(_monsterCache.get(R.drawable.stars), coords.getTouchedX()-50, coords.getTouchedY()-50, null);
					
					// Draw nukeButton
					nuke_button.getCoordinates().setX(this.getWidth() - 55);
					nuke_button.getCoordinates().setY(50);
					if(hit==null)
						canvas.drawBitmap(_buttonCache.get(0), nuke_button.getCoordinates().getX(), nuke_button.getCoordinates().getY(), null);
					else
						canvas.drawBitmap(_buttonCache.get(1), nuke_button.getCoordinates().getX(), nuke_button.getCoordinates().getY(), null);
				}
				else
				{
					// senseEffects
					Bitmap bitmap = _senseCache.get(senseStep);
					Graphic.Coordinates coords = _monsters.get(0).getCoordinates();
					canvas.drawBitmap(bitmap, coords.getTouchedX()-(bitmap.getWidth()/2), coords.getTouchedY()-(bitmap.getHeight()/2), null);
					
					// The sense effect loops frames 0-3, so senseEffects needs at least 4 entries.
					if(senseStep<senseTolerance)
						senseStep++;
					else
						senseStep = 0;
				}
				
				// Draw banner
				canvas.drawBitmap(_guiCache.get(0), this.getWidth()-_guiCache.get(0).getWidth(), 0, null);
				
				// Draw time meter
				rectTime.right = this.getWidth()-12;
				canvas.drawBitmap(_guiCache.get(1), null, rectTime, null);
				
				// Draw ballAmmo
				if(catchState<3)
				{
					for(int i=1;i<=missTolerance-missStep;i++)
						canvas.drawBitmap(_ammoCache.get(0), this.getWidth()-97+(i*17), 13, null);
				}
				else
				{
					for(int i=1;i<=missTolerance-missStep;i++)
						canvas.drawBitmap(_ammoCache.get(1), this.getWidth()-97+(i*17), 13, null);
				}
			}
			
			// Save and restore keep the rotation off later draws. The text is drawn twice, stroke
			// first and then fill, to give it an outline.
			canvas.save();
			canvas.rotate(-90, this.getWidth()-5, 315);
			canvas.drawText("Stage: "+playLevel+"         Score:   "+score, this.getWidth()-5, 315, mPaintScoreBorder);
			canvas.drawText("Stage: "+playLevel+"         Score:   "+score, this.getWidth()-5, 315, mPaintScoreText);
			canvas.restore();
		}
		else
		{
			if(warmUp)
			{
				// Sized from the view each warm-up frame, once layout has given it a width.
				rectRight.right = this.getWidth();
				rectLeft.right = this.getWidth();
				
				if(playLevel==7)
				{
					// Shooting aims at the screen centre, where the scope window below is cut.
					hitY = (this.getHeight()/2);
					hitX = (this.getWidth()/2);
					// The four rects black out everything but a 140 px square around the centre,
					// from ±70 on each axis. Their order in _rect must match the order added in
					// the constructor.
					_rect.get(0).right = this.getWidth();
					_rect.get(0).top = (this.getHeight()/2)+70;
					
					_rect.get(1).right = this.getWidth();
					_rect.get(1).bottom = (this.getHeight()/2)-70;
					
					_rect.get(2).bottom = this.getHeight();
					_rect.get(2).right = (this.getWidth()/2)-70;
					
					_rect.get(3).right = this.getWidth();
					_rect.get(3).bottom = this.getHeight();
					_rect.get(3).left = (this.getWidth()/2)+70;
				}
				
				if(nextButton!=null)
				{
					if(!allowPlay)
					{
						canvas.drawColor(Color.BLACK);
						canvas.drawBitmap(_loadCache.get(2), 0, 0, null);
					}
					else if(!showInstruction)
					{
						canvas.drawColor(Color.BLACK);
						canvas.drawBitmap(_loadCache.get(8), 0, 0, null);
						
						Bitmap bitmap = howToButton.getBitmap();
						Graphic.Coordinates coords = howToButton.getCoordinates();
						coords.setTouchedX(this.getWidth()-80);
						coords.setTouchedY(this.getHeight()/2);
						canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
						
						bitmap = nextButton.getBitmap();
						coords = nextButton.getCoordinates();
						coords.setTouchedX(this.getWidth()-30);
						coords.setTouchedY(this.getHeight()/2);
						canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
					}
					else
					{
						canvas.drawColor(Color.BLACK);
						canvas.drawBitmap(_loadCache.get(9), 0, 0, null);
						
						Bitmap bitmap = nextButton.getBitmap();
						Graphic.Coordinates coords = nextButton.getCoordinates();
						coords.setTouchedX(this.getWidth()-30);
						coords.setTouchedY(this.getHeight()/2);
						canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
					}
				}
			}
			else if(!winGame)
			{
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(_loadCache.get(6), (this.getWidth()/2)-107, (this.getHeight()/2)-115, null);
				Bitmap bitmap = _loadCache.get(3);
				Graphic.Coordinates coords = nextButton.getCoordinates();
				coords.setTouchedX(this.getWidth()-30);
				coords.setTouchedY(this.getHeight()/2);
				canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
			}
			else
			{
				canvas.drawColor(Color.BLACK);
				Bitmap bitmap;
				if(playLevel<8)
				{
					canvas.drawBitmap(_loadCache.get(5), (this.getWidth()/2)-104, (this.getHeight()/2)-135, null);
					bitmap = _loadCache.get(4);
				}
				else
				{
					canvas.drawBitmap(_loadCache.get(7), (this.getWidth()/2)-112, (this.getHeight()/2)-155, null);
					bitmap = _loadCache.get(3);
				}
				Graphic.Coordinates coords = nextButton.getCoordinates();
				coords.setTouchedX(this.getWidth()-30);
				coords.setTouchedY(this.getHeight()/2);
				canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
				
				canvas.rotate(-90, (this.getWidth()/2)+15, (this.getHeight()/2)+90);
				
				if(playLevel<6)
				{
					canvas.drawText("Remaining Health:", (this.getWidth()/2)+15, (this.getHeight()/2)+90, mPaintScoreBorder);	
					canvas.drawText("Remaining Health:", (this.getWidth()/2)+15, (this.getHeight()/2)+90, mPaintScoreText);
					canvas.drawText("Remaining Nukes:", (this.getWidth()/2)+15, (this.getHeight()/2)+105, mPaintScoreBorder);	
					canvas.drawText("Remaining Nukes:", (this.getWidth()/2)+15, (this.getHeight()/2)+105, mPaintScoreText);
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreText);
					
					canvas.drawText((getHealth()+" x 100"), (this.getWidth()/2)+150, (this.getHeight()/2)+90, mPaintScoreBorder);	
					canvas.drawText((getHealth()+" x 100"), (this.getWidth()/2)+150, (this.getHeight()/2)+90, mPaintScoreText);
					canvas.drawText((nukeAmmo+" x 100"), (this.getWidth()/2)+150, (this.getHeight()/2)+105, mPaintScoreBorder);	
					canvas.drawText((nukeAmmo+" x 100"), (this.getWidth()/2)+150, (this.getHeight()/2)+105, mPaintScoreText);
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreText);
					
					if(playLevel!=1)
					{
						canvas.drawText("Game Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+135, mPaintScoreBorder);	
						canvas.drawText("Game Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+135, mPaintScoreText);
						canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+135, mPaintScoreBorder);	
						canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+135, mPaintScoreText);
					}
				}
				else if(playLevel==6)
				{
					canvas.drawText("Remaining Time:", (this.getWidth()/2)+15, (this.getHeight()/2)+90, mPaintScoreBorder);	
					canvas.drawText("Remaining Time:", (this.getWidth()/2)+15, (this.getHeight()/2)+90, mPaintScoreText);
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+105, mPaintScoreBorder);	
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+105, mPaintScoreText);
					canvas.drawText("Game Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText("Game Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreText);
					
					canvas.drawText((_timeThread.getRemainTime()+" x 10"), (this.getWidth()/2)+150, (this.getHeight()/2)+90, mPaintScoreBorder);	
					canvas.drawText((_timeThread.getRemainTime()+" x 10"), (this.getWidth()/2)+150, (this.getHeight()/2)+90, mPaintScoreText);
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+105, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+105, mPaintScoreText);
					canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreText);
				}
				else if(playLevel==7)
				{
					canvas.drawText("Remaining Health:", (this.getWidth()/2)+15, (this.getHeight()/2)+90, mPaintScoreBorder);	
					canvas.drawText("Remaining Health:", (this.getWidth()/2)+15, (this.getHeight()/2)+90, mPaintScoreText);
					canvas.drawText("Remaining Time:", (this.getWidth()/2)+15, (this.getHeight()/2)+105, mPaintScoreBorder);	
					canvas.drawText("Remaining Time:", (this.getWidth()/2)+15, (this.getHeight()/2)+105, mPaintScoreText);
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreText);
					canvas.drawText("Game Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+135, mPaintScoreBorder);	
					canvas.drawText("Game Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+135, mPaintScoreText);
					
					canvas.drawText((getHealth()+" x 100"), (this.getWidth()/2)+150, (this.getHeight()/2)+90, mPaintScoreBorder);	
					canvas.drawText((getHealth()+" x 100"), (this.getWidth()/2)+150, (this.getHeight()/2)+90, mPaintScoreText);
					canvas.drawText((_timeThread.getRemainTime()+" x 10"), (this.getWidth()/2)+150, (this.getHeight()/2)+105, mPaintScoreBorder);	
					canvas.drawText((_timeThread.getRemainTime()+" x 10"), (this.getWidth()/2)+150, (this.getHeight()/2)+105, mPaintScoreText);
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreText);
					canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+135, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+135, mPaintScoreText);
				}
				else if(playLevel==8)
				{
					canvas.drawText("Remaining Time:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText("Remaining Time:", (this.getWidth()/2)+15, (this.getHeight()/2)+120, mPaintScoreText);
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+135, mPaintScoreBorder);	
					canvas.drawText("Level Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+135, mPaintScoreText);
					canvas.drawText("Grand Total Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+165, mPaintScoreBorder);	
					canvas.drawText("Grand Total Score:", (this.getWidth()/2)+15, (this.getHeight()/2)+165, mPaintScoreText);
					
					canvas.drawText((_timeThread.getRemainTime()+" x 10"), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreBorder);	
					canvas.drawText((_timeThread.getRemainTime()+" x 10"), (this.getWidth()/2)+150, (this.getHeight()/2)+120, mPaintScoreText);
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+135, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(score), (this.getWidth()/2)+150, (this.getHeight()/2)+135, mPaintScoreText);
					canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+165, mPaintScoreBorder);	
					canvas.drawText(String.valueOf(saveCurrentScore), (this.getWidth()/2)+150, (this.getHeight()/2)+165, mPaintScoreText);
				}
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// Drawing starts only once a surface exists. The time thread starts separately, from the
		// start button.
		_renderThread.startThread();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		// Caches are released before waiting for the threads to end.
		clearCache();
		
		// Keep trying until both threads have ended
		while(retry)
		{
			try
			{
				_renderThread.join();
				_timeThread.join();
				retry = false;
			}
			catch(InterruptedException e)
			{
				// Ignore
			}
		}
		Log.i("thread", "Thread terminated...");
	}
}
