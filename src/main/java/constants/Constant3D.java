package constants;

public class Constant3D {

    public static final int SCREEN_WIDTH = 240;
    public static final int SCREEN_HEIGHT = 320;
    /**
     * Top of the 3D viewport, just under the HUD strip.
     */
    public static final int UPPER_GAP = 40;
    public static final int SCREEN_HEIGHT_ASPECT = SCREEN_HEIGHT - UPPER_GAP;

    /**
     * Set from the device quality (DEVICE_QUALITY) when a run starts.
     */
    public static float CAMERA_FAR_CLIPPING_PLANE = 200f;
}
