package ingame;

import component.customFont;
import component.gameData;

import constants.CPortingValues;

import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IRecordSaveStates;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

/**
 * The circuit: a lap of TOTAL_CHUNKS segments of 510 along -z from the start line at z 0. The
 * world stands still and the racers move along -z, so a racer's distance is -z and its chunk is
 * that distance in segments, modulo the lap. Four straight segments are kept ahead of the player.
 * In the Escape Run this also runs the checkpoint timer.
 */
public class CTrackCircuit {

	public static final float CHUNK_LENGTH = 510.0F;
	public static final int TOTAL_CHUNKS = 10;
	/** The Escape Run adds time at every second chunk: 2, 4, 6 and 8. */
	private static final int CHECKPOINT_SPACING = 2;
	private static final int TOTAL_CHECKPOINTS = TOTAL_CHUNKS / CHECKPOINT_SPACING - 1;
	private static final int FRAMES_PER_SECOND = 20;

	private M3GManager manager;

	private Group trackGroup[];
	private GameObject trackObject[];
	/** Index of the nearest segment; segment k of the road starts at -510 * k. */
	private int firstSegment;

	public int currentTrackObjectIndex;
	public int currentTrackObjectIndexFirstAi;
	public int currentTrackObjectIndexSecondAi;

	/** Set when the race or the run ends: true for a loss. */
	public boolean gameOver;

	private boolean isCheckpointMode;
	private int level;
	private int roadWidth;
	private int timeLeft;
	private int timeTaken;
	private int checkpointsPassed;
	private int racerPercent[] = new int[3];
	private customFont hudFont;

	public CTrackCircuit(M3GManager manager) {
		this.manager = manager;
		isCheckpointMode = CIngameManager.getInstance().getMode() == IGameModes.CHECKPOINT;
		level = CIngameManager.getInstance().getLevel();
		roadWidth = CPortingValues.ROAD_WIDTH[level];
		timeLeft = CPortingValues.ESCAPE_START_TIME[level] * FRAMES_PER_SECOND;
		hudFont = new customFont(IFontSizes.INGAME_HUD);

		Node straightWater = manager.to_Load("/m3g/straight_water_01.m3g", 0);
		Node straightWall = manager.to_Load("/m3g/straight_wall_03.m3g", 0);

		trackGroup = new Group[4];
		trackObject = new GameObject[4];
		for (int i = 0; i < 4; i++) {
			trackGroup[i] = new Group();
			trackGroup[i].addChild((Node) straightWater.duplicate());
			trackGroup[i].addChild((Node) straightWall.duplicate());
			trackObject[i] = new GameObject(trackGroup[i]);
			trackObject[i].setTrans(0, 0, -CHUNK_LENGTH * i);
		}
		firstSegment = 0;
	}

	public void unload() {
		for (int i = 0; i < 4; i++) {
			trackGroup[i] = null;
			trackObject[i] = null;
		}
		hudFont = null;
		manager = null;
	}

	public int getTotalChunks() {
		return TOTAL_CHUNKS;
	}

	/**
	 * Keeps the racer's chunk (racer 0 the player, 1 the first AI, 2 the second AI) and returns its
	 * place along the lap, in percent, for the minimap.
	 */
	public int getMapTrackIndex(float position[], int racer) {
		int distance = (int) -position[2];
		int chunk = (int) (distance / CHUNK_LENGTH) % TOTAL_CHUNKS;
		switch (racer) {
		case 0:
			currentTrackObjectIndex = chunk;
			break;
		case 1:
			currentTrackObjectIndexFirstAi = chunk;
			break;
		case 2:
			currentTrackObjectIndexSecondAi = chunk;
			break;
		}
		racerPercent[racer] = (int) ((distance % (int) (CHUNK_LENGTH * TOTAL_CHUNKS)) * 100 / (CHUNK_LENGTH * TOTAL_CHUNKS));
		return racerPercent[racer];
	}

