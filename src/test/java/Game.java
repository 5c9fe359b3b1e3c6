import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * One game as the program makes it: TheMIDlet on MicroEmulator's headless device creates the
 * GameCanvas. The test paints the frames itself, into an off-screen 240x320 image, and sends the
 * keys through keyPressed and keyReleased; the canvas's own thread is stopped so nothing else paints.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, BACK = -7;
    static final int KEY1 = 49, KEY5 = 53;

    final GameCanvas canvas;
    final Image screen = Image.createImage(240, 320);
    private final Graphics graphics = screen.getGraphics();

    static {
        Headless.main(new String[] {"--appclassloader", "system", "TheMIDlet"});
    }

    Game() {
        canvas = new TheMIDlet().canvas;
        GameCanvas.threadRunning = false;
        try {
            ((Thread) get("gameThread")).join(2000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    void frame() {
        canvas.paint(graphics);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    void key(int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** Holds a key down for some frames, as a player walking does. */
    void hold(int code, int frameCount) {
        canvas.keyPressed(code);
        frames(frameCount);
        canvas.keyReleased(code);
    }

    /** Paints frames until the field has the value; fails after the limit. */
    void framesUntil(String field, Object value, int limit) {
        for (int i = 0; i < limit; i++) {
            if (value.equals(get(field))) {
                return;
            }
            frame();
        }
        throw new AssertionError(field + " never became " + value + ", is " + get(field));
    }

    int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static int colourOf(String resource) {
        try {
            int[] rgb = new int[1];
            Image.createImage("/" + resource + ".png").getRGB(rgb, 0, 1, 0, 0, 1, 1);
            return rgb[0] & 0xffffff;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The steps a player takes, each through the canvas's own code.

    void toTitle() {
        framesUntil("scene", (byte) 0, 40);
        frame();
    }

    void toMenu() {
        toTitle();
        key(KEY5);
        framesUntil("handReady", true, 60);
    }

    void startNewGame() {
        toMenu();
        key(FIRE);
        frame();
    }

    void toFirstRoom() {
        startNewGame();
        key(KEY5);
        framesUntil("introDone", true, 200);
        frame();
    }

    void playOpening() {
        toFirstRoom();
        key(KEY5);
        key(KEY5);
        framesUntil("pauseCounter", 3, 60);
        key(KEY5);
        frame();
        key(KEY5);
        framesUntil("arrowsDone", true, 80);
        frame();
    }

    /** Puts the girl where walking would have taken her. */
    void place(int room, int x, int y) {
        set("sceneId", room);
        hero().x = x;
        hero().y = y;
        frame();
    }

    Sprite hero() {
        return (Sprite) get("hero");
    }

    String message() {
        return (String) get("message");
    }

    Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(String name, Object value) {
        try {
            field(name).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = GameCanvas.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(canvas, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
