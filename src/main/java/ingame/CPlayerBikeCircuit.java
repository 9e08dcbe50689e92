package ingame;

import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IRecordSaveStates;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

/**
 * The player's jetski in the circuit modes and, in the Challenge, the two AI jetskis beside it on
 * the start line. Everyone rides along -z; the player steers its heading and the camera follows.
 */
public class CPlayerBikeCircuit {

	public static final int STATE_SHIELD_ACTIVE = 1;
	public static final int STATE_MAGNET_ACTIVE = 2;

	private static final float START_Z = -22.0f;
	private static final float CAMERA_HEIGHT = 12.0f;
	private static final float MAX_HEADING = 30.0f;
	private static final float HEADING_STEP = 3.0f;
	private static final float AI_LANE_X = 25.0f;
	private static final int TOP_SPEED = 6;
	private static final String SKIN_TEXTURES[] = {null, "/m3g/jetsky_new_texture_05.png", "/m3g/jetsky_new_texture_03.png",
		"/m3g/jetsky_new_texture_02.png", "/m3g/jetsky_new_texture_04.png"};

	private M3GManager manager;

	private Group sceneGroup;
	private Node jetskiNode;
	private Node shieldNode;
	private GameObject bikeObject;
	private GameObject waterObject;
	private GameObject aiObjects[];
	private float aiSpeed[];
	private boolean aiFinished[];

	private boolean turningLeft;
	private boolean turningRight;
	private float heading;
	public float moveFactorCos;

	private boolean shieldActive;
	private boolean magnetActive;
	private int shieldCounter;
	private int magnetCounter;
	private int shieldTime;
	private int magnetTime;

	public CPlayerBikeCircuit(M3GManager m3gManager, int skinAssetId) {
		manager = m3gManager;
		moveFactorCos = 1.0f;

		sceneGroup = new Group();
		jetskiNode = m3gManager.to_Load("/m3g/jetski_animation09.m3g", 0);
		shieldNode = m3gManager.to_Load("/m3g/shield_04.m3g", 0);
		shieldNode.setRenderingEnable(false);
		sceneGroup.addChild(jetskiNode);
		sceneGroup.addChild(shieldNode);
		if (SKIN_TEXTURES[skinAssetId] != null) {
			m3gManager.changeTexture(SKIN_TEXTURES[skinAssetId], 14, 16, sceneGroup);
		}
		bikeObject = new GameObject(sceneGroup);
		waterObject = new GameObject(m3gManager.to_Load("/m3g/water_animation_19.m3g", 0));

		shieldTime = CPortingValues.AMOUNT_SHIELD_TIME[gameData.getData(IRecordSaveStates.SHIELD_DURATION)];
		magnetTime = CPortingValues.AMOUNT_MAGNET_TIME[gameData.getData(IRecordSaveStates.MAGNET_DURATION)];

		// Only the Challenge has AIs, on the lanes left and right of the player.
		aiObjects = new GameObject[CIngameManager.getInstance().getMode() == IGameModes.CIRCUIT ? 2 : 0];
		aiSpeed = new float[aiObjects.length];
		aiFinished = new boolean[aiObjects.length];
		int level = CIngameManager.getInstance().getLevel();
		for (int i = 0; i < aiObjects.length; i++) {
			Node aiNode = m3gManager.to_Load("/m3g/jetski_animation09.m3g", 0);
			m3gManager.changeTexture(SKIN_TEXTURES[2 + i], 14, 16, aiNode);
			aiObjects[i] = new GameObject(aiNode);
			aiObjects[i].setTrans(i == 0 ? -AI_LANE_X : AI_LANE_X, 0, START_Z);
			aiSpeed[i] = TOP_SPEED * (i == 0 ? CPortingValues.AI_FIRST_SPEED[level] : CPortingValues.AI_SECOND_SPEED[level]) / 100.0f;
		}

		placeBike(0, 0, START_Z);
		// There is no intro in the circuit modes: the 1-2-3 countdown starts at once.
		CIngameStatePlay.setStart123AnimState(false);
	}

	public void unload() {
		sceneGroup.removeChild(jetskiNode);
		sceneGroup.removeChild(shieldNode);
		sceneGroup = null;
		jetskiNode = null;
		shieldNode = null;
		bikeObject = null;
		waterObject = null;
		aiObjects = null;
		manager = null;
	}

	public float[] getPosition() {
		return bikeObject.getLocation();
	}

	public float[] getPositionAiFirst() {
		return aiObjects[0].getLocation();
	}

	public float[] getPositionAiSecond() {
		return aiObjects[1].getLocation();
	}

	/** The first AI has done its laps and stops. */
	public void resetAiFirst() {
		aiFinished[0] = true;
	}

	public void resetAiSecond() {
		aiFinished[1] = true;
	}

