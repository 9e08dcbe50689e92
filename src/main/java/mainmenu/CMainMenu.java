package mainmenu;

import component.CSoundPlayer;
import component.CUtility;
import component.customFont;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IRecordSaveStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Horizontal carousel of iMaxLabelsOnMenu items. The selected item always sits at centerX. When it
 * is chosen, its index is passed to CMainMenuManager.switchToStates.
 */
public class CMainMenu
{
	// Current selected menu index (0 = Play, 1 = Options, 2 = Store, 3 = Stats)
	private static int selectedIndex = 0;
	// Flag to display exit dialog
	private boolean showExitDialog;
	// Menu background and UI images
	private Image bgImage, panelImage, titleImage, headerImage, exitKeyImage;
	private Image[] iconImages = null, buttonImages = null, textImages = null;
	// Other UI elements (navigation, key hints, info box, etc.)
	private Image selectImage, yesKeyImage, noKeyImage, nextKeyImage, titleMainImage;
	private Image infoBoxImage, arrowImage, flippedArrowImage;
	// Scroll interpolation
	private boolean scrollingRight = false, scrollingLeft = false, showSelectImage = true;
	private int scrollOffset = 0;
	// X coordinates for each menu item position
	private int[] itemX;
	
	private int soundState;
	// Y coordinates for each menu item position
	private int[] itemY;
	// Horizontal center of screen
	private int centerX;
	// Spacing between menu items
	private int itemSpacing;
	// Background music file path
	private static String[] musicFiles = { "/sound/menu.mid" };
	private customFont font;
	// Sound player component for handling background music
	private CSoundPlayer soundPlayer;
	
	// Constructor
	// Initializes the menu, fonts, sound player, sound settings, loads resources, and sets layout
	public CMainMenu()
	{
		// selectedIndex is static, so it is reset here. layoutItems puts item 0 at the centre, and
		// the index must agree with that layout.
		selectedIndex = 0;
		font = new customFont(IFontSizes.MENU);
		soundPlayer = new CSoundPlayer();
		// Music plays only when this setting is 0.
		soundState = gameData.getData(IRecordSaveStates.SOUND_STATE);
		// soundPlayer must exist before loadImages, which loads the music into it. loadImages must
		// run before layoutItems, which reads the button heights.
		loadImages();
		layoutItems();
		if (soundState == 0 && soundPlayer != null)
		{
			soundPlayer.Play(0, true);
		}
	}
	
	// Arrange menu items horizontally with spacing
	private void layoutItems()
	{
		centerX = CCanvas.iScreenW >> 1;
		// On a screen 240 px wide, centerX is 120 and spacing is 80. Item 0 lands at 120, item 1
		// at 200, item 2 at 280 (off screen) and the last item at 40.
		itemSpacing = CCanvas.iScreenW / 3;
		itemY = new int[CPortingValues.iMaxLabelsOnMenu];
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
		{
			itemY[i] = (CCanvas.iScreenH - buttonImages[i].getHeight()) >> 1;
		}
		itemX = new int[CPortingValues.iMaxLabelsOnMenu];
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
		{
			// The last item goes to the left of item 0 so the carousel wraps. It is the neighbour
			// reached by scrolling left from index 0.
			if (i == CPortingValues.iMaxLabelsOnMenu - 1)
			{
				itemX[i] = centerX - itemSpacing;
			}
			else
			{
				itemX[i] = centerX + i * itemSpacing;
			}
		}
	}
	
