package component;

import game.CCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in the phone's system fonts, one size and colour per type of CDefinedStates.IFontSizes.
 * The _ROLL types are the highlighted variants.
 */
public class customFont {

    private static final int FACES[] = {Font.SIZE_SMALL, Font.SIZE_LARGE, Font.SIZE_MEDIUM, Font.SIZE_MEDIUM,
        Font.SIZE_SMALL, Font.SIZE_LARGE, Font.SIZE_SMALL};
    private static final int STYLES[] = {Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_BOLD,
        Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_BOLD};
    private static final int COLORS[] = {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFA200, 0xFFA200, 0xFFA200, 0xFFFFFF};

    private final Font font;
    private final int color;

    public customFont(final int type) {
        font = Font.getFont(Font.FACE_PROPORTIONAL, STYLES[type], FACES[type]);
        color = COLORS[type];
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(final String str) {
        return font.stringWidth(trim(str));
    }

    /**
     * Honours the Graphics anchors, VCENTER included; 0 is TOP | LEFT.
     */
    public void drawString(final String str, int x, int y, final Graphics g, final int anchor) {
        final String text = trim(str);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= font.stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= font.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= font.getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= font.getHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= font.getBaselinePosition();
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws one row centred across the screen width with its top at y.
     */
    public void drawFullScreenText(final String str, final int x, final int y, final int width, final Graphics g, final int anchor) {
        drawString(str, CCanvas.iScreenW >> 1, y, g, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Drops the line break that CUtility.getTextRows leaves at the end of a row.
     */
    private static String trim(final String str) {
        if (str.endsWith("\n")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }
}
