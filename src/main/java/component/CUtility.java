/*
 * Static helpers shared across the game: a seeded random range, rectangle, box and point hit
 * tests, soft-key hit areas, a loading bar, soft-key painting, word wrapping of text into rows, a
 * mirrored-image builder, a tiled dialog border, and a score upload with its request URL and reply
 * parser. The code keeps three lazily filled caches: the soft-key images and font, the ten border
 * images with their measured sizes, and the Random. load() must run before getRandomNumberInRange.
 * Soft-key and border images are read from resources on their first paint. Border images are read
 * again after unloadBorderImages().
 */
package component;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.gameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CUtility {
    /**
     * Created by load() and set to null by unload(), so random numbers are only available between
     * those two calls.
     */
    private static Random           random;
    
    // Next and back buttons
    private static boolean          imagesLoaded    = false;
    /**
     * Filled by whichever paintSoftKeys overload runs first. imagesLoaded flips to true only when
     * both images and the font were created. After a failure the next paint simply tries again.
     */
    private static Image            nextBackImage   = null;
    private static Image            backImage       = null;
    
    /**
     * Slots 0–5 hold box_0 … box_5 and slots 6–9 the flipped versions of pieces 0–3. drawBorder
     * uses the flipped pieces for the right-hand column.
     */
    private static Image            borderImages[]  = new Image[10];
    /**
     * cornerSize, tileSize and middleHeight come from the heights of pieces 0, 2 and 1. They stay
     * 0 until the first drawBorder.
     */
    private static int              cornerSize      = 0;
    private static int              tileSize        = 0;
    private static int              middleHeight    = 0;
    private static boolean          borderNeedsLoad = true;
    private static customFont          font = null;
    
    public static void load() {
                
        random = new Random();
    }
    
    public static void unload() {
        random = null;
    }
    
    /**
     * Returns a value in [iMin, iMax), so iMax is never produced. For example, iMin 5 and iMax 8
     * give remainders 0–2 and results 5–7. iMax equal to iMin divides by zero.
     */
    public static int getRandomNumberInRange(final int iMin, final int iMax) {
        final int iRand = Math.abs(random.nextInt()) % (iMax - iMin);
        
        return iRand + iMin;
    }
    
    public static boolean isCollideRect(final CRectangle rect1, final CRectangle rect2) {
        return isCollideRect(rect1.iX, rect1.iY, rect1.iW, rect1.iH, rect2.iX, rect2.iY, rect2.iW, rect2.iH);
    }
    
    /**
     * Each test rejects only a strict gap, so rectangles whose edges just touch count as
     * colliding. For example, x 0 width 10 against x 10 collides, and against x 11 does not.
     */
    public static boolean isCollideRect(final int iX, final int iY, final int iW, final int iH, final int iX1, final int iY1, final int iW1, final int iH1) {
        if ((iX + iW) < iX1) {
            return false;
        }
        if (iX > (iX1 + iW1)) {
            return false;
        }
        if ((iY + iH) < iY1) {
            return false;
        }
        if (iY > (iY1 + iH1)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Treats each box as centred on its coordinates. They overlap when, on every axis, the
     * distance between centres is no more than half the summed sizes. For example, centres 0 and 5
     * with widths 4 and 6 give 5 ≤ 5, which counts as a hit.
     */
    public static boolean isCollideCube(final float fX, final float fY, final float fZ, final float fDepth, final float fWidth,
            final float fHeight, final float fX1, final float fY1, final float fZ1, final float fDepth1, final float fWidth1, final float fHeight1) {
        
        if (Math.abs(fZ1 - fZ) > ((fDepth + fDepth1) / 2)) {
            return false;
        }
        
        if (Math.abs(fX1 - fX) > ((fWidth + fWidth1) / 2)) {
            return false;
        }
        
        if (Math.abs(fY1 - fY) > ((fHeight + fHeight1) / 2)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Both bounds are inclusive, so a rect of width W accepts W+1 columns.
     */
    public static boolean isPointInRect(final int iX, final int iY, final int iRectX, final int iRectY, final int iRectW, final int iRectH) {
        if ((iX >= iRectX) && (iX <= (iRectX + iRectW))) {
            if ((iY >= iRectY) && (iY <= (iRectY + iRectH))) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * The hit area is the bottom 45 pixels of the left quarter of the screen. On a 240-pixel-wide
     * screen that is x 0–60.
     */
    public static boolean isLSKPressed(final int iX, final int iY) {
        return isPointInRect(iX, iY, 0, CCanvas.iScreenH - 45, CCanvas.iScreenW >> 2, 45);
    }
    
    /**
     * Mirrors isLSKPressed: the bottom 45 pixels of the rightmost quarter of the screen.
     */
    public static boolean isRSKPressed(final int iX, final int iY) {
        return isPointInRect(iX, iY, CCanvas.iScreenW - (CCanvas.iScreenW >> 2), CCanvas.iScreenH - 45, CCanvas.iScreenW >> 2, 45);
    }
    
    /**
     * iD is progress out of 20. For example, iD 10 fills half of the bar, which spans the middle
     * half of the screen. The green outline is drawn 2 pixels larger on every side, so the red
     * fill sits inside it.
     */
    public static void paintLoadingBar(final Graphics g, final int iD) {
        final int iX = CCanvas.iScreenW >> 2;
        final int iY = CCanvas.iScreenH - (CCanvas.iScreenH >> 4);
        final int iW = CCanvas.iScreenW >> 1;
        final int iH = 5;
        
        g.setColor(0x00FF00);
        g.drawRoundRect(iX - 2, iY - 2, iW + 4, iH + 4, 10, 10);
        
        g.setColor(0xFF0000);
        g.fillRoundRect(iX, iY, (iW * iD) / 20, iH, 10, 10);
    }
    
    /**
     * Null, empty and single-space labels draw nothing, not even the button image. This lets a
     * screen show just one soft key.
     */
    public static void paintSoftKeys(final Graphics g, final String sLeft, final String sRight) {
        if (!imagesLoaded) {
            try {
                nextBackImage = Image.createImage("/button_nextback.png");
                backImage = Image.createImage("/button_back.png");
                font=new customFont(IFontSizes.SMALL);
                imagesLoaded = true;
            } catch (final Exception e) {
               
            }
        }
        
        if ((sLeft != null) && !sLeft.equals("") && !sLeft.equals(" ")) {
          int width=font.stringWidth(sLeft);
            g.drawImage(nextBackImage, 0, CCanvas.iScreenH, Graphics.LEFT | Graphics.BOTTOM);
            // The label is horizontally centred on an x equal to its own width, so it sits over
            // the left button.
            font.drawString(sLeft, width, CCanvas.iScreenH-20, g, Graphics.TOP | Graphics.HCENTER);
        }
        
        if ((sRight != null) && !sRight.equals("") && !sRight.equals(" ")) {
            int width=font.stringWidth(sRight);
            g.drawImage(backImage, CCanvas.iScreenW, CCanvas.iScreenH, Graphics.RIGHT | Graphics.BOTTOM);
            // Centred at the screen width minus the label width, so the right label mirrors the
            // left one.
            font.drawString(sRight, CCanvas.iScreenW-width, CCanvas.iScreenH-20, g, Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    /**
     * Same lazy load as the text overload. A null icon leaves its side empty, and each icon is
     * centred on the middle of its button image.
     */
    public static void paintSoftKeys(final Graphics g, final Image sLeftIcon, final Image sRightIcon) {
        if (!imagesLoaded) {
            try {
                nextBackImage = Image.createImage("/button_nextback.png");
                backImage = Image.createImage("/button_back.png");
                font=new customFont(IFontSizes.SMALL);
                imagesLoaded = true;
            } catch (final Exception e) {

            }
        }
        
        if (sLeftIcon != null) {
            g.drawImage(nextBackImage, 0, CCanvas.iScreenH, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(sLeftIcon, nextBackImage.getWidth() >> 1, CCanvas.iScreenH - (nextBackImage.getHeight() >> 1) - 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        if (sRightIcon != null) {
            g.drawImage(backImage, CCanvas.iScreenW, CCanvas.iScreenH, Graphics.RIGHT | Graphics.BOTTOM);
            g.drawImage(sRightIcon, CCanvas.iScreenW - (nextBackImage.getWidth() >> 1), CCanvas.iScreenH - (nextBackImage.getHeight() >> 1) - 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
    
    
    /**
     * Splits one source line into rows no wider than rectW at spaces and appends them to vec.
     * count is the index of that line's break in str. With isNewLine, it adds a blank row after
     * the line unless that break is the last character of str.
     */
    private static void wrapLine(final String str, final customFont font, final int rectW, final String line, final char separator, final int count, final Vector vec,
            final boolean isNewLine) {
        final int strLength = str.length();
        int iStart = 0;
        int iEnd = 0;
        
        iEnd = line.indexOf(' ');
        // a line with no space cannot be wrapped and stands as one row
        if (iEnd == -1) {
            vec.addElement(line);
        }
        // Holds the row being built: fragments, each followed by one space.
        final StringBuffer strBuff = new StringBuffer();
        while (iEnd != -1) {
            final String lineFragment = line.substring(iStart, iEnd);
            strBuff.append(lineFragment);
            strBuff.append(' ');
            final int iLineWidth = font.stringWidth(strBuff.toString());
            
            // Finds where the fragment just added starts. Zero means it is the only one in the
            // row.
            final int iFragmentStart = strBuff.toString().lastIndexOf(lineFragment);
            // a fragment wider than the area on its own stays in the row, so the position advances
            if ((iLineWidth > rectW) && (iFragmentStart > 0)) {
                // drop the fragment that no longer fits and emit the row built so far
                strBuff.delete(iFragmentStart, strBuff.length() - 1);
                // The deleted range stops one short of the end, so the stored row keeps a trailing
                // space.
                vec.addElement(strBuff.toString());
                strBuff.delete(0, strBuff.length());
            }
            
            // set starting point for next fragment
            if (strBuff.length() != 0) {
                iStart = iEnd + 1;
                iEnd = line.indexOf(' ', iStart);
            }
            
            // Past the last space, only the final word remains. It either joins the current row or
            // becomes a row of its own.
            if (iEnd == -1) {
                final String endString = line.substring(iStart);
                
                final int iEndStringWidth = font.stringWidth(endString);
                // if the last word still fits, append it to the current row
                if ((iLineWidth + iEndStringWidth) <= rectW) {
                    strBuff.append(endString);
                    vec.addElement(strBuff.toString());
                    
                    // blank row after a line break, except at the end of the string
                    if ((count != (strLength - 1)) && isNewLine) {
                        vec.addElement("");
                    }
                    break;
                }
                vec.addElement(strBuff.toString());
                vec.addElement(endString);
                
                // blank row after a line break, except at the end of the string
                if ((count != (strLength - 1)) && isNewLine) {
                    vec.addElement("");
                }
                break;
            }
        }
    }
    
    /**
     * Breaks text into display rows at '\n' characters, and at spaces where a piece is wider than
     * rectW. Each piece keeps its newline character, and a blank row follows each piece except the
     * last. For example, "ab\ncd" gives "ab\n", "" and "cd". Text without a newline becomes one
     * row, or is wrapped with no blank rows.
     */
    public static String[] getTextRows(final String text, final customFont font, final int rectW) {
        int iStart = 0;
        int iEnd = 0;
        
        iEnd = text.indexOf('\n');
        
        final Vector vec = new Vector();
        
        if (iEnd != -1) {
            while (iEnd != -1) {
                // The substring runs to iEnd+1, so the '\n' itself is part of the measured and
                // stored row.
                final String lineFragment = text.substring(iStart, iEnd + 1);
                final int iLineWidth = font.stringWidth(lineFragment);
                
                // wrap lines wider than the area
                if (iLineWidth > rectW) {
                    wrapLine(text, font, rectW, lineFragment, ' ', iEnd, vec, true);
                } else {
                    vec.addElement(lineFragment);
                    
                    // dont add an extra space if we are at the end of the string
                    if (iEnd != (text.length() - 1)) {
                        vec.addElement("");
                    }
                }
                
                if (iEnd == text.length()) {
                    break;
                }
                iStart = iEnd + 1;
                // Once no newline remains, the unprocessed tail is treated as a final piece ending
                // at the last character. When nothing remains, the loop ends with iEnd at -1.
                if (((iEnd = text.indexOf('\n', iStart)) == -1) && (iStart != text.length())) {
                    iEnd = text.length() - 1;
                }
            }
        } else {
            final int strLength = text.length();
            
            final String lineFragment = text.substring(0, strLength);
            
            final int iLineWidth = font.stringWidth(lineFragment);
            
            if (iLineWidth > rectW) {
                wrapLine(text, font, rectW, lineFragment, ' ', strLength, vec, false);
            } else {
                vec.addElement(lineFragment);
            }
        }
        
        final String[] vecArray = new String[vec.size()];
        vec.copyInto(vecArray);
        
        return vecArray;
    }
    
    /**
     * Builds an image twice as wide as the resource: the original on the left and its mirror on
     * the right. For example, a 16×8 image gives 32×8. It returns null if loading or drawing
     * throws.
     */
    public static Image getFlippedRGBImageAdded(final String sFile) {
        Image img = null;
        try {
            
            final Image image = Image.createImage(sFile);
            final int newWidth = image.getWidth() << 1;
            final Image newImage = Image.createImage(newWidth, image.getHeight());
            final Graphics g = newImage.getGraphics();
            
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
            
            final Image flippedImage = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR);
            
            g.drawImage(flippedImage, newWidth >> 1, 0, Graphics.TOP | Graphics.LEFT);
            
            // Copies the mutable canvas into an immutable image, which is the form the drawing
            // code receives.
            img = Image.createImage(newImage);
            
        } catch (final Exception ex) {
         
        }
        return img;
    }
    
    /**
     * Clears all ten border slots and sets the reload flag, so the next drawBorder reads the
     * resources again.
     */
    public static void unloadBorderImages() {
        for (int j = 0; j < 6; j++) {
            borderImages[j] = null;
           
        }
        
        borderImages[6] = null;
        borderImages[7] = null;
        borderImages[8] = null;
        borderImages[9] = null;
        
        borderNeedsLoad = true;
    }
    
    /**
     * Draws a filled box framed by tiles. The left column is piece 0, then piece 1, then repeated
     * piece 2 tiles, then piece 3, and the right column uses the flipped copies. The bottom edge
     * repeats piece 4 and the top edge piece 5. Boxes smaller than the frame are grown to the
     * minimum and shifted to stay centred.
     */
    public static void drawBorder(final Graphics g, int x, int y, int width, int height) {
        if (borderNeedsLoad) {
            for (int j = 0; j < 6; j++) {
                try {
                    borderImages[j] = Image.createImage("/box_" + j + ".png");
                } catch (final IOException ioe) {
                   
                }
            }
            try {
                borderImages[6] = Image.createImage("/box_0_flip.png");
                borderImages[7] = Image.createImage("/box_1_flip.png");
                borderImages[8] = Image.createImage("/box_2_flip.png");
                borderImages[9] = Image.createImage("/box_3_flip.png");
            } catch (final IOException ioe) {
               
                ioe.printStackTrace();
            }
            // Sizes are read from image heights only, so the pieces are expected to be
            // square-tiled to these heights.
            cornerSize = borderImages[0].getHeight();
            middleHeight = borderImages[1].getHeight();
            tileSize = borderImages[2].getHeight();
            borderNeedsLoad = false;
        }
        
        int newWidth = width - (cornerSize << 1);
        int newTileSize = height - ((cornerSize << 1) + middleHeight);
        
        // For example, with cornerSize 8 and width 10, diff is 6. The box moves left by 3 and
        // becomes 16 wide.
        if (newWidth < 0) {
            newWidth = 0;
            final int diff = (cornerSize << 1) - width;
            
            x -= (diff) >> 1;
            width = (cornerSize << 1);
        }
        
        if (newTileSize < 0) {
            newTileSize = 0;
            final int diff = ((cornerSize << 1) + middleHeight) - height;
            y -= (diff) >> 1;
            height = (cornerSize << 1) + middleHeight;
        }
        
        g.setColor(0x00195067);
        g.fillRect(x + cornerSize, y + cornerSize, width - (cornerSize << 1), height - (cornerSize << 1));
        
        // Integer division rounds the tile run down. The right column is placed right after the
        // last whole tile, so the drawn frame can be narrower or shorter than the requested size.
        final int horLoopCount = newWidth / tileSize;
        final int verLoopCount = newTileSize / tileSize;
        
        // The frame is drawn after the fill, so its pieces cover the fill's edges.
        g.drawImage(borderImages[0], x, y, 0);
        g.drawImage(borderImages[6], x + (cornerSize) + (horLoopCount * tileSize), y, 0);
        g.drawImage(borderImages[1], x, y + (cornerSize), 0);
        g.drawImage(borderImages[7], x + (cornerSize) + (horLoopCount * tileSize), y + (cornerSize), 0);
        
        for (int j = 0; j < verLoopCount; j++) {
            g.drawImage(borderImages[2], x, y + (cornerSize) + middleHeight + (j * tileSize), 0);
            g.drawImage(borderImages[8], x + (cornerSize) + (horLoopCount * tileSize), y + (cornerSize) + middleHeight + (j * tileSize), 0);
        }
        
        g.drawImage(borderImages[3], x, y + (cornerSize) + middleHeight + (verLoopCount * tileSize), 0);
        g.drawImage(borderImages[9], x + (cornerSize) + (horLoopCount * tileSize), y + (cornerSize) + middleHeight + (verLoopCount * tileSize), 0);
        
        for (int j = 0; j < horLoopCount; j++) {
            g.drawImage(borderImages[4], x + (cornerSize) + (j * tileSize), y + (cornerSize) + middleHeight + (verLoopCount * tileSize), 0);
            g.drawImage(borderImages[5], x + (cornerSize) + (j * tileSize), y, 0);
        }
    }
    
    /**
     * Opens the given URL, sends a POST with no body, and reads the whole reply in 1024-byte
     * chunks. It decodes the reply with the platform default charset. Any exception is printed,
     * open streams are closed, and "" is returned.
     */
    public static String postScoreWithDetail(String strURL) {
        String output = "";
       
        HttpConnection http = null;
        InputStream iStrm = null;

        String connectionUrl = strURL;
        try {

            System.out.println("Connecting ...");
            http = (HttpConnection) Connector.open(connectionUrl);

            http.setRequestMethod(HttpConnection.POST);
            iStrm = http.openInputStream();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int count;
            while ((count = iStrm.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            output = new String(baos.toByteArray());

            baos.close();

            http.close();
            http = null;

            if (iStrm != null) {
                iStrm.close();
                iStrm = null;
                
            }
        } catch (Exception ex) {

            System.out.println("ERROR in connection" + ex);
            try {
                if (iStrm != null) {
                    iStrm.close();
                }
                if (http != null) {
                    http.close();
                }
            } catch (IOException e) {
            }
        }
        return output;
    }

  
    
    /**
     * Builds the stats request URL. The payload is JSON with every quote written as %22. A blank
     * or single-space userId leaves out the "common" block that carries user_id.
     */
    public static String getURL(String userId, int games, String deviceModel, int distance,
            int coins, int sessions, int powerUps, String platform,
            int circuitLevels, int checkpointLevels)
   {
        
        String url = "";
         // The JAD attribute Stats-Server, when present, replaces the fixed server address.
         String server = gameMidlet.getInstance().getAppProperty("Stats-Server");
         url=(server != null ? server : "http://api.studio.example")+"/clientside_php/common.php?message_type=111&data=";
        if(userId.equals("") || userId.equals(" "))
        {
        url = url+"{%22message_data%22:";
        }
        else
        {
         url = url+"{%22common%22:{%22user_id%22:%22"+userId+"%22},"+"%22message_data%22:";
        }
        
         // From here every field is appended into message_data. The closing "}}" ends both
         // message_data and the outer object.
         url=url+"{%22games%22:"+games+",";
         
         url=url+"%22device_model%22:%22"+deviceModel+"%22,";
         
         url=url+"%22distance%22:"+distance+",";
         
         url=url+"%22coins%22:"+coins+",";
         
         url=url+"%22sessions%22:"+sessions+",";
         
         url=url+"%22poweups%22:"+powerUps+",";
         
         url=url+"%22platform%22:%22"+platform+"%22,";
         
         url=url+"%22circuit%22:"+circuitLevels+",";
         
         url=url+"%22checkpoint%22:"+checkpointLevels+"}}";
         return url;
    }
    
    /**
     * Extracts the id from a reply. A blank or single-space reply yields "".
     */
    public static String parseUserID(String sResponse)
    {
        String userID ="";
        
        if(sResponse.equals("") || sResponse.equals(" ") )
        {
            
        }
        else
        {
            String key="user_id";
            int startIndex = sResponse.indexOf(key);
            // a response without the id, such as an error message, gives no id
            if (startIndex == -1) {
                return userID;
            }
            // Skips the key and the three characters after it, such as a closing quote, a colon
            // and an opening quote.
            int endIndex = startIndex + key.length()+3;
            // Drops the reply's last three characters, so the id must be followed by exactly three
            // characters. A reply shorter than these offsets makes substring throw.
            String result = sResponse.substring(endIndex,sResponse.length()-3);
            userID = result;
            
            System.out.println("UID:: "+result);
        }
    return userID;
    }
   
}