	// Load all menu images (background, panels, titles, buttons, icons, soft keys) and the menu music
	private void loadImages()
	{
		try
		{
			bgImage = Image.createImage("/menu_bg.png");
			panelImage = Image.createImage("/menu_panel.png");
			titleImage = Image.createImage("/menu_title.png");
			headerImage = Image.createImage("/header_menu.png");
			titleMainImage = Image.createImage("/menu_Titlemain.png");
			infoBoxImage = Image.createImage("/menu_infobox.png");
			arrowImage = Image.createImage("/menu_arrow.png");
			// The left arrow is the right arrow turned around.
			flippedArrowImage = Image.createImage(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT180);
			buttonImages = new Image[CPortingValues.iMaxLabelsOnMenu];
			iconImages = new Image[CPortingValues.iMaxLabelsOnMenu];
			textImages = new Image[CPortingValues.iMaxLabelsOnMenu];
			// The order must match the indices handed to switchToStates: 0 play, 1 options, 2
			// store, 3 stats. Both arrays need at least iMaxLabelsOnMenu entries.
			String[] iconFiles =
			{ "/icon_play.png", "/icon_option.png", "/icon_store.png","/icon_stats.png" };
			String[] textFiles =
			{ "/txt_play.png", "/txt_options.png", "/txt_store.png","/txt_stats.png" };
			for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
			{
				buttonImages[i] = Image.createImage("/button_normal.png");
				iconImages[i] = Image.createImage(iconFiles[i]);
				textImages[i] = Image.createImage(textFiles[i]);
			}
			selectImage = Image.createImage("/button_secect.png");
			exitKeyImage = Image.createImage("/softkey_exit.png");
			yesKeyImage = Image.createImage("/softkey_yes.png");
			noKeyImage = Image.createImage("/softkey_no.png");
			nextKeyImage = Image.createImage("/softkey_next.png");
			if (soundPlayer != null)
			{
				soundPlayer.Load(musicFiles);
			}
		}
		catch (IOException e)
		{
		}
	}
	
