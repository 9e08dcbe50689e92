/*
 * Spawns, scrolls, collides and recycles the obstacles, coin rows and power-ups of the free-runner
 * mode. Two lane groups take turns. fillLane fills whichever one is hidden from a row pattern in
 * iObsVar and places it far ahead. update then moves each visible group toward the player by the
 * bike speed and tests each child against the player's box. It hides what has passed and empties a
 * group once all its children are behind, so the group can be filled again. Hits are reported
 * through static calls on CIngameStatePlay, coin pickups add to iTotalCoins, and render draws both
 * lanes plus the stumble and jump effect models.
 */
package ingame;

import component.CUtility;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

/**
 * Manages obstacles, coins, and power-ups in the free-runner mode.
 */
public class CObstacleFreeRunner {

    /**
     * Supplies the model loader used by the constructor and the Graphics3D that render draws into.
     */
    private M3GManager  	m3gManager;
    /** Empty slot indicator (no obstacle). */
    public static final int EMPTY_OBS       =   0;
    /** Boat obstacle type 1. */
    public static final int OBST_BOAT       = 	1;
    /** Boat obstacle type 2. */
    public static final int OBST_BOAT_2     =   2;
    /** Cop car obstacle. */
    public static final int OBST_COP_CAR    =   3;
    /** Container obstacle. */
    public static final int OBST_CONTAINER  =   4;
    /** Wood obstacle. */
    public static final int OBST_WOOD       =   5;
    /** Rock obstacle. */
    public static final int OBST_ROCK       =   6;
    /** Box obstacle. */
    public static final int OBST_BOX        =   7;
    /** Two-boat obstacle. */
    public static final int OBST_TWO_BOAT   =   8;
    /**
     * Power-up values 9 to 11 never appear in iObsVar. fillLane drops one of them into an empty
     * slot, and getPatternValue reports it back to update for collision.
     */
    public static final int POWERUP_MAGNET =   9;
    public static final int POWERUP_SHIELD =  10;
    public static final int POWERUP_MEGA_COINS = 11;
    /**
     * Values 12 to 18 are coin shapes. Value 12 uses the ramp-and-coins group, and 13 to 18 use
     * straight rows of five coins.
     */
    public static final int OBST_COIN_SLIDER=  12;
    public static final int OBST_COIN_SU   =   13;
    public static final int OBST_COIN_LU   =   14;
    public static final int OBST_COIN_RU   =   15;
    public static final int OBST_COIN_SD   =   16;
    public static final int OBST_COIN_LD   =   17;
    public static final int OBST_COIN_RD   =   18;
    
    /**
     * Number of slots per pattern row, taken from vObSlot (8). Every row of iObsVar has this many
     * entries.
     */
    private int     		iTotalObstacleSlot	=	0;
    /**
     * Number of rows in iObsVar (32), which is also the upper limit for iMaxVar.
     */
    private int     		iTotalVarieties 	= 	0;
    /**
     * Two lane groups reused in turn. A hidden group is free for fillLane, and a visible one is
     * scrolling toward the player.
     */
    private Group 			m3gObstacleRP[];
    /**
     * Indexed by pattern value minus one: a pattern entry v uses the model at Math.abs(v)-1.
     */
    private Node    		m3gObstacles[];
    /**
     * Wrappers over m3gObstacleRP with the same index, used to move, locate and render each lane.
     */
    private GameObject 	    objRP[];
    private GameObject 	    objObst[];
    /**
     * Local x,y,z of each slot inside a lane group. Four slots sit at negative z and four at
     * positive z, spread across x = -40, -15, 15, 40.
     */
    private float   		vObSlot[][];
    /**
     * Pattern rows holding one value per slot; 0 is empty and a negative value is a turned
     * obstacle.
     */
    private int     		iObsVar[][];
    /**
     * Pattern row each lane was last filled from. getPatternValue reads it to map a child back to
     * its type.
     */
    private int             iObsSide_RP[];
    
    /**
     * Effect models shown briefly after hitting a wood or box obstacle. They stay hidden until
     * update starts their animation.
     */
    private Node            m3gForceStumbleObj;
    private Node            m3gForceJumpObj;
    
    private GameObject      objForceStumbleObj;
    private GameObject      objForceJumpObj;
    
    /**
     * Animation clocks of the two effects. update advances them by 10 and 30 per frame and resets
     * them to 0 when each effect ends.
     */
    private int				iForceStumbleTime		=   0;
    private int				iForceJumpTime			=   0;
    
    /**
     * Set on picking up the magnet or shield, and cleared only by deactivateMagnet and
     * deactivateShield. While either is true, fillLane does not count toward the next power-up.
     */
    private boolean			bMagnetActive           =   false;
    private boolean			bShieldActive           =   false;
    
    /**
     * Set on a wood or box hit. Each flag keeps its effect animating in update until the clock
     * passes its limit.
     */
    private boolean         bForceStumble           =	false;
    private boolean         bForceJump              =	false;
    
    /**
     * Local translation of the wood or box that was hit, used as the x,y base of the effect model.
     * Both effects share it.
     */
    private float           iForceStumble_GOC[]	    =	{0,0,0};
    
    /**
     * Running coin total: one per coin touched and iCoinValue per mega-coin pickup.
     */
    private int             iTotalCoins;
    private int             iCoinValue;
    
    /**
     * Per lane and child index, whether that child has already been hit. This makes a collision
     * fire once even though the overlap lasts several frames; fillLane resets the flags.
     */
    private boolean			bCollideStun[][];
    
    /**
     * Pending power-up flag, raised by fillLane on every sixth counted fill and cleared once a
     * power-up is placed. It stays raised while filled rows have no empty slot.
     */
    public boolean          isAddPowerUp            = false;
    private int				iPowerupGeneratorCount   =   0;
    /**
     * Pattern row, slot and type of the last placed power-up; each is -1 until one is placed.
     */
    private int				iPowerupStreetID        =   -1;
    private int				iPowerupSlotID          =   -1;
    private int				iPowerupType            =   -1;
    
    /**
     * Value of pZOff at which the pattern window next slides. It grows by iGenerateSpaceCounter
     * each time.
     */
    private int				iNextGenerate;
    private int				iGenerateSpaceCounter;
    /**
     * Window of pattern rows from which update draws the next row. It slides up by one per step
     * until iMaxVar reaches iTotalVarieties.
     */
    private int				iMinVar                 =   0;
    private int				iMaxVar                 =   8;
    
