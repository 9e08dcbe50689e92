/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

public class Texture2D extends Transformable {

    private Image2D image;

    Texture2D() {
    }

    public void setImage(Image2D image) {
        if (image == null) {
            throw new NullPointerException();
        }
        this.image = image;
    }

    public Image2D getImage() {
        return image;
    }

    Object3D[] references() {
        return new Object3D[] {image};
    }
}
