/*
 * Four public int fields, iX, iY, iW and iH, with no behaviour.
 */
package component;

public class CRectangle {
    public int iX;
    public int iY;
    public int iW;
    public int iH;
}
