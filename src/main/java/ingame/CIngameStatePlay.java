/*
 * Runs the in-game play state for the circuit race, checkpoint and endless modes: it builds the 3D
 * track, bike and obstacles, advances them each tick, draws the scene and HUD, and routes key and
 * touch input. The constructor stores itself in a static instance, and the static collision and
 * powerup methods called by other classes act on that object, so one must be constructed before
 * any of them is called. load is called once per step value (2, 4, 8, 10) before the first update
 * or paint, and unload releases what those steps created for the current mode. update advances
 * speed, laps, rank and timers; paint draws, and it also advances the lap and result banner timers
 * that update waits on.
 */
package ingame;

import component.CUtility;
import component.customFont;
import component.gameData;

import constants.CPortingValues;
import constants.Constant3D;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps one race's state and runs its tick, draw and input handling; other classes reach it
 * through its static methods.
 */
public class CIngameStatePlay {

	private M3GManager m3gManager;
	private CTrackCircuit trackCircuit;
	private CTrackFreeRunner trackFreeRunner;
	
	private CPlayerBikeCircuit playerBikeCircuit;	
	private CPlayerBikeFreeRunner playerBikeFreeRunner;
	
	private CObstacleCircuit obstacleCircuit;
	private CObstacleFreeRunner obstacleFreeRunner;
	
	private CPauseMenu pauseMenu;
	
	/**
	 * Current speed, which moves one step toward targetSpeed every fifth tick while accelerating
	 * is set; collisions cut it directly.
	 */
	private int speed;
	private int targetSpeed;
	/**
	 * Counts ticks spent ramping the speed; the ramp steps on each multiple of 5, and collisions
	 * reset the count to 0 to restart that spacing.
	 */
	private int speedTickCounter;	
	private int level;	
	private boolean paused;	
	private boolean bikeFallen;
	private boolean stumbling;
	/**
	 * Counts ticks since the first stumble. The stumble state clears on the tick after the count
	 * reaches 50.
	 */
	private int stumbleTimer;
	/**
	 * Ticks left on the endless-mode continue panel before the run ends; it restarts from
	 * continueTime (100) on each continue.
	 */
	private int continueCountdown;
	private int continueTime;	
	/**
	 * Stored number of continues; each continue lowers it and writes it back to the save data.
	 */
	private int continuesLeft;
	
	/**
	 * Full pixel width of a powerup bar; the drawn width is this times the fraction of the powerup
	 * time left.
	 */
	private float magnetBarMaxWidth;
	private float shieldBarMaxWidth;
	private float magnetTimeLeft;
	private float shieldTimeLeft;
	private float magnetTimeTotal;
	private float shieldTimeTotal;
	
	/**
	 * Set by the constructor, so the static methods always act on the most recently constructed
	 * play state.
	 */
	private static CIngameStatePlay instance;
	
	//hud images
	private Image hudImage;
	private Image pauseBaseImage;
	private Image saveMeImage;
	private Image levelImage;
	private Image pauseButtonImage;
	private Image mapImage;
	private Image d3LogoImage;
	/**
	 * Top of the pause base image, set so the image sits flush with the bottom of the screen.
	 */
	private int pauseBaseY;
	
	private customFont textFont;
	private customFont coinFont;
	
	private boolean megCoinCollided;
	
	private String[] textRows = null;
	/**
	 * Height and top of the continue panel, both derived from the HUD and pause base images in
	 * load step 10; drawContinuePanel and the touch hit test use them.
	 */
	private int panelHeight;
	private int panelY;
	
	/**
	 * Starts at 118 and shrinks in update after a big coin is collected in endless mode.
	 */
	private int megCoinX;
	private int hudY;
	
	//fps checking
	private boolean checkingFps;
	/**
	 * Number of unpaused ticks sampled and the running FPS sum during the one-time device speed
	 * check.
	 */
	private int fpsFrameCounter;
	private int fpsSum;
	private int deviceQuality;
	
	private Image backgroundImage;
	public static int iCurrentTrackIndex;
	
	// for maps...
	private int trackIndices[];
	/**
	 * Track object index of each AI, read from the track after asking it to map the AI position.
	 */
	private int aiFirstTrackIndex;
	private int aiSecondTrackIndex;
	private float playerPosition[];
	private float aiFirstPosition[];
	private float aiSecondPosition[];
	private int mode;
	
	/**
	 * Each lap marker alternates between 4 and 0; a lap counts only when chunk 4 and then chunk 0
	 * have been reached, so starting on chunk 0 does not count as a finished lap.
	 */
	private int playerLapMarker;
	private int aiFirstLapMarker;
	private int aiSecondLapMarker;
	
	/**
	 * Laps start at 1 and the race ends when the player's count reaches 3, which is two full laps.
	 */
	private int playerLap;
	private int aiFirstLap;
	private int aiSecondLap;
	/**
	 * Player rank from 1 to 3; it starts at 3 and is recomputed each circuit tick.
	 */
	private int playerRank;
	
	/**
	 * Holds the array returned by getTrackIndices, which is the shared trackIndices array: index 0
	 * is the mapped track index, index 1 the player's current track object.
	 */
	private int mapTrackIndices[];
	
	private Image[] countdownImages;
	private Image slashImage;
	
	/**
	 * Countdown progress: startAnimTick grows by 5 per call and each time it passes 100
	 * startAnimStep advances; step 4 starts the race.
	 */
	private int startAnimTick = 0;
	/**
	 * Frames the lap banner and the result banner have been shown; paint advances both.
	 */
	private int rankBannerTimer;
	private int startAnimStep = 0;
	private boolean raceStarted;
	private boolean accelerating;
	private boolean showLapBanner;
	private boolean showResultBanner;
	private int	resultBannerTimer;
	
	private Image[] resultImages;
	
