/*
 * Checks single rules of the game code apart from play: Sprite collision in its box, area and
 * circle modes and against wall rectangles, wrapText, the item bar's add and take, and MySprite's
 * turned drawing. Private GameCanvas methods are reached through Game.call with their exact
 * parameter types.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest {

    /**
     * Parameter types of addItemSprite: an Image then six ints, here passed as kind, a state
     * value, then 0, 0, 20, 10.
     */
    private static final Class<?>[] ADD = {Image.class, int.class, int.class, int.class, int.class, int.class, int.class};

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Game.
     */
    private final Game game = new Game();

    private static Sprite sprite(int width, int height, int x, int y) throws Exception {
        Sprite s = new Sprite(Image.createImage(width, height), 1);
        s.x = x;
        s.y = y;
        return s;
    }

    @Test
    public void spriteCollisionModes() throws Exception {
        Sprite a = sprite(10, 10, 0, 0);
        // The boxes span x 0 to 10 and 10 to 20; sharing only the edge is not a collision.
        assertFalse("boxes that only touch", a.collidesWith(sprite(10, 10, 10, 0)));
        assertTrue(a.collidesWith(sprite(10, 10, 9, 9)));

        Sprite b = sprite(10, 10, 6, 0);
        a.minOverlapArea = 20;
        b.minOverlapArea = 20;
        // A covers x 0 to 10 and b covers 6 to 16, so the overlap is 4 by 10, or 40.
        assertFalse("an overlap of 40 does not exceed 20 + 20", a.collidesWith(b, Sprite.MODE_AREA));
        b.minOverlapArea = 19;
        // With 20 + 19 = 39, the overlap of 40 now exceeds the sum.
        assertTrue(a.collidesWith(b, Sprite.MODE_AREA));
        Sprite wide = sprite(30, 10, -10, 0);
        wide.minOverlapArea = 80;
        // wide covers x -10 to 20, so the overlap is all of a, 10 by 10 = 100, which does not
        // exceed 20 + 80.
        assertFalse("a sprite inside another's width overlaps by its own width", a.collidesWith(wide, Sprite.MODE_AREA));

        a.collisionRadius = 5;
        Sprite c = sprite(10, 10, 9, 0);
        c.collisionRadius = 5;
        assertTrue("centres 9 apart, radii 5 and 5", a.collidesWith(c, Sprite.MODE_CIRCLE));
        c.x = 10;
        // Centres 10 apart against radii that add up to 10 do not collide, so touching circles
        // miss.
        assertFalse(a.collidesWith(c, Sprite.MODE_CIRCLE));
        a.collisionRadius = 8;
        c.collisionRadius = 2;
        c.x = 9;
        // Only the sum of the radii counts: 8 + 2 is still 10, more than 9.
        assertTrue("centres 9 apart, radii 8 and 2", a.collidesWith(c, Sprite.MODE_CIRCLE));

        b.visible = false;
        assertFalse("a hidden sprite never collides", a.collidesWith(b, Sprite.MODE_AREA));
    }

    @Test
    public void wallTestUsesOnlyTheFeetBox() throws Exception {
        // collideWithWalls sets this box: 5 px high, 25 px below the sprite's top.
        Sprite girl = sprite(21, 30, 50, 100);
        // The feet box spans y 125 to 130 of a sprite that spans 100 to 130.
        girl.boundsInsetY = 25;
        girl.boundsHeight = 5;
        // This wall spans y 100 to 120, above the feet box.
        assertFalse("a wall level with the head", girl.collidesWith(new int[] {40, 100, 40, 20}));
        assertTrue("a wall under the feet", girl.collidesWith(new int[] {40, 120, 40, 20}));
        // The sprite spans x 50 to 71, so a wall from 72 misses it.
        assertFalse("a wall beside her", girl.collidesWith(new int[] {72, 120, 40, 20}));
        assertTrue("a box with no inset meets a low wall", sprite(10, 10, 0, 0).collidesWith(new int[] {0, 0, 10, 10}));
    }

    @Test
    public void wrapTextBreaksAtNewlinesAndWidth() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int w = font.stringWidth("W");
        assertArrayEquals(new String[] {"ab", "cd"}, game.canvas.wrapText("ab\ncd", 1000, font));
        assertArrayEquals(new String[] {""}, game.canvas.wrapText("", 1000, font));
        // A width of 3 W lets three W fit on a line, so seven W wrap as 3, 3 and 1.
        assertArrayEquals(new String[] {"WWW", "WWW", "W"}, game.canvas.wrapText("WWWWWWW", 3 * w, font));
    }

    @Test
    public void itemBarAddsToTheFirstFreeSlotAndTakingAnItemClosesTheGap() {
        // A started game gives the canvas its item bar and itemStates.
        game.startNewGame();
        Image picture = Image.createImage(20, 10);
        for (int kind = 1; kind <= 5; kind++) {
            add(picture, kind);
        }
        int[] states = (int[]) game.get("itemStates");
        Sprite[] items = (Sprite[]) game.get("items");
        // Adding an item stores the second int of the call, 2, as that kind's state.
        assertEquals(2, states[5]);
        // An item 10 px high is put at y 240, so its middle is at 245.
        assertEquals("centred on y 245", 240, items[0].y);

        game.set("selectedIndex", 4);
        // Taking kind 3 stores 7 as its state, clears the selection and moves the later items one
        // slot left.
        take(3, 7);
        assertEquals(7, states[3]);
        assertEquals(-1, game.get("selectedIndex"));
        assertEquals(2, items[1].kind);
        assertEquals(4, items[2].kind);
        assertEquals(5, items[3].kind);
        assertNull(items[4]);

        add(picture, 6);
        assertEquals("the first free slot", 6, items[4].kind);
        // Taking kind 6 from the last filled slot leaves that slot empty.
        take(6, 2);
        assertNull(items[4]);

        // After the earlier takes the bar holds kinds 1, 2, 4 and 5; ten more fill slots 4 to 13,
        // fourteen in all.
        for (int kind = 6; kind <= 15; kind++) {
            add(picture, kind);
        }
        assertEquals(15, items[13].kind);
        // Kind 0 with state 9 is refused by the full bar, so itemStates[0] stays 0.
        game.call("addItemSprite", ADD, picture, 0, 9, 0, 0, 20, 10);
        assertEquals("a full bar takes nothing more", 0, states[0]);
        game.set("selectedIndex", 13);
        // Key 54, the digit 6, moves the selection right but not past slot 13.
        game.call("handleItemBarKey", new Class<?>[] {int.class}, 54);
        assertEquals("right stops at the last slot", 13, game.get("selectedIndex"));
        take(15, 3);
        assertNull("taking the last item of a full bar clears its slot", items[13]);
    }

    @Test
    public void mySpriteTurnsItsCurrentFrame() throws Exception {
        // A 20 by 10 sheet cut into two 10 px frames: frame 0 red, frame 1 green.
        Image sheet = Image.createImage(20, 10);
        Graphics g = sheet.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 10, 10);
        g.setColor(0x00ff00);
        g.fillRect(10, 0, 10, 10);
        MySprite s = new MySprite(sheet, 2);
        s.currentFrame = 1;
        s.positionX = 50;
        s.positionY = 50;
        // In all four directions the middle of the frame drawn at 50, 50 shows green, so each turn
        // draws the current frame in the same place.
        for (int direction = 0; direction < 4; direction++) {
            game.screen.getGraphics().fillRect(0, 0, 240, 320);
            s.draw(game.screen.getGraphics(), direction);
            assertEquals("direction " + direction, 0x00ff00, game.pixel(55, 55));
        }
    }

    /**
     * Adds a 20 by 10 item of the given kind with state 2.
     */
    private void add(Image picture, int kind) {
        game.call("addItemSprite", ADD, picture, kind, 2, 0, 0, 20, 10);
    }

    /**
     * Takes the item of that kind from the bar and stores value as its state.
     */
    private void take(int kind, int value) {
        game.call("takeItem", new Class<?>[] {int.class, int.class}, kind, value);
    }
}
