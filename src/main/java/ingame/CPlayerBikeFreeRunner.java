/*
 * Drives the player's jetski: it builds the 3D nodes, plays an opening camera orbit, and then,
 * each frame, animates jetski and water, times the magnet and shield powerups, plays a crash spin,
 * steers and tilts from key or touch input, and runs jumps. update() is the per-frame entry, and
 * while the orbit runs it does nothing else. Input handlers, setPlayerState and the public
 * isJumpBike flag feed the later branches. The bike and water objects get every transform together
 * so they stay aligned, and the camera moves alongside them. Static calls into CIngameStatePlay
 * report when the orbit, magnet, shield and crash end.
 */
package ingame;

import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IRecordSaveStates;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

public class CPlayerBikeFreeRunner {

    /**
     * jetskiNode and shieldNode are children of sceneGroup, which bikeObject wraps, so moving
     * bikeObject moves both; water and the second jetski copy are separate objects moved on their
     * own.
     */
    private Node jetskiNode = null;
    private Node waterNode = null;
    private Node shieldNode = null;
    private Node jetskiShadowNode = null;
    private Group sceneGroup = null;
    private GameObject jetskiShadowObject = null;
    private GameObject bikeObject = null;
    private GameObject waterObject = null;

    private M3GManager manager;

    /**
     * Presses set at most one of turningLeft and turningRight; update reads them to slide and
     * tilt.
     */
    private boolean turningLeft;
    private boolean turningRight;
    private boolean touchHeld;
    private boolean magnetActive;
    private boolean shieldActive;
    private boolean bikeFalling;
    public boolean isReverse;

    /**
     * Passed to setPlayerState and getPowerupActive; STATE_SAVEME is only tested in update, where
     * it blocks steering.
     */
    public static final int STATE_NORMAL_BIKE = 0;
    public static final int STATE_MAGNET_ACTIVE = 1;
    public static final int STATE_SHIELD_ACTIVE = 2;
    public static final int STATE_BIKEFALL = 3;
    public static final int STATE_SAVEME = 4;

    private int shieldFrameCounter;
    private int magnetCounter;
    private int shieldAnimAngle;
    /**
     * Starts at 600 and rises 30 per crash frame; the spin stops once it reaches 1330 and it goes
     * back to 600.
     */
    private int fallCounter;
    /**
     * Signed roll step count: positive is tilted left, negative right, each step tiltSpeed
     * degrees, so at most 5 × 5 = 25 degrees either way.
     */
    private int tiltStep;
    private int maxTilt;
    private int tiltSpeed;
    private int touchStartX;
    private int touchCount;
    /**
     * lateralOffset is the sideways slide, kept within ±maxLateral; at moveSpeed 2 it takes 25
     * frames from centre to either edge.
     */
    private float moveSpeed;
    private float lateralOffset;
    private float maxLateral;

    public boolean isJumpBike;
    private int jumpFrame;
    /**
     * jumpPhase 0 rises and 1 falls; jumpFrame counts frames within a phase up to jumpSteps, and a
     * phase value of 2 ends the jump.
     */
    private int jumpPhase;
    private int jumpSteps;
    private float[] jumpHeights;
    private float[] cameraJumpHeights;
    private float[] jumpRotations;
    private float[] cameraJumpRotations;
    /**
     * True during the opening orbit; update and update_jump take separate paths while it is set.
     */
    private boolean isCircling;
    private int playerState;
    private int shieldTime;
    private int shieldDuration;
    private int magnetTime;
    private float[] position;
    private float[] fallPosition;
    private int waterAnimTimer;
    /**
     * Also the step added to jetskiAnimFrame, so both animations advance by 10 per frame.
     */
    private int waterAnimStep;
    private int jetskiAnimStart;
    private int jetskiAnimEnd;
    private int jetskiAnimFrame;
    private float[] tempLocation;
    private float angleStep;
    /**
     * The orbit keeps the camera on a circle of radius orbitRadius; orbitX/orbitZ and
     * orbitCosX/orbitSinZ hold the circle points before and after each angle step.
     */
    private int orbitRadius = 0;
    private float orbitX;
    private float orbitZ;
    private float orbitAngle = 0.0f;
    private float orbitCosX = 0.0f;
    private float orbitSinZ = 0.0f;

