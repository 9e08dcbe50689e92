/*
 * Shows a sliding carousel of CPortingValues.iMaxLevels levels, draws locks over levels past the
 * saved unlock progress, and plays menu music while open. The constructor loads images and music
 * and then lays out the button positions. handleInput starts a slide by changing selectedLevel and
 * setting a direction flag, and update then moves every button a few pixels each frame until the
 * slide ends. Confirming an unlocked level leads to bike selection or straight into play, and
 * backing out returns to mode selection. Each of these goes through CIngameManager.switchToStates,
 * which calls unLoadImages on this screen.
 */
package ingame;

import component.CSoundPlayer;
import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CLevelSelection
{

	public CLevelSelection()
	{
		levelButtonImages = null;
		levelMapImages = null;
		levelLabelImages = null;
		selectedLevel = 0;
		animationOffset = 0;
		movingRight = false;
		movingLeft = false;
		// selectorVisible hides the centre highlight while a slide runs.
		selectorVisible = true;
		soundPlayer = new CSoundPlayer();
		// Music plays only when the saved SOUND_STATE reads 0, and the same check guards every
		// stop and resume below.
		soundState = gameData.getData(IRecordSaveStates.SOUND_STATE);
		// The Challenge reads its unlock progress from CIRCUIT_UNLOCK_LEVELS, and every other mode
		// from CHECKPOINT_UNLOCK_LEVELS.
		if(CIngameManager.getInstance().getMode() == IGameModes.CIRCUIT)
		{
			highestUnlockedLevel = gameData.getData(IRecordSaveStates.CIRCUIT_UNLOCK_LEVELS);
		} else
		{
			highestUnlockedLevel = gameData.getData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS);
		}
		// loadImages must run after the sound player exists, since it loads the music into it. It
		// must also run before computeLayout, which reads the button image heights.
		loadImages();
		computeLayout();
		if(soundState == 0)
		{
			if(soundPlayer != null)
			{
				soundPlayer.Play(0, true);
			}
		}
	}

	private void computeLayout()
	{
		centerX = CCanvas.iScreenW >> 1;
		levelSpacing = CCanvas.iScreenW / 3;
		levelY = new int[CPortingValues.iMaxLevels];
		for(int i = 0; i < CPortingValues.iMaxLevels; i++)
		{
			// Shift binds after subtraction, so this is (H - h) >> 1, which centres each button
			// vertically.
			levelY[i] = CCanvas.iScreenH - levelButtonImages[i].getHeight() >> 1;
		}

		levelX = new int[CPortingValues.iMaxLevels];
		for(int i = 0; i < CPortingValues.iMaxLevels; i++)
		{
			// Buttons sit a third of the screen width apart, with level 0 at the centre and the
			// last level wrapped round to the slot left of the centre. With a 240 px screen and
			// four levels, the x values are 120, 200, 280 and 40.
			if(i == CPortingValues.iMaxLevels - 1)
			{
				levelX[i] = centerX - levelSpacing;
			} else
			{
				levelX[i] = centerX + i * levelSpacing;
			}
		}

	}

	private void loadImages()
	{
		// An IOException ends loading at the failing file and is swallowed, so images after that
		// file are not set.
		try
		{
			backgroundImage = Image.createImage("/menu_bg.png");
			panelImage = Image.createImage("/menu_panel.png");
			titleImage = Image.createImage("/menu_title.png");
			headerImage = Image.createImage("/header_level_selection.png");
			titleMainImage = Image.createImage("/menu_Titlemain.png");
			infoBoxImage = Image.createImage("/menu_infobox.png");
			arrowImage = Image.createImage("/menu_arrow.png");
			lockImage = Image.createImage("/lock_bigdark.png");
			// The left-pointing arrow is the right one turned by 180 degrees.
			flippedArrowImage = Image.createImage(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT180);
			levelButtonImages = new Image[CPortingValues.iMaxLevels];
			levelMapImages = new Image[CPortingValues.iMaxLevels];
			levelLabelImages = new Image[CPortingValues.iMaxLevels];
			for(int i = 0; i < CPortingValues.iMaxLevels; i++)
			{
				levelButtonImages[i] = Image.createImage("/button_normal.png");
				// Map files are numbered from 0 and label files from 1, so level i uses map_i and
				// level_(i+1).
				levelMapImages[i] = Image.createImage("/map_" + i + ".png");
				levelLabelImages[i] = Image.createImage("/level_" + (i + 1) + ".png");
			}

			selectorImage = Image.createImage("/button_secect.png");
			backSoftkeyImage = Image.createImage("/softkey_back.png");
			nextSoftkeyImage = Image.createImage("/softkey_next.png");
			if(soundPlayer != null)
			{
				soundPlayer.Load(soundPaths);
			}
		}
		catch(IOException ioexception) { }
	}

	public void paint(Graphics g)
	{
		// Layers go back to front: background, panel, titles, buttons, the centre selector, then
		// the maps, so each map lies over its button and over the selector.
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(backgroundImage, CCanvas.iScreenW - backgroundImage.getWidth() >> 1, CCanvas.iScreenH - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(panelImage, CCanvas.iScreenW - panelImage.getWidth() >> 1, CCanvas.iScreenH - panelImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleMainImage, CCanvas.iScreenW >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(titleImage, CCanvas.iScreenW, (CCanvas.iScreenH - panelImage.getHeight() >> 1) - titleImage.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(headerImage, CCanvas.iScreenW - headerImage.getWidth(), (CCanvas.iScreenH - panelImage.getHeight() >> 1) - headerImage.getHeight() + 1, Graphics.VCENTER | Graphics.LEFT);
		for(int i = 0; i < CPortingValues.iMaxLevels; i++)
		{
			g.drawImage(levelButtonImages[i], levelX[i], CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}

		if(selectorVisible)
		{
			g.drawImage(selectorImage, centerX, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		for(int i = 0; i < CPortingValues.iMaxLevels; i++)
		{
			g.drawImage(levelMapImages[i], levelX[i], CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
			// highestUnlockedLevel is the index of the last playable level, so a value of 0 locks
			// every level after the first.
			if(i > highestUnlockedLevel)
			{
				g.drawImage(lockImage, levelX[i], CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
			}
		}

		g.drawImage(flippedArrowImage, 0, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.LEFT);
		g.drawImage(arrowImage, CCanvas.iScreenW, CCanvas.iScreenH >> 1, Graphics.VCENTER | Graphics.RIGHT);
		g.drawImage(infoBoxImage, CCanvas.iScreenW >> 1, (CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1) - infoBoxImage.getHeight() - 3, Graphics.TOP | Graphics.HCENTER);
		// The label sits inside the info box. With a 320 px screen, a 200 px panel, a 40 px box
		// and a 20 px label, the box top is 217 and the label top is 260 - 31 = 229.
		g.drawImage(levelLabelImages[selectedLevel], CCanvas.iScreenW >> 1, (CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1) - (infoBoxImage.getHeight() + 3 + levelLabelImages[selectedLevel].getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		CUtility.paintSoftKeys(g, nextSoftkeyImage, backSoftkeyImage);
	}

	public void update()
	{
		if(movingRight)
		{
			// selectedLevel has already advanced. Each frame therefore places the level after it
			// one spacing to its right, wrapping from the last level to level 0, before every
			// button shifts left.
			if(selectedLevel == CPortingValues.iMaxLevels - 1)
			{
				levelX[0] = levelX[selectedLevel] + levelSpacing;
			} else
			{
				levelX[selectedLevel + 1] = levelX[selectedLevel] + levelSpacing;
			}
			// Moves 8 px a frame until the offset reaches levelSpacing. A spacing of 80 takes 10
			// frames, and 85 takes 11 frames, the last one 5 px.
			if(animationOffset < levelSpacing)
			{
				int step = Math.min(ANIMATION_SPEED, levelSpacing - animationOffset);
				for(int i = 0; i < CPortingValues.iMaxLevels; i++)
				{
					levelX[i] -= step;
				}

				animationOffset += step;
			} else
			{
				// Reaching the full spacing ends the slide one frame later, and that frame moves
				// nothing and brings the selector back.
				animationOffset = 0;
				movingRight = false;
				selectorVisible = true;
			}
		}
		if(movingLeft)
		{
			// This mirrors the right slide. The level before the new selection, or the last level
			// when level 0 is selected, is placed one spacing to its left, and then every button
			// moves right.
			if(selectedLevel == CPortingValues.iMaxLevels - 1 || selectedLevel != 0)
			{
				levelX[selectedLevel - 1] = levelX[selectedLevel] - levelSpacing;
			} else
			{
				levelX[CPortingValues.iMaxLevels - 1] = levelX[selectedLevel] - levelSpacing;
			}
			if(animationOffset < levelSpacing)
			{
				int step = Math.min(ANIMATION_SPEED, levelSpacing - animationOffset);
				for(int i = 0; i < CPortingValues.iMaxLevels; i++)
				{
					levelX[i] += step;
				}

				animationOffset += step;
			} else
			{
				animationOffset = 0;
				movingLeft = false;
				selectorVisible = true;
			}
		}
	}

	public void handleInput(int keyCode, boolean keyPressed)
	{
		// Only presses act; releases are ignored.
		if(keyPressed)
		{
			switch(keyCode)
			{
			case 205:
			case 211:
				// An unlocked level goes to bike selection while the saved BIKE_PURCHASE is
				// positive. Otherwise it stops the music and starts play directly. A locked level
				// does nothing.
				if(gameData.getData(IRecordSaveStates.BIKE_PURCHASE) > 0 && selectedLevel <= highestUnlockedLevel)
				{
					// Leaving this screen calls unLoadImages, which stops the music on this path.
					CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_BIKE_SEL);
				} else
				if(selectedLevel <= highestUnlockedLevel)
				{
					if(soundState == 0 && soundPlayer != null)
					{
						soundPlayer.Stop(0);
					}
					CIngameManager.getInstance().setLevel(selectedLevel);
					CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
				}
				break;

			case 206:
				if(!movingRight && !movingLeft)
				{
					// Advances with wrap, so with four levels 3 goes to 0. Presses during a slide
					// are ignored, so two slides never overlap.
					selectedLevel = ++selectedLevel % CPortingValues.iMaxLevels;
					movingRight = true;
					movingLeft = false;
					selectorVisible = false;
				}
				break;

			case 204:
				if(!movingRight && !movingLeft)
				{
					// Adding iMaxLevels - 1 steps back one level without a negative remainder, so
					// with four levels 0 goes to 3.
					selectedLevel = (selectedLevel + (CPortingValues.iMaxLevels - 1)) % CPortingValues.iMaxLevels;
					movingRight = false;
					movingLeft = true;
					selectorVisible = false;
				}
				break;

			case 212:
				// switchToStates releases this screen, and its unLoadImages stops the music.
				CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_MODE_SELECTION);
				break;
			}
		}
	}

	public void handleTouchInput(int posX, int posY, int event)
	{
		// A tap on the left neighbour sends 204 and a tap on the right neighbour sends 206. If the
		// first check starts a slide, the second one is ignored.
		if(event == 0)
		{
			if(selectedLevel == 0)
			{
				// Each hit box is a selector-sized rectangle centred on the neighbour's current x
				// at mid-height. For level 0, the left neighbour is the last level.
				if(CUtility.isPointInRect(posX, posY, levelX[CPortingValues.iMaxLevels - 1] - (selectorImage.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectorImage.getHeight() >> 1), selectorImage.getWidth(), selectorImage.getHeight()))
				{
					handleInput(204, true);
				}
			} else
			if(CUtility.isPointInRect(posX, posY, levelX[selectedLevel - 1] - (selectorImage.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectorImage.getHeight() >> 1), selectorImage.getWidth(), selectorImage.getHeight()))
			{
				handleInput(204, true);
			}
			if(selectedLevel == CPortingValues.iMaxLevels - 1)
			{
				// For the last level, the right neighbour is level 0.
				if(CUtility.isPointInRect(posX, posY, levelX[0] - (selectorImage.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectorImage.getHeight() >> 1), selectorImage.getWidth(), selectorImage.getHeight()))
				{
					handleInput(206, true);
				}
			} else
			if(CUtility.isPointInRect(posX, posY, levelX[selectedLevel + 1] - (selectorImage.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectorImage.getHeight() >> 1), selectorImage.getWidth(), selectorImage.getHeight()))
			{
				handleInput(206, true);
			}
		}
		// The right soft key goes back. A tap on the selector at the centre or on the left soft
		// key confirms, so the release of a tap on a neighbour leaves it sliding in.
		if(event == 2)
		{
			if(CUtility.isRSKPressed(posX, posY))
			{
				handleInput(212, true);
			} else
			if(CUtility.isPointInRect(posX, posY, centerX - (selectorImage.getWidth() >> 1), (CCanvas.iScreenH >> 1) - (selectorImage.getHeight() >> 1), selectorImage.getWidth(), selectorImage.getHeight()))
			{
				handleInput(211, true);
			} else
			if(CUtility.isLSKPressed(posX, posY))
			{
				handleInput(211, true);
			}
		}
	}

	public void gameInterrupted(boolean interrupt)
	{
		// An interrupt stops the menu music and a resume restarts it looping, both only when
		// SOUND_STATE is 0.
		if(interrupt)
		{
			if(soundState == 0)
			{
				soundPlayer.Stop(0);
			}
		} else
		if(soundState == 0)
		{
			soundPlayer.Play(0, true);
		}
	}

	public void unLoadImages()
	{
		backgroundImage = null;
		backSoftkeyImage = null;
		nextSoftkeyImage = null;
		// The music is stopped before its resources are released and the player is dropped.
		if(soundPlayer != null)
		{
			soundPlayer.Stop(0);
			soundPlayer.UnloadAll();
			soundPlayer = null;
		}
		panelImage = null;
		titleImage = null;
		headerImage = null;
		for(int i = 0; i < CPortingValues.iMaxLevels; i++)
		{
			levelButtonImages[i] = null;
			levelLabelImages[i] = null;
		}

		levelButtonImages = null;
		levelLabelImages = null;
		selectorImage = null;
	}

	/**
	 * Pixels every button moves per frame during a slide.
	 */
	private static final int ANIMATION_SPEED = 8;
	private Image backgroundImage;
	private Image panelImage;
	private Image titleImage;
	private Image headerImage;
	private Image levelButtonImages[];
	private Image levelMapImages[];
	private Image levelLabelImages[];
	private static String soundPaths[] =
	{
		"/sound/menu.mid"
	};
	private Image selectorImage;
	private Image backSoftkeyImage;
	private Image nextSoftkeyImage;
	private Image titleMainImage;
	private Image infoBoxImage;
	private Image arrowImage;
	private Image flippedArrowImage;
	private Image lockImage;
	/**
	 * Index of the level shown at the centre. It is static and package-visible, but the
	 * constructor resets it to 0.
	 */
	static int selectedLevel;
	private boolean movingRight;
	private boolean movingLeft;
	private boolean selectorVisible;
	/**
	 * Pixels moved so far in the current slide; it returns to 0 when the slide ends.
	 */
	private int animationOffset;
	/**
	 * Current x of each button centre, shifted by slides and read by paint and the touch hit
	 * boxes.
	 */
	private int levelX[];
	private int levelY[];
	private int centerX;
	/**
	 * Distance between neighbouring buttons, a third of the screen width.
	 */
	private int levelSpacing;
	/**
	 * Index of the last playable level, read from the unlock record for the current mode.
	 */
	private int highestUnlockedLevel;
	private CSoundPlayer soundPlayer;
	/**
	 * The saved SOUND_STATE; a value of 0 turns the music on.
	 */
	private int soundState;

}
