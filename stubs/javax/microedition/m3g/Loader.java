/*
 * Stand-in for the phone's M3G engine (JSR-184, javax.microedition.m3g): no registry serves one and
 * it is not rebuilt. It keeps the scene graph and transforms the game reads back, and draws nothing.
 */
package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Loads a .png resource as an Image2D, and a .m3g resource in the JSR-184 file format: the file
 * identifier, then uncompressed sections of objects numbered from 1 (0 is null), of the types
 * Header, World, Group, Mesh, Appearance, Texture2D and Image2D. It returns the objects that no
 * other object references.
 */
public class Loader {

    private static final byte[] IDENTIFIER = {(byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A};

    private final byte[] data;
    private int pos;
    private final Vector objects = new Vector();
    private final Vector referenced = new Vector();

    private Loader(byte[] data) {
        this.data = data;
    }

    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        Loader loader = new Loader(bytes.toByteArray());
        if (loader.data.length > 24 && loader.data[1] == 'P' && loader.data[2] == 'N' && loader.data[3] == 'G') {
            return new Object3D[] {loader.png()};
        }
        return loader.m3g();
    }

    private Image2D png() {
        pos = 16;
        int width = readIntBigEndian();
        int height = readIntBigEndian();
        int colorType = data[25];
        return new Image2D((colorType & 4) != 0 ? Image2D.RGBA : Image2D.RGB, width, height);
    }

    private Object3D[] m3g() throws IOException {
        for (int i = 0; i < IDENTIFIER.length; i++) {
            if (data.length <= i || data[i] != IDENTIFIER[i]) {
                throw new IOException("not an M3G file");
            }
        }
        pos = IDENTIFIER.length;
        objects.addElement(null);
        while (pos < data.length) {
            int sectionStart = pos;
            int compression = readByte();
            int totalLength = readInt();
            readInt();
            // A JSR-184 loader also inflates zlib-compressed sections. This stub refuses them.
            if (compression != 0) {
                throw new IOException("compressed sections are not supported");
            }
            int objectsEnd = sectionStart + totalLength - 4;
            while (pos < objectsEnd) {
                int type = readByte();
                int length = readInt();
                int next = pos + length;
                objects.addElement(readObject(type));
                pos = next;
            }
            // The section's Adler-32 checksum is stepped over without being checked. A JSR-184
            // loader rejects a section whose checksum does not match.
            pos = objectsEnd + 4;
        }
        Vector roots = new Vector();
        for (int i = 1; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o != null && !referenced.contains(o)) {
                roots.addElement(o);
            }
        }
        Object3D[] result = new Object3D[roots.size()];
        roots.copyInto(result);
        return result;
    }

    private Object3D readObject(int type) throws IOException {
        switch (type) {
            case 0:
                return null;
            case 3: {
                Appearance appearance = new Appearance();
                appearance.setUserID(readObject3D());
                pos += 1 + 4 * 4;
                int count = readInt();
                for (int i = 0; i < count; i++) {
                    appearance.setTexture(i, (Texture2D) reference());
                }
                return appearance;
            }
            case 9:
                return readGroup(new Group());
            case 10: {
                int userID = readObject3D();
                int format = readByte();
                readByte();
                Image2D image = new Image2D(format, readInt(), readInt());
                image.setUserID(userID);
                return image;
            }
            case 14: {
                Mesh mesh = new Mesh();
                readNode(mesh);
                reference();
                mesh.appearances = new Appearance[readInt()];
                for (int i = 0; i < mesh.appearances.length; i++) {
                    reference();
                    mesh.setAppearance(i, (Appearance) reference());
                }
                return mesh;
            }
            case 17: {
                Texture2D texture = new Texture2D();
                readTransformable(texture);
                texture.setImage((Image2D) reference());
                return texture;
            }
            case 22: {
                World world = new World();
                readGroup(world);
                reference();
                reference();
                return world;
            }
        }
        // Only seven object types are read. A JSR-184 loader also reads the other types of the
        // format, such as cameras, lights and animation objects, where this stub throws.
        throw new IOException("unsupported object type " + type);
    }

    private Group readGroup(Group group) {
        readNode(group);
        int count = readInt();
        for (int i = 0; i < count; i++) {
            group.addChild((Node) reference());
        }
        return group;
    }

    private void readNode(Node node) {
        readTransformable(node);
        node.setRenderingEnable(readByte() != 0);
        pos += 1 + 1 + 4;
        if (readByte() != 0) {
            pos += 1 + 1 + 4 + 4;
        }
    }

    private void readTransformable(Transformable transformable) {
        transformable.setUserID(readObject3D());
        if (readByte() != 0) {
            transformable.setTranslation(readFloat(), readFloat(), readFloat());
            transformable.setScale(readFloat(), readFloat(), readFloat());
            transformable.setOrientation(readFloat(), readFloat(), readFloat(), readFloat());
        }
        if (readByte() != 0) {
            pos += 16 * 4;
        }
    }

    /** Reads the Object3D fields and returns the user id; animation tracks and user parameters are skipped. */
    private int readObject3D() {
        int userID = readInt();
        int tracks = readInt();
        pos += 4 * tracks;
        int parameters = readInt();
        for (int i = 0; i < parameters; i++) {
            readInt();
            int length = readInt();
            pos += length;
        }
        return userID;
    }

    private Object3D reference() {
        Object3D object = (Object3D) objects.elementAt(readInt());
        if (object != null) {
            referenced.addElement(object);
        }
        return object;
    }

    private int readByte() {
        return data[pos++] & 0xFF;
    }

    private int readInt() {
        return readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
    }

    private int readIntBigEndian() {
        return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
    }

    private float readFloat() {
        return Float.intBitsToFloat(readInt());
    }
}
