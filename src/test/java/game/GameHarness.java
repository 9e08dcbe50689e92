package game;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM, headless and in-process as MicroEmulator's Headless does, and
 * runs each test holding the canvas lock, so the game loop waits and the test drives the frames.
 */
public class GameHarness implements TestRule {

    public static CCanvas canvas;
    private static Graphics screen;
    private final String[] extraArgs;

    /** The stats report goes to a port on this machine where nothing listens. */
    public GameHarness() {
        this("--propertiesjad", jad(freePort()));
    }

    /** extraArgs go to the emulator before the MIDlet's name, for example --propertiesjad FILE. */
    public GameHarness(String... extraArgs) {
        this.extraArgs = extraArgs;
    }

    public Statement apply(final Statement base, Description description) {
        return new Statement() {
            public void evaluate() throws Throwable {
                start(extraArgs);
                synchronized (canvas) {
                    base.evaluate();
                }
            }
        };
    }

    static synchronized void start(String[] extraArgs) throws Exception {
        if (canvas == null) {
            String[] args = {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320"};
            String[] all = new String[args.length + extraArgs.length + 1];
            System.arraycopy(args, 0, all, 0, args.length);
            System.arraycopy(extraArgs, 0, all, args.length, extraArgs.length);
            all[all.length - 1] = "game.gameMidlet";
            Headless.main(all);
            for (int i = 0; i < 100 && (gameMidlet.getInstance() == null || get(gameMidlet.getInstance(), "canvas") == null); i++) {
                Thread.sleep(50);
            }
            canvas = (CCanvas) get(gameMidlet.getInstance(), "canvas");
            screen = Image.createImage(CCanvas.iScreenW, CCanvas.iScreenH).getGraphics();
            synchronized (canvas) {
                // The logos' manager is built by the first frame.
                frames(1);
            }
        }
    }

    public static int freePort() {
        try {
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            return port;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JAD file whose Stats-Server points the report at the port on this machine. */
    public static String jad(int port) {
        try {
            File jad = File.createTempFile("stats", ".jad");
            jad.deleteOnExit();
            FileWriter out = new FileWriter(jad);
            out.write("Stats-Server: http://127.0.0.1:" + port + "\n");
            out.close();
            return jad.getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static CMainGameManager game() {
        return CMainGameManager.getInstance();
    }

    /** Runs frames as the game loop does. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            game().update();
            game().paint(screen);
        }
    }

    /** Presses and releases one of the game's key codes, then runs a frame. */
    public static void press(int key) {
        game().handleInput(key, true);
        game().handleInput(key, false);
        frames(1);
    }

    /** Touches and releases the screen at x, y, then runs a frame. */
    public static void tap(int x, int y) {
        game().handleTouchInput(x, y, 0);
        game().handleTouchInput(x, y, 2);
        frames(1);
    }

    /** The main menu, as the splash leaves it. */
    public static void toMainMenu() {
        frames(1);
        game().switchToStates(1);
        frames(1);
    }

    public static Object get(Object object, String name) throws Exception {
        return field(object.getClass(), name).get(object);
    }

    public static Object getStatic(Class type, String name) throws Exception {
        return field(type, name).get(null);
    }

    public static void set(Object object, String name, Object value) throws Exception {
        field(object.getClass(), name).set(object, value);
    }

    private static Field field(Class type, String name) throws NoSuchFieldException {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
