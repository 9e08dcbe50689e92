/*
 * Forwards the options area's update, paint, key and touch input to the option menu, help or about
 * screen named by state, and creates the option menu along with the manager. switchToStates
 * unloads the shown screen before it builds the next one. A request for code 1 hands control back
 * to CMainMenuManager, which then calls unload on this manager.
 */
package mainmenu;

import game.CDefinedStates.IOptionMenuStates;

import javax.microedition.lcdui.Graphics;

/**
 * Sub-manager behind state 1 of CMainMenuManager, with its own IOptionMenuStates codes: help,
 * about and the option menu. Only one of these screens is loaded at a time.
 */
public class COptionManager
{
	private static COptionManager instance = null;
	private int	state = IOptionMenuStates.OPTION_MENU;
	
	private COptionMenu optionMenu = new COptionMenu();
	private CAbout about;
	private CHelp help;
	
	public COptionManager()
	{
		instance = this;
	}
	
	public void update()
	{
		switch (state)
		{
			case IOptionMenuStates.OPTION_MENU:
				if (optionMenu != null)
					optionMenu.update();
				break;				
			case IOptionMenuStates.HELP:
				if(help != null)
					help.update();
				break;
			case IOptionMenuStates.ABOUT:
				if(about != null)
					about.update();
				break;
		}
	}
	
	public void paint(Graphics g)
	{
		switch (state)
		{
			case IOptionMenuStates.OPTION_MENU:
				if (optionMenu != null)
					optionMenu.paint(g);
				break;			
			case IOptionMenuStates.HELP:
				if(help != null)
					help.paint(g);
				break;
			case IOptionMenuStates.ABOUT:
				if(about != null)
					about.paint(g);
				break;
		}
	}
	
	public void handleInput(int keyCode, boolean pressed)
	{
		switch (state)
		{
			
			case IOptionMenuStates.OPTION_MENU:
				if (optionMenu != null)
					optionMenu.handleInput(keyCode, pressed);
				break;
			
			case IOptionMenuStates.HELP:
				if(help != null)
					help.handleInput(keyCode, pressed);
				break;
			case IOptionMenuStates.ABOUT:
				if(about != null)
					about.handleInput(keyCode, pressed);
				break;
		}
	}
	
	public void handleTouchInput(int x, int y, int event)
	{
		switch (state)
		{
			case IOptionMenuStates.OPTION_MENU:
				if (optionMenu != null)
					optionMenu.handleTouchInput(x, y, event);
				break;			
			case IOptionMenuStates.HELP:
				if(help != null)
					help.handleTouchInput(x, y, event);
				break;
			case IOptionMenuStates.ABOUT:
				if(about != null)
					about.handleTouchInput(x, y, event);
				break;					
		}
	}
	
	/**
	 * For example, from HELP a request for ABOUT unloads and nulls help, builds a CAbout and sets
	 * state to ABOUT. Code 1 is the main manager's code for this whole options area. The
	 * IOptionMenuStates constants cannot be 1, since Java rejects duplicate case labels.
	 */
	public void switchToStates(int newState)
	{
		switch (state)
		{
			case IOptionMenuStates.OPTION_MENU:
				if(optionMenu != null)
				{
					optionMenu.unLoadImages();
					optionMenu = null;
				}
				break;			
			case IOptionMenuStates.HELP:
				if(help != null)
				{
					help.unLoadImages();
					help = null;
				}
				break;
			case IOptionMenuStates.ABOUT:
				if(about != null)
				{
					about.unLoadImages();
					about = null;
				}
				break;
		}
		
		switch (newState)
		{
			// After this returns, the main manager has unloaded this object, dropped it and built
			// a new main menu, while state here keeps its old value.
			case 1:
				// Back to the main menu
				CMainMenuManager.getInstance().switchToStates(4);
				break;
			case IOptionMenuStates.HELP:
				if(help == null)
					help = new CHelp();
				state = IOptionMenuStates.HELP;
				break;
			case IOptionMenuStates.ABOUT:
				if(about == null)
					about = new CAbout();
				state = IOptionMenuStates.ABOUT;
				break;
			case IOptionMenuStates.OPTION_MENU:
				if(optionMenu == null)
					optionMenu = new COptionMenu();
				state = IOptionMenuStates.OPTION_MENU;
				break;
			
		}
		
	}
	
	/**
	 * Only the option menu receives pause and resume; help and about get no call.
	 */
	public void gameInterrupted(boolean value)
	{
		switch (state)
		{
		case IOptionMenuStates.OPTION_MENU:
			if (optionMenu != null)
				optionMenu.gameInterrupted(value);
			break;
		
		}
	}
	
	/**
	 * Releases all three screens whatever the state. The main manager calls this when it leaves
	 * state 1.
	 */
	public void unload()
	{
		if(about != null)
			about.unLoadImages();
		if(help != null)
			help.unLoadImages();
		if(optionMenu != null)
			optionMenu.unLoadImages();
		about = null;
		help = null;
		optionMenu = null;
		
	}
	
	/**
	 * Returns the latest constructed manager. Unloading does not clear it.
	 */
	public static COptionManager getInstance()
	{
		return instance;
	}
	
}
