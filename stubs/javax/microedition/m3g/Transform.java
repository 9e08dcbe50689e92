/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

/** A 4x4 matrix in row-major order; the post operations multiply on the right. */
public class Transform {

    private float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void set(Transform transform) {
        set(transform.m);
    }

    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void postMultiply(Transform transform) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    r[row * 4 + col] += m[row * 4 + k] * transform.m[k * 4 + col];
                }
            }
        }
        m = r;
    }

    public void postTranslate(float x, float y, float z) {
        Transform t = new Transform();
        t.m[3] = x;
        t.m[7] = y;
        t.m[11] = z;
        postMultiply(t);
    }

    public void postScale(float x, float y, float z) {
        Transform t = new Transform();
        t.m[0] = x;
        t.m[5] = y;
        t.m[10] = z;
        postMultiply(t);
    }

    /** Angle in degrees about the axis; a zero angle leaves the matrix as it is. */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0) {
            return;
        }
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (length == 0) {
            throw new IllegalArgumentException("zero rotation axis");
        }
        float x = ax / length, y = ay / length, z = az / length;
        float c = (float) Math.cos(Math.toRadians(angle));
        float s = (float) Math.sin(Math.toRadians(angle));
        float t = 1 - c;
        Transform r = new Transform();
        r.m[0] = t * x * x + c;
        r.m[1] = t * x * y - s * z;
        r.m[2] = t * x * z + s * y;
        r.m[4] = t * x * y + s * z;
        r.m[5] = t * y * y + c;
        r.m[6] = t * y * z - s * x;
        r.m[8] = t * x * z - s * y;
        r.m[9] = t * y * z + s * x;
        r.m[10] = t * z * z + c;
        postMultiply(r);
    }
}
