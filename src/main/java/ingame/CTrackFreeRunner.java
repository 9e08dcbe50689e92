/*
 * Keeps an endless track as a ring of four 510-unit segments placed one behind another along -z.
 * update moves every segment toward the camera by the given distance. Each time a full segment
 * length has passed, it empties the oldest segment, rebuilds it with buildSegment and places it
 * behind the last; every fifth recycle raises the level. Each segment group holds two children, a
 * water piece and a wall or tunnel model, both duplicated from models loaded once. render draws
 * the four segments through the shared manager's Graphics3D.
 */
package ingame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

public class CTrackFreeRunner {

	private M3GManager manager;

	/** Track model node most recently added to a segment */
	private Node lastNode = null;

	private GameObject lastObject;

	/**
	 * Distance left before the next recycle; any overshoot carries into the next count.
	 */
	private float distanceToRecycle;

	private int segmentCount;

	private Node straightFull, tunnelWater;

	private Group trackGroup[];

	private GameObject trackObject[];

	private Node trackModels[];
	
	private GameObject obstacles[];

	private int segmentType;

	private int distanceCovered;

	private boolean isTunnel;
	
	/**
	 * Static; it counts 1, 2, 3 and then wraps to 0. The constructor resets it, so the first four
	 * segments are straight, straight, tunnel, straight.
	 */
	public static int iGenerateCounter;

	public CTrackFreeRunner(M3GManager manager) {

		straightFull = null;

		tunnelWater = null;

		lastNode = null;
		
		segmentType = 2;
		trackModels = new Node[segmentType];
		obstacles = new GameObject[segmentType];

		trackGroup = new Group[4];
		trackObject = new GameObject[4];
		distanceToRecycle = 510.0F;
		
		this.iGenerateCounter = 0;

		segmentCount = 0;

		distanceCovered = 0;

		isTunnel = false;

		this.manager = manager;

		loadModels();


	}

	private Group group = null;

	private void loadModels() {
		
		straightFull = (Group) manager
				.to_Load("/m3g/straight_water_01.m3g", 0);
		
		tunnelWater = (Group) manager
				.to_Load("/m3g/water_tunel_02.m3g", 0);
		
		
		trackModels[0] = manager.to_Load("/m3g/straight_wall_03.m3g", 0);
		trackModels[1] = manager.to_Load("/m3g/tunel_06.m3g", 0);
		
		obstacles[0] = new GameObject(trackModels[0]);
		obstacles[1] = new GameObject(trackModels[1]);
		
		for (int i = 0; i < 4; i++) {
			group = new Group();

			
			trackGroup[i] = buildSegment(group);

			trackObject[i] = new GameObject(trackGroup[i]);

			// Segment i starts at z -510 * i, giving 0, -510, -1020 and -1530.
			trackGroup[i].setTranslation(0, 0, -510.0F * i);
			trackObject[i]
					.setTrans(0, 0, -510.0F * i);

		}
	
		

	}

	public void unload() {
		
		for (int i = 0; i < 4; i++) {

			// buildSegment gives each group exactly two children, so two removals empty it.
			for (int j = 0; j < 2; j++)
				trackGroup[i].removeChild(trackGroup[i].getChild(0));

			trackGroup[i] = null;
			trackObject[i] = null;

		}
		

		for (int i = 0; i < segmentType; i++) {
			trackModels[i] = null;
			obstacles[i] = null;
		}
		
		straightFull = null;
		tunnelWater = null;
		
		lastNode = null;
		lastObject = null;
		group = null;
		

	}

	/* This creates a segment and attach it to a group so that it can be used */
	private Group buildSegment(Group g) {

		iGenerateCounter++;
		
		isTunnel = false;
		
		// every third segment is a tunnel
		if(iGenerateCounter > 2){
			isTunnel  = true;
			if(iGenerateCounter == 3){
				iGenerateCounter = 0;
			}
		}else{
			isTunnel = false;
		}
		
		
		if (!isTunnel) {
			lastNode = (Node) trackModels[0].duplicate();
			lastObject = new GameObject(lastNode);
			g.addChild((Node)straightFull.duplicate());
						
		} else {
			lastNode = (Node) trackModels[1].duplicate();
			lastObject = new GameObject(lastNode);
			g.addChild((Node)tunnelWater.duplicate());
						
		}

		lastObject.setTrans(0, 0, 0);

		

		g.addChild(lastNode);
		
		return g;

	}

	public void update(int distance) {

		/* Recycle the first track segment */
		if (distanceToRecycle <= 0) {

			// segmentCount % 4 is the oldest segment, because segments are recycled in the order
			// they were placed.
			for (int j = 0; j < 2; j++)
				trackGroup[segmentCount % 4].removeChild(trackGroup[segmentCount % 4].getChild(0));

			trackGroup[segmentCount % 4] = buildSegment(trackGroup[segmentCount % 4]);

			// The rebuilt segment goes one segment behind the farthest one, adjusted by the
			// overshoot. If distanceToRecycle is -4, the farthest group has moved 514 to -1016,
			// and this one goes to -1526, exactly 510 behind it.
			trackObject[segmentCount % 4]
					.setTrans(0, 0, -1530.0F
							- distanceToRecycle);

			// With an overshoot of -4, 510 + (-4) leaves 506 until the next recycle.
			distanceToRecycle = 510.0F + distanceToRecycle;

			segmentCount++;

			// Every fifth recycle raises the level, except on a call with zero distance.
			if (segmentCount % 5 == 0 && distance != 0) {
				CIngameStatePlay.increaseLevel();
			}

		}

		for (int i = 0; i < 4; i++) {

			trackObject[i].translate(0, 0, distance);
		
		}

		
		distanceToRecycle -= distance;

		// Adds a quarter of each step, floored per call, so a step under 4 adds nothing.
		distanceCovered += distance >> 2;

	}

	public int getDistanceCovered() {
		return distanceCovered;
	}

	public void render(Graphics g) {

		for (int i = 0; i < 4; i++) {

			// Draws through manager.graphics3d without binding a target, so a target must already
			// be bound.
			trackObject[i].renderNode(manager.graphics3d);
		}
	}

}
