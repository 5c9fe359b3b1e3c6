/*
 * Plays the game after the opening: walking into walls and room edges, doors, hotspots, picking
 * items up and using them, the safe's PIN, the pause menu and the ending. Most tests put the girl
 * in place with place, which sets sceneId and her position and paints one frame, and then press
 * keys as a player would. Item effects are read from the items bar and itemStates, and what the
 * room shows is checked by pixels matched against a resource image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    /**
     * Each test starts from a new game that has already played through the opening, with walking
     * allowed.
     */
    private static Game afterOpening() {
        Game game = new Game();
        game.playOpening();
        return game;
    }

    /**
     * The item bar holds one Sprite per slot, null where the slot is empty.
     */
    private static Sprite[] bar(Game game) {
        return (Sprite[]) game.get("items");
    }

    /** 1 opens the item bar, the first item is chosen and 5 takes it in hand. */
    private static void chooseFirstItem(Game game) {
        game.key(Game.KEY1);
        game.frame();
        assertEquals(0, game.get("selectedIndex"));
        game.key(Game.KEY5);
        assertEquals(true, game.get("usingItem"));
    }

    @Test
    public void wallStopsTheGirlAndRoomEdgeOrDoorChangesTheRoom_placedInRoomsOneAndTwoByWalking() {
        Game game = afterOpening();
        game.hold(Game.UP, 40);
        // Forty frames walking up end at y 165, where the wall above the floor stops her.
        assertEquals("the wall above the floor", 165, game.hero().y);

        game.place(1, 5, 193);
        game.hold(Game.LEFT, 2);
        // Two frames of LEFT move x from 5 to -5, 5 px a frame, and the room does not change until
        // the next frame.
        assertEquals(-5, game.hero().x);
        // Paints the screen over with the current colour, so the pixel check can show that the
        // next frame really drew the new room.
        game.screen.getGraphics().fillRect(0, 0, 240, 320);
        game.frame();
        assertEquals("the left edge of room 1 leads to room 2", 2, game.get("sceneId"));
        // Crossing the left edge of room 1 puts her at x 203, near the right side of room 2.
        assertEquals(203, game.hero().x);
        assertEquals("the frame that changes the room is drawn", Game.colourOf("back2"), game.pixel(60, 250));
        game.frame();
        // On the frame after that, the same pixel matches back3 instead.
        assertEquals(Game.colourOf("back3"), game.pixel(60, 250));

        game.place(2, 50, 141);
        // One frame of UP turns her to face the door, and 5 then changes the room with no frame in
        // between.
        game.hold(Game.UP, 1);
        game.key(Game.KEY5);
        assertEquals("the door of room 2 leads to room 14", 14, game.get("sceneId"));
        game.frame();
        assertEquals(Game.colourOf("back14"), game.pixel(120, 60));
    }

    @Test
    public void doorOfRoomThreeLeadsIntoRoomElevenWithoutReachingItsBox_doorUnlockedAndLidFittedSet() {
        Game game = afterOpening();
        // Sets the two flags directly instead of solving the puzzles that set them.
        game.set("doorOpen", true);
        game.set("lidFitted", true);
        game.place(3, 40, 140);
        game.hold(Game.UP, 1);
        game.key(Game.KEY5);
        assertEquals(11, game.get("sceneId"));
        assertFalse("the left box waits for a press in room 11", (Boolean) game.get("strangeThingTaken"));
        assertNull(bar(game)[0]);
    }

    @Test
    public void switchInRoomFourteenShowsTheMapAndHidesItAgain_placedAtTheSwitchByWalkingFromRoomTwo() {
        Game game = afterOpening();
        game.place(14, 113, 218);
        game.hold(Game.UP, 1);
        game.key(Game.KEY5);
        assertTrue((Boolean) game.get("switchOn"));
        game.frame();
        assertEquals("the map", Game.colourOf("dmap"), game.pixel(90, 150));

        game.key(Game.KEY5);
        assertFalse((Boolean) game.get("switchOn"));
        game.frame();
        assertEquals(Game.colourOf("back14"), game.pixel(90, 150));
    }

    @Test
    public void hotspotShowsItsMessageAndTheNextPressClearsIt() {
        Game game = afterOpening();
        // Walking up to the wall puts her at the hotspot, where 5 shows its line.
        game.hold(Game.UP, 40);
        game.key(Game.KEY5);
        assertEquals("-Дверь закрыта!..И как я отсюда выйду?", game.message());
        game.key(Game.KEY5);
        // The next press clears the message to an empty string, not to null.
        assertEquals("", game.message());
    }

    @Test
    public void keyFromTheCupboardOpensTheFrontDoorAndMisuseIsRefused_placedAtTheCupboardByWalking() {
        Game game = afterOpening();
        game.place(0, 57, 185);
        game.hold(Game.UP, 1);
        game.key(Game.KEY5);
        // The first press at the cupboard adds nothing to the bar; the key only comes with the
        // second press.
        assertNull(bar(game)[0]);
        game.key(Game.KEY5);
        assertEquals("Ключ!..    Интересно,от чего он?", game.message());
        assertEquals(2, bar(game)[0].kind);

        chooseFirstItem(game);
        // Using the key at the cupboard is refused: usingItem is cleared but the key stays in its
        // slot.
        game.key(Game.KEY5);
        assertEquals("Неправильное использование!", game.message());
        assertFalse((Boolean) game.get("usingItem"));
        assertNotNull("a wrong use keeps the item", bar(game)[0]);

        chooseFirstItem(game);
        // The item stays in hand while place moves her to the front door, where 5 uses it.
        game.place(0, 140, 165);
        game.key(Game.KEY5);
        assertEquals("Теперь дверь открыта. Чтобы войти,нажми \"5\"", game.message());
        assertNull("the key is used up", bar(game)[0]);
        game.key(Game.KEY5);
        // Once the door is open, the next 5 walks through it into room 1.
        assertEquals(1, game.get("sceneId"));
    }

    @Test
    public void safeOpensWithItsPinAndRefusesAWrongOne_placedAtTheSafeByWalking() {
        Game game = afterOpening();
        game.place(1, 180, 135);
        game.hold(Game.UP, 1);
        // The first 5 opens PIN entry, and the digits 1 2 3 4 5 that follow are refused, which
        // closes the entry again.
        for (int key : new int[] {53, 49, 50, 51, 52, 53}) {
            game.key(key);
        }
        assertEquals("PIN-код неверный", game.message());
        assertFalse((Boolean) game.get("pinEntry"));

        game.key(Game.KEY5);
        assertTrue((Boolean) game.get("pinEntry"));
        game.frame();
        assertEquals("the PIN panel", Game.colourOf("password"), game.pixel(70, 150));
        // Digits typed after 5 reopens the entry: 9 8 1 9 5 open the safe.
        for (int key : new int[] {57, 56, 49, 57, 53}) {
            game.key(key);
        }
        assertEquals("На дне пустого сейфа лежал маленький ключик", game.message());
        assertTrue((Boolean) game.get("safeOpen"));
        game.key(Game.KEY5);
        // The next 5 takes the small key from the safe into the first slot as kind 4.
        assertEquals(4, bar(game)[0].kind);
    }

    @Test
    public void pauseMenuContinuesShowsHelpAndSoundAndLeavesToTheMainMenu() {
        Game game = afterOpening();
        game.hold(Game.UP, 1);
        // BACK opens the pause menu, and FIRE on its first entry continues the game.
        game.key(Game.BACK);
        assertTrue((Boolean) game.get("menuOpen"));
        game.key(Game.FIRE);
        assertFalse("continue", (Boolean) game.get("menuOpen"));

        game.key(Game.BACK);
        // The second entry opens help, and FIRE closes it, back to the pause menu.
        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertTrue((Boolean) game.get("helpOpen"));
        game.frame();
        game.key(Game.FIRE);
        assertFalse((Boolean) game.get("helpOpen"));
        assertTrue((Boolean) game.get("menuOpen"));

        // The third entry is the sound page; as in the main menu, UP and DOWN each flip the
        // setting and FIRE leaves.
        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertTrue((Boolean) game.get("soundOpen"));
        boolean sound = MidiPlayer.soundEnabled;
        game.key(Game.UP);
        assertEquals(!sound, MidiPlayer.soundEnabled);
        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertFalse((Boolean) game.get("soundOpen"));

        // The fourth entry leaves for the main menu, scene 1 on page 0.
        game.key(Game.DOWN);
        game.key(Game.FIRE);
        assertEquals((byte) 1, game.get("scene"));
        assertEquals(0, game.get("menuPage"));
    }

    @Test
    public void goldenKeyAtTheExitScrollsTheEndingThenTheMenuReturns_placedAtTheCatAndTheExitByWalking() {
        Game game = afterOpening();
        game.place(17, 90, 120);
        game.hold(Game.UP, 1);
        game.key(Game.KEY5);
        // Pressing 5 next to the cat in room 17 gives an item of kind 14.
        assertEquals(14, bar(game)[0].kind);

        game.place(0, 140, 275);
        game.hold(Game.DOWN, 1);
        chooseFirstItem(game);
        game.key(Game.KEY5);
        // Using it at the exit sets itemStates[15] to 10, which starts the ending.
        assertEquals(10, ((int[]) game.get("itemStates"))[15]);
        game.frames(20);
        assertEquals(Game.colourOf("js"), game.pixel(40, 30));
        // After twenty frames the ending picture is drawn and endingScroll has passed 10.
        assertTrue((Integer) game.get("endingScroll") > 10);
        // The ending runs on by itself and brings back the main menu, scene 1, within 400 frames.
        game.framesUntil("scene", (byte) 1, 400);
        assertEquals(0, game.get("menuPage"));
    }
}