    /**
     * Scratch arrays reused every frame. fCurLocRP is replaced by the array that getLocation
     * returns.
     */
    private float       	fForceAnimLoc[]         = new float[3];
    private float       	fTmpLoc[]               = new float[3];
    private float       	fCurLocRP[]             = new float[3];
    private float       	fTmpLocRP[]             = new float[3];
    private float       	fTmpLocSubGOC[]         = new float[3];
    private float       	fTmpLocGOC[]            = new float[3];
    private float       	fTmpLocMagnetGOC[]      = new float[3];
    
    /**
     * Per-frame counters and indices for the update loop, kept as fields and overwritten on each
     * use.
     */
    private int         	iTotalSubRP;
    private int         	iTotalToClean;
    private int         	iCurrObsVar;
    private int         	iTotalSubGOC;
    private int         	iCollideObstacle;
    private int         	iSideCheck;
    private int         	iMagnetSpeed;
    
    /**
     * Distance from a coin to the player and the magnet's per-frame step, recomputed for each
     * coin.
     */
    private float       	z;
    private float       	x;
    private float       	y;
    private float       	fMagnetStep;
    private float       	fMagnetXStep;
    private float       	fMagnetYStep;
    /**
     * Scratch node references used while walking lane children and their sub-children.
     */
    private Node        	m3g_RP_SubGOC;
    private Node        	m3g_RP;
    private Node			m3g_OBS;
    private Node        	m3g_GrpObst;
    private Node        	m3g_MagnetObst;
    private Group       	m3g_GrpObstTMP;
    
