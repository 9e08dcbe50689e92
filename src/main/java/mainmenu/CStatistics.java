package mainmenu;

import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IRecordSaveStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class that displays game statistics screen with high scores and gameplay records.
 * Shows various player achievements and allows scrolling through the information.
 */
public class CStatistics {
	/** Main background image for the statistics screen */
	private Image bgImage;
	/** Top panel background image */
	private Image panelTopImage;
	/** Bottom panel background image */
	private Image panelBottomImage;
	/** Middle panel tile image */
	private Image panelMiddleImage;
	/** Game title image */
	private Image titleImage;
	/** Header image of the statistics screen */
	private Image headerImage;
	/** Style 1 box top section image */
	private Image boxTopImage;
	/** Style 1 box bottom section image */
	private Image boxBottomImage;
	/** Style 1 box middle section image */
	private Image boxMiddleImage;
	/** Up arrow indicator image */
	private Image arrowUpImage;
	/** Down arrow indicator image */
	private Image arrowDownImage;
	/** Next/Back navigation image */
	private Image nextBackImage;
	/** Back button for touch interface */
	private Image backButtonImage;
	/** Back button image for soft keys */
	private Image softBackImage;
	/** Next button image for soft keys */
	private Image softNextImage;
	
	/** Large font for headers */
	private customFont largeFont;
	/** Small font for content text */
	private customFont smallFont;
	
	/** Y coordinate of the content bottom boundary */
	private int contentBottomY;
	/** Y coordinate where content area begins */
	private int contentTopY;
	/** Side boundary Y coordinate */
	private int sideLimitY;

	
	/** X coordinate of the up arrow touch area */
	private int upAreaX; 
	/** Y coordinate of the up arrow touch area */
	private int upAreaY;
	/** Width of the up arrow touch area */
	private int upAreaWidth;
	/** Height of the up arrow touch area */
	private int upAreaHeight;

	/** X coordinate of the down arrow touch area */
	private int downAreaX;
	/** Y coordinate of the down arrow touch area */
	private int downAreaY;
	/** Width of the down arrow touch area */
	private int downAreaWidth;
	/** Height of the down arrow touch area */
	private int downAreaHeight;

	/** X coordinate of the content start position */
	private int contentLeftX;
	/** Y coordinate where header text is drawn */
	private int headerTextY;

	/** Clipping region and the Y coordinate of the last text line */
	private int clipY,clipX,clipWidth,clipHeight, lastTextY;
	/** X position for tiling images */
	private int tileX = 0;
	/** Y position for tiling images */
	private int tileY;
	/** Left edge of the middle box, passed to the text renderer */
	private int textWidth;
	
	/** Current scroll step size for navigation */
	private int scrollStep;
	/** Current scroll offset position */
	private int scrollOffset;
	
	/** Player's all-time best score */
	private int bestScore;
	/** Player's longest distance achievement */
	private int longestDistance;
	/** Maximum coins collected in a single game */
	private int mostCoinsCollected;
	/** Total number of games played by player */
	private int totalGamesPlayed;
	/** Total distance traveled across all games */
	private int totalDistance;
	/** Total coins collected across all games */
	private int totalCoinsCollected;

	/** Flag to indicate if game data needs to be reloaded */
	private boolean needsDataLoad = true;

