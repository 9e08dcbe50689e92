/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

/** A mesh with its appearances; the placeholders carry no vertex or index data. */
public class Mesh extends Node {

    Appearance[] appearances = new Appearance[0];

    Mesh() {
    }

    public Appearance getAppearance(int index) {
        return appearances[index];
    }

    public void setAppearance(int index, Appearance appearance) {
        appearances[index] = appearance;
    }

    void copied() {
        super.copied();
        appearances = (Appearance[]) appearances.clone();
    }

    Object3D[] references() {
        return nonNull(appearances);
    }

    static Object3D[] nonNull(Object3D[] objects) {
        int count = 0;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                count++;
            }
        }
        Object3D[] refs = new Object3D[count];
        count = 0;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                refs[count++] = objects[i];
            }
        }
        return refs;
    }
}