	// Main rendering function for menu screen
	public void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1,
				(CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(panelImage, (CCanvas.iScreenW - panelImage.getWidth()) >> 1,
				(CCanvas.iScreenH - panelImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleMainImage, (CCanvas.iScreenW) >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		// Draw title and header top right
		g.drawImage(titleImage, CCanvas.iScreenW, ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) - titleImage.getHeight() + 1,
				Graphics.TOP | Graphics.RIGHT);
		g.drawImage(headerImage, CCanvas.iScreenW - headerImage.getWidth(),
				((CCanvas.iScreenH - panelImage.getHeight()) >> 1) - headerImage.getHeight() + 1, Graphics.VCENTER | Graphics.LEFT);
		// Draw menu buttons
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
		{
			g.drawImage(buttonImages[i], itemX[i], CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		// Draw selection highlight
		if (showSelectImage)
		{
			// Drawn after the buttons and before the icons, so the highlight frames the centre
			// button with its icon on top. It is hidden while a scroll runs.
			g.drawImage(selectImage, centerX, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		// Draw icons on buttons
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
		{
			g.drawImage(iconImages[i], itemX[i], CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		// Draw navigation arrows
		g.drawImage(flippedArrowImage, 0, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.LEFT);
		g.drawImage(arrowImage, CCanvas.iScreenW, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.RIGHT);
		// Draw info box at bottom with menu item text
		g.drawImage(infoBoxImage, CCanvas.iScreenW >> 1,
				(CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1) - infoBoxImage.getHeight() - 3, Graphics.TOP | Graphics.HCENTER);
		// Because + binds tighter than >>, the whole sum is halved. With the panel bottom at 260,
		// an info box 40 high and text 20 high, the box spans 217 to 257 and the text top is 260 -
		// 31 = 229.
		g.drawImage(textImages[selectedIndex], CCanvas.iScreenW >> 1, (CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1)
				- (infoBoxImage.getHeight() + 3 + textImages[selectedIndex].getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		// Exit dialog if active
		if (showExitDialog)
		{
			g.setColor(0x195067);
			// On a 240x320 screen this gives x 7, y 320 - 128 = 192, width 225 and height 80. The
			// label's y of 192 + 40 = 232 is the box's vertical middle.
			g.fillRoundRect(CCanvas.iScreenW >> 5, CCanvas.iScreenH - ((CCanvas.iScreenH << 1) / 5),
					CCanvas.iScreenW - (CCanvas.iScreenW >> 4), CCanvas.iScreenH >> 2, 25, 25);
			g.setColor(0xFFFFFF);
			g.drawRoundRect(CCanvas.iScreenW >> 5, CCanvas.iScreenH - ((CCanvas.iScreenH << 1) / 5),
					CCanvas.iScreenW - (CCanvas.iScreenW >> 4), CCanvas.iScreenH >> 2, 25, 25);
			font.drawString("Exit Game?", (CCanvas.iScreenW >> 1),
					(CCanvas.iScreenH - ((CCanvas.iScreenH << 1) / 5) + (CCanvas.iScreenH >> 3)),
					g, Graphics.VCENTER | Graphics.HCENTER);
			CUtility.paintSoftKeys(g, yesKeyImage, noKeyImage);
		}
		else
		{
			CUtility.paintSoftKeys(g, nextKeyImage, exitKeyImage);
		}
	}
	
	// Update logic for smooth transitions between menu items
	public void update()
	{
		// handleInput has already advanced selectedIndex. Each frame the item after it is placed
		// again one spacing to its right, so the wrapped item enters from the right edge.
		if (scrollingRight)
		{
			// Place the newly selected item one spacing to the right of the previous one
			if (selectedIndex == (CPortingValues.iMaxLabelsOnMenu - 1))
			{
				itemX[0] = itemX[selectedIndex] + itemSpacing;
			}
			else
			{
				itemX[selectedIndex + 1] = itemX[selectedIndex] + itemSpacing;
			}
			// Continue scrolling until the items have moved one spacing
			if (scrollOffset < itemSpacing)
			{
				for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
				{
					// Items move 2 px per frame, so a spacing of 80 takes 40 frames.
					itemX[i] -= 2;
				}
				scrollOffset += 2;
			}
			else
			{
				// The scroll ends once the offset reaches itemSpacing, and the highlight returns.
				scrollOffset = 0;
				scrollingRight = false;
				showSelectImage = true;
			}
		}
		// Handle left scroll transition
		if (scrollingLeft)
		{
			// The item left of index 0 is the last item.
			if (selectedIndex != CPortingValues.iMaxLabelsOnMenu - 1 && selectedIndex == 0)
			{
				itemX[CPortingValues.iMaxLabelsOnMenu - 1] = itemX[selectedIndex] - itemSpacing;
			}
			else
			{
				itemX[selectedIndex - 1] = itemX[selectedIndex] - itemSpacing;
			}
			// Continue scrolling until the items have moved one spacing
			if (scrollOffset < itemSpacing)
			{
				for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
				{
					itemX[i] += 2;
				}
				scrollOffset += 2;
			}
			else
			{
				scrollOffset = 0;
				scrollingLeft = false;
				showSelectImage = true;
			}
		}
	}
	
	// Handle key press input for navigation, confirmation, or back
	public void handleInput(int keyCode, boolean pressed)
	{
		// While the dialog is open, every pressed key stops here. Key 211 therefore confirms exit
		// instead of opening the selected item.
		if (showExitDialog && pressed)
		{
			switch (keyCode)
			{
				case 211:
					// Exit game if Yes confirmed
					CCanvas.exitGame();
					break;
				case 212:
					// Cancel exit dialog
					showExitDialog = false;
					break;
			}
			return;
		}
		if (pressed)
		{
			switch (keyCode)
			{
				case 206:
					// Scroll right if not already scrolling
					if (scrollingRight || scrollingLeft) return;
					selectedIndex = (selectedIndex + 1) % CPortingValues.iMaxLabelsOnMenu;
					scrollingRight = true;
					scrollingLeft = false;
					showSelectImage = false;
					break;
				case 204:
					// Scroll left if not already scrolling
					if (scrollingRight || scrollingLeft) return;
					// Adding max - 1 instead of subtracting 1 keeps the operand non-negative,
					// since Java's % keeps the sign. From index 0 with 4 items this gives 3.
					selectedIndex = (selectedIndex + (CPortingValues.iMaxLabelsOnMenu - 1)) % CPortingValues.iMaxLabelsOnMenu;
					scrollingRight = false;
					scrollingLeft = true;
					showSelectImage = false;
					break;
				case 205:
				case 211:
					// Stop music and enter selected menu item
					if (soundState == 0 && soundPlayer != null)
					{
						soundPlayer.Stop(0);
					}
					// This call unloads this menu, including its images and sound player. No field
					// here may be used after it.
					CMainMenuManager.getInstance().switchToStates(selectedIndex);
					break;
				case 212:
					// Show exit dialog
					showExitDialog = true;
					break;
			}
		}
	}
	
	// Handle touch input for screen navigation and button selection
	public void handleTouchInput(int x, int y, int action)
	{
		// Hit boxes are selectImage-sized rectangles centred on an item's x and on the screen
		// middle.
		if (action == 0 && !showExitDialog)
		{
			// Touch on the previous item
			if (selectedIndex == 0 ? CUtility.isPointInRect(x, y,
					itemX[CPortingValues.iMaxLabelsOnMenu - 1] - (selectImage.getWidth() >> 1), (CCanvas.iScreenH >> 1)
							- (selectImage.getHeight() >> 1), selectImage.getWidth(), selectImage.getHeight()) : CUtility.isPointInRect(x, y,
					itemX[selectedIndex - 1] - (selectImage.getWidth() >> 1), (CCanvas.iScreenH >> 1)
							- (selectImage.getHeight() >> 1), selectImage.getWidth(), selectImage.getHeight()))
			{
				// This starts a scroll. The second check below then uses the new index, but
				// handleInput returns early, so one touch moves at most one step.
				handleInput(204, true);
			}
			// Touch on the next item
			if (selectedIndex == CPortingValues.iMaxLabelsOnMenu - 1 ? CUtility.isPointInRect(x, y, itemX[0]
					- (selectImage.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectImage.getHeight() >> 1),
					selectImage.getWidth(), selectImage.getHeight()) : CUtility.isPointInRect(x, y,
					itemX[selectedIndex + 1] - (selectImage.getWidth() >> 1), (CCanvas.iScreenH >> 1)
							- (selectImage.getHeight() >> 1), selectImage.getWidth(), selectImage.getHeight()))
			{
				handleInput(206, true);
			}
		}
		if (action == 2)
		{
			// Soft keys toggle the exit dialog, confirm exit or enter the selected item
			if (CUtility.isRSKPressed(x, y))
			{
				// Closing the dialog from the right soft key also restarts the music when it is
				// on.
				if (!showExitDialog)
					showExitDialog = true;
				else
				{
					showExitDialog = false;
					if (soundState == 0 && soundPlayer != null)
					{
						soundPlayer.Play(0, true);
					}
				}
			}
			else if (CUtility.isLSKPressed(x, y) && showExitDialog)
				CCanvas.exitGame();
			else if (CUtility.isLSKPressed(x, y) && !showExitDialog)
				CMainMenuManager.getInstance().switchToStates(selectedIndex);
			else if (!showExitDialog && CUtility.isPointInRect(x, y,
					centerX - (selectImage.getWidth() >> 1), (CCanvas.iScreenH >> 1)
							- (selectImage.getHeight() >> 1), selectImage.getWidth(), selectImage.getHeight()))
			{
				// A touch on the highlight at the centre triggers selection, so the release of a
				// touch on a neighbour leaves it scrolling in
				CMainMenuManager.getInstance().switchToStates(selectedIndex);
			}
		}
	}
	
	// Called when game is interrupted/resumed
	public void gameInterrupted(boolean value)
	{
		if (value)
		{
			if (soundState == 0)
				soundPlayer.Stop(0);
		}
		else
		{
			if (soundState == 0)
				soundPlayer.Play(0, true);
		}
	}
	
	// Release resources (images, sound player, fonts)
	public void unLoadImages()
	{
		bgImage = null;
		exitKeyImage = null;
		yesKeyImage = null;
		noKeyImage = null;
		nextKeyImage = null;
		// Music is stopped before the player releases its data. After this, paint and
		// gameInterrupted must not be called, and the manager drops the menu right away.
		if (soundPlayer != null)
		{
			soundPlayer.Stop(0);
			soundPlayer.UnloadAll();
			soundPlayer = null;
		}
		font = null;
		panelImage = null;
		titleImage = null;
		headerImage = null;
		for (int i = 0; i < CPortingValues.iMaxLabelsOnMenu; i++)
		{
			iconImages[i] = null;
			buttonImages[i] = null;
			textImages[i] = null;
		}
		buttonImages = null;
		textImages = null;
		selectImage = null;
	}
}
