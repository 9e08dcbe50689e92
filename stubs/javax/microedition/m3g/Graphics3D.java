/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

/** Checks that drawing happens inside bindTarget and releaseTarget, and draws nothing. */
public class Graphics3D {

    private static Graphics3D instance = null;
    private Object target = null;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        if (target == null) {
            throw new NullPointerException();
        }
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("empty viewport");
        }
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void clear(Background background) {
        checkTarget();
    }

    public void render(Node node, Transform transform) {
        checkTarget();
        if (node == null) {
            throw new NullPointerException();
        }
    }

    private void checkTarget() {
        if (target == null) {
            throw new IllegalStateException("no target is bound");
        }
    }
}
