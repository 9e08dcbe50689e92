/*
 * Keeps ints and strings in one RMS record store. initializeScores must run first, because every
 * other call uses the static store it opens. Before that, getData gives 0, getString gives "" and
 * saves only print their exception. Ints are stored as DataOutputStream's four big-endian bytes,
 * and strings as modified UTF-8 after a two-byte length.
 */
package component;

import game.CDefinedStates.IRecordSaveStates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The saved values, one record per key of CDefinedStates.IRecordSaveStates; the record id is the
 * key.
 */
public class gameData {

    private static final String STORE_NAME = "gameData";
    private static RecordStore store = null;

    /**
     * Opens the store. On the first start every key is filled with 0.
     */
    public static void initializeScores() {
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() == 0) {
                final byte[] zero = toBytes(0);
                // This adds TOTAL_COUNT - 1 = 21 records. A new store numbers records from 1
                // upward, so ids 1 to 21 line up with the keys.
                for (int key = 1; key < IRecordSaveStates.TOTAL_COUNT; key++) {
                    store.addRecord(zero, 0, zero.length);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static int getData(final int key) {
        try {
            // Any failure, such as an unknown key or an unopened store, gives 0.
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(key))).readInt();
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void saveData(final int key, final int value) {
        final byte[] data = toBytes(value);
        try {
            store.setRecord(key, data, 0, data.length);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text kept under a key; a key that holds 0 reads as empty.
     */
    public static String getString(final int key) {
        try {
            // Unlike getData, a failure here prints nothing.
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(key))).readUTF();
        } catch (final Exception e) {
            return "";
        }
    }

    public static void saveString(final int key, final String value) {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(value);
            store.setRecord(key, bytes.toByteArray(), 0, bytes.size());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is always four bytes, for example 0 gives {0, 0, 0, 0}. A byte array stream
     * cannot throw, so the empty catch never runs.
     */
    private static byte[] toBytes(final int value) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (final IOException e) {
        }
        return bytes.toByteArray();
    }
}
