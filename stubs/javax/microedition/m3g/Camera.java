/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

public class Camera extends Node {

    private float[] perspective = new float[4];

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        perspective = new float[] {fovy, aspectRatio, near, far};
    }
}
