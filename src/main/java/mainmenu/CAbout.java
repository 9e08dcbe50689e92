/*
 * Shows a scrollable block of wrapped text inside a tiled box, framed by panels, a title, a header
 * and a back softkey. The constructor loads every image, then initLayout derives the box span, the
 * touch zones, the text inset and the clip rectangle from the screen size and those image sizes.
 * Each paint draws the frame, then draws every row shifted by scrollOffset and records where the
 * first and last rows landed. The key and touch handlers compare those recorded positions with the
 * clip bounds to decide whether one more scroll step is allowed, so the limits always reflect the
 * last painted frame. One key code, or a touch that CUtility.isRSKPressed accepts, returns to the
 * option menu through the COptionManager singleton.
 */
package mainmenu;

import component.CUtility;
import component.customFont;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IOptionMenuStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CAbout {

	private Image bgImage;
	private Image panelTop, panelBottom, panelMiddle, menuTitle, headerImage;
	private Image themeBoxTop, themeBoxBottom, themeBoxMiddle;
	private Image arrowBlue, arrowDown;
	private Image buttonNextBack, buttonBack, softkeyBack, softkeyNext;
	private customFont font;
	/**
	 * The span from themeBoxStart to themeBoxEnd is tiled with themeBoxMiddle, and panelMiddleEnd
	 * is where the side border tiles stop.
	 */
	private int themeBoxStart, themeBoxEnd, panelMiddleEnd;
	private int touchUpX, touchUpY, touchUpWidth, touchUpHeight;
	private int touchDownX, touchDownY, touchDownWidth, touchDownHeight;
	private int clipX, clipY, clipWidth, clipHeight;
	private int textTopOffset, textX, textWidth;
	/**
	 * These hold the on-screen y of the first and last rows as written by the latest paint, and
	 * both stay 0 until paint has run once.
	 */
	private int firstLineY, lastLineY;
	private String[] textRows;
	/**
	 * scrollOffset is added to every row's y, so a positive value moves text down and a negative
	 * value moves it up; scrollStep is the pixel change per accepted input.
	 */
	private int panelY, tileX, scrollOffset, scrollStep;
	private boolean isActive, isPaused;

	public CAbout() {
		isActive = false;
		isPaused = false;
		tileX = 0;
		font = new customFont(IFontSizes.SMALL);

		try {
			bgImage = Image.createImage("/menu_bg.png");
			panelTop = Image.createImage("/panel_top.png");
			panelBottom = Image.createImage("/panel_bottom.png");
			panelMiddle = Image.createImage("/panel_middel.png");
			menuTitle = Image.createImage("/menu_title.png");
			headerImage = Image.createImage("/header_about.png");
			buttonNextBack = Image.createImage("/button_nextback.png");
			buttonBack = Image.createImage("/button_back.png");
			softkeyBack = Image.createImage("/softkey_back.png");
			softkeyNext = Image.createImage("/softkey_next.png");
			themeBoxTop = Image.createImage("/theme_boxtop.png");
			themeBoxBottom = Image.createImage("/theme_boxbottom.png");
			themeBoxMiddle = Image.createImage("/theme_boxmiddel.png");
			arrowBlue = Image.createImage("/arrow_blue.png");
			arrowDown = Image.createImage("/arrow_down.png");
		} catch (IOException e) {
		}
		// initLayout reads the widths and heights of the loaded images, so it has to run after the
		// loading block.
		initLayout();
	}
	private void initLayout() {
		// --- Panel limits ---
		themeBoxEnd = CCanvas.iScreenH - buttonNextBack.getHeight() - (panelMiddle.getHeight() * 3);
		// The first middle tile goes right under the top cap, which is drawn at four panelTop
		// heights.
		themeBoxStart = (panelTop.getHeight() << 2) + themeBoxTop.getHeight();
		panelMiddleEnd = CCanvas.iScreenH - buttonNextBack.getHeight() - (panelBottom.getHeight() << 1);
		// --- Touch zones for scrolling ---
		touchUpX = 0;
		touchUpY = 0;
		touchUpWidth = CCanvas.iScreenW;
		// The upper tap zone is full width and runs from the screen top down past the blue arrow
		// that sits above the box.
		touchUpHeight = panelTop.getHeight() * 3+ arrowBlue.getHeight() ;
		touchDownX = 0;
		// The lower tap zone starts at the y where the down arrow is drawn, under the box's bottom
		// cap, and is two panelBottom heights tall.
		touchDownY = CCanvas.iScreenH - (panelBottom.getHeight() << 1)-buttonNextBack.getHeight();
		touchDownWidth = CCanvas.iScreenW;
		touchDownHeight = (panelBottom.getHeight() << 1) ;
		// Text is inset by one panelMiddle width on each side of the box; for example, a box 200
		// wide with an 8 wide border gives 184.
		textWidth = themeBoxTop.getWidth() - (panelMiddle.getWidth() << 1);
		// initLayout is called only from the constructor, where textRows is still null, so the
		// text is split into rows exactly once per instance.
		if (textRows == null) {
			String aboutText = "DHOOM:3 JET SPEED\n"+
			"VERSION - 1.0.0.\n"+
			"ALL INTELLECTUAL PROPERTY IN DHOOM:3 AND ITS CHARACTERS, "+
			"\u00a0TRADEMARKS, ASSOCIATED ARTWORK AND DESIGNS ARE EXCLUSIVELY OWNED BY "+ 
			"\u00a0NORTHWIND PICTURES INC. " +
			"\u00a0\u00a9 2013" +
			"\u00a0ALL RIGHTS RESERVED.\n" +
			"ALL INTELLECTUAL PROPERTY IN DHOOM:3 JET SPEED " +
			"SOFTWARE ARE EXCLUSIVELY OWNED BY " +
			"\u00a0BLUEPEAK PLAY INC." +
			"\u00a0\u00a9 2014" +
			"\u00a0ALL RIGHTS RESERVED.\n"+
			"WEBSITE:WWW.BLUEPEAK.EXAMPLE\n" +
			"SUPPORT:SUPPORT@BLUEPEAK.EXAMPLE\n" +
			"FOLLOW US:\n" +
			"TWITTER.COM/BLUEPEAKPLAY\n" +
			"LIKE US:\n" +
			"FACEBOOK.COM/BLUEPEAKPLAY\n" +
			"DEVELOPED AT\n" +
			"HARBORLINE STUDIOS INC\n"+
			"PUBLISHED BY\n" +
			"BLUEPEAK PLAY INC.\n"+
			"UNDER LICENSE FROM\n" +
			"NORTHWIND PICTURES INC.\n"+
			"CREDITS\n" +
			"-EXECUTIVE PRODUCER-\n" +
			"ALEX MORGAN\n" +
			"-DEVELOPMENT DIRECTOR-\n" +
			"JORDAN LEE\n" +
			"TEAM HARBORLINE\n" +
			"-PRODUCTION-\n" +
			"SAM RIVERS\n" +
			"CASEY BROOKS\n" +
			"-LEVEL DESIGN-\n" +
			"TAYLOR REED\n" +
			"MORGAN HAYES\n" +
			"IF(PROGRAMMING == TRUE){\n"+
			"JAMIE FOSTER\n" +
			"RILEY CARTER\n" +
			"MORGAN HAYES\n" + 
			"DREW K\n" + 
			"AVERY STONE\n" + 
			"}\n"+
			"-GRAPHICS TEAM-\n" +
			"QUINN ELLIS\n" +
			"PARKER WADE\n" +
			"REESE COLLINS\n" +
			"-QUALITY CONTROL-\n" +
			"TAYLOR REED\n" +
			"SKYLER J BENNETT\n" +
			"TEAM BLUEPEAK\n" +
			"-PRODUCER-\n" +
			"HARPER LANE\n" +
			"-SERVER PROGRAMMING-\n" +
			"ROWAN M\n" +
			"-QUALITY CONTROL-\n" +
			"EMERSON TP\n" +
			"-MARKETING ASSISTANCE-\n" +
			"FINLEY GRANT\n" +
			"-SPECIAL THANKS TO-\n" +
			"LOGAN PIERCE (NWP)\n" +
			"SAGE MILLER (NWP)\n" +
			"BLAKE PARK (HARBORLINE STUDIOS)\n" +
			"DANA WELLS (HARBORLINE STUDIOS)\n" +
			"ALL THE FAMILY MEMBERS OF THE ENTIRE TEAM WHO WORKED ON THIS PROJECT.";

			// The rows are computed against textWidth with the small font, and paint later only
			// shifts them vertically.
			textRows = CUtility.getTextRows(aboutText, font, textWidth);
		}

		// This is the box's left edge, centred on screen, plus the same inset: a screen 240 wide,
		// a box 200 wide and a border 8 wide give 120 - 100 + 8 = 28.
		textX = (CCanvas.iScreenW >> 1) - (themeBoxTop.getWidth() >> 1) + panelMiddle.getWidth() ;

		int visibleBottom = CCanvas.iScreenH - buttonNextBack.getHeight() - panelBottom.getHeight();
		// textTopOffset is the y of the box's top cap, and row i is placed i + 1 font heights
		// below it.
		textTopOffset = panelTop.getHeight() << 2;
		clipX = textX;
		// This equals themeBoxStart, so the visible text area begins directly under the top cap.
		clipY = (panelTop.getHeight() << 2) + themeBoxTop.getHeight();
		clipWidth = themeBoxTop.getWidth() - (panelMiddle.getWidth() << 1);
		int tempClipHeight = 0;
		// The loop counts the middle tiles that paint draws, so the height is the span rounded up
		// to whole tiles: start 80, end 200 and tile 16 give tiles at 80, 96 and on to 192, which
		// is 8 tiles or 128 pixels; the height is 0 if the end is not past the start.
		for (int y = themeBoxStart; y < themeBoxEnd; y += themeBoxMiddle.getHeight()) {
			tempClipHeight += themeBoxMiddle.getHeight();
		}
		clipHeight = tempClipHeight;

		scrollOffset = 0;
		// The bound is checked before each step is added, so the final step can carry the text up
		// to 5 pixels past the limit.
		scrollStep = 6;
	}
	/**
	 * Paints the About screen background, borders, panel, and scrollable text.
	 */
	public void paint(Graphics g) {
		// --- Background ---
		g.setColor(0);
		// Clearing to black first fills any area that the centred background image does not cover.
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1,(CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);

		// --- Borders ---
		panelY = panelTop.getHeight() * 3;
		// The same tile is drawn left-anchored at x 0 and right-anchored at the screen width,
		// stepping down from three panelTop heights to panelMiddleEnd.
		while (panelY < panelMiddleEnd) {
			g.drawImage(panelMiddle, 0, panelY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelMiddle, CCanvas.iScreenW, panelY,Graphics.TOP | Graphics.RIGHT);
			panelY += panelMiddle.getHeight();
		}
		
		// --- Top and bottom panels ---
		while (tileX < CCanvas.iScreenW) {
			// Two rows of top panel are tiled, at 3.5 and 3 panelTop heights, plus one row of
			// bottom panel whose bottom edge sits on the button row.
			g.drawImage(panelTop, tileX,(panelTop.getHeight() << 2) - (panelTop.getHeight() >> 1),Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelTop, tileX, panelTop.getHeight() * 3,Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelBottom, tileX, CCanvas.iScreenH - buttonNextBack.getHeight()- panelBottom.getHeight(),Graphics.BOTTOM | Graphics.LEFT);
			tileX += panelTop.getWidth();
		}
		// tileX is a field, not a local, so this reset is required; without it the next paint
		// would start at the screen width and skip all tiling.
		tileX = 0;
		// --- Title and header ---
		g.drawImage(menuTitle, CCanvas.iScreenW,panelTop.getHeight() * 3 - menuTitle.getHeight(),Graphics.TOP | Graphics.RIGHT);
		// Header top = 3·panelTop − (title height + header height) / 2, which centres the header
		// vertically on the title, and both are right-aligned.
		g.drawImage(headerImage, CCanvas.iScreenW,panelTop.getHeight() * 3- ((menuTitle.getHeight() + headerImage.getHeight()) >> 1),Graphics.TOP | Graphics.RIGHT);

		// --- Back button ---
		g.drawImage(buttonBack, CCanvas.iScreenW, CCanvas.iScreenH,Graphics.BOTTOM | Graphics.RIGHT);
		// The back label is placed using softkeyNext's size, with its right edge half a
		// softkeyNext width in from the screen edge.
		g.drawImage(softkeyBack, CCanvas.iScreenW - (softkeyNext.getWidth() >> 1), CCanvas.iScreenH - softkeyNext.getHeight(),Graphics.BOTTOM | Graphics.RIGHT);

		// --- Theme box ---
		int y = themeBoxStart;
		// This loop matches the one that sized clipHeight, so the clip covers exactly the tiled
		// area.
		while (y < themeBoxEnd) {
			g.drawImage(themeBoxMiddle, (CCanvas.iScreenW >> 1), y, Graphics.TOP | Graphics.HCENTER);
			y += themeBoxMiddle.getHeight();
		}
		// After the loop, y is the first tile position at or past themeBoxEnd, and this tile
		// starts half a tile above it, extending the fill by half a tile.
		g.drawImage(themeBoxMiddle, CCanvas.iScreenW >> 1,y - (themeBoxMiddle.getHeight() >> 1),Graphics.TOP | Graphics.HCENTER);

		g.drawImage(themeBoxTop, (CCanvas.iScreenW >> 1),
				(panelTop.getHeight() << 2),
				Graphics.TOP | Graphics.HCENTER);
		g.drawImage(themeBoxBottom, (CCanvas.iScreenW >> 1),
				CCanvas.iScreenH - buttonNextBack.getHeight()  - (panelBottom.getHeight() << 1),
				Graphics.BOTTOM | Graphics.HCENTER);
		// The blue arrow is bottom-anchored at the cap's top y, so it sits just above the box,
		// while the down arrow hangs just below the bottom cap.
		g.drawImage(arrowBlue, (CCanvas.iScreenW >> 1),
				(panelTop.getHeight() << 2),
				Graphics.BOTTOM | Graphics.HCENTER);

		g.drawImage(arrowDown, CCanvas.iScreenW >> 1,CCanvas.iScreenH
				- buttonNextBack.getHeight() - (panelBottom.getHeight() << 1),
				Graphics.TOP | Graphics.HCENTER);

		// Set clip for scrolling area
		g.setClip(clipX, clipY, clipWidth, clipHeight);

		if (textRows != null) {
			for (int i = 0; i < textRows.length; i++) {
				// With panelTop 10 high and a font 12 high, row 0 is at 52 and row 1 at 64 before
				// scrollOffset is added.
				int lineY = textTopOffset + (font.getHeight() * (i + 1));
				// Every row is drawn each frame, and the clip hides rows outside the box.
				font.drawFullScreenText(textRows[i], textX, lineY + scrollOffset,textWidth, g, 0);
				if (i == 0)
					firstLineY = lineY + scrollOffset;
				if (i == (textRows.length - 1))
					lastLineY = lineY + scrollOffset;
			}
		}
	}
	public void update() {
	}

	/**
	 * Handles key input events for scrolling and navigation.
	 */
	public void handleInput(int keyCode, boolean pressed) {
		if (pressed) {
			switch (keyCode) {
			case 202:
				// Text moves down only while the first row is still above the clip top.
				if (firstLineY < clipY) {
					scrollOffset += scrollStep;
				}
				break;

			case 208:
				// Text moves up only until the last row sits within one font height of the clip
				// bottom.
				if (lastLineY > (clipY + clipHeight - font.getHeight())) {
					scrollOffset -= scrollStep;
				}
				break;
			case 212:
				// Other key codes and key releases change nothing.
				COptionManager.getInstance().switchToStates(IOptionMenuStates.OPTION_MENU);
				break;
			}
		}
	}
	public void handleTouchInput(int x, int y, int pointerEvent) {
		// Pointer events with any value other than 2 are ignored.
		if (pointerEvent == 2) {
			if (firstLineY < clipY) {
				// The up zone's origin is fixed at 0, 0, and the same first-row limit as the key
				// handler applies.
				if (CUtility.isPointInRect(x, y, 0, 0, touchUpWidth,touchUpHeight)) {
					scrollOffset += scrollStep;
				}
			}
			if (lastLineY > (clipY + clipHeight - font.getHeight())) {
				if (CUtility.isPointInRect(x, y, 0, touchDownY, touchDownWidth,touchDownHeight)) {
					scrollOffset -= scrollStep;
				}
			}
			// This check runs independently of the two scroll zones.
			if(CUtility.isRSKPressed(x,y)){
				COptionManager.getInstance().switchToStates(IOptionMenuStates.OPTION_MENU);
			}
		}
	}
	/**
	 * paint and both input handlers dereference these fields, so this instance must not be painted
	 * or given input after this call.
	 */
	public void unLoadImages() {
	    // Set all images to null to allow garbage collection
	    bgImage = null;
	    panelTop = null;
	    panelBottom = null;
	    panelMiddle = null;
	    menuTitle = null;
	    headerImage = null;

	    buttonNextBack = null;
	    buttonBack = null;
	    softkeyBack = null;
	    softkeyNext = null;

	    themeBoxTop = null;
	    themeBoxBottom = null;
	    themeBoxMiddle = null;

	    arrowBlue = null;
	    arrowDown = null;

	    // Clean up font and text
	    font = null;
	    textRows = null;
	}

}