    /**
     * The 3D models must load here before any other method runs, since every method that touches a
     * node assumes it exists; powerup durations are read from saved data once.
     */
    public CPlayerBikeFreeRunner(M3GManager m3gManager, int skinAssetId) {
        turningLeft = false;
        turningRight = false;
        touchHeld = false;
        magnetActive = false;
        shieldActive = false;
        bikeFalling = false;
        isReverse = false;
        shieldFrameCounter = 0;
        magnetCounter = 0;
        shieldAnimAngle = 0;
        fallCounter = 600;
        tiltStep = 0;
        maxTilt = 5;
        tiltSpeed = 5;
        touchStartX = 0;
        touchCount = 0;
        moveSpeed = 2.0f;
        lateralOffset = 0.0f;
        maxLateral = 50.0f;
        isJumpBike = false;
        jumpFrame = 0;
        jumpPhase = 0;
        jumpSteps = 20;
        jumpHeights = new float[2];
        jumpHeights[0] = 20.0f;
        jumpHeights[1] = -20.0f;
        cameraJumpHeights = new float[2];
        cameraJumpHeights[0] = 20.0f;
        cameraJumpHeights[1] = -20.0f;
        jumpRotations = new float[2];
        jumpRotations[0] = 25.0f;
        jumpRotations[1] = 0.0f;
        cameraJumpRotations = new float[2];
        cameraJumpRotations[0] = 2.0f;
        cameraJumpRotations[1] = -2.0f;
        isCircling = true;
        waterAnimTimer = 0;
        waterAnimStep = 10;
        jetskiAnimStart = 680;
        jetskiAnimEnd = 1000;
        jetskiAnimFrame = jetskiAnimStart;
        angleStep = 2.0f;

        playerState = STATE_NORMAL_BIKE;
        manager = m3gManager;

        sceneGroup = new Group();
        bikeObject = new GameObject(sceneGroup);

        // The same model file is loaded a second time as an independent copy, placed and shown
        // separately from the jetski inside sceneGroup.
        jetskiNode = m3gManager.to_Load("/m3g/jetski_animation09.m3g", 0);
        shieldNode = m3gManager.to_Load("/m3g/shield_04.m3g", 0);
        shieldNode.setRenderingEnable(false);
        jetskiShadowNode = m3gManager.to_Load("/m3g/jetski_animation09.m3g", 0);

        jetskiShadowObject = new GameObject(jetskiShadowNode);
        jetskiShadowNode.setRenderingEnable(true);
        jetskiShadowObject.translate(-15.0f, 0.0f, 10.0f);

        waterNode = m3gManager.to_Load("/m3g/water_animation_19.m3g", 0);
        waterObject = new GameObject(waterNode);

        sceneGroup.addChild(jetskiNode);
        sceneGroup.addChild(shieldNode);

        touchCount = 0;
        position = new float[3];
        fallPosition = new float[3];
        tempLocation = new float[3];

        // The saved upgrade level indexes the porting table, so durations are measured in update
        // frames.
        magnetTime = CPortingValues.AMOUNT_MAGNET_TIME[gameData.getData(IRecordSaveStates.MAGNET_DURATION)];
        shieldTime = CPortingValues.AMOUNT_SHIELD_TIME[gameData.getData(IRecordSaveStates.SHIELD_DURATION)];
        shieldDuration = shieldTime;

        // Skin ids 1 to 4 retexture the group; any other id keeps the model's own texture.
        switch (skinAssetId) {
            case 1:
                m3gManager.changeTexture("/m3g/jetsky_new_texture_05.png", 14, 16, sceneGroup);
                break;
            case 2:
                m3gManager.changeTexture("/m3g/jetsky_new_texture_03.png", 14, 16, sceneGroup);
                break;
            case 3:
                m3gManager.changeTexture("/m3g/jetsky_new_texture_02.png", 14, 16, sceneGroup);
                break;
            case 4:
                m3gManager.changeTexture("/m3g/jetsky_new_texture_04.png", 14, 16, sceneGroup);
                break;
        }

        m3gManager.changeTexture("/m3g/jetsky_new_texture_03.png", 14, 16, jetskiShadowNode);
        orbitAngle = 120.0f;
        angleStep = 2.0f;
        orbitRadius = 22;
        bikeObject.setTrans(0.0f, 0.0f, 98.0f);
        waterObject.setTrans(0.0f, 0.0f, 98.0f);

        // With angle 120 and radius 22 the offset is the chord from the 90 degree point (0, 22) to
        // the 210 degree point (-19.05, -11), so the camera shifts by about (19.05, 0, -33) after
        // its 120 degree turn.
        manager.camera.translate(0.0f, 0.0f, 120.0f);
        manager.camera.postRotate(orbitAngle, 0.0f, 1.0f, 0.0f);
        orbitX = orbitRadius * (float)Math.cos((float)(90.0 * Math.PI / 180.0));
        orbitZ = orbitRadius * (float)Math.sin((float)(90.0 * Math.PI / 180.0));
        orbitCosX = orbitRadius * (float)Math.cos((float)((orbitAngle + 90.0f) * Math.PI / 180.0));
        orbitSinZ = orbitRadius * (float)Math.sin((float)((orbitAngle + 90.0f) * Math.PI / 180.0));
        manager.camera.translate(orbitX - orbitCosX, 0.0f, -(orbitZ - orbitSinZ));
    }

