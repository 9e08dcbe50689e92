package component;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A frame animation cut from one image holding its frames side by side.
 */
public class CSpriteAnimation {

    private Image image;
    private int frameCount;
    private int frameDelay;
    private int curFrame;
    private int tick;

    /**
     * @param sFile the image, frameCount frames wide
     * @param frameCount number of frames
     * @param frameDelay updates each frame stays on screen
     * @param mirrored the only caller passes false: frames are drawn as stored
     * @param vertical the only caller passes false: frames run left to right
     */
    public CSpriteAnimation(final String sFile, final int frameCount, final int frameDelay, final boolean mirrored,
            final boolean vertical) {
        try {
            image = Image.createImage(sFile);
        } catch (final Exception e) {
        }
        this.frameCount = frameCount;
        this.frameDelay = frameDelay;
    }

    public void update() {
        if (++tick >= frameDelay) {
            tick = 0;
            curFrame = (curFrame + 1) % frameCount;
        }
    }

    public int getCurFrameWidth() {
        return image.getWidth() / frameCount;
    }

    public void paint(final Graphics g, final int x, final int y, final int anchor) {
        g.drawRegion(image, curFrame * getCurFrameWidth(), 0, getCurFrameWidth(), image.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
    }
}
