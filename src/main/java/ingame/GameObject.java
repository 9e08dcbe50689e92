package ingame;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

/**
 * Utility class to handle Nodes during the game play. This represents all the
 * object and their transformation (position, orientation, matrix and scale)
 *
 */
public class GameObject {

    /**
     * Transformation matrix consists of: orientation, rotation, translation
     * & scaling
     */
    private float[] matrix;
    /**
     * Scratch transform shared by every GameObject. Each user loads it from its own matrix first,
     * so its contents between calls do not matter.
     */
    private static Transform tempTransform = new Transform();
    /**
     * Renderable Node
     */
    private Node node = null;
    /**
     * 0 - Idle 1 - Active 2 - Destroyed
     */
    private byte state = 0;

    /**
     * Constructor for Game Object, with passing reference of the Node
     *
     * @param n
     */
    public GameObject(Node n) {
        matrix = new float[16];
        node = n;
        state = 0;
        //set initial state
        matrix[0] = 1;//Sx
        matrix[5] = 1;//Sy
        matrix[10] = 1;//Sz
        matrix[15] = 1;
    }

    /**
     * Default Constructor of Game Object
     */
    public GameObject() {
        matrix = new float[16];
        state = 0;
        //set initial state
        matrix[0] = 1;//d scale
        matrix[5] = 1;
        matrix[10] = 1;
        matrix[15] = 1;
    }

    /**
     * Sets the matrix identically to passed parameter
     *
     * @param mtx
     */
    public void set(float[] mtx) {
        // Stores the caller's array itself; later writes by either side affect both. It must have
        // 16 elements, because indices up to 15 are read.
        matrix = mtx;
    }

    /**
     * Sets temporary transform for reference
     *
     * @param trns Transformation Matrix with information
     */
    public void setTransform(Transform trns) {
        // Replaces the scratch transform for all GameObjects, not just this one.
        tempTransform = trns;
    }

    /**
     * Checks and return true if state is idle
     *
     * @return Whether state is idle
     */
    public boolean isIdle() {
        return state == 0 ? true : false;
    }

    /**
     * Checks and return true if state is active
     *
     * @return Whether state is active
     */
    public boolean isActive() {
        return state == 1 ? true : false;
    }

    /**
     * Checks and return true if state is destroyed
     *
     * @return Whether state is destroyed
     */
    public boolean isDestroyed() {
        return state == 2 ? true : false;
    }

    /**
     * Notify the state of the Object that is being watched in camera
     *
     * @param bInView
     */
    public void notifyVisible(boolean bInView) {

        // Only an idle object becomes active (1); active or destroyed objects are left as they
        // are, and nothing here returns to idle.
        if (bInView && isIdle()) {
            state = 1;
        }
    }

    /**
     * Get the reference Node for rendering
     *
     * @return Renderable Node
     */
    public Node getRenderingNode() {
        return node;
    }

    /**
     * Set the Node reference for rendering
     *
     * @param n A Mesh / Sprite / World / Group reference
     */
    public void setRenderingNode(Node n) {
        // null is ignored. A new node resets rotation and scale to identity but keeps the
        // position.
        if (n != null) {
            setIdentity();
            node = n;
        }
    }

    /**
     * Sets the rendering status of the Node
     *
     * @param br Rendering status
     */
    public void setRenderingEnable(boolean br) {
        // Needs a node; an object from the default constructor has none until setRenderingNode.
        node.setRenderingEnable(br);
    }

    /**
     * Set object state, value can be between 0 - 2
     *
     * @param _state Object State
     */
    public void setState(byte _state) {
        state = _state;
    }

    /**
     * Get the state of the Object
     *
     * @return Object State
     */
    public byte getState() {
        return state;
    }

    /**
     * Render the 3D Node on the screen
     *
     * @param g3D 3D Graphics for rendering
     */
    public void renderNode(Graphics3D g3D) {
        // Any exception is printed and swallowed, so a failed node is skipped and rendering of
        // others goes on.
        try {
            tempTransform.set(matrix);
            g3D.render(node, tempTransform);

        } catch (Exception ex) {
            System.out.println("Render Exception " + ex);

        }
    }

    public void resetAnim() {
        // Applies the node's animations at world time 0.
        node.animate(0);
    }

    /**
     * Post multiply scale transform
     *
     * @param sX Scale in X-Axis
     * @param sY Scale in Y-Axis
     * @param sZ Scale in Z-Axis
     */
    public void postScale(float sX, float sY, float sZ) {
        // Load, apply, copy back: matrix is the stored state, and the shared scratch only holds it
        // briefly.
        tempTransform.set(matrix);
        tempTransform.postScale(sX, sY, sZ);
        tempTransform.get(matrix);
    }

    /**
     * Set scale transformation
     *
     * @param sX Scale in X-Axis
     * @param sY Scale in Y-Axis
     * @param sZ Scale in Z-Axis
     */
    public void setScale(float sX, float sY, float sZ) {
        // Writes the diagonal directly. After a rotation those entries also carry rotation terms,
        // so they are replaced, not multiplied.
        matrix[0] = sX;
        matrix[5] = sY;
        matrix[10] = sZ;
    }

    /**
     * Post multiply rotation transform
     *
     * @param fAngle Angle in Degree
     * @param vX Component in X axis
     * @param vY Component in Y axis
     * @param vZ Component in Z axis
     */
    public void postRotate(float fAngle, float vX, float vY, float vZ) {
        tempTransform.set(matrix);
        tempTransform.postRotate(fAngle, vX, vY, vZ);
        tempTransform.get(matrix);
    }

