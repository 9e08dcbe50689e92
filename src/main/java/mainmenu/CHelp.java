/*
 * Shows the game's help text as wrapped rows in a scrollable box, with the same frame, touch zones
 * and scroll limits as the about screen. The constructor loads the images and runs initLayout,
 * which computes the layout, splits the text into rows and, when the text is shorter than the box,
 * pushes it down to centre it. paint records the first and last row positions after applying
 * scrollOffset, and the key and touch handlers use those positions to refuse steps that would
 * scroll past either end. One key code, or a touch accepted by CUtility.isRSKPressed, switches
 * back to the option menu.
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

public class CHelp{

	private Image bgImage;
	private Image panelTop, panelBottom, panelMiddle, menuTitle, headerImage;
	private Image themeBoxTop, themeBoxBottom, themeBoxMiddle;
	private Image arrowBlue, arrowDown;
	private Image buttonNextBack, buttonBack, softkeyBack, softkeyNext;
	private customFont font;
	/**
	 * scrollOffset shifts every row vertically, scrollStep is the pixels moved per accepted input,
	 * and tileX is reused across paints as the tiling cursor.
	 */
	private int panelY, tileX, scrollOffset, scrollStep;
	private int themeBoxStart, themeBoxEnd, panelMiddleEnd;
	private int touchUpX, touchUpY, touchUpWidth, touchUpHeight;
	private int touchDownX, touchDownY, touchDownWidth, touchDownHeight;
	private int clipX, clipY, clipWidth, clipHeight;
	private int textTopOffset, textX, textWidth;
	/**
	 * These are written by paint and stay 0 until the first frame is drawn.
	 */
	private int firstLineY, lastLineY;
	private String[] textRows;
	private boolean isActive, isPaused;

	public CHelp() {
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
			headerImage = Image.createImage("/header_help.png");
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
		// The layout depends on the sizes of the images loaded just above.
		initLayout();
	}
	private void initLayout() {
		themeBoxEnd = CCanvas.iScreenH - buttonNextBack.getHeight() - (panelMiddle.getHeight() * 3);
		themeBoxStart = (panelTop.getHeight() << 2) + themeBoxTop.getHeight();
		panelMiddleEnd = CCanvas.iScreenH - buttonNextBack.getHeight() - (panelBottom.getHeight() << 1);
		touchUpX = 0;
		touchUpY = 0;
		touchUpWidth = CCanvas.iScreenW;
		// The upper tap zone covers the full width from y 0 past the arrow above the box.
		touchUpHeight = panelTop.getHeight() * 3+ arrowBlue.getHeight() ;
		touchDownX = 0;
		// The lower tap zone starts where the down arrow is drawn, below the bottom cap.
		touchDownY = CCanvas.iScreenH - (panelBottom.getHeight() << 1)- buttonNextBack.getHeight();
		touchDownWidth = CCanvas.iScreenW;
		touchDownHeight = (panelBottom.getHeight() << 1) ;
		textWidth = themeBoxTop.getWidth() - (panelMiddle.getWidth() << 1);
		// initLayout runs only from the constructor, where textRows is null, so the rows are built
		// once.
		if (textRows == null) {
			String helpText = 
			"Tap Left/Left Arrow/Numpad 4 to move Left.\n"
			+"Tap Right/Right Arrow/Numpad 6 to move Right.\n"
			+"Avoid hitting obstacles and colliding with other vehicles.\n"
			+"Use PowerUps to survive longer and to collect more coins.\n"
			+"Use collected Coins to upgrade PowerUps in Shop.\n"
			+"Game Mode Details :-\n"
			+"Challenge Mode - Race against other players. Be the first to complete the laps and win the race.\n"
			+"Time Trial - Race in Timer mode. Reach checkpoint before time runs out. Faster lap time will give bonus points.\n"
			+"Endless Mode - Classic evade and run mode. Avoid obstacles,other vehicles and collect coins.\n";
			textRows = CUtility.getTextRows(helpText, font, textWidth);
		}

		// The text's left edge is the centred box's left edge plus one border width, matching the
		// inset used for textWidth.
		textX = (CCanvas.iScreenW >> 1) - (themeBoxTop.getWidth() >> 1) + panelMiddle.getWidth() ;

		int visibleBottom = CCanvas.iScreenH - buttonNextBack.getHeight() - panelBottom.getHeight();
		textTopOffset = panelTop.getHeight() << 2;
		clipX = textX;
		clipY = (panelTop.getHeight() << 2) + themeBoxTop.getHeight();
		clipWidth = themeBoxTop.getWidth() - (panelMiddle.getWidth() << 1);
		int tempClipHeight = 0;
		// The tile count is rounded up: a span of 120 with 16 pixel tiles gives 8 tiles, so
		// clipHeight is 128.
		for (int y = themeBoxStart; y < themeBoxEnd; y += themeBoxMiddle.getHeight()) {
			tempClipHeight += themeBoxMiddle.getHeight();
		}
		clipHeight = tempClipHeight;
		int totalTextHeight = 0;
		// This is simply rows × font height; for example, 5 rows of 12 pixels give 60.
		for (int i = 0; i < textRows.length; i++) {
			totalTextHeight += font.getHeight();
		};
		// Center the text vertically when it fits inside the box
		if (clipHeight > totalTextHeight) {
			int extraSpace = clipHeight - totalTextHeight;
			// Half the spare height is added: a clip of 128 and text of 60 leave 68 spare, so the
			// text moves down 34; longer text keeps the top offset and must be scrolled.
			textTopOffset += (extraSpace >> 1);
		}
		scrollOffset = 0;
		// Each accepted input moves the text 6 pixels, and because limits are checked first the
		// last step can overshoot by up to 5 pixels.
		scrollStep = 6;
	}
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1,
				(CCanvas.iScreenH - bgImage.getHeight()) >> 1,
				Graphics.TOP | Graphics.LEFT);
		// The side borders start at three panelTop heights and repeat down to panelMiddleEnd on
		// both edges.
		panelY = panelTop.getHeight() * 3;
		while ((panelY) < panelMiddleEnd) {
			g.drawImage(panelMiddle, 0, panelY,Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelMiddle, CCanvas.iScreenW, panelY,Graphics.TOP | Graphics.RIGHT);
			panelY += panelMiddle.getHeight();
		}

		while (tileX < CCanvas.iScreenW) {
			g.drawImage(panelTop, tileX,(panelTop.getHeight() << 2) - (panelTop.getHeight() >> 1),Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelTop, tileX,panelTop.getHeight() * 3,Graphics.TOP | Graphics.LEFT);
			g.drawImage(panelBottom, tileX, CCanvas.iScreenH- buttonNextBack.getHeight() - panelBottom.getHeight(),Graphics.BOTTOM | Graphics.LEFT);

			tileX += panelTop.getWidth();
		}

		// tileX must return to 0 here, or the next frame's tiling loop would not run.
		tileX = 0;

		g.drawImage(menuTitle, CCanvas.iScreenW,panelTop.getHeight() * 3 - menuTitle.getHeight(),Graphics.TOP | Graphics.RIGHT);
		// The header is centred vertically on the title's middle, right-aligned with it.
		g.drawImage(headerImage, CCanvas.iScreenW,panelTop.getHeight() * 3- ((menuTitle.getHeight() + headerImage.getHeight()) >> 1),Graphics.TOP | Graphics.RIGHT);

		g.drawImage(buttonBack, CCanvas.iScreenW, CCanvas.iScreenH,Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(softkeyBack,CCanvas.iScreenW - (softkeyNext.getWidth() >> 1),CCanvas.iScreenH - softkeyNext.getHeight(),Graphics.BOTTOM | Graphics.RIGHT);

		int y = themeBoxStart;
		while (y < themeBoxEnd) {
			g.drawImage(themeBoxMiddle, (CCanvas.iScreenW >> 1), y,Graphics.TOP | Graphics.HCENTER);
			y += themeBoxMiddle.getHeight();
		}
		// This extra half-overlapping tile extends the box fill half a tile below the last tiled
		// position.
		g.drawImage(themeBoxMiddle, CCanvas.iScreenW >> 1, y- (themeBoxMiddle.getHeight() >> 1),Graphics.TOP | Graphics.HCENTER);

		g.drawImage(themeBoxTop, (CCanvas.iScreenW >> 1),(panelTop.getHeight() << 2),Graphics.TOP | Graphics.HCENTER);
		g.drawImage(themeBoxBottom, (CCanvas.iScreenW >> 1),CCanvas.iScreenH - buttonNextBack.getHeight()- (panelBottom.getHeight() << 1),Graphics.BOTTOM | Graphics.HCENTER);
		// The up arrow ends where the top cap begins, and the down arrow starts where the bottom
		// cap ends.
		g.drawImage(arrowBlue, (CCanvas.iScreenW >> 1),(panelTop.getHeight() << 2),Graphics.BOTTOM | Graphics.HCENTER);
		g.drawImage(arrowDown, CCanvas.iScreenW >> 1,CCanvas.iScreenH- buttonNextBack.getHeight() - (panelBottom.getHeight() << 1),Graphics.TOP | Graphics.HCENTER);

		g.setClip(clipX, clipY, clipWidth, clipHeight);

		if (textRows != null) {
			for (int i = 0; i < textRows.length; i++) {
				// Row i lies i + 1 font heights below textTopOffset, which already includes any
				// centring shift, and scrollOffset is then added.
				int lineY = textTopOffset + (font.getHeight() * (i + 1));
				font.drawFullScreenText(textRows[i], textX, lineY + scrollOffset, textWidth,g, 0);

				if (i == 0)
					firstLineY = lineY + scrollOffset;
				if (i == (textRows.length - 1))
					lastLineY = lineY + scrollOffset;
			}
		}
	}
	public void update() {
	}
	public void handleInput(int keyCode, boolean pressed) {
		if (pressed) {
			switch (keyCode) {
			case 202:
				// Scrolling down is allowed only while the first row is above clipY.
				if (firstLineY < clipY) {
					scrollOffset += scrollStep;
				}
				break;

			case 208:
				// Scrolling up stops once the last row is within one font height of the clip's
				// bottom edge.
				if (lastLineY > (clipY + clipHeight - font.getHeight())) {
					scrollOffset -= scrollStep;
				}
				break;
			case 212:
				// Other key codes, and any event with pressed false, are ignored.
				COptionManager.getInstance().switchToStates(IOptionMenuStates.OPTION_MENU);
				break;
			}
			
		}
	}
	public void handleTouchInput(int x, int y, int pointerEvent) {
		// Only pointer event value 2 triggers scrolling or leaving.
		if (pointerEvent == 2) {
			if (firstLineY < clipY) {
				if (CUtility.isPointInRect(x, y, 0, 0, touchUpWidth,touchUpHeight)) {
					scrollOffset += scrollStep;
				}
			}
			if (lastLineY > (clipY + clipHeight - font.getHeight())) {
				if (CUtility.isPointInRect(x, y, 0, touchDownY, touchDownWidth,touchDownHeight)) {
					scrollOffset -= scrollStep;
				}
			}
			if(CUtility.isRSKPressed(x,y)){
				COptionManager.getInstance().switchToStates(IOptionMenuStates.OPTION_MENU);
			}
		}
	}
	/**
	 * After this call the drawing and input methods would dereference null fields, so the instance
	 * must not be used again.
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
