package mainmenu;

import javax.microedition.lcdui.Graphics;

/**
 * Sub-manager behind state 1 of CMainMenuManager, with its own codes: 11 help, 12 about, 13 option
 * menu. Only one of these screens is loaded at a time.
 */
public class COptionManager
{
	/**
	 * Set by the constructor; getInstance returns null until one exists.
	 */
	private static COptionManager instance = null;
	// 11 = help, 12 = about, 13 = option menu
	private int	state = 13;
	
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
			case 13:
				if (optionMenu != null)
					optionMenu.update();
				break;				
			case 11:
				if(help != null)
					help.update();
				break;
			case 12:
				if(about != null)
					about.update();
				break;
		}
	}
	
	public void paint(Graphics g)
	{
		switch (state)
		{
			case 13:
				if (optionMenu != null)
					optionMenu.paint(g);
				break;			
			case 11:
				if(help != null)
					help.paint(g);
				break;
			case 12:
				if(about != null)
					about.paint(g);
				break;
		}
	}
	
	public void handleInput(int keyCode, boolean pressed)
	{
		switch (state)
		{
			
			case 13:
				if (optionMenu != null)
					optionMenu.handleInput(keyCode, pressed);
				break;
			
			case 11:
				if(help != null)
					help.handleInput(keyCode, pressed);
				break;
			case 12:
				if(about != null)
					about.handleInput(keyCode, pressed);
				break;
		}
	}
	
	public void handleTouchInput(int x, int y, int PointerAction)
	{
		switch (state)
		{
			case 13:
				if (optionMenu != null)
					optionMenu.handleTouchInput(x, y, PointerAction);
				break;			
			case 11:
				if(help != null)
					help.handleTouchInput(x, y, PointerAction);
				break;
			case 12:
				if(about != null)
					about.handleTouchInput(x, y, PointerAction);
				break;					
		}
	}
	
	/**
	 * The current screen is unloaded before the target screen is built.
	 */
	public void switchToStates(int State)
	{
		switch (state)
		{
			case 13:
				if(optionMenu != null)
				{
					optionMenu.unLoadImages();
					optionMenu = null;
				}
				break;			
			case 11:
				if(help != null)
				{
					help.unLoadImages();
					help = null;
				}
				break;
			case 12:
				if(about != null)
				{
					about.unLoadImages();
					about = null;
				}
				break;
		}
		
		switch (State)
		{
			// CMainMenuManager unloads this whole object during this call, so nothing after it may
			// use these fields.
			case 1:
				// Back to the main menu
				CMainMenuManager.getInstance().switchToStates(4);
				break;
			case 11:
				if(help == null)
					help = new CHelp();
				state = 11;
				break;
			case 12:
				if(about == null)
					about = new CAbout();
				state = 12;
				break;
			case 13:
				if(optionMenu == null)
					optionMenu = new COptionMenu();
				state = 13;
				break;
			
		}
		
	}
	
	/**
	 * Only the option menu receives interruptions.
	 */
	public void gameInterrupted(boolean value)
	{
		switch (state)
		{
		case 13:
			if (optionMenu != null)
				optionMenu.gameInterrupted(value);
			break;
		
		}
	}
	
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
	
	public static COptionManager getInstance()
	{
		return instance;
	}
	
}