	/**
	 * Constructor for CStatistics class.
	 * Loads all required images and initializes the statistics screen.
	 */
	public CStatistics()
	{
		this.smallFont = new customFont(IFontSizes.SMALL);
		this.largeFont = new customFont(IFontSizes.LARGE_ROLL);
		try
		{
			bgImage = Image.createImage("/menu_bg.png");
			/** Top panel background image */
			panelTopImage = Image.createImage("/panel_top.png");
			/** Bottom panel background image */
			panelBottomImage = Image.createImage("/panel_bottom.png");
			/** Middle panel tile image */
			panelMiddleImage = Image.createImage("/panel_middel.png");
			titleImage = Image.createImage("/menu_title.png");
			headerImage = Image.createImage("/header_statistics.png");
			nextBackImage = Image.createImage("/button_nextback.png");
			backButtonImage = Image.createImage("/button_back.png");
			softBackImage = Image.createImage("/softkey_back.png");
			softNextImage = Image.createImage("/softkey_next.png");
			boxTopImage = Image.createImage("/theme_boxtop.png");
			boxBottomImage = Image.createImage("/theme_boxbottom.png");
			boxMiddleImage = Image.createImage("/theme_boxmiddel.png");
			arrowUpImage = Image.createImage("/arrow_blue.png");
			arrowDownImage = Image.createImage("/arrow_down.png");
		}
		catch(IOException e)
		{
		}
		// Any image that failed to load above is still null, because the IOException is swallowed,
		// and initLayout throws on it.
		initLayout();
	}
	/**
	 * Initializes all layout coordinates and dimensions based on screen size.
	 * Sets up touch areas, scrolling boundaries, and text positions.
	 */
	private void initLayout() {
		// ---------- Coordinates and Dimensions ----------
		
		// Content boundaries
		/** Y coordinate of the content bottom boundary */
		contentBottomY = CCanvas.iScreenH - nextBackImage.getHeight() - (panelMiddleImage.getHeight() * 3);
		/** Y coordinate where content area begins */
		contentTopY = (panelTopImage.getHeight() << 2) + boxTopImage.getHeight();
		/** Side boundary Y coordinate */
		sideLimitY = CCanvas.iScreenH - (nextBackImage.getHeight() ) - (panelBottomImage.getHeight() << 1);
		
		/** X coordinate of the up arrow touch area */
		upAreaX = 0; upAreaY = 0;
		upAreaWidth = CCanvas.iScreenW; 
		// Touch area for scrolling up. It covers the full width, from the top down to three
		// top-panel heights plus the arrow height.
		upAreaHeight = (panelTopImage.getHeight() * 3) + arrowUpImage.getHeight() ;

		// Third section height i.e. bottom_img
		/** X coordinate of the down arrow touch area */
		downAreaX = 0;
		// Worked example: height 320, nextBack 30 high, bottom panel 20 high. The area starts at y
		// 250, is 40 high, and ends at 290, where the soft-key strip begins.
		downAreaY = CCanvas.iScreenH - (panelBottomImage.getHeight() << 1) - nextBackImage.getHeight();
		downAreaWidth = CCanvas.iScreenW;
		downAreaHeight = (panelBottomImage.getHeight() << 1);

		// For Text
		textWidth = (CCanvas.iScreenW >> 1) - (boxMiddleImage.getWidth() >> 1);
		/** X coordinate of the content start position */
		contentLeftX = (CCanvas.iScreenW >> 1) - (boxTopImage.getWidth() >> 1) + panelMiddleImage.getWidth();

//        left,top                               right,top
//		 ┌────────────────────────────────────┐
// 		 │                                    │
// 		 │                                    │
//		 └────────────────────────────────────┘
// 		left,bottom                          right,bottom
		// Define clipping rectangle: (clipX, clipY, clipWidth, clipHeight)
		clipX = contentLeftX;
		// This is the same value as contentTopY, so at offset 0 the header starts exactly at the
		// clip top.
		clipY = (panelTopImage.getHeight() << 2) + boxTopImage.getHeight();
		
		// The box width minus one side-panel width on each side.
		clipWidth = boxTopImage.getWidth()-(panelMiddleImage.getWidth()<<1);
		int height = 0;
		// The height counts whole middle tiles, matching the paint loop. Worked example: top 100,
		// bottom 250, tile 40 gives tiles at 100, 140, 180 and 220. The height is 160, so the clip
		// ends at 260, past contentBottomY. If contentTopY >= contentBottomY, the clip is 0 high
		// and no text shows.
		for (int i = contentTopY; i < contentBottomY; i += boxMiddleImage.getHeight())
		{
			height+=boxMiddleImage.getHeight();
		}
		clipHeight = height;
		
		// calculate offSet;
		this.scrollOffset = 0;
		// Pixels moved per key press or tap. Offsets start at 0, so they stay multiples of 6.
		this.scrollStep = 6;
	}

	/**
	 * Renders the statistics screen with backgrounds, panels, and statistical data.
	 * Displays personal bests, lifetime statistics, and navigation elements.
	 * 
	 * @param g Graphics context for drawing
	 */
	public void paint(Graphics g)
	{
		// Black fill background
		g.setColor(0x000000);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);

		// Draw background image centered
		g.drawImage(bgImage,
				(CCanvas.iScreenW - bgImage.getWidth()) >> 1,
				(CCanvas.iScreenH - bgImage.getHeight()) >> 1,
				Graphics.TOP | Graphics.LEFT);

		// Draw middle panel tiles at the side
		/**
		 * Y coordinate for positioning middle panel elements
		 */
		for (tileY = panelTopImage.getHeight() * 3; tileY < sideLimitY; tileY += panelMiddleImage.getHeight()) {
			g.drawImage(panelMiddleImage, 0, tileY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelMiddleImage, CCanvas.iScreenW, tileY, Graphics.TOP | Graphics.RIGHT);
		}

