package ingame;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

/**
 * Utility class to handle camera view & transform.
 *
 */
public class CameraController {

    //M3G camera

    private Camera camera = null;
    /**
     * Camera Transform
     */
    private static Transform cameraTransform = null;
    /**
     * Matrix of the camera transform
     */
    private float[] matrix = null;
    /**
     * Reference to the Graphics 3D
     */
    private Graphics3D graphics3D;

    /**
     *
     * @param g 3D Graphics Instance
     */
    public CameraController(Graphics3D g) {
        // cameraTransform is static, so every CameraController shares one Transform and each new
        // instance replaces it with a fresh identity.
        graphics3D = g;
        camera = new Camera();
        cameraTransform = new Transform();

        // matrix mirrors cameraTransform in the row-major order Transform.get and set use, so
        // indices 3, 7 and 11 hold the X, Y and Z translation.
        matrix = new float[16];
        matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1;
    }

    /**
     * Sets the camera projection using a viewing frustum
     *
     * @param fovy Vertical field of view in degrees
     * @param fAspectRatio Aspect ratio
     * @param fNear Near clipping plane
     * @param fFar Far clipping plane
     */
    public final void setCameraView(float fovy, float fAspectRatio, float fNear, float fFar) {
        camera.setPerspective(fovy, fAspectRatio, fNear, fFar);
        // Pushes matrix to the renderer, so the first call sets the camera at the identity pose.
        setCamera();
    }

    /**
     * Set Camera Orientation
     *
     * @param fAngle Angle Value in Degrees
     * @param vX X component
     * @param vY Y Component
     * @param vZ Z Component
     */
    public final void setCameraOrientation(float fAngle, float vX, float vY, float vZ) {
        camera.setOrientation(fAngle, vX, vY, vZ);
    }

    /**
     * Post Multiplies this transform with a transform corresponding to a
     * rotation about an arbitrary axis in 3D space. The camera rotates around
     * the point of origin.
     *
     * @param fAngle Angle Value in Degrees
     * @param vX X component
     * @param vY Y Component
     * @param vZ Z Component
     */
    public final void postRotate(float fAngle, float vX, float vY, float vZ) {

        cameraTransform.postRotate(fAngle, vX, vY, vZ);
        // Copies the rotated transform back so matrix stays in step; translate and setTrans write
        // from matrix and would otherwise undo the rotation.
        cameraTransform.get(matrix);
        //set in to the camera
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Post multiply transformation
     *
     * @param dX
     * @param dY
     * @param dZ
     */
    public final void postTranslate(float dX, float dY, float dZ) {
        cameraTransform.postTranslate(dX, dY, dZ);
        cameraTransform.get(matrix);
        //set in to the camera
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Set translate transformation
     *
     * @param posX
     * @param posY
     * @param posZ
     */
    public final void setTrans(float posX, float posY, float posZ) {

        // Only the translation entries are replaced; the current rotation is kept.
        matrix[3] = posX;
        matrix[7] = posY;
        matrix[11] = posZ;

        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Returns Camera Position
     *
     * @return Camera Translation
     */
    public float[] getLocation() {
        float[] trans = new float[3];
        trans[0] = matrix[3];
        trans[1] = matrix[7];
        trans[2] = matrix[11];
        return trans;
    }

    /**
     * Translate the 3D Camera
     *
     * @param dX X component
     * @param dY Y Component
     * @param dZ Z Component
     */
    public final void translate(float dX, float dY, float dZ) {
        matrix[3] += dX;
        matrix[7] += dY;
        matrix[11] += dZ;

        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Move the Camera Forward
     *
     * @param fStep step to move
     */
    public final void translateForward(float fStep) {
        // Indices 2 and 10 are the X and Z parts of the local Z axis, so the step is along local
        // -Z with Y left out. From identity with fStep 1, Z drops by 1.
        matrix[3] -= matrix[2] * fStep;
        matrix[11] -= matrix[10] * fStep;

        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Move the Camera Back
     *
     */
    public final void translateBack() {
        // Fixed step of 0.3 along local +Z, again with no change in Y.
        matrix[3] += matrix[2] * 0.3f;
        matrix[11] += matrix[10] * 0.3f;

        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Move the Camera Left
     *
     * @param fStep step to move
     */
    public final void translateLeft(float fStep) {
        // Indices 0 and 8 are the X and Z parts of the local X axis.
        matrix[3] -= matrix[0] * fStep;
        matrix[11] -= matrix[8] * fStep;

        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Move the Camera Right
     *
     */
    public final void translateRight() {
        // Fixed step of 0.2 along local +X.
        matrix[3] += matrix[0] * 0.2f;
        matrix[11] += matrix[8] * 0.2f;

        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Move the Camera UP
     *
     * @param fStep step to move
     */
    public final void translateUp(float fStep) {

        // Changes matrix only. It reaches the camera on the next call that sets the transform from
        // matrix. postRotate, postTranslate, rotateLeft and rotateRight copy the transform over
        // matrix and drop this change.
        matrix[7] += fStep;

    }

    /**
     * Move the Camera Down
     *
     * @param fStep step to move
     */
    public void translateDown(float fStep) {

        matrix[7] -= fStep;
    }

    /**
     * Returns The Matrix's value
     *
     * @param index Index Value of Matrix
     * @return Value
     */
    public float getElement(int index) {
        // index must be 0 to 15.
        return matrix[index];
    }

    /**
     * Rotate Left the Camera
     *
     * @param fStep
     */
    public final void rotateLeft(float fStep) {
        // Post-rotation turns the camera about its own Y axis at its current position.
        cameraTransform.postRotate(fStep, 0.0f, 1.0f, 0.0f);
        cameraTransform.get(matrix);


        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Rotate the camera to right
     */
    public void rotateRight(float fStep) {
        //Rotate the plane around object to right
        cameraTransform.postRotate(fStep, 0.0f, -1.0f, 0.0f);
        cameraTransform.get(matrix);

        //set in to the camera
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Sets the camera with the current matrix.
     */
    public final void setCamera() {
        // Needed after translateUp, translateDown or setIdentity, which do not update the camera
        // themselves.
        cameraTransform.set(matrix);
        graphics3D.setCamera(camera, cameraTransform);
    }

    /**
     * Initiates the matrix with identity matrix values
     */
    public final void setIdentity() {
        // Resets only the 3x3 rotation and scale part; translation and the bottom row are kept.
        // The transform is updated but graphics3D.setCamera is not called.
        matrix[0] = 1;
        matrix[5] = 1;
        matrix[10] = 1;

        matrix[1] = 0.0f;
        matrix[2] = 0.0f;

        matrix[4] = 0.0f;
        matrix[6] = 0.0f;

        matrix[8] = 0.0f;
        matrix[9] = 0.0f;
        cameraTransform.set(matrix);
    }
}