	public void update(int speed) {
		// The heading turns while a steering key is held and straightens when none is.
		if (turningLeft) {
			heading = Math.min(heading + HEADING_STEP, MAX_HEADING);
		} else if (turningRight) {
			heading = Math.max(heading - HEADING_STEP, -MAX_HEADING);
		} else if (heading != 0) {
			heading = heading > 0 ? Math.max(heading - HEADING_STEP, 0) : Math.min(heading + HEADING_STEP, 0);
		}
		moveFactorCos = (float) Math.cos(Math.toRadians(heading));
		float position[] = bikeObject.getLocation();
		placeBike(position[0] - speed * (float) Math.sin(Math.toRadians(heading)), position[1], position[2] - speed * moveFactorCos);

		for (int i = 0; i < aiObjects.length; i++) {
			// A finished AI coasts to a stop past the line.
			if (aiFinished[i]) {
				aiSpeed[i] = aiSpeed[i] * 9 / 10;
			}
			aiObjects[i].translate(0, 0, -aiSpeed[i]);
			float ai[] = aiObjects[i].getLocation();
			position = bikeObject.getLocation();
			if (CUtility.isCollideCube(ai[0], ai[1], ai[2], 15, 10, 10, position[0], position[1], position[2], 15, 10, 10)) {
				// Touching an AI stops the bike just behind it.
				CIngameStatePlay.CollideObs();
				placeBike(position[0], position[1], ai[2] + 16);
			}
		}

		if (shieldActive && ++shieldCounter >= shieldTime) {
			shieldActive = false;
			shieldNode.setRenderingEnable(false);
			CIngameStatePlay.stopShieldCollide();
		}
		if (magnetActive && ++magnetCounter >= magnetTime) {
			magnetActive = false;
			CIngameStatePlay.stopMagnetCollide();
		}
	}

	public void setPlayerState(int state) {
		switch (state) {
		case STATE_SHIELD_ACTIVE:
			shieldActive = true;
			shieldCounter = 0;
			shieldNode.setRenderingEnable(true);
			break;
		case STATE_MAGNET_ACTIVE:
			magnetActive = true;
			magnetCounter = 0;
			break;
		}
	}

	/** 1 the shield, 2 the magnet. */
	public boolean getPowerupActive(int powerupType) {
		return powerupType == STATE_SHIELD_ACTIVE ? shieldActive : powerupType == STATE_MAGNET_ACTIVE && magnetActive;
	}

	/**
	 * An obstacle at obstaclePosition stopped the bike: it goes back just behind it, heading
	 * straight.
	 */
	public void collideObs(float obstaclePosition[], int roadWidth, int aiFirstPercent, int aiSecondPercent) {
		float position[] = bikeObject.getLocation();
		heading = 0;
		placeBike(position[0], position[1], obstaclePosition[2] + 20);
	}

	/** A side wall straightens the heading away from it. */
	public void collideSideWall(int aiSecondPercent, int leftWallMonitor, int rightWallMonitor) {
		if ((leftWallMonitor == 1 && heading > 0) || (rightWallMonitor == 1 && heading < 0)) {
			heading = 0;
		}
	}

	public void setPlayerBikeAfterSideWall(float x, float y, float z) {
		placeBike(x, y, z);
	}

	/** Back on the road's middle line, heading straight. */
	public void reSetPosition() {
		float position[] = bikeObject.getLocation();
		heading = 0;
		placeBike(0, 0, position[2]);
	}

	/** The bike and its water at x, y, z, turned to the heading; the camera follows. */
	private void placeBike(float x, float y, float z) {
		bikeObject.setIdentity();
		bikeObject.postRotate(heading, 0, 1, 0);
		bikeObject.setTrans(x, y, z);
		waterObject.setIdentity();
		waterObject.postRotate(heading, 0, 1, 0);
		waterObject.setTrans(x, y, z);
		manager.camera.setTrans(x, CAMERA_HEIGHT, z - START_Z);
	}

	public void render(Graphics g) {
		bikeObject.renderNode(manager.graphics3d);
		waterObject.renderNode(manager.graphics3d);
		for (int i = 0; i < aiObjects.length; i++) {
			aiObjects[i].renderNode(manager.graphics3d);
		}
	}

	public void handleInput(int keyCode, boolean pressed) {
		switch (keyCode) {
		case 204:
			turningLeft = pressed;
			if (pressed) {
				turningRight = false;
			}
			break;
		case 206:
			turningRight = pressed;
			if (pressed) {
				turningLeft = false;
			}
			break;
		}
	}

	/** A touch on the left or right half steers that way until it is released. */
	public void handleTouchInput(int touchX, int touchY, int touchEventType) {
		if (touchEventType == 2) {
			turningLeft = false;
			turningRight = false;
		} else if (touchX < CCanvas.iScreenW >> 1) {
			handleInput(204, true);
		} else if (touchX > CCanvas.iScreenW >> 1) {
			handleInput(206, true);
		}
	}
}
