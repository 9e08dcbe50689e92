package ingame;

import component.CUtility;

import constants.CPortingValues;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Node;

/**
 * Boats, coins, magnets and shields laid along each chunk of the circuit from a small pattern
 * table. A chunk the player has passed is laid again one lap further on.
 */
public class CObstacleCircuit {

	private static final int OBST_BOAT = 0;
	private static final int OBST_COINS = 1;
	private static final int POWERUP_MAGNET = 2;
	private static final int POWERUP_SHIELD = 3;
	private static final int COINS_IN_ROW = 5;
	private static final float COIN_SPACING = 15;
	/** How far ahead of the bike, along z, the magnet pulls coins in. */
	private static final float MAGNET_REACH = 100;

	/**
	 * One row per pattern of {type, x, distance into the chunk}. The middle line holds only coins
	 * and power-ups; the boats stand off it.
	 */
	private static final int PATTERNS[][][] = {
		{{OBST_COINS, 0, 200}, {OBST_COINS, 0, 400}},
		{{OBST_BOAT, -40, 150}, {OBST_COINS, 0, 150}, {OBST_BOAT, 40, 300}, {POWERUP_MAGNET, 0, 420}},
		{{OBST_BOAT, 35, 120}, {OBST_COINS, 0, 260}, {OBST_BOAT, -35, 380}, {OBST_COINS, 0, 450}},
		{{OBST_BOAT, -40, 100}, {OBST_BOAT, 40, 100}, {POWERUP_SHIELD, 0, 250}, {OBST_COINS, 0, 400}}
	};
	/** Collision box of each type: depth, width, height, as in the free runner. */
	private static final int SIZES[][] = {{21, 38, 6}, {3, 4, 4}, {3, 5, 56}, {3, 5, 56}};

	private M3GManager m3gManager;
	private GameObject objects[][];
	private int types[][];
	private boolean hit[][];
	/** The lap each chunk's objects are laid for, from 0. */
	private int chunkLap[];
	private int lastPlayerChunk;
	private int roadWidth;

	private int totalCoins;
	private boolean shieldActive;
	private boolean magnetActive;

	public CObstacleCircuit(M3GManager pM3GManager) {
		m3gManager = pM3GManager;
		roadWidth = CPortingValues.ROAD_WIDTH[CIngameManager.getInstance().getLevel()];
		Node models[] = {pM3GManager.to_Load("/m3g/new_boat_03.m3g", 0), pM3GManager.to_Load("/m3g/coin.m3g", 0),
			pM3GManager.to_Load("/m3g/maganet_01.m3g", 0), pM3GManager.to_Load("/m3g/shield_06.m3g", 0)};

		objects = new GameObject[CTrackCircuit.TOTAL_CHUNKS][];
		types = new int[CTrackCircuit.TOTAL_CHUNKS][];
		hit = new boolean[CTrackCircuit.TOTAL_CHUNKS][];
		chunkLap = new int[CTrackCircuit.TOTAL_CHUNKS];
		for (int chunk = 0; chunk < CTrackCircuit.TOTAL_CHUNKS; chunk++) {
			int pattern[][] = PATTERNS[chunk % PATTERNS.length];
			int count = 0;
			for (int i = 0; i < pattern.length; i++) {
				count += itemsOf(pattern[i][0]);
			}
			objects[chunk] = new GameObject[count];
			types[chunk] = new int[count];
			hit[chunk] = new boolean[count];
			count = 0;
			for (int i = 0; i < pattern.length; i++) {
				for (int c = 0; c < itemsOf(pattern[i][0]); c++) {
					types[chunk][count] = pattern[i][0];
					objects[chunk][count++] = new GameObject((Node) models[pattern[i][0]].duplicate());
				}
			}
			layChunk(chunk);
		}
	}

	/** A pattern entry of coins is a row of them; any other entry is one object. */
	private static int itemsOf(int type) {
		return type == OBST_COINS ? COINS_IN_ROW : 1;
	}

	/** Lays the chunk's objects for its lap, all shown. */
	private void layChunk(int chunk) {
		int pattern[][] = PATTERNS[chunk % PATTERNS.length];
		int item = 0;
		for (int i = 0; i < pattern.length; i++) {
			for (int c = 0; c < itemsOf(pattern[i][0]); c++) {
				objects[chunk][item].setTrans(pattern[i][1], 3, -((chunkLap[chunk] * CTrackCircuit.TOTAL_CHUNKS + chunk)
						* CTrackCircuit.CHUNK_LENGTH + pattern[i][2] + c * COIN_SPACING));
				objects[chunk][item].getRenderingNode().setRenderingEnable(true);
				hit[chunk][item] = false;
				item++;
			}
		}
	}

	/**
	 * mapTrackIndices[1] is the player's chunk; when it changes, the chunk left behind is laid
	 * again.
	 */
	public void update(float playerPosition[], int mapTrackIndices[]) {
		if (mapTrackIndices[1] != lastPlayerChunk) {
			chunkLap[lastPlayerChunk]++;
			layChunk(lastPlayerChunk);
			lastPlayerChunk = mapTrackIndices[1];
		}
		for (int chunk = 0; chunk < objects.length; chunk++) {
			for (int i = 0; i < objects[chunk].length; i++) {
				GameObject object = objects[chunk][i];
				if (!object.getRenderingNode().isRenderingEnabled()) {
					continue;
				}
				float position[] = object.getLocation();
				int type = types[chunk][i];
				if (type == OBST_COINS && magnetActive && position[2] < playerPosition[2]
						&& playerPosition[2] - position[2] < MAGNET_REACH) {
					object.translate((playerPosition[0] - position[0]) / 4, 0, (playerPosition[2] - position[2]) / 4);
					position = object.getLocation();
				}
				if (!CUtility.isCollideCube(position[0], position[1], position[2], SIZES[type][0], SIZES[type][1], SIZES[type][2],
						playerPosition[0], playerPosition[1], playerPosition[2], 15, 10, 10)) {
					continue;
				}
				switch (type) {
				case OBST_BOAT:
					// Each boat stops the bike once, and never through the shield.
					if (!shieldActive && !hit[chunk][i]) {
						hit[chunk][i] = true;
						CIngameStatePlay.CollideObs(position, roadWidth, 0, 0, true, 0, 0);
					}
					break;
				case OBST_COINS:
					object.getRenderingNode().setRenderingEnable(false);
					totalCoins++;
					break;
				case POWERUP_MAGNET:
					object.getRenderingNode().setRenderingEnable(false);
					magnetActive = true;
					CIngameStatePlay.startMagnetCollide();
					break;
				case POWERUP_SHIELD:
					object.getRenderingNode().setRenderingEnable(false);
					shieldActive = true;
					CIngameStatePlay.startShieldCollide();
					break;
				}
			}
		}
	}

	public int getCoinsCollected() {
		return totalCoins;
	}

	public void deactivateShield() {
		shieldActive = false;
	}

	public void deactivateMagnet() {
		magnetActive = false;
	}

	public void render(Graphics g) {
		for (int chunk = 0; chunk < objects.length; chunk++) {
			for (int i = 0; i < objects[chunk].length; i++) {
				objects[chunk][i].renderNode(m3gManager.graphics3d);
			}
		}
	}

	public void unload() {
		objects = null;
		types = null;
		hit = null;
		m3gManager = null;
	}
}