	/**
	 * Sets race, speed and HUD defaults, reads powerup durations and continues from the save data,
	 * and picks the far clipping plane from the stored device quality.
	 */
	public CIngameStatePlay() {
		//=====maps
		trackIndices = new int[2];
		playerPosition = new float[3];
		aiFirstPosition = new float[3];
		aiSecondPosition = new float[3];
		// Markers start at 4 so the first trigger is chunk 4; see the lap logic in update.
		playerLapMarker = 4;
		aiFirstLapMarker = 4;
		aiSecondLapMarker = 4;
		playerLap = 1;
		aiFirstLap = 1;
		aiSecondLap = 1;
		playerRank = 3;
		
		rankBannerTimer = 0;
		// Starts true, so the countdown in start_123_Animation runs only after
		// setStart123AnimState(false) is called elsewhere.
		raceStarted = true;
		accelerating = false;
		showLapBanner = false;
		showResultBanner = false;
		resultBannerTimer = 0;
		
		m3gManager = new M3GManager();
		
		targetSpeed = 6;
		speed = 0;
		speedTickCounter = 0;
		level = 0;
		continueTime = 100;
		continueCountdown = continueTime;
		
		megCoinX = 118;
		hudY = 154;
		
		// Registers this object for the static methods before any of them can be used.
		instance = this;
		
		bikeFallen = false;
		megCoinCollided = false;
		stumbling = false;
		stumbleTimer = 0;
						
		magnetBarMaxWidth = 40f;
		shieldBarMaxWidth = 40f;
		// The magnet and shield upgrade levels select each powerup's duration in ticks from the
		// porting tables.
		magnetTimeTotal = CPortingValues.AMOUNT_MAGNET_TIME[gameData.getData(IRecordSaveStates.MAGNET_DURATION)];
		shieldTimeTotal = CPortingValues.AMOUNT_SHIELD_TIME[gameData.getData(IRecordSaveStates.SHIELD_DURATION)];
		magnetTimeLeft = magnetTimeTotal;
		shieldTimeLeft = shieldTimeTotal;		
		
		textFont = new customFont(IFontSizes.INGAME_HUD);
		coinFont = new customFont(IFontSizes.SMALL_ROLL);
		continuesLeft = gameData.getData(IRecordSaveStates.TOTAL_SAVE_ME);
		
		
		// 0: not measured yet, 1: low, 2: mid, 3: ok
		deviceQuality = gameData.getData(IRecordSaveStates.DEVICE_QUALITY);
		// Any stored value outside 0 to 3 leaves checkingFps false and the clipping plane
		// unchanged.
		switch(deviceQuality)
		{
		case 0:
			checkingFps = true;
			System.out.println("ischeck ..."+checkingFps);
			break;
		case 1:
			checkingFps = false;
			Constant3D.CAMERA_FAR_CLIPPING_PLANE = 100f;
			break;
		case 2:
			checkingFps = false;
			Constant3D.CAMERA_FAR_CLIPPING_PLANE = 150f;
			break;
		case 3:
			checkingFps = false;
			Constant3D.CAMERA_FAR_CLIPPING_PLANE = 200f;
			break;
		}
	}
	
	/**
	 * Loads one part of the state per call, chosen by what; index is passed to the bike
	 * constructor. Unknown step values do nothing.
	 */
	public void load(int what, int index) {
		// modes: 0 season circuit, 1 quick race circuit, 2 free running
		mode = CIngameManager.getInstance().getMode();
		switch(what) {	
		// Step 2 loads the camera and the track for the current mode.
		case 2:
			m3gManager.loadCamera();
			
			if (mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
				trackCircuit = new CTrackCircuit(m3gManager);
			}
			
			if (mode == IGameModes.ENDLESS) {
				trackFreeRunner = new CTrackFreeRunner(m3gManager);
			}
			
			break;
					
		// Step 4 creates the bike and obstacles for the current mode, so the race cannot update
		// until this step has run.
		case 4:
			if (mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
				playerBikeCircuit = new CPlayerBikeCircuit(m3gManager, index);
				obstacleCircuit = new CObstacleCircuit(m3gManager);
			}
			
			if(mode == IGameModes.ENDLESS) {
				playerBikeFreeRunner = new CPlayerBikeFreeRunner(m3gManager, index);
				obstacleFreeRunner = new CObstacleFreeRunner(m3gManager);
			}			
			
			break;
			
		// Step 8 starts paused with the objective message in a new pause menu; the FPS check in
		// update also needs this menu to exist.
		case 8:
			paused = true;
			pauseMenu = new CPauseMenu();
			pauseMenu.isObjectiveMsg = true;
			break;
			
	    // Step 10 loads the HUD, countdown and result images and lays out the continue panel. An
	    // IOException is printed and the remaining steps of this case still run.
	    case 10:
	    	 try {
	        	hudImage = Image.createImage("/hud.png");
	        	pauseBaseImage = Image.createImage("/m3g/pause_base.png");
	        	saveMeImage = Image.createImage("/saveme.png");	        	
	        	pauseButtonImage = Image.createImage("/button_pause.png");
	        	
	        	if (mode != IGameModes.ENDLESS) {
	        		mapImage = Image.createImage("/map_base.png");
	        	} else {
	        		d3LogoImage = Image.createImage("/d3_logo.png");
	        	}
	        	
	        	// Example: a 320-pixel-tall screen and a 40-pixel pause base give pauseBaseY 280.
	        	pauseBaseY = CCanvas.iScreenH - pauseBaseImage.getHeight();
	        	
	        	backgroundImage	= Image.createImage("/m3g/jetski_background.png");
	        	
	        	countdownImages = new Image[4];
	        	for (int i = 0; i < 4; i++) {
	        		countdownImages[i] = Image.createImage("/7s_" + i + ".png");
				}
	        	
	        	resultImages = new Image[3];
	        	resultImages[0] = Image.createImage("/you_win.png");
	        	resultImages[1] = Image.createImage("/you_lose.png");
	        	resultImages[2] = Image.createImage("/time_over.png");
	        	
	        	slashImage = Image.createImage("/slash.png");
	        	
	        	if (mode != IGameModes.ENDLESS)
	        	{
	        		// Level images are numbered from 1, so level 0 loads level_1.png.
	        		levelImage = Image.createImage("/level_" + (CIngameManager.getInstance().getLevel() + 1) + ".png");
	        	}
	        } catch(IOException e) {
	        	e.printStackTrace();
	        } 
			
			// The continue text is wrapped once to the panel width: screen width less a quarter,
			// less twice the big font height. Example: a 240-wide screen and a 16-pixel font give
			// 240 - 60 - 32 = 148 pixels.
			if (textRows == null) {
				textRows = CUtility.getTextRows("Best way to continue the run", CIngameManager.getInstance()
						.objSmallFont, CCanvas.iScreenW - (CCanvas.iScreenW >> 2) - (CIngameManager.getInstance().objBigFont.getHeight() << 1));
			}
			
			// The panel is twice the HUD height, and its vertical reference is what is left of the
			// screen above the HUD and pause base heights.
			panelHeight = hudImage.getHeight() << 1;
			panelY = CCanvas.iScreenH - (hudImage.getHeight() + pauseBaseImage.getHeight());			
			
			break;
		}
	}
	