    /**
     * Detaches the nodes and drops every reference; afterwards any method that touches a node
     * would fail, so none may run after this.
     */
    public void unload() {
        sceneGroup.removeChild(jetskiNode);
        sceneGroup.removeChild(shieldNode);
        jetskiShadowNode = null;
        sceneGroup = null;
        bikeObject = null;
        jetskiShadowObject = null;
        waterObject = null;
        jetskiNode = null;
        waterNode = null;
        shieldNode = null;
    }

    /**
     * The group's translation is read into position and then replaced by the bike object's
     * location, which is what the caller receives.
     */
    public float[] getPosition() {
        sceneGroup.getTranslation(position);
        position = bikeObject.getLocation();
        return position;
    }

    /**
     * Timer values run 40, 80, 120, 160, 200, 0, so the water loops every six calls.
     */
    private void updateWaterAnimation() {
        if (waterAnimTimer >= 167) {
            waterAnimTimer = 0;
        } else {
            waterAnimTimer += 40;
        }
        waterNode.animate(waterAnimTimer);
    }

    /**
     * Plays frames 680 to 990 in steps of 10; on reaching 1000 the frame wraps to 680 without
     * animating that call, then continues from 690.
     */
    private void updateJetskiAnimation() {
        if (jetskiAnimFrame >= jetskiAnimEnd) {
            jetskiAnimFrame = jetskiAnimStart;
        } else {
            jetskiNode.animate(jetskiAnimFrame);
        }
        jetskiAnimFrame += waterAnimStep;
    }

    /**
     * Only the first four constants are acted on; any other value, STATE_SAVEME included, leaves
     * the state unchanged.
     */
    public void setPlayerState(int state) {
        switch (state) {
            case STATE_NORMAL_BIKE:
                playerState = STATE_NORMAL_BIKE;
                break;
            case STATE_MAGNET_ACTIVE:
                magnetActive = true;
                playerState = STATE_MAGNET_ACTIVE;
                break;
            case STATE_SHIELD_ACTIVE:
                // Restoring the full duration here makes getPowerupActive report the shield again
                // after reSetPosition shortened it.
                shieldDuration = shieldTime;
                shieldActive = true;
                shieldNode.setRenderingEnable(true);
                playerState = STATE_SHIELD_ACTIVE;
                break;
            case STATE_BIKEFALL:
                jetskiShadowNode.setRenderingEnable(true);
                // The crash position comes from the bike; the copy is placed at its x and y but at
                // z 35, and update moves it back from there.
                fallPosition = bikeObject.getLocation();
                jetskiShadowObject.setTrans(fallPosition[0], fallPosition[1], 35.0f);
                bikeFalling = true;
                isReverse = false;
                playerState = STATE_BIKEFALL;
                break;
        }
    }

    /**
     * The shield counts as active only when shieldDuration equals shieldTime, so a 30-frame shield
     * left by reSetPosition reads false; unknown types read false.
     */
    public boolean getPowerupActive(int powerupType) {
        boolean active = false;
        switch (powerupType) {
            case STATE_MAGNET_ACTIVE:
                active = magnetActive;
                break;
            case STATE_SHIELD_ACTIVE:
                if (shieldDuration == shieldTime) {
                    active = shieldActive;
                } else {
                    active = false;
                }
                break;
        }
        return active;
    }

