/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

public abstract class Object3D implements Cloneable {

    private int userID;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /** The placeholder models hold no animation tracks, so nothing changes. */
    public int animate(int time) {
        return 0;
    }

    /** This object, or the first one it references, directly or not, with the given user id. */
    public Object3D find(int userID) {
        if (this.userID == userID) {
            return this;
        }
        Object3D[] refs = references();
        for (int i = 0; i < refs.length; i++) {
            Object3D found = refs[i].find(userID);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A copy; a group's children are copied too, other referenced objects are shared. */
    public Object3D duplicate() {
        try {
            Object3D copy = (Object3D) clone();
            copy.copied();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Called on a fresh copy to make its own copies of what it must not share. */
    void copied() {
    }

    Object3D[] references() {
        return new Object3D[0];
    }
}