	/**
	 * 1 plus the number of AIs further along (lower z) than the player.
	 */
	public int getCurrentPlayerRank(int playerChunk, int aiFirstChunk, int aiSecondChunk, float playerPosition[],
			float aiFirstPosition[], float aiSecondPosition[]) {
		int rank = 1;
		if (aiFirstPosition[2] < playerPosition[2]) {
			rank++;
		}
		if (aiSecondPosition[2] < playerPosition[2]) {
			rank++;
		}
		return rank;
	}

	/**
	 * aiFirstPosition is null in the Escape Run, which has no AIs.
	 */
	public void update(int speed, float playerPosition[], float aiFirstPosition[], float aiSecondPosition[],
			int mapTrackIndices[], float moveFactorCos) {
		// A passed segment moves four segments ahead.
		if (-playerPosition[2] > CHUNK_LENGTH * (firstSegment + 1)) {
			trackObject[firstSegment % 4].setTrans(0, 0, -CHUNK_LENGTH * (firstSegment + 4));
			firstSegment++;
		}

		// Leaving the water between the side walls.
		int edge = roadWidth >> 1;
		if (playerPosition[0] < -edge || playerPosition[0] > edge) {
			boolean left = playerPosition[0] < 0;
			CIngameStatePlay.CollideObs(playerPosition, roadWidth, racerPercent[1], racerPercent[2], false, left ? 1 : 0, left ? 0 : 1);
			CIngameStatePlay.setPlayerBikeAfterSideWall(left ? -edge : edge, playerPosition[1], playerPosition[2]);
		}

		if (isCheckpointMode) {
			updateCheckpointTimer(playerPosition);
		}
	}

	private void updateCheckpointTimer(float playerPosition[]) {
		timeTaken++;
		timeLeft--;
		float distance = -playerPosition[2];
		if (distance >= CHUNK_LENGTH * TOTAL_CHUNKS) {
			// The lap is done: a win.
			gameOver = false;
			if (level >= gameData.getData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS)) {
				gameData.saveData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS, level + 1);
			}
			CIngameStatePlay.stopBikeFall();
		} else if (checkpointsPassed < TOTAL_CHECKPOINTS && distance >= CHUNK_LENGTH * CHECKPOINT_SPACING * (checkpointsPassed + 1)) {
			checkpointsPassed++;
			timeLeft += CPortingValues.ESCAPE_CHECKPOINT_TIME[level] * FRAMES_PER_SECOND;
		} else if (timeLeft <= 0) {
			timeLeft = 0;
			gameOver = true;
			CIngameStatePlay.stopBikeFall();
		}
	}

	/** Frames taken so far. */
	public int getTotalTime() {
		return timeTaken;
	}

	/** Frames left on the clock. */
	public int getBonusTime() {
		return timeLeft;
	}

	/** A number of frames as m:ss. */
	public String timeToString(int frames) {
		int seconds = frames / FRAMES_PER_SECOND;
		return (seconds / 60) + ":" + ((seconds % 60) < 10 ? "0" : "") + (seconds % 60);
	}

	public void displayCheckPointTimer(Graphics g) {
		hudFont.drawString("Time: " + timeToString(timeLeft), 220, 0, g, Graphics.TOP | Graphics.RIGHT);
		hudFont.drawString("CP: " + checkpointsPassed + " / " + TOTAL_CHECKPOINTS, 220, hudFont.getHeight(), g, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * The racers' dots on the minimap, around a ring drawn over /map_base.png at 0, 0.
	 */
	public void paint(Graphics g) {
		int racers = isCheckpointMode ? 1 : 3;
		int colors[] = {0xFFFF00, 0xFF3030, 0x30FF30};
		for (int i = racers - 1; i >= 0; i--) {
			double angle = racerPercent[i] * 2 * Math.PI / 100;
			g.setColor(colors[i]);
			g.fillArc(30 + (int) (22 * Math.sin(angle)) - 3, 30 - (int) (22 * Math.cos(angle)) - 3, 6, 6, 0, 360);
		}
	}

	public void render(Graphics g) {
		for (int i = 0; i < 4; i++) {
			trackObject[i].renderNode(manager.graphics3d);
		}
	}
}