		// Top and bottom image tiles
		/** X coordinate for positioning tiling elements */
		for (tileX = 0; tileX < CCanvas.iScreenW; tileX += panelTopImage.getWidth()) {
			g.drawImage(panelTopImage, tileX, (panelTopImage.getHeight() << 2)-(panelTopImage.getHeight()>>1), Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelTopImage, tileX, panelTopImage.getHeight( ) * 3, Graphics.TOP | Graphics.LEFT);
			
			g.drawImage(
					panelBottomImage,
					tileX,
					CCanvas.iScreenH - nextBackImage.getHeight() - panelBottomImage.getHeight(),
					Graphics.BOTTOM | Graphics.LEFT
					);
		}
		tileX = 0;
		// Title and section
		g.drawImage(titleImage, CCanvas.iScreenW, (panelTopImage.getHeight() * 3) - titleImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
		g.drawImage(headerImage, CCanvas.iScreenW,
				(panelTopImage.getHeight() * 3) - ((titleImage.getHeight() + headerImage.getHeight()) >> 1),
				Graphics.TOP | Graphics.RIGHT);


		// Navigation and back button
		g.drawImage(backButtonImage, CCanvas.iScreenW, CCanvas.iScreenH, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(softBackImage, CCanvas.iScreenW - (softNextImage.getWidth() >> 1), CCanvas.iScreenH - softNextImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

		// Middle resizable area (box_style1_midresizable_img)
		int i;
		for (i = contentTopY; i < contentBottomY; i += boxMiddleImage.getHeight())
		{
			g.drawImage(boxMiddleImage, (CCanvas.iScreenW >> 1), i, Graphics.TOP | Graphics.HCENTER);
		}
		// After the loop, i is the first position at or past contentBottomY. One extra tile is
		// drawn half a tile above it; with the numbers above, i = 260 and the extra tile starts at
		// 240.
		g.drawImage(boxMiddleImage, (CCanvas.iScreenW >> 1), i - (boxMiddleImage.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		
		// Style 1 top and bottom images
		g.drawImage(boxTopImage, (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2), Graphics.TOP | Graphics.HCENTER);
		g.drawImage(boxBottomImage, (CCanvas.iScreenW >> 1), CCanvas.iScreenH - nextBackImage.getHeight() - (panelBottomImage.getHeight() << 1), Graphics.BOTTOM | Graphics.HCENTER);
		// The up arrow is anchored by its bottom at the box top, and the down arrow by its top at
		// the box bottom, so both sit just outside the box.
		g.drawImage(arrowUpImage, (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2), Graphics.BOTTOM | Graphics.HCENTER);
		g.drawImage(arrowDownImage, (CCanvas.iScreenW >> 1), CCanvas.iScreenH - nextBackImage.getHeight() - (panelBottomImage.getHeight() << 1), Graphics.TOP | Graphics.HCENTER);

		// All text below is clipped to the box interior. The clip is not restored in this method.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		///////////////////////////////Personal Bests///////////////////////////////
		largeFont.drawFullScreenText("PERSONAL BESTS", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + boxTopImage.getHeight() + scrollOffset,textWidth, g, 0);
		// This always equals clipY + scrollOffset. The scroll keys move it with the offset between
		// paints.
		headerTextY = (panelTopImage.getHeight() << 2) + boxTopImage.getHeight() + scrollOffset;
		
		// Row 1: Best Score
		smallFont.drawFullScreenText("Best Score", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*3) + scrollOffset,textWidth, g, 0);
		smallFont.drawFullScreenText(Integer.toString(bestScore), (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()<<2) + scrollOffset,textWidth, g, 0);

		// Row 2: Longest Distance
		smallFont.drawFullScreenText("Longest Distance", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*5) + scrollOffset,textWidth, g, 0);
		smallFont.drawFullScreenText(Integer.toString(longestDistance), (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*6) + scrollOffset,textWidth, g, 0);

		// Row 3: Most Coins Collected
		smallFont.drawFullScreenText("Most Coins Collected", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*7) + scrollOffset,textWidth, g, 0);
		smallFont.drawFullScreenText(Integer.toString(mostCoinsCollected), (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()<<3) + scrollOffset,textWidth, g, 0);

		///////////////////////////////Life time data///////////////////////////////
		largeFont.drawFullScreenText("LIFE TIME", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*11) + scrollOffset,textWidth, g, 0);
		
		// Row 1: Total Games Played
		smallFont.drawFullScreenText("Total Games Played", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*13) + scrollOffset,textWidth, g, 0);
		smallFont.drawFullScreenText(Integer.toString(totalGamesPlayed), (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*14) + scrollOffset,textWidth, g, 0);

