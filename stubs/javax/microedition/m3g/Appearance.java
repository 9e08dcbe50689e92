/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

public class Appearance extends Object3D {

    private Texture2D[] textures = new Texture2D[2];

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }

    void copied() {
        textures = (Texture2D[]) textures.clone();
    }

    Object3D[] references() {
        return Mesh.nonNull(textures);
    }
}
