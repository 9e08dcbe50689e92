/*
 * Runs the in-game screen flow by keeping one screen object at a time, built by switchToStates and
 * released when the next state is chosen, while update, paint and the input handlers forward each
 * frame to it. Entering play spreads level loading over several frames, then holds a prompt until
 * one OK or tap before the ride runs. The set*Data methods fold ride results into the saved
 * records and into the last* fields, which the result screen copies when switchToStates builds it.
 * Bike, mode and level choices sit in static fields read through getBike, getMode and getLevel.
 */
package ingame;

import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Top-level controller that owns one screen at a time, picked by state, and passes update, paint
 * and input to it. The states are the IIngameStates codes; play has a loading phase, and game
 * over and win share the result screen.
 */
public class CIngameManager
{

	public CIngameManager()
	{
		switching = true;
		objSmallFont = new customFont(IFontSizes.SMALL);
		objBigFont = new customFont(IFontSizes.LARGE_ROLL);
		// Every screen field is still null here, so the first switchToStates unloads nothing,
		// whatever state holds.
		state = -1;
		playerRank = -1;
		loadingProgress = 0;
		skipRequested = false;
		// instance is set before the first switchToStates because screens built there, such as
		// CLevelSelection, reach this manager through getInstance().
		instance = this;
		bikeIndex = 0;
		modeIndex = -1;
		// ready starts true so input reaches the first selection screen; only entering play clears
		// it.
		ready = true;
		switching = false;
		switchToStates(IIngameStates.INGAME_MODE_SELECTION);
	}

