/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {

    private Vector children = new Vector();

    public void addChild(Node child) {
        children.addElement(child);
        child.parent = this;
    }

    public void removeChild(Node child) {
        if (children.removeElement(child)) {
            child.parent = null;
        }
    }

    public Node getChild(int index) {
        return (Node) children.elementAt(index);
    }

    public int getChildCount() {
        return children.size();
    }

    void copied() {
        super.copied();
        Vector original = children;
        children = new Vector();
        for (int i = 0; i < original.size(); i++) {
            addChild((Node) ((Node) original.elementAt(i)).duplicate());
        }
    }

    Object3D[] references() {
        Object3D[] refs = new Object3D[children.size()];
        children.copyInto(refs);
        return refs;
    }
}