    public void reSetPosition() {
        jetskiShadowNode.setRenderingEnable(false);
        // Only the duration changes: a shield already running then ends after 30 frames, and none
        // is started here.
        shieldDuration = 30;
        setPlayerState(STATE_NORMAL_BIKE);
        lateralOffset = 0.0f;
        tiltStep = 0;
        // Identity clears the spin and tilt rotations, which is why tiltStep is zeroed with it to
        // keep the step count matching the actual roll.
        bikeObject.setIdentity();
        waterObject.setIdentity();
        bikeObject.setTrans(0.0f, 0.0f, -22.0f);
        waterObject.setTrans(0.0f, 0.0f, -22.0f);
        jetskiNode.animate(0);
        manager.camera.setIdentity();
        manager.camera.setTrans(0.0f, 12.0f, 0.0f);
    }

    public void update() {
        if (isCircling) {
            // Each frame turns the camera by -2 degrees and moves it by the chord between the old
            // and new orbit points, keeping it on the circle; from 120 degrees this takes 60
            // frames.
            manager.camera.postRotate(-angleStep, 0.0f, 1.0f, 0.0f);
            orbitX = orbitRadius * (float)Math.cos((float)((orbitAngle + 90.0f) * Math.PI / 180.0));
            orbitZ = orbitRadius * (float)Math.sin((float)((orbitAngle + 90.0f) * Math.PI / 180.0));
            orbitAngle -= angleStep;
            orbitCosX = orbitRadius * (float)Math.cos((float)((orbitAngle + 90.0f) * Math.PI / 180.0));
            orbitSinZ = orbitRadius * (float)Math.sin((float)((orbitAngle + 90.0f) * Math.PI / 180.0));
            manager.camera.translate(orbitX - orbitCosX, 0.0f, -(orbitZ - orbitSinZ));
            bikeObject.translate(0.0f, 0.0f, -2.0f);
            waterObject.translate(0.0f, 0.0f, -2.0f);
            manager.camera.translate(0.0f, 0.0f, -2.0f);
            updateJetskiAnimation();
            updateWaterAnimation();
            // At the end of the orbit bike, water and camera are placed at their play positions
            // and the jump tables restored before play starts.
            if (orbitAngle <= 0.0f) {
                jetskiShadowNode.setRenderingEnable(false);
                isCircling = false;
                bikeObject.setTrans(0.0f, 0.0f, -22.0f);
                waterObject.setTrans(0.0f, 0.0f, -22.0f);
                manager.camera.setIdentity();
                manager.camera.setTrans(0.0f, 12.0f, 0.0f);
                jumpHeights[0] = 20.0f;
                jumpHeights[1] = -20.0f;
                jumpRotations[0] = 25.0f;
                jumpRotations[1] = 0.0f;
                jumpSteps = 20;
                CIngameStatePlay.setStart123AnimState(false);
                return;
            }
            return;
        }

        updateJetskiAnimation();
        updateWaterAnimation();

        // magnetCounter counts frames; the magnet stops on the first frame the counter exceeds
        // magnetTime, so it lasts magnetTime + 1 frames.
        if (magnetActive) {
            magnetCounter += 1;
            if (magnetCounter > magnetTime) {
                magnetCounter = 0;
                magnetActive = false;
                CIngameStatePlay.stopMagnetCollide();
            }
        }

        if (shieldActive) {
            shieldFrameCounter += 1;
            shieldAnimAngle += 40;
            shieldNode.animate(shieldAnimAngle);
            // animate receives the value before the wrap, so the shield plays 40 to 280 and then
            // restarts from 40.
            if (shieldAnimAngle > 267) {
                shieldAnimAngle = 0;
            }
            if (shieldFrameCounter >= shieldDuration) {
                shieldFrameCounter = 0;
                shieldActive = false;
                shieldNode.setRenderingEnable(false);
                CIngameStatePlay.stopShieldCollide();
            }
        }

        // Runs while a crash set by setPlayerState lasts: the copy and camera drift while the
        // copy's z stays above -20, and the bike spins until fallCounter reaches 1330.
        if (bikeFalling) {
            tempLocation = jetskiShadowObject.getLocation();
            if (tempLocation[2] > -20.0f) {
                jetskiShadowObject.translate(0.0f, 0.0f, -1.5f);
                manager.camera.translate(-0.2f, 0.4f, 0.4f);
                manager.camera.postRotate(-1.6f, 1.0f, 0.0f, 0.0f);
            }
            // From 600 in steps of 30 the counter is below 1330 on 24 frames, giving 24 × 1.5 = 36
            // degrees of spin before the crash ends on the 25th.
            fallCounter += 30;
            if (fallCounter < 1330) {
                bikeObject.postRotate(1.5f, 0.0f, 1.0f, 0.0f);
                waterObject.postRotate(1.5f, 0.0f, 1.0f, 0.0f);
                bikeObject.postRotate(0.1f, 0.0f, 0.0f, 1.0f);
                waterObject.postRotate(0.1f, 0.0f, 0.0f, 1.0f);
            } else {
                bikeFalling = false;
                fallCounter = 600;
                CIngameStatePlay.stopBikeFall();
            }
        }

        // Steering is frozen during a crash or save-me state.
        if (playerState != STATE_BIKEFALL && playerState != STATE_SAVEME) {
            if (turningLeft) {
                // The bike slides left only once any right tilt has unwound (tiltStep not
                // negative) and the left limit is not reached; the camera follows by 1.2 per 2
                // units and yaws half a degree.
                if (tiltStep >= 0 && lateralOffset > -maxLateral) {
                    lateralOffset -= moveSpeed;
                    bikeObject.translate(-moveSpeed, 0.0f, 0.0f);
                    waterObject.translate(-moveSpeed, 0.0f, 0.0f);
                    manager.camera.translate(-1.2f, 0.0f, 0.0f);
                    manager.camera.postRotate(0.5f, 0.0f, 1.0f, 0.0f);
                }
                // Tilt builds one step per frame up to maxTilt even when the slide is blocked at
                // the edge.
                if (tiltStep < maxTilt) {
                    bikeObject.postRotate(tiltSpeed, 0.0f, 0.0f, 1.0f);
                    waterObject.postRotate(tiltSpeed, 0.0f, 0.0f, 1.0f);
                    tiltStep += 1;
                }
            } else if (turningRight) {
                if (tiltStep <= 0 && lateralOffset < maxLateral) {
                    lateralOffset += moveSpeed;
                    bikeObject.translate(moveSpeed, 0.0f, 0.0f);
                    waterObject.translate(moveSpeed, 0.0f, 0.0f);
                    manager.camera.translate(1.2f, 0.0f, 0.0f);
                    manager.camera.postRotate(0.5f, 0.0f, -1.0f, 0.0f);
                }
                if (tiltStep > -maxTilt) {
                    bikeObject.postRotate(tiltSpeed, 0.0f, 0.0f, -1.0f);
                    waterObject.postRotate(tiltSpeed, 0.0f, 0.0f, -1.0f);
                    tiltStep--;
                }
            } else if (tiltStep > 0) {
                bikeObject.postRotate(tiltSpeed, 0.0f, 0.0f, -1.0f);
                waterObject.postRotate(tiltSpeed, 0.0f, 0.0f, -1.0f);
                tiltStep--;
            } else if (tiltStep < 0) {
                bikeObject.postRotate(tiltSpeed, 0.0f, 0.0f, 1.0f);
                waterObject.postRotate(tiltSpeed, 0.0f, 0.0f, 1.0f);
                tiltStep += 1;
            }
        }

        if (isJumpBike) {
            update_jump();
        }
    }