    /**
     * Creates the obstacle manager, loads models, and prepares lanes.
     *
     * @param pM3GManager the shared M3G manager
     */
    public CObstacleFreeRunner(M3GManager pM3GManager){
        // Builds the slot and pattern tables, then loads each model once into m3gObstacles at its
        // pattern value minus one. It also prepares the effect models and the two empty lane
        // groups, and finally fills the first lane with pattern 0.
        m3gManager	=	pM3GManager;
        
        vObSlot		=	new float[][]{
                {-40,3,-31},
                {-15,3,-94},
                {15,3,-157},
                {40,3,-220},
                
                {-40,3,31},
                {-15,3,94},
                {15,3,157},
                {40,3,220}
                    };
                    
        // Both bCollideStun rows get one entry per slot. A lane holds at most one child per slot,
        // because a power-up only goes into an empty slot.
        iTotalObstacleSlot  =	vObSlot.length;
        bCollideStun		=	new boolean[2][iTotalObstacleSlot];
                    
        // pattern values are obstacle types; a negative value places the obstacle rotated by 180 degrees
        iObsVar		=	new int[][]	{
                {EMPTY_OBS,OBST_BOAT_2,OBST_COIN_SU,EMPTY_OBS,OBST_WOOD,EMPTY_OBS,OBST_COIN_SD,EMPTY_OBS},
                {EMPTY_OBS,OBST_BOX,OBST_COIN_SU,EMPTY_OBS,EMPTY_OBS,OBST_COIN_SD,EMPTY_OBS,OBST_BOAT},
                {OBST_COP_CAR,EMPTY_OBS,OBST_COIN_SU,EMPTY_OBS,EMPTY_OBS,OBST_COIN_SD,OBST_CONTAINER,EMPTY_OBS},
                {EMPTY_OBS,EMPTY_OBS,EMPTY_OBS,OBST_COIN_SU,EMPTY_OBS,OBST_COIN_SD,OBST_CONTAINER,EMPTY_OBS},

                {OBST_CONTAINER,EMPTY_OBS,OBST_COIN_SU,EMPTY_OBS,EMPTY_OBS,EMPTY_OBS,OBST_WOOD,OBST_COIN_SD},
                {EMPTY_OBS,OBST_CONTAINER,EMPTY_OBS,OBST_COIN_SU,OBST_COIN_SD,EMPTY_OBS,EMPTY_OBS,OBST_COP_CAR},
                {EMPTY_OBS,EMPTY_OBS,OBST_BOX,EMPTY_OBS,EMPTY_OBS,OBST_COIN_SLIDER,EMPTY_OBS,OBST_BOAT},
                {OBST_WOOD,OBST_ROCK,EMPTY_OBS,OBST_BOX,EMPTY_OBS,OBST_WOOD,EMPTY_OBS,OBST_BOAT_2},
                
                {OBST_BOAT,EMPTY_OBS,OBST_CONTAINER,EMPTY_OBS,OBST_COIN_SD,OBST_WOOD,OBST_COIN_SD,OBST_BOAT_2},
                {OBST_CONTAINER,EMPTY_OBS,OBST_COIN_SU,OBST_BOX,EMPTY_OBS,OBST_WOOD,EMPTY_OBS,OBST_COP_CAR},
                {EMPTY_OBS,OBST_COIN_SU,OBST_WOOD,-OBST_BOAT_2,OBST_COP_CAR,OBST_BOAT_2,EMPTY_OBS,OBST_COIN_LU},
                {EMPTY_OBS,-OBST_BOAT_2,OBST_WOOD,OBST_COIN_SU,OBST_BOAT,OBST_COIN_RU,OBST_ROCK,OBST_CONTAINER},
                
                {OBST_COIN_SU,OBST_BOAT_2,EMPTY_OBS,-OBST_COP_CAR,EMPTY_OBS,OBST_ROCK,OBST_COIN_LU,OBST_WOOD},
                {OBST_BOX,OBST_COIN_SU,-OBST_COP_CAR,EMPTY_OBS,OBST_BOAT,-OBST_BOAT_2,OBST_COIN_SD,OBST_ROCK},
                {EMPTY_OBS,OBST_TWO_BOAT,EMPTY_OBS,OBST_ROCK,OBST_WOOD,OBST_BOX,OBST_COIN_SLIDER,EMPTY_OBS},
                {OBST_COIN_SU,EMPTY_OBS,OBST_TWO_BOAT,EMPTY_OBS,OBST_WOOD,OBST_COIN_SLIDER,EMPTY_OBS,OBST_CONTAINER},
                
                {EMPTY_OBS,OBST_COIN_SU,OBST_WOOD,OBST_BOAT,OBST_CONTAINER,OBST_BOX,OBST_BOAT_2,OBST_COIN_SD},
                {OBST_BOX,-OBST_COP_CAR,OBST_CONTAINER,OBST_COIN_SU,OBST_BOAT,OBST_COIN_SD,OBST_WOOD,OBST_ROCK},
                {OBST_ROCK,OBST_BOX,OBST_COIN_SU,OBST_CONTAINER,OBST_BOAT,OBST_WOOD,OBST_ROCK,OBST_WOOD},
                {OBST_ROCK,OBST_TWO_BOAT,OBST_BOX,OBST_CONTAINER,OBST_BOAT,OBST_ROCK,OBST_TWO_BOAT,OBST_BOX},
                
                {OBST_ROCK,EMPTY_OBS,OBST_BOAT,OBST_CONTAINER,OBST_ROCK,OBST_COIN_SLIDER,OBST_WOOD,OBST_BOAT_2},
                {EMPTY_OBS,OBST_TWO_BOAT,OBST_CONTAINER,OBST_WOOD,OBST_WOOD,OBST_BOAT,OBST_COIN_SD,OBST_CONTAINER},
                {OBST_BOX,OBST_ROCK,OBST_BOAT,OBST_COIN_LU,OBST_BOAT_2,OBST_COIN_SD,OBST_CONTAINER,OBST_WOOD},
                {OBST_ROCK,OBST_BOX,OBST_CONTAINER,OBST_COIN_SU,EMPTY_OBS,OBST_BOAT,OBST_CONTAINER,OBST_WOOD},
                
                {OBST_COIN_SU,OBST_WOOD,OBST_COP_CAR,OBST_COP_CAR,OBST_BOAT,OBST_ROCK,OBST_ROCK,OBST_CONTAINER},
                {OBST_BOX,OBST_CONTAINER,OBST_COIN_SU,OBST_COP_CAR,OBST_COIN_RU,OBST_BOAT_2,OBST_ROCK,OBST_BOAT},
                {OBST_CONTAINER,OBST_BOAT_2,OBST_COIN_SU,OBST_CONTAINER,OBST_ROCK,OBST_WOOD,OBST_BOX,OBST_ROCK},
                {OBST_BOX,OBST_BOAT_2,OBST_COIN_SU,OBST_WOOD,EMPTY_OBS,OBST_BOAT,OBST_ROCK,OBST_CONTAINER},
                
                {EMPTY_OBS,EMPTY_OBS,OBST_COP_CAR,OBST_COIN_SU,OBST_WOOD,OBST_COIN_SLIDER,OBST_ROCK,OBST_COP_CAR},
                {OBST_ROCK,OBST_BOAT,OBST_WOOD,OBST_COP_CAR,OBST_COP_CAR,OBST_COIN_SD,OBST_BOAT_2,OBST_BOX},
                {OBST_BOAT_2,OBST_COIN_SU,OBST_BOX,OBST_BOAT,OBST_COP_CAR,OBST_BOAT,OBST_WOOD,OBST_ROCK},
                {EMPTY_OBS,OBST_CONTAINER,OBST_TWO_BOAT,OBST_ROCK,OBST_BOAT,OBST_COIN_SU,OBST_BOX,OBST_BOAT_2}
                    };
                    
        // 32 rows. update's window starts at 0..8, so early draws come only from the low rows and
        // later rows enter as the window slides.
        iTotalVarieties	=	iObsVar.length;
        // Eighteen entries, indices 0 to 17, which serve pattern values 1 to 18 after subtracting
        // one.
        m3gObstacles	=	new Node[18];
        objObst			=	new GameObject[18];
        
        // Slot k holds the model drawn for pattern value k+1. Index EMPTY_OBS serves value
        // OBST_BOAT, index OBST_BOAT serves OBST_BOAT_2, and so on. The power-up and two-boat
        // entries write to value-1 directly.
        m3gObstacles[EMPTY_OBS]      = m3gManager.to_Load("/m3g/new_boat_03.m3g",0);
        objObst[EMPTY_OBS]	            = new GameObject(m3gObstacles[EMPTY_OBS]);

        m3gObstacles[OBST_BOAT]      = m3gManager.to_Load("/m3g/new_boat_03.m3g",0);
        objObst[OBST_BOAT]	            = new GameObject(m3gObstacles[OBST_BOAT]);

        m3gObstacles[OBST_BOAT_2]      = m3gManager.to_Load("/m3g/new_boat_03.m3g",0);
        objObst[OBST_BOAT_2]	            = new GameObject(m3gObstacles[OBST_BOAT_2]);

        m3gObstacles[OBST_COP_CAR]	= m3gManager.to_Load("/m3g/container_01.m3g",0);
        objObst[OBST_COP_CAR]		    = new GameObject(m3gObstacles[OBST_COP_CAR]);

        m3gObstacles[OBST_CONTAINER] = m3gManager.to_Load("/m3g/wood_breack_03.m3g",0);
        objObst[OBST_CONTAINER]		    = new GameObject(m3gObstacles[OBST_CONTAINER]);

        m3gObstacles[OBST_WOOD] = m3gManager.to_Load("/m3g/the_rock.m3g",0);
        objObst[OBST_WOOD]	            = new GameObject(m3gObstacles[OBST_WOOD]);

        m3gObstacles[OBST_ROCK]       = m3gManager.to_Load("/m3g/bax_group_animation_03.m3g",0);
        objObst[OBST_ROCK]	            = new GameObject(m3gObstacles[OBST_ROCK]);

        // Power-up values 9 to 11 are stored at 8 to 10, matching the Math.abs(v)-1 lookup in
        // fillLane.
        m3gObstacles[POWERUP_MAGNET-1]  = m3gManager.to_Load("/m3g/maganet_01.m3g",0);
        objObst[POWERUP_MAGNET-1]        = new GameObject(m3gObstacles[POWERUP_MAGNET-1]);

        m3gObstacles[POWERUP_SHIELD-1]  = m3gManager.to_Load("/m3g/shield_06.m3g",0);
        objObst[POWERUP_SHIELD-1]        = new GameObject(m3gObstacles[POWERUP_SHIELD-1]);

        m3gObstacles[POWERUP_MEGA_COINS-1]  = m3gManager.to_Load("/m3g/megacoin_01.m3g",0);
        objObst[POWERUP_MEGA_COINS-1]        = new GameObject(m3gObstacles[POWERUP_MEGA_COINS-1]);

        // Two-boat obstacle: two copies of the index-2 model, shifted 10 units left and right and
        // turned 90 degrees opposite ways about y. The group is stored at index 7 for value
        // OBST_TWO_BOAT and has exactly two children.
        Group m3g_TwoBoatGroup	=	new Group();

        Node   m3g_BoatRight	=	(Node)m3gObstacles[OBST_BOAT_2].duplicate();
        Node   m3g_BoatLeft	=	(Node)m3gObstacles[OBST_BOAT_2].duplicate();
        m3g_BoatRight.translate(10,0,0);
        m3g_BoatLeft.translate(-10,0,0);
        m3g_BoatRight.postRotate(90,0,1,0);
        m3g_BoatLeft.postRotate(-90,0,1,0);
        m3g_TwoBoatGroup.addChild(m3g_BoatRight);
        m3g_TwoBoatGroup.addChild(m3g_BoatLeft);
        m3gObstacles[OBST_TWO_BOAT-1]      = m3g_TwoBoatGroup;
        objObst[OBST_TWO_BOAT-1]	        = new GameObject(m3gObstacles[OBST_TWO_BOAT-1]);

        // Effect models start at the origin and hidden. update moves and shows them only while an
        // effect runs.
        m3gForceStumbleObj      = m3gManager.to_Load("/m3g/wood_breack_03.m3g",0);
        m3gForceStumbleObj.setTranslation(0,0,0);
        m3gForceStumbleObj.setRenderingEnable(false);
        objForceStumbleObj      = new GameObject(m3gForceStumbleObj);
        objForceStumbleObj.setTrans(0,0,0);
        objForceStumbleObj.setRenderingEnable(false);
        
        m3gForceJumpObj        = m3gManager.to_Load("/m3g/bax_group_animation_03.m3g",0);
        m3gForceJumpObj.setTranslation(0,0,0);
        m3gForceJumpObj.setRenderingEnable(false);
        objForceJumpObj        = new GameObject(m3gForceJumpObj);
        objForceJumpObj.setTrans(0,0,0);
        objForceJumpObj.setRenderingEnable(false);


        // Coin shapes are built from one coin and one ramp model, each for value index+1. The ramp
        // group at index 11 serves OBST_COIN_SLIDER, and the coin row at index k is built for type
        // k+1.
        Node m3g_C      = pM3GManager.to_Load("/m3g/coin.m3g",0);
        Node m3g_R      = pM3GManager.to_Load("/m3g/ramp_02.m3g",0);
        m3gObstacles[POWERUP_MEGA_COINS]=createRampCoins(m3g_C,m3g_R);
        m3gObstacles[OBST_COIN_SLIDER] = createCoinLine(m3g_C, OBST_COIN_SU);
        m3gObstacles[OBST_COIN_SU] = createCoinLine(m3g_C,OBST_COIN_LU);
        m3gObstacles[OBST_COIN_LU] = createCoinLine(m3g_C,OBST_COIN_RU);
        m3gObstacles[OBST_COIN_RU] = createCoinLine(m3g_C,OBST_COIN_SD);
        m3gObstacles[OBST_COIN_SD] = createCoinLine(m3g_C,OBST_COIN_LD);
        m3gObstacles[OBST_COIN_LD] = createCoinLine(m3g_C,OBST_COIN_RD);

        objObst[POWERUP_MEGA_COINS]        = new GameObject(m3gObstacles[POWERUP_MEGA_COINS]);
        objObst[OBST_COIN_SLIDER]        = new GameObject(m3gObstacles[OBST_COIN_SLIDER]);
        objObst[OBST_COIN_SU]        = new GameObject(m3gObstacles[OBST_COIN_SU]);
        objObst[OBST_COIN_LU]        = new GameObject(m3gObstacles[OBST_COIN_LU]);
        objObst[OBST_COIN_RU]        = new GameObject(m3gObstacles[OBST_COIN_RU]);
        objObst[OBST_COIN_SD]        = new GameObject(m3gObstacles[OBST_COIN_SD]);
        objObst[OBST_COIN_LD]        = new GameObject(m3gObstacles[OBST_COIN_LD]);

        // Both lane groups start hidden and empty, so fillLane treats them as free.
        iObsSide_RP   =	new int[2];
        m3gObstacleRP=	new Group[2];
        objRP			=	new GameObject[2];
        
        for(int i=0;i<2;i++){
            m3gObstacleRP[i]=	new Group();
            m3gObstacleRP[i].setRenderingEnable(false);
            objRP[i]	    =	new GameObject(m3gObstacleRP[i]);
            objRP[i].getRenderingNode().setRenderingEnable(false);
        }

        // Fills lane 0 with pattern 0 at z -1020; lane 1 stays free until update fills it. This
        // call also counts once toward the power-up counter.
        fillLane(0);
        
        // Each mega-coin pickup adds 50 to the coin total.
        iTotalCoins      =   0;
        iCoinValue       =   50;
        
        // The pattern window slides after every 4 units of pZOff, and the magnet moves coins 4
        // extra units per frame along z.
        iNextGenerate			=   0;
        iGenerateSpaceCounter	=	4;
        iMagnetSpeed            =   4;
    }


