/*
 * Tests CUtility.getTextRows and customFont.drawString under the game harness. The wrap tests
 * check that each row fits the pixel width, that a too-wide word takes a row of its own, that a
 * line break ends a row, and that joining the rows gives back the text. The drawing test renders
 * onto a black image and finds the lit rows to check vertical anchoring.
 */
package component;

import static org.junit.Assert.*;

import game.GameHarness;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Rule;
import org.junit.Test;

public class TextTest {

    @Rule
    public GameHarness harness = new GameHarness();

    /**
     * Trims each row, joins the rows with single spaces and folds double spaces, so trailing
     * blanks or a kept line break on a row do not spoil the comparison with the source text.
     */
    private static String joined(String rows[]) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            all.append(rows[i].trim()).append(i < rows.length - 1 ? " " : "");
        }
        return all.toString().replace("  ", " ").trim();
    }

    @Test
    public void rowsWrapWithinTheWidthAndKeepEveryWord() {
        customFont font = new customFont(0);
        // "b" no longer fits on the first row, and it stands inside "ab" there.
        String text = "ab cd b ef gh b";
        int width = font.stringWidth("ab cd ");
        String rows[] = CUtility.getTextRows(text, font, width);
        assertTrue(rows.length >= 2);
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], font.stringWidth(rows[i].trim()) <= width);
        }
        assertEquals(text, joined(rows));
    }

    /**
     * The timeout turns a wrap that never gets past the overlong word into a failure instead of a
     * hung run.
     */
    @Test(timeout = 5000)
    public void aWordWiderThanTheAreaStandsOnARowOfItsOwn() {
        customFont font = new customFont(0);
        String text = "abcdefghij kl mn";
        String rows[] = CUtility.getTextRows(text, font, font.stringWidth("abc "));
        assertEquals("abcdefghij", rows[0].trim());
        assertEquals(text, joined(rows));
    }

    @Test
    public void aLineBreakEndsARowAndLeavesABlankRowAfterIt() {
        customFont font = new customFont(0);
        String rows[] = CUtility.getTextRows("first\nsecond", font, 200);
        // The break stays at the end of its row and is followed by an empty row, so two lines of
        // text give three rows.
        assertEquals(3, rows.length);
        assertEquals("first\n", rows[0]);
        assertEquals("", rows[1]);
        assertEquals("second", rows[2]);
    }

    @Test
    public void vcenterCentresTheTextOnYAndZeroMeansTopLeft() {
        customFont font = new customFont(1);
        Image image = Image.createImage(100, 100);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 100, 100);
        font.drawString("HH\n", 50, 50, g, Graphics.VCENTER | Graphics.HCENTER);
        int rows[] = litRows(image);
        // With VCENTER the ink must lie within half a line height of y 50 on each side and must
        // cross y 50.
        assertTrue(rows[0] >= 50 - font.getHeight() / 2 && rows[1] <= 50 + font.getHeight() / 2);
        assertTrue(rows[0] < 50 && rows[1] > 50);

        g.setColor(0);
        g.fillRect(0, 0, 100, 100);
        // Anchor 0 must act as top-left, so no ink may appear above y 50.
        font.drawString("HH", 50, 50, g, 0);
        rows = litRows(image);
        assertTrue(rows[0] >= 50);
    }

    /** The first and last rows holding a lit pixel. */
    private static int[] litRows(Image image) {
        // The row is i / 100 because the image is 100 pixels wide; with nothing lit both values
        // stay -1.
        int pixels[] = new int[100 * 100];
        image.getRGB(pixels, 0, 100, 0, 0, 100, 100);
        int first = -1, last = -1;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFFFFFF) != 0) {
                if (first < 0) {
                    first = i / 100;
                }
                last = i / 100;
            }
        }
        return new int[] {first, last};
    }
}