    /**
     * While jumping only the bike is drawn; water and the jetski copy are skipped.
     */
    public void render(Graphics g) {
        bikeObject.renderNode(manager.graphics3d);
        if (!isJumpBike) {
            waterObject.renderNode(manager.graphics3d);
            jetskiShadowObject.renderNode(manager.graphics3d);
        }
    }

    public void paint(Graphics g) {
    }

    /**
     * Ignored during a jump; a press sets its direction and clears the other, while a release
     * clears only its own flag, so releasing the opposite key does not stop a turn.
     */
    public void handleInput(int keyCode, boolean pressed) {
        if (!isJumpBike) {
            if (pressed) {
                switch (keyCode) {
                    case 204:
                        turningLeft = true;
                        turningRight = false;
                        break;
                    case 206:
                        turningRight = true;
                        turningLeft = false;
                        break;
                }
            } else {
                switch (keyCode) {
                    case 204:
                        if (turningLeft) {
                            turningLeft = false;
                        }
                        break;
                    case 206:
                        if (turningRight) {
                            turningRight = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Touch type 0 is a press, 1 a drag and 2 a release; the screen splits at half width, for
     * example 120 on a 240-pixel screen, and a touch exactly on that line changes nothing.
     */
    public void handleTouchInput(int touchX, int touchY, int touchEventType) {
        if (!isJumpBike) {
            if (touchEventType == 0) {
                touchHeld = false;
                touchCount++;
                if (touchX < CCanvas.iScreenW >> 1) {
                    turningLeft = true;
                    turningRight = false;
                } else if (touchX > CCanvas.iScreenW >> 1){
                    turningRight = true;
                    turningLeft = false;
                }
            } else if (touchEventType == 2) {
                if (touchCount > 0) {
                    touchCount--;
                }
                if (touchHeld) {
                    if (touchCount > 0) {
                        if (touchX < CCanvas.iScreenW >> 1) {
                            turningLeft = false;
                        } else if (touchX > CCanvas.iScreenW >> 1) {
                            turningRight = false;
                        }
                    }
                    if (touchStartX < CCanvas.iScreenW >> 1) {
                        turningLeft = false;
                    } else if (touchStartX > CCanvas.iScreenW >> 1) {
                        turningRight = false;
                    }
                    touchHeld = false;
                } else if (touchX < CCanvas.iScreenW >> 1) {
                    turningLeft = false;
                } else if (touchX > CCanvas.iScreenW >> 1) {
                    turningRight = false;
                }
            } else if (touchEventType == 1 && !touchHeld) {
                touchHeld = true;
                touchStartX = touchX;
            }
        }
    }

    /**
     * Each phase lasts jumpSteps frames: normally phase 0 lifts bike and water 1 unit and pitches
     * them 1.25 degrees per frame, and phase 1 lowers them back, so the height nets to zero.
     */
    public void update_jump() {
        turningLeft = false;
        turningRight = false;
        // During the orbit the per-frame steps use a fixed divisor of 60 and move forward 0.59 per
        // frame instead of moving the camera.
        if (isCircling) {
            bikeObject.translate(0.0f, jumpHeights[jumpPhase] / 30.0f / 2.0f, -0.59f);
            waterObject.translate(0.0f, jumpHeights[jumpPhase] / 30.0f / 2.0f, -0.59f);
            bikeObject.postRotate(jumpRotations[jumpPhase] / 30.0f / 2.0f, 1.0f, 0.0f, 0.0f);
            waterObject.postRotate(jumpRotations[jumpPhase] / 30.0f / 2.0f, 1.0f, 0.0f, 0.0f);
        } else {
            // The camera rises 20 and pitches 2 degrees in phase 0, then undoes both in phase 1.
            manager.camera.translate(0.0f, cameraJumpHeights[jumpPhase] / jumpSteps, 0.0f);
            bikeObject.translate(0.0f, jumpHeights[jumpPhase] / jumpSteps, 0.0f);
            waterObject.translate(0.0f, jumpHeights[jumpPhase] / jumpSteps, 0.0f);
            manager.camera.postRotate(cameraJumpRotations[jumpPhase] / jumpSteps, 1.0f, 0.0f, 0.0f);
            bikeObject.postRotate(jumpRotations[jumpPhase] / jumpSteps, 1.0f, 0.0f, 0.0f);
            waterObject.postRotate(jumpRotations[jumpPhase] / jumpSteps, 1.0f, 0.0f, 0.0f);
        }
        jumpFrame += 1;
        if (jumpFrame == jumpSteps) {
            jumpPhase += 1;
            jumpFrame = 0;
        }
        // Only phase 0 adds pitch, so at the end that pitch is removed in jumpSteps equal parts.
        if (jumpPhase == 2) {
            isJumpBike = false;
            // Resetting jumpPhase before the loops makes them read jumpRotations[0]; without it
            // they would index 2, past the end of the two-element array.
            jumpPhase = 0;
            jumpFrame = 0;
            if (isCircling) {
                // Twenty steps of -25/60 remove the 8.33 degrees added during the orbit jump, and
                // setTrans then puts the bike back at its play spot.
                for (int i = 0; i < jumpSteps; i += 1) {
                    bikeObject.postRotate(-jumpRotations[jumpPhase] / 30.0f / 2.0f, 1.0f, 0.0f, 0.0f);
                    waterObject.postRotate(-jumpRotations[jumpPhase] / 30.0f / 2.0f, 1.0f, 0.0f, 0.0f);
                }
                bikeObject.setTrans(0.0f, 0.0f, -22.0f);
                waterObject.setTrans(0.0f, 0.0f, -22.0f);
            } else {
                for (int i = 0; i < jumpSteps; i += 1) {
                    bikeObject.postRotate(-jumpRotations[jumpPhase] / jumpSteps, 1.0f, 0.0f, 0.0f);
                    waterObject.postRotate(-jumpRotations[jumpPhase] / jumpSteps, 1.0f, 0.0f, 0.0f);
                }
            }
        }
    }
}
