/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

/**
 * Keeps translation, scale and a quaternion orientation, but no general matrix component as M3G's
 * setTransform has.
 */
public abstract class Transformable extends Object3D {

    private float[] translation = {0, 0, 0};
    private float[] scale = {1, 1, 1};
    /** Orientation as a unit quaternion x, y, z, w. */
    private float[] orientation = {0, 0, 0, 1};

    public void translate(float x, float y, float z) {
        translation[0] += x;
        translation[1] += y;
        translation[2] += z;
    }

    public void setTranslation(float x, float y, float z) {
        translation[0] = x;
        translation[1] = y;
        translation[2] = z;
    }

    public void getTranslation(float[] xyz) {
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    public void setScale(float x, float y, float z) {
        scale[0] = x;
        scale[1] = y;
        scale[2] = z;
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation = quaternion(angle, ax, ay, az);
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        float[] q = orientation;
        float[] r = quaternion(angle, ax, ay, az);
        orientation = new float[] {
            q[3] * r[0] + q[0] * r[3] + q[1] * r[2] - q[2] * r[1],
            q[3] * r[1] - q[0] * r[2] + q[1] * r[3] + q[2] * r[0],
            q[3] * r[2] + q[0] * r[1] - q[1] * r[0] + q[2] * r[3],
            q[3] * r[3] - q[0] * r[0] - q[1] * r[1] - q[2] * r[2]};
    }

    /** Angle in degrees, then the axis. */
    public void getOrientation(float[] angleAxis) {
        float w = Math.max(-1f, Math.min(1f, orientation[3]));
        float s = (float) Math.sqrt(1 - w * w);
        angleAxis[0] = (float) Math.toDegrees(2 * Math.acos(w));
        for (int i = 0; i < 3; i++) {
            angleAxis[i + 1] = s < 1e-6f ? (i == 2 ? 1 : 0) : orientation[i] / s;
        }
    }

    void copied() {
        translation = (float[]) translation.clone();
        scale = (float[]) scale.clone();
        orientation = (float[]) orientation.clone();
    }

    private static float[] quaternion(float angle, float ax, float ay, float az) {
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        // A zero axis with a nonzero angle yields the identity here, where M3G throws
        // IllegalArgumentException from setOrientation and postRotate.
        if (angle == 0 || length == 0) {
            return new float[] {0, 0, 0, 1};
        }
        float s = (float) Math.sin(Math.toRadians(angle) / 2) / length;
        return new float[] {ax * s, ay * s, az * s, (float) Math.cos(Math.toRadians(angle) / 2)};
    }
}