	public void update()
	{
		switch(state)
		{
		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_GAME_WIN:
			if(gameOverScreen != null)
			{
				// While isShowAdd is set, the result screen is not updated. adPending is raised
				// when a level finishes loading, and it lets the first such frame ask the canvas
				// for the ad once through isCallShowAdd.
				if(CCanvas.isShowAdd)
				{
					if(adPending)
					{
						adPending = false;
						CCanvas.isCallShowAdd = true;
						return;
					}
					break;
				}
				gameOverScreen.update();
			}
			return;

		case IIngameStates.INGAME_PLAY:
			// Loading runs one step per frame. load is called with steps 0 to 20, the saved
			// statistics are read after step 18, and ready turns true after step 20, so play takes
			// 21 frames to load before the prompt.
			if(!ready)
			{
				statePlay.load(loadingProgress, getBike());
				loadingProgress++;
				if(loadingProgress == 19)
				{
					// level loaded: read the saved statistics and request an ad
					bestScore = gameData.getData(IRecordSaveStates.HIGHEST_SCORE);
					totalCoins = gameData.getData(IRecordSaveStates.TOTAL_COINS);
					bestDistance = gameData.getData(IRecordSaveStates.LONGEST_RUN);
					bestCoins = gameData.getData(IRecordSaveStates.MOST_COINS);
					totalDistance = gameData.getData(IRecordSaveStates.TOTAL_DISTANCE);
					totalRides = gameData.getData(IRecordSaveStates.TOTAL_GAMES);
					totalCoinsLifeTime = gameData.getData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME);
					lastCoins = 0;
					lastDistance = 0;
					lastScore = 0;
					CCanvas.isShowAdd = true;
					adPending = true;
				} else
				if(loadingProgress >= 21)
				{
					ready = true;
				}
			} else
			if(skipRequested && !switching)
			{
				// The ride runs only after the prompt is dismissed and outside a switch. Before
				// that, blinkCounter cycles from 0 to 149 to drive the prompt blink in paint.
				statePlay.update();
			} else
			{
				blinkCounter = ++blinkCounter % 150;
			}
			return;

		case IIngameStates.INGAME_BIKE_SEL:
			if(bikeSelection != null)
			{
				bikeSelection.update();
			}
			return;

		case IIngameStates.INGAME_MODE_SELECTION:
			if(modeSelection != null)
			{
				modeSelection.update();
			}
			return;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			if(levelSelection != null)
			{
				levelSelection.update();
			}
			return;
		}
	}

	public void unload()
	{
		// Each existing screen gets its own release call before the references and fonts are
		// dropped, so whatever it holds is let go by the screen itself.
		if(gameOverScreen != null)
		{
			gameOverScreen.unload();
		}
		if(statePlay != null)
		{
			statePlay.unload();
		}
		if(bikeSelection != null)
		{
			bikeSelection.unload();
		}
		if(modeSelection != null)
		{
			modeSelection.unLoadImages();
		}
		if(levelSelection != null)
		{
			levelSelection.unLoadImages();
		}
		gameOverScreen = null;
		statePlay = null;
		bikeSelection = null;
		modeSelection = null;
		objSmallFont = null;
		objBigFont = null;
		messageFont = null;
	}

	public void paint(Graphics g)
	{
		switch(state)
		{
		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_GAME_WIN:
			// The result screen is hidden while the ad flag is up, just as update skips it then.
			if(!CCanvas.isShowAdd)
			{
				gameOverScreen.paint(g);
			}
			return;

		case IIngameStates.INGAME_PLAY:
			// Once loading is done and the prompt is dismissed, play paints the whole frame.
			// Otherwise the loading bar or the blinking prompt is drawn, together with the panel
			// and loading images.
			if(ready && skipRequested)
			{
				if(skipRequested)
				{
					statePlay.paint(g);
					return;
				}
				break;
			}
			if(!ready)
			{
				CUtility.paintLoadingBar(g, loadingProgress);
			} else
			if(blinkCounter % 8 != 0)
			{
				// The prompt is drawn on 7 of every 8 frames; blinkCounter values 0, 8, 16 and so
				// on hide it.
				messageFont.drawString("Press OK/Tap to continue...", CCanvas.iScreenW >> 1, CCanvas.iScreenH - (CCanvas.iScreenH >> 4), g, Graphics.VCENTER | Graphics.HCENTER);
			}
			g.drawImage(panelImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(loadingImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
			return;

		case IIngameStates.INGAME_BIKE_SEL:
			// These screens are painted without a null check, so each must exist whenever state
			// selects it. switchToStates makes sure of this by building the screen before it sets
			// state.
			bikeSelection.paint(g);
			return;

		case IIngameStates.INGAME_MODE_SELECTION:
			modeSelection.paint(g);
			return;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			levelSelection.paint(g);
			return;
		}
	}

	public void handleInput(int keyCode, boolean isDown)
	{
		// Input is dropped while play loads and while switchToStates is replacing screens.
		if(!ready || switching)
		{
			return;
		}
		// Only true in play after loading, while the prompt waits. The first OK ends the wait
		// and is not passed to play.
		if(statePlay != null && !skipRequested)
		{
			if(keyCode == 205)
			{
				// The prompt's images and font are dropped here because paint stops drawing them
				// once play takes over the frame.
				loadingImage = null;
				panelImage = null;
				messageFont = null;
				skipRequested = true;
				blinkCounter = 0;
			}
			return;
		}
		switch(state)
		{
		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_GAME_WIN:
			if(gameOverScreen != null)
			{
				gameOverScreen.handleInput(keyCode, isDown);
			}
			return;

		case IIngameStates.INGAME_PLAY:
			if(statePlay != null)
			{
				statePlay.handleInput(keyCode, isDown);
			}
			return;

		case IIngameStates.INGAME_BIKE_SEL:
			if(bikeSelection != null)
			{
				bikeSelection.handleInput(keyCode, isDown);
			}
			return;

		case IIngameStates.INGAME_MODE_SELECTION:
			if(modeSelection != null)
			{
				modeSelection.handleInput(keyCode, isDown);
			}
			return;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			if(levelSelection != null)
			{
				levelSelection.handleInput(keyCode, isDown);
			}
			return;
		}
	}

	public void handleInput(String keyCode, boolean isDown)
	{
		if(!ready || switching)
		{
			return;
		}
	}

	public void handleTouchInput(int x, int y, int event)
	{
		if(!ready || switching)
		{
			return;
		}
		// Like the key path, any touch event inside the screen bounds ends the waiting prompt,
		// whatever its event type, and the touch is not forwarded to play.
		if(statePlay != null && !skipRequested)
		{
			if(CUtility.isPointInRect(x, y, 0, 0, CCanvas.iScreenW, CCanvas.iScreenH))
			{
				loadingImage = null;
				panelImage = null;
				messageFont = null;
				skipRequested = true;
				blinkCounter = 0;
			}
			return;
		}
		switch(state)
		{
		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_GAME_WIN:
			if(gameOverScreen != null)
			{
				gameOverScreen.handleTouchInput(x, y, event);
			}
			return;

		case IIngameStates.INGAME_PLAY:
			if(statePlay != null)
			{
				statePlay.handleTouchInput(x, y, event);
			}
			return;

		case IIngameStates.INGAME_BIKE_SEL:
			if(bikeSelection != null)
			{
				bikeSelection.handleTouchInput(x, y, event);
			}
			return;

		case IIngameStates.INGAME_MODE_SELECTION:
			if(modeSelection != null)
			{
				modeSelection.handleTouchInput(x, y, event);
			}
			return;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			if(levelSelection != null)
			{
				levelSelection.handleTouchInput(x, y, event);
			}
			return;
		}
	}

	public void switchToStates(int stateId)
	{
		// switching stays set while the old screen is released and the new one built, so the input
		// handlers and play's update ignore this window. A switch to the same state rebuilds that
		// screen fresh.
		switching = true;
		switch(state)
		{
		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_GAME_WIN:
			if(gameOverScreen != null)
			{
				gameOverScreen.unload();
				gameOverScreen = null;
			}
			break;

		case IIngameStates.INGAME_BIKE_SEL:
			if(bikeSelection != null)
			{
				bikeSelection.unload();
				bikeSelection = null;
			}
			break;

		case IIngameStates.INGAME_PLAY:
			if(statePlay != null)
			{
				statePlay.unload();
				statePlay = null;
			}
			break;

		case IIngameStates.INGAME_MODE_SELECTION:
			if(modeSelection != null)
			{
				modeSelection.unLoadImages();
				modeSelection = null;
			}
			break;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			if(levelSelection != null)
			{
				levelSelection.unLoadImages();
				levelSelection = null;
			}
			break;
		}
		switch(stateId)
		{
		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_GAME_WIN:
			// Reads the last* fields, so ride results must be stored before switching to game
			// over or win.
			gameOverScreen = new CGameOverScreen(lastScore, lastCoins, lastDistance, 0, checkpointName, checkpointDescription, stateId, playerRank);
			break;

		case IIngameStates.INGAME_MODE_SELECTION:
			modeSelection = new CStateModeSelection();
			break;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			levelSelection = new CLevelSelection();
			break;

		case IIngameStates.INGAME_BIKE_SEL:
			bikeSelection = new CStateBikeSelection();
			break;

		case IIngameStates.INGAME_PLAY:
			// The prompt resources load before play. A failure here is swallowed, and play is
			// still created.
			try
			{
				loadingImage = Image.createImage("/loading.png");
				panelImage = Image.createImage("/menu_panel.png");
				messageFont = new customFont(IFontSizes.SMALL_ROLL);
				blinkCounter = 0;
			}
			catch(Exception ee)
			{
			}
			statePlay = new CIngameStatePlay();
			// Resetting these starts the frame-by-frame loading in update and holds input until it
			// ends.
			loadingProgress = 0;
			ready = false;
			skipRequested = false;
			break;
		}
		// state changes only after the new screen exists, so paint and input never select a screen
		// that is still missing.
		state = stateId;
		switching = false;
	}

	/**
	 * Only a higher score sets the new-high-score flag. Distance and coins update their bests
	 * silently. Totals are saved as well as kept in memory. For example, 300 saved coins and a
	 * 120-coin ride give 420.
	 */
	public void setRidingData(int score, int coins, int distance)
	{
		// Bests are compared with the in-memory values read when play finished loading, or set
		// since then.
		if(bestDistance < distance)
		{
			bestDistance = distance;
			gameData.saveData(IRecordSaveStates.LONGEST_RUN, distance);
		}
		if(bestScore < score)
		{
			bestScore = score;
			gameData.saveData(IRecordSaveStates.HIGHEST_SCORE, score);
			CGameOverScreen.isNewHighScore = true;
		} else
		{
			CGameOverScreen.isNewHighScore = false;
		}
		if(bestCoins < coins)
		{
			bestCoins = coins;
			gameData.saveData(IRecordSaveStates.MOST_COINS, coins);
		}
		// Each total is saved as the held value plus this ride before the held value is raised, so
		// the stored and held totals stay equal.
		gameData.saveData(IRecordSaveStates.TOTAL_GAMES, totalRides + 1);
		gameData.saveData(IRecordSaveStates.TOTAL_DISTANCE, totalDistance + distance);
		gameData.saveData(IRecordSaveStates.TOTAL_COINS, totalCoins + coins);
		gameData.saveData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME, totalCoinsLifeTime + coins);
		totalDistance += distance;
		totalCoins += coins;
		totalCoinsLifeTime += coins;
		// The last* values are what the next result screen shows.
		lastCoins = coins;
		lastDistance = distance;
		lastScore = score;
		totalRides++;
	}

	public void setCheckPointData(String checkpointName, String checkpointDescription, int coins)
	{
		// The checkpoint text is kept for the next result screen. Coins go into the totals as in
		// setRidingData, while distance, score and the ride count are left unchanged.
		this.checkpointDescription = checkpointDescription;
		this.checkpointName = checkpointName;
		if(bestCoins < coins)
		{
			bestCoins = coins;
			gameData.saveData(IRecordSaveStates.MOST_COINS, coins);
		}
		gameData.saveData(IRecordSaveStates.TOTAL_COINS, totalCoins + coins);
		gameData.saveData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME, totalCoinsLifeTime + coins);
		totalCoins += coins;
		totalCoinsLifeTime += coins;
		lastCoins = coins;
	}

	public void setPlayerRank(int score, int rank, int coins)
	{
		// The rank is kept for the next result screen. The coins go into the totals, and score
		// becomes the score that screen shows.
		playerRank = rank;
		if(bestCoins < coins)
		{
			bestCoins = coins;
			gameData.saveData(IRecordSaveStates.MOST_COINS, coins);
		}
		gameData.saveData(IRecordSaveStates.TOTAL_COINS, totalCoins + coins);
		gameData.saveData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME, totalCoinsLifeTime + coins);
		totalCoins += coins;
		totalCoinsLifeTime += coins;
		lastCoins = coins;
		lastScore = score;
	}

	public void setBike(int index)
	{
		bikeIndex = index;
	}

	public void setMode(int index)
	{
		modeIndex = index;
	}

	public void setLevel(int index)
	{
		levelIndex = index;
	}

	public int getBike()
	{
		return bikeIndex;
	}

	public int getMode()
	{
		return modeIndex;
	}

	public int getLevel()
	{
		return levelIndex;
	}

	public void gameInterrupted(boolean interrupt)
	{
		// Only play and the two selection screens react to a pause or resume. Their fields are
		// used without a null check, so the screen for the current state must exist.
		switch(state)
		{
		case IIngameStates.INGAME_PLAY:
			statePlay.gameInterrupted(interrupt);
			break;

		case IIngameStates.INGAME_MODE_SELECTION:
			// The selection screens play the menu music.
			modeSelection.gameInterrupted(interrupt);
			break;

		case IIngameStates.INGAME_LEVEL_SELECTION:
			levelSelection.gameInterrupted(interrupt);
			break;

		case IIngameStates.INGAME_GAME_OVER:
		case IIngameStates.INGAME_BIKE_SEL:
		case IIngameStates.INGAME_SAVE_ME:
		default:
			break;
		}
	}

	public static CIngameManager getInstance()
	{
		return instance;
	}

	private static CIngameManager instance = null;
	/**
	 * One of the IIngameStates codes, or -1 until the constructor's first switch.
	 */
	private int state;
	/**
	 * Held true while switchToStates replaces screens; input and play's update skip work
	 * meanwhile.
	 */
	private boolean switching;
	private CIngameStatePlay statePlay;
	private CGameOverScreen gameOverScreen;
	private CStateBikeSelection bikeSelection;
	private CStateModeSelection modeSelection;
	private CLevelSelection levelSelection;
	/**
	 * False while play loads; all input is ignored until it turns true.
	 */
	private boolean ready;
	/**
	 * The next load step, from 0 to 21, which also fills the loading bar.
	 */
	private int loadingProgress;
	private Image loadingImage;
	private Image panelImage;
	/**
	 * Set by the first OK or tap after loading. Until then, play neither updates nor receives
	 * input.
	 */
	private boolean skipRequested;
	private customFont messageFont;
	/**
	 * Frame counter for the prompt blink, kept in the range 0 to 149.
	 */
	private int blinkCounter;
	private int bestScore;
	private int lastScore;
	/**
	 * Totals and bests are read from the saved records when play finishes loading, and they are
	 * kept in step with every save.
	 */
	private int totalCoins;
	private int bestCoins;
	private int lastCoins;
	private int totalCoinsLifeTime;
	private int bestDistance;
	private int lastDistance;
	private String checkpointName;
	private String checkpointDescription;
	private int totalDistance;
	/**
	 * The rank the result screen shows; it is -1 until setPlayerRank sets it.
	 */
	private int playerRank;
	private int totalRides;
	/**
	 * Raised when a level finishes loading, and consumed by the first result-screen frame that
	 * sees isShowAdd.
	 */
	private boolean adPending = false;
	/**
	 * These selections are static, so they outlive a manager instance. The constructor resets bike
	 * to 0 and mode to -1 but keeps the level.
	 */
	private static int bikeIndex;
	private static int modeIndex;
	private static int levelIndex;
	/**
	 * Fonts built once for each manager; unload drops them.
	 */
	public customFont objSmallFont;
	public customFont objBigFont;

}
