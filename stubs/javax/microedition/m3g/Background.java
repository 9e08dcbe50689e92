/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

public class Background extends Object3D {

    private boolean colorClearEnabled = true;

    public void setColorClearEnable(boolean enable) {
        colorClearEnabled = enable;
    }

    public boolean isColorClearEnabled() {
        return colorClearEnabled;
    }
}
