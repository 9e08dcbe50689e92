/*
 * Routes the menu side's update, paint, key and touch input to one screen chosen by state, and
 * swaps screens by unloading the old one before building the next. The main menu is built along
 * with the manager, so its images load and its music may start during construction. The
 * constructor also sets the shared instance that screens use through getInstance to request a
 * switch.
 */
package mainmenu;

import game.CMainGameManager;

import javax.microedition.lcdui.Graphics;

public class CMainMenuManager
{
	private static CMainMenuManager instance = null;
	// 1 = options, 2 = store, 3 = statistics, 4 = main menu
	private int	state = 4;
	
	private CMainMenu mainMenu = new CMainMenu();
	private COptionManager optionManager;
	private CStatistics statistics;
	private CStore store;
	
	public CMainMenuManager()
	{
		instance = this;
	}
	
	public void update()
	{
		switch (state)
		{
			case 4:
				if (mainMenu != null)
					mainMenu.update();
				break;
			case 1:
				if(optionManager != null)
					optionManager.update();
				break;
			case 2:
				if(store != null)
					store.update();			
				break;
			case 3:
				if(statistics != null)
					statistics.update();
				break;
		}
	}
	
	public void paint(Graphics g)
	{
		switch (state)
		{
			case 4:
				if (mainMenu != null)
					mainMenu.paint(g);
				break;
			case 1:
				if(optionManager != null)
					optionManager.paint(g);
				break;
			case 2:
				if(store != null)
					store.paint(g);
				break;
			case 3:
				if(statistics != null)
					statistics.paint(g);
				break;
		}
	}
	
	public void handleInput(int keyCode, boolean pressed)
	{
		switch (state)
		{
			case 4:
				if (mainMenu != null)
					mainMenu.handleInput(keyCode, pressed);
				break;	
			case 1:
				if(optionManager != null)
					optionManager.handleInput(keyCode, pressed);
				break;
			case 2:
				if(store != null)
					store.handleInput(keyCode, pressed);
				break;
			case 3:
				if(statistics != null)
					statistics.handleInput(keyCode, pressed);
				break;
		}
	}
	
	public void handleTouchInput(int x, int y, int event)
	{
		switch (state)
		{
			case 4:
				if (mainMenu != null)
					mainMenu.handleTouchInput(x, y, event);
				break;			
			case 1:
				if(optionManager != null)
					optionManager.handleTouchInput(x, y, event);
				break;
			case 2:
				if(store != null)
					store.handleTouchInput(x, y, event);
				break;
			case 3:
				if(statistics != null)
					statistics.handleTouchInput(x, y, event);
				break;
			}
	}
	
	/**
	 * Releases the current screen first, so at most one screen holds images. For example, choosing
	 * Store in the main menu passes 2: the main menu is unloaded and nulled, a new CStore is
	 * built, and state becomes 2. For 0 the game manager takes over and state keeps its old value,
	 * whose screen is now null, so the guarded dispatchers do nothing.
	 */
	public void switchToStates(int newState)
	{
		switch (state)
		{
		case 4:
			if (mainMenu != null)
			{
				mainMenu.unLoadImages();
				mainMenu = null;
			}
			break;
		case 1:
			if(optionManager != null)
			{
				optionManager.unload();
				optionManager = null;
			}
			break;
		case 2:
			if(store != null)
			{
				store.unLoadImages();
				store = null;
			}
			break;
		case 3:
			if(statistics != null)
			{
				statistics.unLoadImages();
				statistics = null;
			}
			break;
		}
		
		switch (newState)
		{
			case 4:
				if (mainMenu == null)
					mainMenu = new CMainMenu();
				state = 4;
				break;	
			case 1:
				// No null check is needed here, because leaving state 1 through this method, or
				// calling unload, always nulls optionManager.
				optionManager = new COptionManager();
				state = 1;
				break;
			case 0:
				// Start a new game
				CMainGameManager.getInstance().switchToStates(2);
				break;
			case 3:
				if(statistics == null)
					statistics = new CStatistics();
				state = 3;
				break;
			
			case 2:
				store = new CStore();
				state = 2;
				break;
		}
		
	}
	
	/**
	 * Only the main menu and the options screens are told of interruptions.
	 */
	public void gameInterrupted(boolean value)
	{
		switch (state)
		{
			case 4:
				if (mainMenu != null)
					mainMenu.gameInterrupted(value);
				break;
			case 1:
				if(optionManager != null)
					optionManager.gameInterrupted(value);
				break;
		}
	}
	
	/**
	 * Releases every screen whatever the state. After this, every dispatcher does nothing until
	 * switchToStates builds a screen.
	 */
	public void unload()
	{
		if (mainMenu != null)
			mainMenu.unLoadImages();
		if(optionManager != null)
			optionManager.unload();
		if(statistics != null)
			statistics.unLoadImages();
		if(store != null)
			store.unLoadImages();
		
		mainMenu = null;
		optionManager = null;
		statistics = null;
		store = null;
	}
	
	/**
	 * Returns the most recently constructed manager, or null before any is built.
	 */
	public static CMainMenuManager getInstance()
	{
		return instance;
	}
	
}