	/**
	 * Unloads and drops the track, bike and obstacles for the current mode, then the 3D manager,
	 * fonts and images. It relies on load steps 2, 4 and 10 having run for that mode.
	 */
	public void unload() {
		if (mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
			trackCircuit.unload();
			trackCircuit = null;
			
			playerBikeCircuit.unload();
			playerBikeCircuit = null;
			
			obstacleCircuit.unload();
			obstacleCircuit = null;
			
			mapImage = null;
		}
		
		if(mode == IGameModes.ENDLESS) {
			trackFreeRunner.unload();
			trackFreeRunner = null;
			
			playerBikeFreeRunner.unload();
			playerBikeFreeRunner = null;
			
			obstacleFreeRunner.unload();
			obstacleFreeRunner = null;
			
			d3LogoImage = null;
		}
		
		m3gManager.unload();
		m3gManager = null;
		
		textFont = null;
		coinFont = null;
		
		pauseMenu = null;
		hudImage = null;
		if (mode != IGameModes.ENDLESS) {
			levelImage = null;
		}
		
		pauseBaseImage = null;
		saveMeImage = null;
		pauseButtonImage = null;
		textRows = null;
		
		// Each array slot is cleared before the array itself is dropped.
		for (int i = 0; i < 4; i++) {
			countdownImages[i] = null;
		}
		countdownImages = null;
		
		for(int i=0; i<3; i++) {
			resultImages[i] = null;
		}
		resultImages = null;
		
		slashImage = null;
	}
	