		// Row 2: Total Distance
		smallFont.drawFullScreenText("Total Distance", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*15) + scrollOffset,textWidth, g, 0);
		smallFont.drawFullScreenText(Integer.toString(totalDistance), (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()<<4) + scrollOffset,textWidth, g, 0);

		// Row 3: Total Coins Collected
		smallFont.drawFullScreenText("Total Coins Collected", (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*17) + scrollOffset,textWidth, g, 0);
		smallFont.drawFullScreenText(Integer.toString(totalCoinsCollected), (CCanvas.iScreenW >> 1), (panelTopImage.getHeight() << 2) + (smallFont.getHeight()*18) + scrollOffset,textWidth, g, 0);
		// Top of the final value line, used as the lower scroll limit.
		lastTextY = (panelTopImage.getHeight() << 2) + (smallFont.getHeight() * 18) + scrollOffset;
	}

	/**
	 * Updates the statistical data by loading from game data storage.
	 * Only loads data if needsDataLoad flag is true.
	 */
	public void update()
	{
		// Data loads once per instance, so values stored later are not shown by this object.
		if(needsDataLoad) // Check if the flag is true (data needs to be loaded)
		{
			bestScore = gameData.getData(IRecordSaveStates.HIGHEST_SCORE);
			longestDistance = gameData.getData(IRecordSaveStates.LONGEST_RUN);
			mostCoinsCollected = gameData.getData(IRecordSaveStates.MOST_COINS);
			totalGamesPlayed = gameData.getData(IRecordSaveStates.TOTAL_GAMES);
			totalDistance = gameData.getData(IRecordSaveStates.TOTAL_DISTANCE);
			totalCoinsCollected = gameData.getData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME);
			
			// Set the flag to false after loading the data
			needsDataLoad = false;
		}
	}

	/**
	 * Handles keyboard input for statistics screen navigation.
	 * Supports scrolling through content and returning to main menu.
	 * 
	 * @param keyCode The key code of the pressed key
	 * @param bPressed True if the key was pressed, false if released
	 */
	public void handleInput(int keyCode, boolean bPressed) {
		if (bPressed) { // ************ KEYPAD ************
			switch (keyCode) {				
			case 202:
				
				// Scrolling is allowed only while scrollOffset is negative. In steps of 6 from 0,
				// it stops exactly at 0. The painted positions move with the offset, so a second
				// press before a repaint is checked where the first one left the text.
				if(headerTextY < clipY)
				{
					scrollOffset += scrollStep; // Scroll up
					headerTextY += scrollStep;
					lastTextY += scrollStep;
				}
				break;
				
			case 208:
				// Scrolling stops once the last value line is within two font heights of the clip
				// bottom. Because the step is 6, it can end up to 5 pixels past that point.
				if(lastTextY > clipY+clipHeight-(smallFont.getHeight()<<1))
				{
					scrollOffset -= scrollStep; // Scroll down
					headerTextY -= scrollStep;
					lastTextY -= scrollStep;
				}
				break;
				
				
			case 212:
				CMainMenuManager.getInstance().switchToStates(4);
				break;
			default:
				break;
			}
		}
	}
	public void handleTouchInput(int pointX, int pointY, int event) {
		// Only event 2 acts. The up and down areas are checked separately, with the same limits
		// as the keys.
		if(event == 2)
	    {
			if(headerTextY<clipY)
			{
				// Pressed in the top section above the box
				if(CUtility.isPointInRect(pointX, pointY,upAreaX,upAreaY,upAreaWidth,upAreaHeight))
					scrollOffset += scrollStep;				
			}
			if(lastTextY > (clipY+clipHeight-(smallFont.getHeight()<<1)))
			{
				//If All the co-ordinates are pressed under 3rd section i.e. bottom_img of this screen
				if(CUtility.isPointInRect(pointX, pointY, downAreaX, downAreaY,downAreaWidth, downAreaHeight))
					scrollOffset -= scrollStep; // Scroll down				
			}
			// The right soft key returns to main menu state 4, the same as key 212.
			if(CUtility.isRSKPressed(pointX, pointY))
				CMainMenuManager.getInstance().switchToStates(4);
	     }
	}
	/**
	 * Unloads all images and released resources to free memory.
	 */
	public void unLoadImages()
	{
		// Calling paint after this throws, because the fonts are cleared as well.
		bgImage = null; panelTopImage = null; panelBottomImage = null;
		panelMiddleImage = null; titleImage = null; headerImage = null;
		nextBackImage = null; backButtonImage = null; softBackImage = null; softNextImage = null;
		boxTopImage = null; boxBottomImage = null; boxMiddleImage = null;
		arrowUpImage = null; arrowDownImage = null; smallFont = null; largeFont = null;
	}
}