    //=================================================================================
    private static Group createRampCoins(Node m3g_C, Node m3g_R){
        // Builds a six-child group. Child 0 is the ramp at the group origin, and children 1 to 5
        // are coins placed from z -50 to -230, rising to height 15 and falling to 5. update relies
        // on this order and count: the ramp is child 0, and a six-child group skips it in the
        // magnet pull.
        Group g = new Group();
        float[] coinYPos = new float[]{7,12,15,10,5};
        float[] coinZPos = new float[]{-50,-100,-150,-200,-230};
        Node m3g_RampCopy	    =	(Node)m3g_R.duplicate();
        m3g_RampCopy.translate(0,0,0);
        g.addChild(m3g_RampCopy);
        for(int i=0;i<5;i++){
            Node m3g_CoinCopy	    =	(Node)m3g_C.duplicate();
            m3g_CoinCopy.translate(0,coinYPos[i],coinZPos[i]);
            g.addChild(m3g_CoinCopy);
        }
        return g;
    }
    //=================================================================================
    private static Group createCoinLine(Node m3g_C1, int cType){
        // Builds a five-coin row from copies of one coin, with coin i at (xStep*i, 0, zStep*i).
        // The SU, LU and RU cases step along -z, the SD, LD and RD cases along +z, and L and R
        // step x by -5 and +5. For example, OBST_COIN_LU gives coins at (0,0,0), (-5,0,-20) and so
        // on up to (-20,0,-80). Any other type leaves both steps 0, which stacks all five coins at
        // the origin.
        float coinXPos = 0;
        float coinZPos = 0;
        Group g = new Group();
        switch(cType){
            case OBST_COIN_SU :
                coinXPos = 0;
                coinZPos = -15;
                break;
            case OBST_COIN_LU :
                coinXPos = -5;
                coinZPos = -20;
                break;
            case OBST_COIN_RU :
                coinXPos = 5;
                coinZPos = -20;
                break;
            case OBST_COIN_SD :
                coinXPos = 0;
                coinZPos = 15;
                break;
            case OBST_COIN_LD :
                coinXPos = -5;
                coinZPos = 20;
                break;
            case OBST_COIN_RD :
                coinXPos = 5;
                coinZPos = 20;
                break;
        }

        for(int i=0;i<5;i++){
            Node m3g_CoinCopy	    =	(Node)m3g_C1.duplicate();
            m3g_CoinCopy.translate(coinXPos*i,0,coinZPos*i);
            g.addChild(m3g_CoinCopy);
        }
        return g;
    }
//=================================================================================
    
