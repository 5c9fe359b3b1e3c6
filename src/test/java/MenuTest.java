/*
 * Walks a fresh Game through the splash, the title and the main menu, sending keys and painting
 * frames itself and checking the canvas's private fields by reflection and the screen by single
 * pixels. Each test makes its own Game, but GameCanvas.threadRunning and MidiPlayer.soundEnabled
 * are static and live on between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MenuTest {

    @Test
    public void startShowsSplashThenLogoAndAnyKeyGivesTheMenu() {
        Game game = new Game();
        game.frame();
        // Scene -1 is what the first painted frame shows; toTitle then waits for scene 0 before
        // the logo is checked.
        assertEquals((byte) -1, game.get("scene"));
        assertEquals(0xffffff, game.pixel(2, 2)); // the splash is on white
        game.toTitle();
        // colourOf reads the top-left pixel of the resource, so this matches when the logo is
        // drawn there.
        assertEquals(Game.colourOf("LOGO"), game.pixel(2, 100));
        game.key(Game.KEY1);
        // The key moves the scene to 1 at once, with no frame painted in between.
        assertEquals((byte) 1, game.get("scene"));
        game.frame();
        // The menu background only reaches the screen on the next painted frame.
        assertEquals(Game.colourOf("menuback"), game.pixel(2, 300));
    }

    @Test
    public void mainMenuIgnoresKeysUntilTheHandIsInThenWraps() {
        Game game = new Game();
        game.toTitle();
        game.key(Game.KEY5);
        game.frame();
        // Pressed before handReady turns true, the key leaves the cursor at 0.
        game.key(Game.DOWN);
        assertEquals(0, game.get("menuCursorIndex"));
        game.framesUntil("handReady", true, 60);
        // UP from 0 wraps to 4 and DOWN from 4 wraps back to 0, so the menu has five entries.
        game.key(Game.UP);
        assertEquals(4, game.get("menuCursorIndex"));
        game.key(Game.DOWN);
        assertEquals(0, game.get("menuCursorIndex"));
        // Key code 56 is the digit 8, which moves the cursor down like DOWN.
        game.key(56);
        assertEquals(1, game.get("menuCursorIndex"));
    }

    @Test
    public void aboutSoundAndHelpPagesOpenAndReturn() {
        Game game = new Game();
        game.toMenu();
        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertEquals(1, game.get("menuPage"));
        game.frame();
        assertNotNull(game.get("helpText"));
        game.key(Game.BACK);
        assertEquals(0, game.get("menuPage"));
        assertNull(game.get("helpText"));

        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertEquals(2, game.get("menuPage"));
        game.frame();
        // The setting is read, not assumed, because an earlier test may have left the static flag
        // either way.
        boolean sound = MidiPlayer.soundEnabled;
        game.key(Game.UP);
        assertEquals(!sound, MidiPlayer.soundEnabled);
        if (sound) {
            game.frame();
            assertNull("sound off releases the menu music", game.get("menuMusic"));
        }
        // DOWN flips the setting back, so this page ends as it began.
        game.key(Game.DOWN);
        assertEquals(sound, MidiPlayer.soundEnabled);
        game.key(Game.FIRE);
        assertEquals(0, game.get("menuPage"));

        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertEquals(3, game.get("menuPage"));
        game.frame();
        // helpText is only filled once a frame has painted the page.
        int lines = ((String[]) game.get("helpText")).length;
        game.key(Game.UP);
        game.frame();
        assertEquals("stops at the top", 0, game.get("pageScroll"));
        for (int i = 0; i < lines + 5; i++) {
            game.key(Game.DOWN);
            game.frame();
        }
        assertEquals("stops at the bottom with three lines shown", lines - 3, game.get("pageScroll"));
        game.key(Game.UP);
        game.frame();
        assertEquals(lines - 4, game.get("pageScroll"));
        game.key(Game.FIRE);
        assertEquals(0, game.get("menuPage"));
        // Leaving the page also puts the scroll back to 0.
        assertEquals(0, game.get("pageScroll"));
    }

    @Test
    public void exitEndsTheMidlet() {
        Game game = new Game();
        game.toMenu();
        game.key(Game.UP);
        assertEquals(4, game.get("menuCursorIndex"));
        game.key(Game.FIRE);
        assertNull(TheMIDlet.instance);
        assertFalse(GameCanvas.threadRunning);
    }
}
