/*
 * Follows a new game from the scrolling intro through the loading bar into room 0, then through
 * the scripted first room until walking is allowed. Because the canvas's thread is stopped, the
 * tests paint every frame and, where the thread's own counting matters, set its field directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpeningTest {

    @Test
    public void newGameScrollsTheIntroFiveSkipsItAndTheLoadingBarEndsInRoomZero() {
        Game game = new Game();
        game.startNewGame();
        assertEquals((byte) 2, game.get("scene"));
        int start = (Integer) game.get("introScroll");
        game.frames(5);
        // Five frames move introScroll by 10, so the intro scrolls 2 per painted frame.
        assertEquals("the intro text scrolls", start + 10, game.get("introScroll"));
        game.key(Game.KEY5);
        // Pressing 5 skips the intro straight to the cutscene.
        assertEquals(true, game.get("cutscene"));
        game.frames(5);
        // Five frames later the loading bar is still running, so introDone waits on it.
        assertFalse("the loading bar runs first", (Boolean) game.get("introDone"));
        game.framesUntil("introDone", true, 200);
        game.frame();
        assertEquals(0, game.get("sceneId"));
        // The pixel matches the top-left pixel of back1, so room 0 is the one drawn.
        assertEquals(Game.colourOf("back1"), game.pixel(120, 60));
        assertEquals("-Где я?..Ох,как болит голова...Ничего не помню...", game.message());
    }

    @Test
    public void introLeftToRunShowsTheFaintLinesBeforeTheLoadingBar() {
        Game game = new Game();
        game.startNewGame();
        game.framesUntil("cutscene", true, 200);
        game.frame();
        // When the intro is left to run, the cutscene starts counting faint frames, and the bar
        // has not moved from its left offset of 56.
        assertTrue("run() counts the faint frames", (Boolean) game.get("faintCounting"));
        assertEquals("no loading bar yet", 56, game.get("barOffsetLeft"));
        boolean white = false;
        // Looks for any white pixel in the box where the first faint line is drawn.
        for (int x = 144; x < 200; x++) {
            for (int y = 212; y < 230; y++) {
                white |= game.pixel(x, y) == 0xffffff;
            }
        }
        assertTrue("the first faint line", white);
        // With the thread stopped nothing raises faintFrames, so the test sets the count itself to
        // let the loading bar and the room follow.
        game.set("faintFrames", 41); // as run() gets there
        game.framesUntil("introDone", true, 200);
    }

    @Test
    public void openingStepsOnFiveWalksDownOpensTheCurtainAndFlashesTheArrows() {
        Game game = new Game();
        game.toFirstRoom();
        game.key(Game.KEY5);
        game.frame();
        assertEquals("-Где все?.Почему так тихо?.Ау-у!Что делать?", game.message());
        game.key(Game.UP);
        // UP is ignored here: phase stays 1 until the arrows have flashed.
        assertEquals("no walking before the arrows", 1, game.get("phase"));
        int y = game.hero().y;
        game.key(Game.KEY5);
        // While phase is 2 every frame feeds key 8, which clears the message after it is drawn, so
        // the counters that choose the line are checked: the walk, then the pause, then the door.
        game.framesUntil("walkCounter", 9, 20);
        assertTrue("the scripted walk goes down", game.hero().y > y);
        game.framesUntil("pauseCounter", 3, 10);
        assertEquals(0, game.pixel(2, 300)); // the subtitle panel
        assertFalse((Boolean) game.get("doorAsked"));
        game.key(Game.KEY5);
        game.frame();
        // The second 5 press at the pause shows the door line, seen through doorAsked.
        assertTrue("the second door line", (Boolean) game.get("doorAsked"));
        game.key(Game.KEY5);
        // The next 5 moves on to phase 3, the closing monologue.
        assertEquals(3, game.get("phase"));
        game.framesUntil("monologueDone", true, 40);
        // The arrows flash only after monologueDone turns true, and they take their own frames.
        assertFalse((Boolean) game.get("arrowsDone"));
        game.framesUntil("arrowsDone", true, 40);
        game.frame();
        y = game.hero().y;
        // Three frames holding UP move her up, so the walking keys work at last.
        game.hold(Game.UP, 3);
        assertTrue("walking works after the arrows", game.hero().y < y);
    }
}