    private void fillLane(int iRandomPattern){
        
        // Fills the first hidden lane group from pattern row iRandomPattern and returns. If both
        // lanes are visible nothing happens, which is why update can call it every frame. Each
        // non-empty slot gets a fresh duplicate, so children appear in slot order, with any
        // power-up appended last.
        int			iEmptySlots[];
        
        for(int i=0;i<2;i++){
            
            if(!m3gObstacleRP[i].isRenderingEnabled()){
                
                // The power-up counter advances only while neither magnet nor shield is active. On
                // the sixth counted fill it resets to 0 and raises isAddPowerUp.
                if(!bShieldActive && !bMagnetActive){
                    iPowerupGeneratorCount++;
                    
                    if(iPowerupGeneratorCount>5) {
                        iPowerupGeneratorCount = 0;
                        isAddPowerUp = true;
                    }
                }
                
                m3gObstacleRP[i].setRenderingEnable(true);
                // Collects the indices of empty slots, so a power-up can be placed where no
                // obstacle sits.
                iEmptySlots=new int[iTotalObstacleSlot];
                int iEmptySlotCount = 0;
                for(int j=0;j<iTotalObstacleSlot;j++){
                    if(iObsVar[iRandomPattern][j]!=EMPTY_OBS){

                        // Pattern value v uses model Math.abs(v)-1, and a negative v is the same
                        // obstacle turned 180 degrees about y. For example, -OBST_BOAT_2 (-2)
                        // duplicates index 1 and rotates it.
                        m3g_OBS=(Node)m3gObstacles[Math.abs(iObsVar[iRandomPattern][j])-1].duplicate();

                        m3g_OBS.getTranslation(fTmpLoc);
                        // The duplicate's own translation is replaced, so obstacles sit at the
                        // slot's x, y and z.
                        m3g_OBS.setTranslation(vObSlot[j][0],vObSlot[j][1],vObSlot[j][2]);
                        if(iObsVar[iRandomPattern][j]<0){
                            m3g_OBS.postRotate(180,0,1,0);
                        }
                        m3gObstacleRP[i].addChild(m3g_OBS);
                    }
                    else{
                        iEmptySlots[iEmptySlotCount] = j;
                        iEmptySlotCount++;
                    }
                    // Resets this lane's hit flags so the new row can be hit.
                    bCollideStun[i][j]	=	false;
                }
                // A pending power-up waits for a row with at least one empty slot. With none, the
                // flag stays set for the next fill.
                if(isAddPowerUp && iEmptySlotCount!=0) {

                    isAddPowerUp = false;

                    int iPowerupSlotIdx = 0;

                    // With a single empty slot the random draw is skipped and index 0 is used.
                    if(iEmptySlotCount>1)
                        iPowerupSlotIdx = CUtility.getRandomNumberInRange(0, iEmptySlotCount);

                    iPowerupSlotID = iEmptySlots[iPowerupSlotIdx];

                    iPowerupType = CUtility.getRandomNumberInRange(POWERUP_MAGNET, POWERUP_MEGA_COINS + 1);

                    // Power-up types 9 to 11 map to model indices 8 to 10. Unlike obstacles, the
                    // power-up keeps the model's own height and takes only x and z from the slot.
                    m3g_OBS=(Node)m3gObstacles[iPowerupType-1].duplicate();

                    m3g_OBS.getTranslation(fTmpLoc);
                    m3g_OBS.setTranslation(vObSlot[iPowerupSlotID][0],fTmpLoc[1],vObSlot[iPowerupSlotID][2]);

                    m3gObstacleRP[i].addChild(m3g_OBS);

                    bCollideStun[i][iPowerupSlotID]	=	false;

                    // Records which pattern row holds the power-up, so getPatternValue can
                    // recognise its child later.
                    iPowerupStreetID = iRandomPattern;
                }
                // Starts the lane at y 1 and z -1020, far ahead of the player; update scrolls it
                // forward from here.
                objRP[i].setTrans(0,1,-1020);
                iObsSide_RP[i]=iRandomPattern;
                return;
            }
        }
    }

    //==============================================================================
    private int getPatternValue(int pLane, int pChild){
        // Maps child index pChild of a lane group back to its pattern value by counting the row's
        // non-empty slots in the order fillLane added them. For example, row {0,2,13,0,5,0,16,0}
        // yields children 0 to 3 with values 2, 13, 5 and 16. A child index past the last obstacle
        // gets iPowerupType when this lane's row is the recorded power-up row and one of its empty
        // slots equals iPowerupSlotID; otherwise it gets 0.
        int aCtr = 0;
        int pAtr = 0;
        for(int k=0;k<iTotalObstacleSlot;k++){
            if(iObsVar[iObsSide_RP[pLane]][k]!= EMPTY_OBS){
                if(pChild==aCtr){
                    pAtr = iObsVar[iObsSide_RP[pLane]][k];
                    break;
                }
                aCtr++;
            }
            else{
                if(iObsSide_RP[pLane] == iPowerupStreetID && k==iPowerupSlotID){
                    pAtr = iPowerupType;
                }
            }
        }
        return pAtr;
    }
    
    //------------------------------------------------------------------------------
    public void activateShield(){
        // The shield flag makes update skip obstacle collision tests and pauses the power-up
        // counter in fillLane. The play state is then told to start its shield handling.
        bShieldActive			=	true;
        CIngameStatePlay.startShieldCollide();
    }
    //------------------------------------------------------------------------------
    public void deactivateShield(){
        // Clearing the flag restores obstacle collisions and lets fillLane count toward power-ups
        // again.
        bShieldActive			=	false;
    }
    //------------------------------------------------------------------------------
    public void deactivateMagnet(){
        // Clearing the flag stops the coin pull in update and lets fillLane count toward power-ups
        // again.
        bMagnetActive			=	false;
    }
    
    
    //------------------------------------------------------------------------------
    public void unload()
    {
        // Drops references to the lanes, models and effect objects. update and render dereference
        // these, so calling either after unload throws a NullPointerException.
        for(int i=0;i<2;i++){
            m3gObstacleRP[i]=	null;
            objRP[i]		=	null;
        }
        for(int i=0;i<18;i++){
            m3gObstacles[i]=	null;
            objObst[i]		=	null;
        }

        m3gForceStumbleObj = null;
        objForceStumbleObj = null;

        m3gForceJumpObj = null;
        objForceJumpObj = null;
    }
    