    /**
     * Post multiply translation transform
     *
     * @param dX Translation in X axis
     * @param dY Translation in Y axis
     * @param dZ Translation in Z axis
     */
    public void postTranslate(float dX, float dY, float dZ) {
        tempTransform.set(matrix);
        tempTransform.postTranslate(dX, dY, dZ);
        tempTransform.get(matrix);
    }

    /**
     * Set translation on the Matrix
     *
     * @param dX Translation in X axis
     * @param dY Translation in Y axis
     * @param dZ Translation in Z axis
     */
    public void setTrans(float dX, float dY, float dZ) {
        matrix[3] = dX;
        matrix[7] = dY;
        matrix[11] = dZ;
    }

    /**
     * Transforms the 3D Node to particular orientation
     *
     * @param fAngle Angle in Degrees
     * @param vX X component
     * @param vY Y Component
     * @param vZ Z component
     */
    public final void setOrientation(float fAngle, float vX, float vY, float vZ) {
        node.setOrientation(fAngle, vX, vY, vZ);
    }

    /**
     * Returns the Orientation of the Node translation
     *
     * @return 4 Element array as angle, X, Y, Z
     */
    public final float[] getOrientation() {
        float[] orien = new float[4];
        node.getOrientation(orien);
        return orien;
    }

    /**
     * Translation of the 3D Node With values
     *
     * @param dX Translation in X Axis
     * @param dY Translation in Y Axis
     * @param dZ Translation in Z Axis
     */
    public void translate(float dX, float dY, float dZ) {
        matrix[3] += dX;
        matrix[7] += dY;
        matrix[11] += dZ;
    }

    /**
     * get object x position
     *
     * @return object x position
     */
    public float getX() {
        return matrix[3];
    }

    /**
     * get object y position
     *
     * @return object y position
     */
    public float getY() {
        return matrix[7];
    }

    /**
     * get object z position
     *
     * @return position
     */
    public float getZ() {
        return matrix[11];
    }

    /**
     * Return the translaiton of the Node
     *
     * @return 3-Element value as Dx, Dy, Dz
     */
    public float[] getLocation() {

        float[] trans = new float[3];
        trans[0] = matrix[3];
        trans[1] = matrix[7];
        trans[2] = matrix[11];

        return trans;
    }

    /**
     * Set the transformation matrix's value
     *
     * @param index Index of the Matrix value to change
     * @param value Value to update
     */
    public void setParam(int index, float value) {
        matrix[index] = value;
    }

    /**
     * get the Transfromation matrix's value
     *
     * @param index Index of the Value
     * @return Value
     */
    public float getParam(int index) {
        return matrix[index];
    }

    /**
     * Set the Matrix to Identity Matrix
     */
    public void setIdentity() {
        matrix[0] = 1;
        matrix[5] = 1;
        matrix[10] = 1;
        matrix[1] = matrix[2] = 0;
        matrix[4] = matrix[6] = 0;
        matrix[8] = matrix[9] = 0;
    }

    /**
     * Move the Node Forward
     *
     * @param fStep step to move
     */
    public final void translateForward(float fStep) {

        // Moves along local -Z in the X-Z plane only. With identity and fStep 2, Z drops by 2.
        matrix[3] -= (matrix[2] * fStep);
        matrix[11] -= (matrix[10] * fStep);

    }

    /**
     * Move the Node Forward
     *
     * @param fStep step to move
     */
    public final void scootForward(float fStep) {

        // Same arithmetic as translateForward.
        matrix[3] -= (matrix[2] * fStep);
        matrix[11] -= (matrix[10] * fStep);

    }

    /**
     * Move the Node Back
     *
     * @param fStep step to move
     */
    public final void translateBack(float fStep) {

        matrix[3] += (matrix[2] * fStep);
        matrix[11] += (matrix[10] * fStep);

    }

    /**
     * Move the Node Left
     *
     * @param fStep step to move
     */
    public final void translateLeft(float fStep) {
        // Moves along local -X in the X-Z plane only.
        matrix[3] -= (matrix[0] * fStep);
        matrix[11] -= (matrix[8] * fStep);
    }

    /**
     * Move the Node Right
     *
     * @param fStep step to move
     */
    public final void translateRight(float fStep) {
        matrix[3] += (matrix[0] * fStep);
        matrix[11] += (matrix[8] * fStep);
    }

    /**
     * Move the Node UP
     *
     * @param fStep step to move
     */
    public final void translateUp(float fStep) {

        // World Y changes, whatever the rotation.
        matrix[7] += fStep;
    }

    /**
     * Move the Node Down
     *
     * @param fStep step to move
     */
    public final void translateDown(float fStep) {
        matrix[7] -= fStep;
    }

    /**
     * Rotate Left the Node
     */
    public final void rotateLeft() {
        tempTransform.set(matrix);
        // Fixed 2 degree turn about the local Y axis; rotateRight uses axis -Y, which is the same
        // as -2 degrees.
        tempTransform.postRotate(2f, 0.0f, 1.0f, 0.0f);
        tempTransform.get(matrix);
    }

    /**
     * Rotate the Node to right
     */
    public final void rotateRight() {
        //Rotate the plane around object to right
        tempTransform.set(matrix);
        tempTransform.postRotate(2f, 0.0f, -1.0f, 0.0f);
        tempTransform.get(matrix);
    }

    /**
     * Display the elements of the Matrix
     */
    public void displayMatrix() {
        // Loads the shared scratch from this object's own matrix, which stays as it is.
        tempTransform.set(matrix);
        // Prints the top three rows (12 values); the bottom row is left out.
        for (int i = 0; i < 3 * 4; i++) {
            System.out.println("Values:  " + matrix[i]);
        }


    }

    /**
     * Transformation matrix
     *
     * @return Matrix element array
     */
    public float[] get() {
        // Returns the live array, not a copy.
        return matrix;
    }
}