	/**
	 * Runs one game tick: the one-time FPS check, the end-of-race or continue handling, the speed
	 * ramp, the stumble timer, the mode's race step or start countdown, and the powerup timers.
	 * Nothing after the FPS check runs while paused.
	 */
	public void update() {		
			if (checkingFps && !paused)
			{
	    		fpsSum += CCanvas.FPS;
				fpsFrameCounter++;
				// The device speed is measured once, as the average of CCanvas.FPS over 20
				// unpaused ticks. The result is stored as DEVICE_QUALITY, and the constructor reads
				// it on the next run to choose the far clipping plane: 1 gives 100, 2 gives 150
				// and 3 gives 200.
				if (fpsFrameCounter == 20)
				{
					fpsFrameCounter = 0;
					checkingFps = false;
					
				 	// Example: an FPS sum of 240 over 20 ticks gives an average of 12, so quality
				 	// 2 is stored. Below 15 the game also pauses with the low-FPS flag set on the
				 	// pause menu.
				 	int avgFps = fpsSum / 20;
					fpsSum = 0;
					
					System.out.println("low fps checking..." + fpsSum);
					
					if (avgFps >= 15) {
		    			gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
		    			System.out.println("set");
		    		}
					else {
						paused = true;
			 			pauseMenu.isLowFpsDevice = true;
						if (avgFps < 10) {
			    			gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 1);
			    			System.out.println("set");
			    		} else {
			    			gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 2);
			    			System.out.println("set");
			    		}
		    		}
				}
			}

		if(paused) {
			return;
		}
		
		// A fallen bike in circuit or checkpoint mode means the race has ended. The results are
		// reported only after paint has cleared showResultBanner, which takes about 21 frames.
		if(bikeFallen) {
			if (mode == IGameModes.CIRCUIT) {
				if (!showResultBanner) {
					// Circuit score is coins times 20 plus 200 per place ahead of last. Example: 5
					// coins at rank 2 gives 100 + 400 = 500.
					CIngameManager.getInstance().setPlayerRank(obstacleCircuit.getCoinsCollected() * 20
							+ (4 - playerRank) * 200, playerRank,
							obstacleCircuit.getCoinsCollected());
					
					// gameOver is set by the lap logic in this method when the finishing rank is
					// 3.
					if (trackCircuit.gameOver) {
						CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_OVER);
					} else {
						CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_WIN);
					}
					
					return;
				}
			} else if (mode == IGameModes.CHECKPOINT) {
				if (!showResultBanner) {
					CIngameManager.getInstance().setCheckPointData(trackCircuit.timeToString(trackCircuit.getTotalTime()),
							trackCircuit.timeToString(trackCircuit.getBonusTime()), obstacleCircuit.getCoinsCollected());
					
					if (trackCircuit.gameOver) {
						CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_OVER);
					} else {
						CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_WIN);
					}
					
					return;
				}
			} else {
				// First check if the user has continue left
				if(continuesLeft == 0) {
					// With no continues left the run ends at once. The score is coins times 20
					// plus distance; example: 12 coins and 850 m give 1090.
					CIngameManager.getInstance().setRidingData(obstacleFreeRunner.getCoinsCollected() * 20
							+ trackFreeRunner.getDistanceCovered(), obstacleFreeRunner.getCoinsCollected(),
							trackFreeRunner.getDistanceCovered());
					
					CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_OVER);
					return;
				}
				
				// Otherwise the continue panel counts down one tick per update. Reaching 0 without
				// a continue ends the run, 100 ticks after the fall.
				continueCountdown--;
				
				if(continueCountdown == 0) {
					bikeFallen = false;
					continueCountdown = continueTime;
					CIngameManager.getInstance().setRidingData(obstacleFreeRunner.getCoinsCollected() * 20
							+ trackFreeRunner.getDistanceCovered(), obstacleFreeRunner.getCoinsCollected(),
							trackFreeRunner.getDistanceCovered());
					
					CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_OVER);
					return;
				}
			}
		}
		
		// Speed moves toward targetSpeed one step per five ticks. Example: from 0 to 6 takes 30
		// ticks.
		if (accelerating) {
			if(speed < targetSpeed) {
				speedTickCounter++;
				if(speedTickCounter % 5 == 0) {
					speed++;
				}
			} else if(speed > targetSpeed) {
				speedTickCounter++;
				if(speedTickCounter % 5 == 0) {
					speed--;
				}
			}
		}
		
		// Stumbling lasts 51 ticks after it starts. A second stumbling collision inside that
		// window calls startBikeFall.
		if(instance.stumbling) {
			if(instance.stumbleTimer == 50) {
				instance.stumbleTimer = 0;
				instance.stumbling = false;
			} else {
				instance.stumbleTimer += 1;
			}
		}
		
		if (!bikeFallen) {
			
			if (raceStarted) {
				
				if (mode == IGameModes.CIRCUIT) {
					// The circuit step reads all three positions, maps them to track object
					// indices, advances laps and rank, and then updates the track, bike and
					// obstacles with the new values.
					playerPosition = playerBikeCircuit.getPosition();
					aiFirstPosition = playerBikeCircuit.getPositionAiFirst();
					aiSecondPosition = playerBikeCircuit.getPositionAiSecond();
					// The return of getMapTrackIndex is replaced by the track field read on the
					// next line, so that field is the index that is used.
					aiFirstTrackIndex = instance.trackCircuit.getMapTrackIndex(aiFirstPosition, 1);
					aiFirstTrackIndex = instance.trackCircuit.currentTrackObjectIndexFirstAi;
					aiSecondTrackIndex = instance.trackCircuit.getMapTrackIndex(aiSecondPosition, 2);
					aiSecondTrackIndex = instance.trackCircuit.currentTrackObjectIndexSecondAi;
					// Fills and returns the shared trackIndices array, so mapTrackIndices and
					// trackIndices are the same object.
					mapTrackIndices = getTrackIndices(playerPosition);
					
					int playerChunkMarker = mapTrackIndices[1];
					int aiFirstChunkMarker = aiFirstTrackIndex;
					int aiSecondChunkMarker = aiSecondTrackIndex;
					
					
					// For player
					if(playerChunkMarker == playerLapMarker) {
						// At marker 0 the player has come round from chunk 4 back to chunk 0, so a
						// lap is added and the lap banner is shown.
						if(playerLapMarker == 0) {
							playerLapMarker = 4;
							playerLap++;
							showLapBanner = true;
						} else {
							playerLapMarker = 0;
						}
					}
					
					// For first AI
					if(aiFirstChunkMarker == aiFirstLapMarker) {
						if(aiFirstLapMarker == 0) {
							aiFirstLapMarker = 4;
							aiFirstLap++;
						} else {
							aiFirstLapMarker = 0;
						}
					}
					
					// For second AI
					if(aiSecondChunkMarker == aiSecondLapMarker) {
						if(aiSecondLapMarker == 0) {
							aiSecondLapMarker = 4;
							aiSecondLap++;
						} else {
							aiSecondLapMarker = 0;
						}
					}
					
					int tempPlayerRank;
					
					// Compare the track objects	
					if (playerChunkMarker == aiFirstChunkMarker || playerChunkMarker == aiSecondChunkMarker) {
						
						// When the player shares a chunk with an AI, a player behind the second AI
						// in laps is last; otherwise the track compares the exact positions.
						if (playerLap < aiSecondLap) {
							
							tempPlayerRank = 3;
							
						} else {
							
							tempPlayerRank = instance.trackCircuit.getCurrentPlayerRank(playerChunkMarker, aiFirstChunkMarker, aiSecondChunkMarker,
									playerPosition, aiFirstPosition, aiSecondPosition);
							
						}
						
					} else {
						
						// Progress is chunk + lap * (totalChunks + 1). Example: with 10 chunks,
						// player on chunk 3 of lap 2 scores 25 and the first AI on chunk 8 of lap
						// 1 scores 19, so the player ranks 1. Being behind the second AI gives
						// rank 3, and anything else gives rank 2.
						if ((playerChunkMarker + (trackCircuit.getTotalChunks() * playerLap + playerLap)) >
							(aiFirstChunkMarker + (trackCircuit.getTotalChunks() * aiFirstLap + aiFirstLap))) {
							
							tempPlayerRank = 1;
							
						} else if ((playerChunkMarker + (trackCircuit.getTotalChunks() * playerLap + playerLap)) <
								(aiSecondChunkMarker + (trackCircuit.getTotalChunks() * aiSecondLap + aiSecondLap))) {
							
							tempPlayerRank = 3;
							
						} else {
							
							tempPlayerRank = 2;
							
						}
						
					}
					
					// Lap 3 means two laps are finished. stopBikeFall sets bikeFallen and the
					// result banner, which start the result path at the top of this method on
					// later ticks.
					if(playerLap == 3) {
						// If race is finished
						stopBikeFall();
						
						// Ranks 1 and 2 win. The next level is unlocked only when the level just
						// won is at or beyond the stored unlock level.
						if(tempPlayerRank < 3) {
							// Player has won the race
							instance.trackCircuit.gameOver = false;
							
							// Update the new unlocked level into data
							if(CIngameManager.getInstance().getLevel() >= gameData.getData(IRecordSaveStates.CIRCUIT_UNLOCK_LEVELS)) {
								gameData.saveData(IRecordSaveStates.CIRCUIT_UNLOCK_LEVELS, CIngameManager.getInstance().getLevel() + 1);
							}
						} else {
							// Player is disqualified
							instance.trackCircuit.gameOver = true;
						}
					}
					
					// An AI reaching lap 3 is reset by the bike object; its lap count here is left
					// as it is.
					if(aiFirstLap == 3) {
						// Finish race for AI first, reset laps
						playerBikeCircuit.resetAiFirst();
					}
					
					if(aiSecondLap == 3) {
						// Finish race for AI second, reset laps
						playerBikeCircuit.resetAiSecond();
					}
					
					// The rank is stored only after the finish checks, and the track update takes
					// the positions and indices gathered above.
					playerRank = tempPlayerRank;
					trackCircuit.update(speed, playerPosition, aiFirstPosition, aiSecondPosition, mapTrackIndices, getMoveFactorCos());
					playerBikeCircuit.update(speed);
					obstacleCircuit.update(playerPosition, mapTrackIndices);
					
				} else if (mode == IGameModes.CHECKPOINT) {
					
					playerPosition = playerBikeCircuit.getPosition();
					
					mapTrackIndices = getTrackIndices(playerPosition);
					
					// In checkpoint mode the track only advances once accelerating is set, and it
					// gets no AI positions.
					if (accelerating) {
						
						trackCircuit.update(speed, playerPosition, null, null, mapTrackIndices, getMoveFactorCos());
						
					}
					playerBikeCircuit.update(speed);
					obstacleCircuit.update(playerPosition, mapTrackIndices);
					
				} else if (mode == IGameModes.ENDLESS) {
					// Endless mode reads the position before the update so the obstacles use it
					// together with the current level.
					playerPosition = playerBikeFreeRunner.getPosition();					
					trackFreeRunner.update(speed);
					playerBikeFreeRunner.update();
					obstacleFreeRunner.update(speed, playerPosition, level);
				}
				
			} else {
				start_123_Animation();
				
			}
			
		}
		
		//Update powerups time status
		if(mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
			// Each bike numbers its powerups in its own way. The start*Collide methods and paint
			// ask each bike with its own numbers.
			if(playerBikeCircuit.getPowerupActive(CPlayerBikeCircuit.STATE_MAGNET_ACTIVE)) {
				// Powerup time drops by 1 per tick while the bike reports the powerup active. It
				// never goes to 1 or below, so the bar never shrinks to nothing here.
				if(magnetTimeLeft > 1) {
					magnetTimeLeft -= 1f;
				}
			}
			
			if(playerBikeCircuit.getPowerupActive(CPlayerBikeCircuit.STATE_SHIELD_ACTIVE)) {
				if(shieldTimeLeft > 1) {
					shieldTimeLeft -= 1f;
				}
			}
			
		}
		
		if(mode == IGameModes.ENDLESS) {
			if(playerBikeFreeRunner.getPowerupActive(CPlayerBikeFreeRunner.STATE_MAGNET_ACTIVE)) {
				if(magnetTimeLeft > 1) {
					magnetTimeLeft -= 1f;
				}
			}


			if(playerBikeFreeRunner.getPowerupActive(CPlayerBikeFreeRunner.STATE_SHIELD_ACTIVE)) {
				if(shieldTimeLeft > 1) {
					shieldTimeLeft -= 1f;
				}
			}
			
			if(megCoinCollided) {				
				// While megCoinX is above HUD_COIN_X it is divided by 10 each tick. Example: 118
				// becomes 11 on the first such tick.
				int dx = megCoinX - CPortingValues.HUD_COIN_X;
				if(dx > 0) {
					megCoinX /= 10;
				}
			}
		}
		
	}
	
	/**
	 * Drives the start countdown. In circuit and checkpoint modes startAnimStep advances once
	 * every 21 calls (startAnimTick 0 to 105 in steps of 5), so the race starts after 84 calls.
	 * Endless mode starts at once.
	 */
	public void start_123_Animation() {
		
		if (mode != IGameModes.ENDLESS) {
			startAnimTick += 5;
			
			if (startAnimTick > 100) {
				startAnimStep++;
				startAnimTick = 0;
				
				if (startAnimStep == 4) {
					raceStarted = true;
					accelerating = true;
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			// Endless mode has no countdown, so it sets raceStarted and accelerating on the first
			// call.
			raceStarted = true;
			accelerating = true;
		}
		
	}
	
	/**
	 * Passes the wall position to the circuit bike; the other mode's bike is not touched.
	 */
	public static void setPlayerBikeAfterSideWall(float x, float y, float z) {
		instance.playerBikeCircuit.setPlayerBikeAfterSideWall(x, y, z);
	}
	
	/**
	 * Sets the jump flag on the endless bike only.
	 */
	public static void startJump() {
		instance.playerBikeFreeRunner.isJumpBike = true;
	}
	
	public static void startMegCoinCollide() {
		instance.megCoinCollided = true;
	}
	
	/**
	 * Refills the shield time to its full duration and sets the shield state on the bike for the
	 * current mode.
	 */
	public static void startShieldCollide() {
		instance.shieldTimeLeft = instance.shieldTimeTotal;
		
		if(instance.mode == IGameModes.CIRCUIT || instance.mode == IGameModes.CHECKPOINT) {
			instance.playerBikeCircuit.setPlayerState(CPlayerBikeCircuit.STATE_SHIELD_ACTIVE);
		}
		
		if(instance.mode == IGameModes.ENDLESS) {
			instance.playerBikeFreeRunner.setPlayerState(CPlayerBikeFreeRunner.STATE_SHIELD_ACTIVE);
		}
	}
	
	/**
	 * Passes the shield end to the obstacle object for the current mode.
	 */
	public static void stopShieldCollide() {		
		if(instance.mode == IGameModes.CIRCUIT || instance.mode == IGameModes.CHECKPOINT) {
			instance.obstacleCircuit.deactivateShield();
		}
		
		if(instance.mode == IGameModes.ENDLESS) {
			instance.obstacleFreeRunner.deactivateShield();
		}
	}
	
	/**
	 * Refills the magnet time to its full duration and sets the magnet state on the bike for the
	 * current mode.
	 */
	public static void startMagnetCollide() {
		instance.magnetTimeLeft = instance.magnetTimeTotal;
		
		if(instance.mode == IGameModes.CIRCUIT || instance.mode == IGameModes.CHECKPOINT) {
			instance.playerBikeCircuit.setPlayerState(CPlayerBikeCircuit.STATE_MAGNET_ACTIVE);
		}
		
		if(instance.mode == IGameModes.ENDLESS) {
			instance.playerBikeFreeRunner.setPlayerState(CPlayerBikeFreeRunner.STATE_MAGNET_ACTIVE);
		}
	}
	
	/**
	 * Passes the magnet end to the obstacle object for the current mode.
	 */
	public static void stopMagnetCollide() {		
		if(instance.mode == IGameModes.CIRCUIT || instance.mode == IGameModes.CHECKPOINT) {
			instance.obstacleCircuit.deactivateMagnet();
		}
		
		if(instance.mode == IGameModes.ENDLESS) {
			instance.obstacleFreeRunner.deactivateMagnet();
		}
	}
	
	/**
	 * Stops the bike and sets the fall state on the endless bike. bikeFallen and the continue
	 * panel start only when stopBikeFall is called.
	 */
	public static void startBikeFall() {
		instance.speed = 0;
		instance.speedTickCounter = 0;
		
		instance.targetSpeed = 0;
		instance.playerBikeFreeRunner.setPlayerState(CPlayerBikeFreeRunner.STATE_BIKEFALL);
	}
	
	/**
	 * Stops the bike and sets bikeFallen and showResultBanner. update uses this both for a
	 * finished race and for a fallen endless run.
	 */
	public static void stopBikeFall() {
		instance.speed = 0;
		instance.speedTickCounter = 0;
		
		instance.targetSpeed = 0;
		instance.bikeFallen = true;
		instance.showResultBanner = true;
	}
	
	/**
	 * Clearing this makes update run start_123_Animation until the countdown finishes.
	 */
	public static void setStart123AnimState(boolean state) {
		instance.raceStarted = state;
	}
	
	public static boolean getStart123AnimState() {
		return instance.raceStarted;
	}
	
	/**
	 * A stumbling collision while already stumbling is a fall. Otherwise, in endless mode it
	 * starts the stumble timer and stops the bike, and in the other modes it only slows the bike.
	 */
	public static void setCollideStumblingObject() {
		if(instance.stumbling) {
			startBikeFall();
		} else {
			if(instance.mode == IGameModes.ENDLESS) {
				instance.stumbling = true;
				instance.stumbleTimer = 0;
				
				instance.speed = 0;
			}
			
			// Speed above 1 drops by 2; example: 6 becomes 4, while speed 1 stays 1.
			if(instance.speed > 1) {
				instance.speed -= 2;
			}
			
			instance.speedTickCounter = 0;
		}
	}
	
	/**
	 * An obstacle stops the bike and hands the collision to the circuit bike. A side wall costs 2
	 * speed and passes aiSecondPercent and the wall monitors to the bike.
	 */
	public static void CollideObs(float buffPosition[],int roadWidth, int aiFirstPercent, int aiSecondPercent, boolean isObstacle, int leftWallMonitor, int rightWallMonitor) {
		if (isObstacle) {
			instance.speed = 0;
			instance.speedTickCounter = 0;
			
			instance.playerBikeCircuit.collideObs(buffPosition, roadWidth, aiFirstPercent, aiSecondPercent);
			
		} else {
			if (instance.speed > 1) {
				instance.speed -= 2;
			}
			
			instance.playerBikeCircuit.collideSideWall(aiSecondPercent, leftWallMonitor, rightWallMonitor);
			
		}
		
	}
	
	/**
	 * The no-argument overload only stops the bike and restarts the speed ramp spacing.
	 */
	public static void CollideObs() {
		instance.speed = 0;
		instance.speedTickCounter = 0;
	}
	
	/**
	 * Each level adds 1 to level and raises targetSpeed by 1, up to a maximum of 7.
	 */
	public static void increaseLevel() {
		instance.level += 1;
		
		if(instance.targetSpeed < 7) {
			instance.targetSpeed += 1;
		}
	}
	
	/**
	 * Writes into the shared trackIndices array and returns it. Index 1 is the track field read
	 * after the mapping call, and each later call overwrites values that callers still hold.
	 */
	private static int [] getTrackIndices (float []positions){
		instance.trackIndices[0] = instance.trackCircuit.getMapTrackIndex(positions,0);
		instance.trackIndices[1] = instance.trackCircuit.currentTrackObjectIndex;
		return instance.trackIndices;
	}
	
	/**
	 * Reads the cosine factor from the circuit bike for the track update.
	 */
	public static float getMoveFactorCos() {
		return instance.playerBikeCircuit.moveFactorCos;
	}
	
	/**
	 * Draws the background, then the 3D scene between bindTarget and releaseTarget, then the 2D
	 * HUD, countdown, pause or continue panel and result banner. It also advances the lap and
	 * result banner timers.
	 */
	public void paint(Graphics g) {
		
		// On screens other than 400 pixels high, the background is drawn 35 pixels higher.
		if (backgroundImage != null) {
			//Draw background
			if (Constant3D.SCREEN_HEIGHT == 400){
				g.drawImage(backgroundImage, 0, Constant3D.UPPER_GAP, Graphics.TOP | Graphics.LEFT);
			}else{
				g.drawImage(backgroundImage, 0, Constant3D.UPPER_GAP - 35, Graphics.TOP | Graphics.LEFT);
			}
			
		}
		
		// Render in-game stuff
		m3gManager.graphics3d.bindTarget(g);
		// The 3D viewport starts below UPPER_GAP, so the HUD strip above it stays outside the
		// scene.
		m3gManager.graphics3d.setViewport(0, Constant3D.UPPER_GAP, Constant3D.SCREEN_WIDTH, Constant3D.SCREEN_HEIGHT_ASPECT);
		
		m3gManager.graphics3d.clear(m3gManager.background);
		
		if (mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
			
			// Render track elements
			trackCircuit.render(g);
			
			// Render obstacles
			obstacleCircuit.render(g);
			
			// Render bike
			playerBikeCircuit.render(g);
			
		}
		
		if(mode == IGameModes.ENDLESS) {
			// Render track elements
			trackFreeRunner.render(g);
			
			// Render obstacles
			obstacleFreeRunner.render(g);
			
			// Render bike
			playerBikeFreeRunner.render(g);
		}
		
		// The target must be released before the 2D HUD is drawn with g.
		m3gManager.graphics3d.releaseTarget();
		
		// Render common elements like HUD panel
		g.drawImage(hudImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						
		if(mode != IGameModes.ENDLESS) {
			// levelImage is loaded only outside endless mode, so it is drawn only there.
			g.drawImage(levelImage, 0, hudImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		
		//draw in game status
		if (mode == IGameModes.CIRCUIT || instance.mode == IGameModes.CHECKPOINT) {
			// The coin count is right-aligned at HUD_COIN_X. Circuit mode shows rank and lap;
			// checkpoint mode shows its timer.
			coinFont.drawString(Integer.toString(obstacleCircuit.getCoinsCollected()), CPortingValues.HUD_COIN_X, 17, g, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(mapImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			// Show rank if season circuit, else show checkpoint info
			if (mode == IGameModes.CIRCUIT) {
				textFont.drawString("Pos: " + Integer.toString(playerRank) + " / " + 3, 220, 0, g, Graphics.TOP | Graphics.RIGHT);
				textFont.drawString("Lap: " + Integer.toString(playerLap) + " / " + 2, 155, 0, g, Graphics.TOP | Graphics.RIGHT);
				
				if (showLapBanner) {
					// The lap banner shows countdownImages[3 - playerRank], a slash and
					// countdownImages[0]; example: rank 1 selects image 2. It stays up for 21
					// paint calls.
					g.drawImage(countdownImages[3 - playerRank], (CCanvas.iScreenW >> 1) - countdownImages[0].getWidth(), CCanvas.iScreenH >> 1,
							Graphics.VCENTER | Graphics.HCENTER);
					
					g.drawImage(slashImage, (CCanvas.iScreenW >> 1), CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
					g.drawImage(countdownImages[0], (CCanvas.iScreenW >> 1) + countdownImages[0].getWidth(), CCanvas.iScreenH >> 1,
							Graphics.VCENTER | Graphics.HCENTER);
					rankBannerTimer++;
					
					if (rankBannerTimer > 20) {
						rankBannerTimer = 0;
						showLapBanner = false;
					}
				}
			} else {
				trackCircuit.displayCheckPointTimer(g);
			}
			
			g.setColor(0xFFA200);
			
			if(playerBikeCircuit.getPowerupActive(CPlayerBikeCircuit.STATE_MAGNET_ACTIVE)) {
				// The bar width is 40 / total * left; example: 150 of 300 ticks gives 20 pixels.
				// In the second half of the time it is drawn only when the whole part of the time
				// left is even, which makes it blink.
				if(!(magnetTimeLeft < (magnetTimeTotal / 2f)) || ((int)magnetTimeLeft % 2) == 0) {
					g.fillRect(105, 47, (int)((magnetBarMaxWidth / magnetTimeTotal) * magnetTimeLeft), 4);
				}
			}
			
			if(playerBikeCircuit.getPowerupActive(CPlayerBikeCircuit.STATE_SHIELD_ACTIVE)) {				
				// Same rule as the magnet bar, written as two branches.
				if(!(shieldTimeLeft < (shieldTimeTotal / 2f))) {
					g.fillRect(181, 47, (int)((shieldBarMaxWidth / shieldTimeTotal) * shieldTimeLeft), 4);
				} else if(((int)shieldTimeLeft % 2) == 0) {
					g.fillRect(181, 47, (int)((shieldBarMaxWidth / shieldTimeTotal) * shieldTimeLeft), 4);
				}
			}
		}
		
		if(mode == IGameModes.ENDLESS) {
			coinFont.drawString(Integer.toString(obstacleFreeRunner.getCoinsCollected()), CPortingValues.HUD_COIN_X, 17, g, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(d3LogoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			textFont.drawString(Integer.toString(trackFreeRunner.getDistanceCovered()) + " M", CCanvas.iScreenW - 10, 0, g, Graphics.TOP | Graphics.RIGHT);
			
			g.setColor(0xFFA200);
			
			if(playerBikeFreeRunner.getPowerupActive(CPlayerBikeFreeRunner.STATE_MAGNET_ACTIVE)) {
				if(!(magnetTimeLeft < (magnetTimeTotal / 2f)) || ((int)magnetTimeLeft % 2) == 0) {
					g.fillRect(105, 47, (int)((magnetBarMaxWidth / magnetTimeTotal) * magnetTimeLeft), 4);
				}
			}
			
			if(playerBikeFreeRunner.getPowerupActive(CPlayerBikeFreeRunner.STATE_SHIELD_ACTIVE)) {
				if(!(shieldTimeLeft < (shieldTimeTotal / 2f))) {
					g.fillRect(181, 47, (int)((shieldBarMaxWidth / shieldTimeTotal) * shieldTimeLeft), 4);
				} else if(((int)shieldTimeLeft % 2) == 0) {
					g.fillRect(181, 47, (int)((shieldBarMaxWidth / shieldTimeTotal) * shieldTimeLeft), 4);
				}
			}
		}
				
		// Render common elements like pause button
		g.drawImage(pauseBaseImage, 0, pauseBaseY, Graphics.TOP | Graphics.LEFT);
		
		// The countdown draws one image per step 0 to 3 and stops once raceStarted is set.
		if (startAnimStep < 4 && !raceStarted && mode != IGameModes.ENDLESS) {
			g.drawImage(countdownImages[startAnimStep], (CCanvas.iScreenW >> 1), CCanvas.iScreenH >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		
		
		if(mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
			trackCircuit.paint(g);
		}
		
		// Render elements according to game status
		if(paused) {
			// Pausing takes precedence; the continue panel appears only for a fallen endless bike
			// with continues left, and otherwise the pause button is shown.
			pauseMenu.paint(g);
		} else if(mode == IGameModes.ENDLESS && bikeFallen && continuesLeft != 0) {
			drawContinuePanel(g);
		} else {
			g.drawImage(pauseButtonImage, CCanvas.iScreenW, CCanvas.iScreenH, Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		if (showResultBanner) {
			// Circuit mode shows image 1 on a loss and checkpoint mode image 2; a win shows image
			// 0 in both. The timer runs in every mode, so showResultBanner clears after 21 frames
			// and lets update report results.
			if (mode == IGameModes.CIRCUIT) {
				if (trackCircuit.gameOver) {
					g.drawImage(resultImages[1], (CCanvas.iScreenW >> 1), CCanvas.iScreenH >> 2, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawImage(resultImages[0], (CCanvas.iScreenW >> 1), CCanvas.iScreenH >> 2, Graphics.TOP | Graphics.HCENTER);
				}
			} else if (mode == IGameModes.CHECKPOINT) {
				if (trackCircuit.gameOver) {
					g.drawImage(resultImages[2], (CCanvas.iScreenW >> 1), CCanvas.iScreenH >> 2, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawImage(resultImages[0], (CCanvas.iScreenW >> 1), CCanvas.iScreenH >> 2, Graphics.TOP | Graphics.HCENTER);
				}
			}
			
			resultBannerTimer++;
					
			if (resultBannerTimer > 20) {
				resultBannerTimer = 0;
				showResultBanner = false;
			}
		}
		
	}
	
	/**
	 * Draws the continue panel: a rounded box, the save-me image with the continues count, the
	 * wrapped text, and a bar that shrinks with continueCountdown.
	 */
	private void drawContinuePanel(Graphics g) {
		// The division happens before the multiplication, so widths are whole multiples of the
		// per-tick step. Example: a 240-wide screen gives 105 / 100 = 1, so the full bar is 100
		// pixels and the inner bar equals the ticks left.
		int hudBarWidth = (((CCanvas.iScreenW) >> 1) - (CCanvas.iScreenW >> 4)) / continueTime * continueTime;
		int hudSubBarWidth = (((CCanvas.iScreenW) >> 1) - (CCanvas.iScreenW >> 4)) / continueTime * continueCountdown;
		int hudBarX = (CCanvas.iScreenW >> 1) - (hudBarWidth >> 1);
		// The bar sits 18 pixels above the bottom edge of the panel box.
		int hudBarY = (hudImage.getHeight() + (panelY >> 1) + (panelHeight >> 1)) - 18;
		
		g.setColor(0x195067);
		// The box spans from one eighth of the screen width to seven eighths. handleTouchInput
		// tests the same rectangle, so both must change together.
		g.fillRoundRect((CCanvas.iScreenW >> 3), hudImage.getHeight() + (panelY >> 1) - (panelHeight >> 1), CCanvas.iScreenW
				- (CCanvas.iScreenW >> 2), panelHeight, 15, 15);
		
		g.setColor(0xFFFFFF);
		g.drawRoundRect((CCanvas.iScreenW >> 3), hudImage.getHeight() + (panelY >> 1) - (panelHeight >> 1), CCanvas.iScreenW
				- (CCanvas.iScreenW >> 2), panelHeight, 15, 15);
		
		// Width of the saveme image plus the number of continues left
		int saveMeImageHalfWidth = saveMeImage.getWidth() +
				CIngameManager.getInstance().objBigFont.stringWidth(" X " + continuesLeft);
		
		// Draw the saveme text
		g.drawImage(saveMeImage, ((CCanvas.iScreenW >> 1) - (saveMeImageHalfWidth >> 1)),
				hudImage.getHeight() + (panelY >> 1) - (panelHeight >> 1) + 6, Graphics.TOP | Graphics.LEFT);
		
		// The count text starts right after the image and is centred on the image's vertical
		// middle. The pair is centred as a whole using the combined width computed above.
		CIngameManager.getInstance().objBigFont.drawString(" X " + continuesLeft, ((CCanvas.iScreenW >> 1) - (saveMeImageHalfWidth >> 1))
				+ (saveMeImage.getWidth()), hudImage.getHeight() + (panelY >> 1) - (panelHeight >> 1) + 6 + (saveMeImage.getHeight() >> 1), g,
				Graphics.VCENTER | Graphics.LEFT);
		
				// Text rows are stacked one small font height apart, starting at the panel's
				// vertical reference.
				for(int i=0; i<textRows.length; i++) {
					CIngameManager.getInstance().objSmallFont.drawString(textRows[i], (CCanvas.iScreenW >> 1), CIngameManager.getInstance().objSmallFont.getHeight()
					* i + (hudImage.getHeight() + (panelY >> 1)), g, Graphics.VCENTER | Graphics.HCENTER);
				}
		
				// Draw the hud bar
				g.setColor(0x00FF00);
				g.fillRoundRect(hudBarX, hudBarY, hudSubBarWidth, 6, 10, 10);
		
				g.setColor(0xFFFFFF);
				g.drawRoundRect(hudBarX, hudBarY, hudBarWidth, 6, 10, 10);
	}
	
	/**
	 * Pauses on an interruption unless a fallen bike still has continues left, in which case the
	 * continue panel stays up.
	 */
	public void gameInterrupted(boolean interrupted) {
		if(bikeFallen && continuesLeft != 0) {
			return;
		} else if(!paused) {
			paused = true;
		}	
	}
	
	/**
	 * Every press and release goes to the bike for the current mode first. Pause, continue and
	 * pause-button handling run only on release.
	 */
	public void handleInput(int button, boolean pressed) {
		switch(mode){
		case IGameModes.CIRCUIT:
		case IGameModes.CHECKPOINT:
			playerBikeCircuit.handleInput(button, pressed);
			break;
		case IGameModes.ENDLESS:
			playerBikeFreeRunner.handleInput(button, pressed);
			break;
		}
		
		if(pressed) {
			return;
		}
		
		// While paused, the pause menu's return value decides whether the game stays paused.
		if(paused) {
			paused = pauseMenu.handleInput(button, pressed);
		} else if (mode == IGameModes.ENDLESS && bikeFallen && continuesLeft != 0) {
			switch(button) {
			case 205:
				// Continue the run
				bikeFallen = false;
				// A continue restarts the countdown, uses up one stored continue and saves the new
				// count.
				continueCountdown = continueTime;
				continuesLeft--;
				gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, continuesLeft);
				
				speedTickCounter = 0;
				speed = 0;
				
				// Set new speeds according to previous performance
				targetSpeed = 7 + level;
				// level never drops below 0, so targetSpeed always ends up 6 here.
				if(targetSpeed > 6) {
					targetSpeed = 6;
				}
				
				if(mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
					playerBikeCircuit.reSetPosition();
				}
				
				if(mode == IGameModes.ENDLESS) {
					// The endless run resumes with the obstacle shield active and the bike set
					// back in position.
					obstacleFreeRunner.activateShield();
					playerBikeFreeRunner.reSetPosition();
				}
					
				break;
			}
		} else {
			// With no panel shown, releasing key 212 pauses the game.
			if(button == 212) {
				paused = true;
			}
		}
	}
	
	/**
	 * Routes a touch to the pause menu, the continue panel or the bike, in that order of
	 * precedence.
	 */
	public void handleTouchInput(int x, int y, int event) {
		if(paused) {
			paused = pauseMenu.handleTouchInput(x, y, event);
		} else if(mode == IGameModes.ENDLESS && bikeFallen && continuesLeft != 0) {
			// Only event 0 inside the continue panel box continues the run; it resets the same
			// state as key 205 in handleInput.
			if (event == 0 && CUtility.isPointInRect(x, y, (CCanvas.iScreenW >> 3), hudImage.getHeight() + (panelY >> 1) - (panelHeight >> 1),
					CCanvas.iScreenW - (CCanvas.iScreenW >> 2), panelHeight)) {
				
				bikeFallen = false;
				continueCountdown = continueTime;
				continuesLeft--;

				gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, continuesLeft);
				
				speedTickCounter = 0;
				speed = 0;
				
				// Set new speeds according to previous performance
				targetSpeed = 7 + level;
				if (targetSpeed > 6) {
					targetSpeed = 6;
				}
				
				if (mode == IGameModes.CIRCUIT || mode == IGameModes.CHECKPOINT) {
					playerBikeCircuit.reSetPosition();
				}
				
				if (mode == IGameModes.ENDLESS) {
					obstacleFreeRunner.activateShield();
					playerBikeFreeRunner.reSetPosition();
				}
			}
		} else {
			// A touch on the right soft key area never reaches the bike. It pauses only in event
			// 2.
			if(CUtility.isRSKPressed(x, y) &&  event == 2) {
				paused = true;
			} else {
				// Please send proper values for key events
				if(!CUtility.isRSKPressed(x, y)) {
					
					switch(mode){
					case IGameModes.CIRCUIT:
					case IGameModes.CHECKPOINT:
						playerBikeCircuit.handleTouchInput(x, y, event);
						break;
					case IGameModes.ENDLESS:
						playerBikeFreeRunner.handleTouchInput(x, y, event);
						break;
					}
					
				}
			}
		}
	}
}