    // ------------------------------------------------------------------------------------------
    public void update(int pBikeSpeed, float fPlayerPosition[], int pZOff){
        
        // Called once per frame with the bike's forward speed, the player's position and a
        // distance value. When pZOff passes iNextGenerate, the threshold moves 4 units further and
        // the pattern window slides up by one, for example from 0..8 to 1..9, until iMaxVar
        // reaches 32.
        if(pZOff>iNextGenerate){
            iNextGenerate+=	iGenerateSpaceCounter;
            if(iMaxVar<iTotalVarieties) {
                iMinVar++;
                iMaxVar++;
            }
        }
        
        // Only visible lanes move; a hidden lane waits for fillLane.
        for(int i=0;i<2;i++){
            if(m3gObstacleRP[i].isRenderingEnabled()){
                // Lanes scroll toward positive z by the bike speed, so a child's world position is
                // the lane position plus the child's local translation.
                objRP[i].translate(0,0,pBikeSpeed);
                
                fCurLocRP=objRP[i].getLocation();
                
                // Spawning, collision and cleanup for a lane run only once it has crossed z -510;
                // before that the lane just scrolls.
                if(fCurLocRP[2]> -510)
                {
                    // Picks the next row for the free lane. Once CTrackFreeRunner.iGenerateCounter
                    // exceeds 25, rows 6, 7, 14 and 15 are replaced by the rows two below them (4,
                    // 5, 12 and 13).
                    iCurrObsVar=CUtility.getRandomNumberInRange(iMinVar,iMaxVar);
                    if(CTrackFreeRunner.iGenerateCounter>25 && (iCurrObsVar==6 || iCurrObsVar==7 || iCurrObsVar==14 || iCurrObsVar==15)){
                        iCurrObsVar-=2;
                    }
                    // Does nothing while both lanes are visible. Once the other lane is recycled,
                    // this fills it at z -1020, so the drawn row is used only on that frame.
                    fillLane(iCurrObsVar);
                    iTotalSubRP=m3gObstacleRP[i].getChildCount();
                    iTotalToClean=0;
                    // Walks children in order. The child index j is turned into a pattern value by
                    // getPatternValue and also indexes bCollideStun.
                    for(int j=0;j<iTotalSubRP;j++){
                        m3g_RP=m3gObstacleRP[i].getChild(j);
                        m3g_RP.getTranslation(fTmpLocRP);

                        iSideCheck = getPatternValue(i,j);
                        // pull nearby coins toward the bike while the magnet is active
                        magnetPull:
                        if((iSideCheck == OBST_COIN_SLIDER || iSideCheck == OBST_COIN_LD || iSideCheck == OBST_COIN_RD || iSideCheck == OBST_COIN_SD
                                || iSideCheck == OBST_COIN_LU || iSideCheck == OBST_COIN_RU || iSideCheck == OBST_COIN_SU) && bMagnetActive){
                            // Coin rows have five children and the ramp group six, so starting at
                            // 1 skips the ramp. A two-child group leaves the labelled if through
                            // break magnetPull.
                            iTotalSubGOC=((Group)m3g_RP).getChildCount();

                            if(iTotalSubGOC>1){
                                int iStart = 0;
                                if(iTotalSubGOC == 6){
                                    iStart = 1;
                                }
                                else if(iTotalSubGOC == 2){
                                    break magnetPull;
                                }

                                for(int k=iStart;k<iTotalSubGOC;k++){
                                    m3g_MagnetObst=((Group)m3g_RP).getChild(k);
                                    m3g_MagnetObst.getTranslation(fTmpLocMagnetGOC);
                                    if(m3g_MagnetObst.isRenderingEnabled()){
                                       {
                                            // z is the player's z minus the coin's world z, summed
                                            // from lane, child and coin offsets. A positive value
                                            // means the coin is still ahead, at smaller z.
                                            z=fPlayerPosition[2]-fCurLocRP[2]-fTmpLocRP[2]-fTmpLocMagnetGOC[2];
                                            
                                            // Only coins within 100 units along z are pulled.
                                            if(Math.abs(z)<100)
                                            {
                                                x=fPlayerPosition[0]-fCurLocRP[0]-fTmpLocRP[0]-fTmpLocMagnetGOC[0];
                                                // The pull aims 2 units above the player's y.
                                                y=fPlayerPosition[1]+2-fCurLocRP[1]-fTmpLocRP[1]-fTmpLocMagnetGOC[1];
                                                
                                                // Number of frames needed to close the z gap at bike
                                                // speed plus iMagnetSpeed, at least 1, so x and y
                                                // close in equal shares. For example, z 60, speed 8
                                                // and magnet speed 4 give 5 steps, and an x gap of
                                                // 10 then moves 2 units per frame.
                                                fMagnetStep = Math.abs(z)/(pBikeSpeed+iMagnetSpeed);
                                                
                                                if(fMagnetStep < 1){
                                                    fMagnetStep = 1;
                                                }
                                                
                                                fMagnetXStep = x/fMagnetStep;
                                                
                                                fMagnetYStep = y/fMagnetStep;
                                                
                                                // A coin ahead of the player gets an extra
                                                // iMagnetSpeed along z on top of the lane's scroll.
                                                if(z>0) {
                                                    m3g_MagnetObst.translate(fMagnetXStep, fMagnetYStep, iMagnetSpeed);
                                                }
                                                else{
                                                    // A coin already behind the player is moved back by
                                                    // iMagnetSpeed plus the bike speed. This outruns the
                                                    // lane's scroll, so the coin returns toward the
                                                    // player.
                                                    if((fTmpLocRP[2]+fCurLocRP[2]+fTmpLocMagnetGOC[2]) > fPlayerPosition[2]){
                                                        m3g_MagnetObst.translate(fMagnetXStep, fMagnetYStep, -(iMagnetSpeed+pBikeSpeed));
                                                    }
                                                }
                                                
                                            }
                                        }
                                    }
                                    
                                }
                            }
                        }

                        // Hidden children (already hit, collected or passed) are skipped. Each
                        // test compares the child's world position and box sizes with the player's
                        // position and sizes 15,10,10 through CUtility.isCollideCube.
                        if(m3g_RP.isRenderingEnabled()){
                            iCollideObstacle=getPatternValue(i,j);
                            switch(iCollideObstacle){
                                case -OBST_CONTAINER:
                                case OBST_CONTAINER:
                                    // Obstacles are skipped while the shield is on, and
                                    // bCollideStun lets each child hit only once. The container
                                    // stays visible after a hit.
                                    if(!bShieldActive && !bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    50,24,16,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        CIngameStatePlay.startBikeFall();
                                        if(iCollideObstacle<0){
                                            
                                        }
                                    }
                                    break;
                                case -OBST_COP_CAR:
                                case -OBST_BOAT_2:
                                case -OBST_BOAT:
                                case OBST_BOAT:
                                case OBST_BOAT_2:
                                case OBST_COP_CAR:
                                    // Boats and cop cars share one box size in either facing. The
                                    // negative cases cover rows that turn them 180 degrees.
                                    if(!bShieldActive && !bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    21,38,6,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        CIngameStatePlay.startBikeFall();
                                        if(iCollideObstacle<0){
                                            
                                        }
                                    }
                                    break;
                                case OBST_WOOD:
                                    // A wood hit hides the obstacle and starts the stumble effect.
                                    // The obstacle's local x and y are copied into
                                    // iForceStumble_GOC as the effect's base.
                                    if(!bShieldActive && !bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    5,22,10,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        m3g_RP.setRenderingEnable(false);
                                        bForceStumble=true;
                                        m3g_RP.getTranslation(iForceStumble_GOC);
                                        CIngameStatePlay.setCollideStumblingObject();
                                    }
                                    break;
                                case OBST_ROCK:
                                    // A rock hit makes the bike fall but leaves the rock visible.
                                    if(!bShieldActive && !bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    12,10,10,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        CIngameStatePlay.startBikeFall();
                                    }
                                    break;
                                    
                                case OBST_BOX:
                                    // Uses the same box as wood, but a hit starts the jump effect
                                    // instead. Both effects share iForceStumble_GOC.
                                    if(!bShieldActive && !bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    5,22,10,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        m3g_RP.setRenderingEnable(false);
                                        bForceJump=true;
                                        m3g_RP.getTranslation(iForceStumble_GOC);
                                        CIngameStatePlay.setCollideStumblingObject();
                                    }
                                    break;

                                case OBST_TWO_BOAT:
                                    // Each boat is tested at its own offset inside the group. One
                                    // hit sets the flag for the whole group, so the second boat
                                    // cannot hit afterwards.
                                    m3g_GrpObstTMP = (Group)m3g_RP;
                                    for(int k=0;k<m3g_GrpObstTMP.getChildCount();k++){
                                        m3g_GrpObst = m3g_GrpObstTMP.getChild(k);
                                        m3g_GrpObst.getTranslation(fTmpLocGOC);
                                        if(m3g_GrpObst.isRenderingEnabled() && !bShieldActive && !bCollideStun[i][j] &&
                                                CUtility.isCollideCube(
                                                        fTmpLocRP[0]+fTmpLocGOC[0]+fCurLocRP[0],
                                                        fTmpLocRP[1]+fTmpLocGOC[1]+fCurLocRP[1],
                                                        fTmpLocRP[2]+fTmpLocGOC[2]+fCurLocRP[2],
                                                        50,4,10,
                                                        fPlayerPosition[0],
                                                        fPlayerPosition[1],
                                                        fPlayerPosition[2],
                                                        15,10,10)){
                                            bCollideStun[i][j]	=	true;
                                            CIngameStatePlay.startBikeFall();
                                        }
                                    }
                                    break;

                                case POWERUP_MAGNET:
                                    // Power-ups are collected even while the shield is on. Each is
                                    // hidden on pickup, so it cannot be collected twice.
                                    if(!bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    3,5,56,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        m3g_RP.setRenderingEnable(false);
                                        // The magnet stays on until deactivateMagnet is called,
                                        // and the coin pull above acts on later frames.
                                        bMagnetActive = true;
                                        CIngameStatePlay.startMagnetCollide();
                                    }
                                    break;
                                case POWERUP_SHIELD:
                                    if(!bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    3,5,56,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        m3g_RP.setRenderingEnable(false);
                                        activateShield();
                                    }
                                    break;
                                case POWERUP_MEGA_COINS:
                                    if(!bCollideStun[i][j] &&
                                            CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fCurLocRP[2],
                                                    3,5,56,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                        bCollideStun[i][j]	=	true;
                                        m3g_RP.setRenderingEnable(false);
                                        // Adds iCoinValue (50) coins at once.
                                        iTotalCoins+=iCoinValue;
                                        CIngameStatePlay.startMegCoinCollide();
                                    }
                                    break;
                                // ramp (first child) followed by coins
                                case OBST_COIN_SLIDER:
                                    m3g_GrpObstTMP = (Group)m3g_RP;
                                    for(int k=0;k<m3g_GrpObstTMP.getChildCount();k++){
                                        m3g_GrpObst = m3g_GrpObstTMP.getChild(k);
                                        m3g_GrpObst.getTranslation(fTmpLocGOC);
                                        if(m3g_GrpObst.isRenderingEnabled()){
                                            if(k==0){
                                                // The ramp is never hidden or flagged, so startJump
                                                // is called on every frame the player overlaps it.
                                                // Its box is shifted 10 units toward +z.
                                                if(CUtility.isCollideCube(
                                                        fTmpLocRP[0]+fTmpLocGOC[0]+fCurLocRP[0],
                                                        fTmpLocRP[1]+fTmpLocGOC[1]+fCurLocRP[1],
                                                        fTmpLocRP[2]+fTmpLocGOC[2]+fCurLocRP[2]+10,
                                                        35,20,10,
                                                        fPlayerPosition[0],
                                                        fPlayerPosition[1],
                                                        fPlayerPosition[2],
                                                        15,10,10)){
                                                    CIngameStatePlay.startJump();
                                                }
                                            }
                                            else{
                                                if(CUtility.isCollideCube(
                                                        fTmpLocRP[0]+fTmpLocGOC[0]+fCurLocRP[0],
                                                        fTmpLocRP[1]+fTmpLocGOC[1]+fCurLocRP[1],
                                                        fTmpLocRP[2]+fTmpLocGOC[2]+fCurLocRP[2],
                                                        3,6,6,
                                                        fPlayerPosition[0],
                                                        fPlayerPosition[1],
                                                        fPlayerPosition[2],
                                                        15,10,10)){
                                                    // Each coin is hidden when touched and adds one. No
                                                    // hit flag is needed, because hidden coins are
                                                    // skipped.
                                                    m3g_GrpObst.setRenderingEnable(false);
                                                    iTotalCoins++;
                                                }
                                            }
                                        }
                                    }
                                break;
                                case OBST_COIN_SU:
                                case OBST_COIN_LU:
                                case OBST_COIN_RU:
                                case OBST_COIN_SD:
                                case OBST_COIN_LD:
                                case OBST_COIN_RD:
                                    // Coin rows: each visible coin the player touches is hidden
                                    // and counted.
                                    m3g_GrpObstTMP = (Group)m3g_RP;
                                    for(int k=0;k<m3g_GrpObstTMP.getChildCount();k++){
                                        m3g_GrpObst = m3g_GrpObstTMP.getChild(k);
                                        m3g_GrpObst.getTranslation(fTmpLocGOC);
                                        if(m3g_GrpObst.isRenderingEnabled()){
                                            if(CUtility.isCollideCube(
                                                    fTmpLocRP[0]+fTmpLocGOC[0]+fCurLocRP[0],
                                                    fTmpLocRP[1]+fTmpLocGOC[1]+fCurLocRP[1],
                                                    fTmpLocRP[2]+fTmpLocGOC[2]+fCurLocRP[2],
                                                    3,4,4,
                                                    fPlayerPosition[0],
                                                    fPlayerPosition[1],
                                                    fPlayerPosition[2],
                                                    15,10,10)){
                                                m3g_GrpObst.setRenderingEnable(false);
                                                iTotalCoins++;
                                            }
                                        }
                                    }

                                break;
                                default:
                                break;
                            }
                        }
                        
                        // Cleanup: a child whose origin has passed world z 0 becomes a candidate
                        // for removal.
                        if((fCurLocRP[2]+fTmpLocRP[2]) > 0)
                        {
                            // For multi-child groups, sub-children are hidden in child order as
                            // long as each has passed z 0. The first one that has not stops the
                            // scan and keeps the group. Groups with negative z offsets, such as
                            // the SU rows and the ramp group, are therefore counted only once
                            // their last offset is past.
                            iTotalSubGOC=((Group)m3g_RP).getChildCount();
                            if(iTotalSubGOC>1){
                                boolean bGroupClean=true;
                                for(int s=0;s<iTotalSubGOC;s++){
                                    ((Group)m3g_RP).getChild(s).getTranslation(fTmpLocSubGOC);
                                    if((fCurLocRP[2]+fTmpLocRP[2] + fTmpLocSubGOC[2])>0){
                                        ((Group)m3g_RP).getChild(s).setRenderingEnable(false);
                                    }else{
                                        bGroupClean=false;
                                        break;
                                    }
                                }
                                
                                if(bGroupClean)
                                {
                                    iTotalToClean++;
                                    m3g_RP.setRenderingEnable(false);
                                }
                            }
                            else
                            {
                                // A node with at most one child is counted and hidden as soon as
                                // its origin is past.
                                iTotalToClean++;
                                m3g_RP.setRenderingEnable(false);
                            }
                        }
                    }
                    
                    // The lane is recycled only when every child counted as past in this same
                    // frame. Already hidden children still count, because the test is on position
                    // alone.
                    if(iTotalToClean==iTotalSubRP)
                    {
                        // Always takes child 0, so the loop strips every child, and each child's
                        // sub-children are removed first.
                        for(int j=0;j<iTotalSubRP;j++)
                        {
                            m3g_RP=m3gObstacleRP[i].getChild(0);
                            iTotalSubGOC=((Group)m3g_RP).getChildCount();
                            if(iTotalSubGOC>1)
                            {
                                for(int k=0;k<iTotalSubGOC;k++)
                                {
                                    m3g_RP_SubGOC=((Group)m3g_RP).getChild(0);
                                    ((Group)m3g_RP).removeChild(m3g_RP_SubGOC);
                                }
                            }
                            
                            m3gObstacleRP[i].removeChild(m3g_RP);
                        }
                        // Resetting and hiding the lane makes it free for the next fillLane call.
                        objRP[i].setTrans(0,0,0);
                        objRP[i].setRenderingEnable(false);
                    }
                }
            }
        }

        // Stumble effect: the clock gains 10 units per frame, animates at 10 to 120 (12 frames)
        // and ends when it reaches 130. The model follows the player's z, while its x and y come
        // from the hit obstacle plus the animation's own translation.
        if(bForceStumble)
        {
            if(!m3gForceStumbleObj.isRenderingEnabled())
            {
                m3gForceStumbleObj.setRenderingEnable(true);
            }
            iForceStumbleTime+=10;
            if(iForceStumbleTime<130)
            {
                m3gForceStumbleObj.animate(iForceStumbleTime);
                m3gForceStumbleObj.getTranslation(fForceAnimLoc);
                objForceStumbleObj.setTrans(iForceStumble_GOC[0] + fForceAnimLoc[0],iForceStumble_GOC[1]+fForceAnimLoc[1],fPlayerPosition[2]);
            }
            else
            {
                bForceStumble=false;
                iForceStumbleTime=0;
                m3gForceStumbleObj.setRenderingEnable(false);
                objForceStumbleObj.setTrans(0,0,0);
            }
        }
        // Jump effect: the clock gains 30 units per frame, animates at 30 to 240 (8 frames) and
        // ends at 270. Its z is the player's z minus 5, plus the animation's height.
        if(bForceJump){
            if(!m3gForceJumpObj.isRenderingEnabled())
            {
                m3gForceJumpObj.setRenderingEnable(true);
                objForceJumpObj.setRenderingEnable(true);
            }

            iForceJumpTime+=30;
            if(iForceJumpTime<260)
            {
                m3gForceJumpObj.animate(iForceJumpTime);
                m3gForceJumpObj.getTranslation(fForceAnimLoc);
                objForceJumpObj.setTrans(iForceStumble_GOC[0] + fForceAnimLoc[0],iForceStumble_GOC[1]+fForceAnimLoc[1],fPlayerPosition[2]-5+fForceAnimLoc[1]);
            }
            else
            {
                bForceJump=false;
                iForceJumpTime=0;
                m3gForceJumpObj.setRenderingEnable(false);
                objForceJumpObj.setTrans(0,0,0);
            }
        }
        
    }//end update()
    //-------------------------------------------------------------------------------------------
    public int getCoinsCollected(){
        // Total of single coins plus iCoinValue per mega-coin pickup since construction; nothing
        // in this class resets it.
        return iTotalCoins;
    }
    
    /**
     * Draws nothing; the 3D drawing happens in render.
     */
    public void paint(Graphics g){
    }
    
    
    public void render(Graphics g){
        // Draws the two effect objects and then both lanes through the manager's shared
        // Graphics3D.
        objForceStumbleObj.renderNode(m3gManager.graphics3d);
        objForceJumpObj.renderNode(m3gManager.graphics3d);
        for(int i=0;i<2;i++){
            objRP[i].renderNode(m3gManager.graphics3d);
            
        }
    }
}
