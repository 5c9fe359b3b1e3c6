import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game canvas: draws subtitles and the item toolbar, and routes toolbar keys.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;

    private static int keyLeft;
    private static int keyRight;
    private static int keyFire;

    /**
     * MIDP constants: system face, plain style, small size.
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);

    private int fontHeight = smallFont.getHeight();
    /**
     * The width of one glyph. drawSubtitle uses it as the horizontal margin unit.
     */
    private int fontCharWidth = smallFont.stringWidth("\u0412");
    private String[] guessWords;
    public Graphics graphics;

    private Sprite hero;
    /**
     * Indexed by item kind; addItem and takeItem write it.
     */
    private int[] itemStates;
    /**
     * Toolbar slots, kept packed from index 0 with nulls after the last item.
     */
    private Sprite[] items;
    /**
     * -1 means no item is selected.
     */
    private int selectedIndex;
    private Sprite toolbar;
    private String message;
    private String inputText;
    private boolean dialogOpen;
    public boolean menuOpen;
    private boolean arrowUpHidden;
    private boolean arrowDownHidden;
    private boolean arrowLeftHidden;
    private boolean arrowRightHidden;
    private boolean arrowsDone;
    private Image background;
    private int arrowCounter;
    private int counter;
    private int levelIndex = 1;
    private int score;
    private int startX = 56;
    private int startY = 56;
    private Image imageBS;
    private Image imageBW;
    private Image imageDP;
    private Image imageDA;
    private Image imageDS;
    private Image imageDQ;
    private Image imageChar;
    private Image imageBM;
    private int modeFlag;
    private boolean hasKey;
    private boolean blocked;
    private boolean busy;
    private boolean doorOpen;
    private boolean cardUsed;
    private int actionStep;
    private int sceneId;
    private Image backdrop1;
    private Image backdrop2;
    private Image backdrop3;
    private Image backdrop4;
    private Image backdrop5;
    private Image backdrop8;
    private Image backdrop9;
    private Image backdrop10;
    private Image backdrop11;
    private Image backdrop12;
    private Image backdrop13;
    private Image backdrop14;
    private Image backdrop15;
    private Image coinImage;
    private Image imageU;
    private Image catImage;
    private Image lampImage;
    private Image elseOffset;
    private Image bombImage;
    private Image arrowIcon;
    private Image deskImage;
    private Image numberImage;
    private Image bridgeImage;
    private Image chestImage;
    private Image barrelImage;
    private Image crateImage;
    private Image numberImage2;
    private Image bottleImage;
    private Image bottleLabel;
    private Image bookCaseImage;
    private Image buttonIcon;
    private Image drawerImage;
    private Image candleImage;
    private Image chairImage;
    private Image ghostImage;
    private Image bellImage;
    private Image colorStripImage;
    private Image bookImage2;
    private Image cabinetHandle;
    private Image bookImage;
    private Image boxImage;
    private Image hammerImage;
    private Image mapImage;
    private Image axeImage;
    private Image openButtonImage;
    private Image keyImage2;
    private Image helmetImage;
    private Image bootImage;
    private Image gloveImage;
    private Image ringImage;
    private boolean isLeftHeld;
    private boolean gateOpen;
    private boolean chosen;
    private boolean bottleVisible;
    private boolean bottleLabelHidden;
    private boolean isPressed;
    private boolean anatomyTaken;
    private boolean boxFound;
    private boolean isSpinning;
    private boolean isHighlighted;
    private boolean isDropping;
    private boolean flagR;
    private boolean handleFixed;
    private boolean cabinetOpen;
    private boolean cabinetHandleHidden;
    private boolean bookHidden;
    private boolean greenKeyTaken;
    private boolean isRepeating;
    private boolean batteryTaken;
    private boolean batteryUsed;
    private boolean isSwimming;
    private boolean isHit;
    private boolean bigKeyTaken;
    private boolean doorOpened;
    private boolean computerOn;
    private boolean computerDone;
    private boolean isClosing;
    private boolean isWaiting;
    private boolean hookVisible;
    private boolean hookShadowHidden;
    private boolean flagW2;
    private boolean isCorrect;
    private boolean extraFlag;
    private boolean exitVisible;
    private boolean flagB;
    private boolean flagB3;
    private boolean collided;
    private boolean computerStarted;
    private int lastTick;
    private int tapCount = 0;
    private int arrowState = 0;
    private int coinTapCount = 0;
    private int penalty = 0;
    private boolean hasReturnButton;
    private Image bubbleImage;
    private Sprite digitSprite;
    private boolean clickReady;
    private int digitCount;
    private Image doorOpenImage2;
    private int frameCounter;
    private int currentLevel = 1;
    private int introOffset = 0;
    private int waitTicks;
    private boolean cutscene = false;
    private boolean isShaking;
    private boolean canSelect;
    private boolean isBlinking;
    private boolean isFrozen;
    private int phase;
    private int curtain7;
    private int curtain6;
    private int curtain5;
    private int curtain4;
    private int curtain3;
    private int curtain2;
    private int curtain1;
    private int curtain0;
    private boolean doorKnown;
    private boolean doorAsked;
    private boolean compactText;
    private boolean curtainDone;
    private int bossHp;
    private int bossMaxHp;
    private int ammo;
    private int delayCounter;
    private boolean holdFlag = false;
    private Image cursorIconImage;
    private int counter2;
    private int enemyCount;
    private boolean doorUnlocked;
    private boolean isTimerRunning;
    private boolean hammerTaken;
    private boolean booksTaken;
    private boolean bonusFlag;
    private Image portraitImage;
    private int forCounter;
    private int reserveIndex;
    private Image logoImage2;

    /**
     * Restores the field initializer values (start 56,56, levels 1) and clears every puzzle flag.
     * Images are nulled so they can be collected; portraitImage is reloaded on demand by
     * drawSubtitle. items, itemStates, toolbar, hero, selectedIndex, message and logoImage2 are
     * left as they are.
     */
    private void resetState() {
        startX = 56;
        startY = 56;
        cutscene = false;
        portraitImage = null;
        currentLevel = 1;
        introOffset = 0;
        ammo = 0;
        isShaking = false;
        canSelect = false;
        sceneId = 0;
        waitTicks = 0;
        isBlinking = false;
        isFrozen = false;
        imageBM = null;
        holdFlag = false;
        delayCounter = 0;
        phase = 0;
        curtain7 = 0;
        curtain6 = 0;
        curtain5 = 0;
        curtain4 = 0;
        curtain3 = 0;
        curtain2 = 0;
        curtain1 = 0;
        curtain0 = 0;
        doorKnown = false;
        doorAsked = false;
        compactText = false;
        curtainDone = false;
        bossHp = 0;
        bossMaxHp = 0;
        ammo = 0;
        delayCounter = 0;
        holdFlag = false;
        clickReady = false;
        backdrop1 = null;
        backdrop2 = null;
        backdrop3 = null;
        backdrop4 = null;
        backdrop5 = null;
        backdrop8 = null;
        backdrop9 = null;
        backdrop10 = null;
        backdrop11 = null;
        backdrop12 = null;
        backdrop13 = null;
        backdrop14 = null;
        backdrop15 = null;
        imageBS = null;
        imageBW = null;
        imageDP = null;
        imageDA = null;
        imageDS = null;
        imageDQ = null;
        imageChar = null;
        imageU = null;
        catImage = null;
        lampImage = null;
        coinImage = null;
        elseOffset = null;
        bombImage = null;
        arrowIcon = null;
        deskImage = null;
        numberImage = null;
        bridgeImage = null;
        chestImage = null;
        barrelImage = null;
        crateImage = null;
        numberImage2 = null;
        bottleImage = null;
        bottleLabel = null;
        bookCaseImage = null;
        buttonIcon = null;
        drawerImage = null;
        candleImage = null;
        chairImage = null;
        ghostImage = null;
        bellImage = null;
        colorStripImage = null;
        bookImage2 = null;
        cabinetHandle = null;
        bookImage = null;
        boxImage = null;
        hammerImage = null;
        mapImage = null;
        axeImage = null;
        openButtonImage = null;
        keyImage2 = null;
        helmetImage = null;
        bootImage = null;
        gloveImage = null;
        ringImage = null;
        gateOpen = false;
        chosen = false;
        bottleVisible = false;
        bottleLabelHidden = false;
        isLeftHeld = false;
        isPressed = false;
        anatomyTaken = false;
        boxFound = false;
        isSpinning = false;
        isHighlighted = false;
        isDropping = false;
        flagR = false;
        handleFixed = false;
        doorUnlocked = false;
        isTimerRunning = false;
        cabinetOpen = false;
        cabinetHandleHidden = false;
        bookHidden = false;
        greenKeyTaken = false;
        isRepeating = false;
        batteryTaken = false;
        batteryUsed = false;
        cardUsed = false;
        enemyCount = 0;
        isSwimming = false;
        isHit = false;
        bigKeyTaken = false;
        doorOpened = false;
        doorOpen = false;
        computerOn = false;
        computerDone = false;
        isClosing = false;
        isWaiting = false;
        hookVisible = false;
        hookShadowHidden = false;
        flagW2 = false;
        isCorrect = false;
        extraFlag = false;
        exitVisible = false;
        flagB = false;
        flagB3 = false;
        collided = false;
        computerStarted = false;
        lastTick = 0;
        tapCount = 0;
        arrowState = 0;
        coinTapCount = 0;
        penalty = 0;
        frameCounter = 0;
        doorOpenImage2 = null;
        modeFlag = 0;
        arrowUpHidden = false;
        arrowDownHidden = false;
        arrowLeftHidden = false;
        arrowRightHidden = false;
        arrowsDone = false;
        arrowCounter = 0;
        hammerTaken = false;
        background = null;
        booksTaken = false;
        bonusFlag = false;
        counter2 = 0;
        levelIndex = 1;
        score = 0;
        hasKey = false;
        blocked = false;
        busy = false;
        hasReturnButton = false;
        bubbleImage = null;
        cursorIconImage = null;
        digitSprite = null;
        digitCount = 0;
        actionStep = 0;
    }

    private void drawCenteredText(String text) {
        if (text.length() == 0) {
            return;
        }
        graphics.setFont(smallFont);
        graphics.setColor(250, 223, 134);
        // Centred horizontally at y screenHeight - 40. Empty text draws nothing.
        graphics.drawString(text, (screenWidth - smallFont.stringWidth(text)) / 2, screenHeight - 50 + 10, 0);
    }

    private void drawSubtitle(String text) {
        // The portrait loads before the empty-text check, so it is ready even when no subtitle is
        // shown. resetState nulls it, and the next call here reloads it.
        if (portraitImage == null) {
            portraitImage = loadImage("anja");
        }
        if (text.length() == 0) {
            return;
        }
        graphics.setFont(smallFont);
        graphics.setColor(250, 223, 134);
        String line1 = "";
        String line2 = "";
        String line3 = "";
        int end = 0;
        try {
            while (true) {
                line1 = text.substring(0, end + 1);
                // Grows the first line one character at a time. It stops when the line is wider
                // than the screen minus two glyph widths, when it reaches the last character, or
                // when it hits a newline. The character at end is inside line1 whichever condition
                // stops the loop.
                if (smallFont.stringWidth(line1) > screenWidth - 2 * fontCharWidth || end >= text.length() - 1 || text.charAt(end) == '\n') {
                    break;
                }
                end++;
            }
            // This is the text left after line1. It is empty when everything fitted on one line,
            // and then the second scan is skipped.
            String rest = text.substring(end + 1, text.length());
            int index = 0;
            if (rest.length() > 0) {
                while (true) {
                    line2 = rest.substring(0, index + 1);
                    if (smallFont.stringWidth(line2) > screenWidth - 2 * fontCharWidth || index >= rest.length() - 1 || rest.charAt(index) == '\n') {
                        break;
                    }
                    index++;
                }
                rest = rest.substring(index + 1, rest.length());
                index = 0;
            }
            if (rest.length() > 0) {
                while (true) {
                    String line = rest.substring(0, index + 1);
                    if (smallFont.stringWidth(line) > screenWidth - 2 * fontCharWidth || index >= rest.length() - 1 || rest.charAt(index) == '\n') {
                        break;
                    }
                    index++;
                }
            }
        } catch (Exception ex) {
            // A substring failure is only printed. Lines built before it are still drawn below.
            ex.printStackTrace();
        }
        graphics.drawString(line1, fontCharWidth - 4 - 3, screenHeight - 55 + 10, 0);
        graphics.drawString(line2, fontCharWidth - 4 - 3, screenHeight - fontHeight - 4, 0);
        // The portrait alternates between y 309 and y 308 with the parity of counter, giving a
        // one-pixel bob each time counter changes.
        if (this.counter % 2 == 0) {
            graphics.drawImage(portraitImage, screenWidth - 12, 309, 0);
        } else {
            graphics.drawImage(portraitImage, screenWidth - 12, 308, 0);
        }
    }

    /**
     * Splits text into lines no wider than maxWidth in font, breaking at newlines and wherever the
     * width would overflow.
     */
    public String[] wrapText(String text, int maxWidth, Font font) {
        Object placeholder = null;
        Vector lines = new Vector();
        int lineCount = 0;
        int length = text.length();
        int spare = 0;
        int pos = 0;
        // The do-while runs at least once, so empty text yields a single empty string.
        do {
            int lineWidth = 0;
            int hasNewline = 0;
            int start = pos;
            for (; pos < length; pos++) {
                if (text.charAt(pos) == '\n') {
                    // This steps past the newline so the next line starts after it. The substring
                    // below ends before it, so newlines never appear in the returned lines.
                    pos++;
                    hasNewline = 1;
                    break;
                }
                // The width is a running sum of single-character widths. The character that pushes
                // the sum past maxWidth is not consumed: pos stays on it, so it starts the next
                // line. For example, with maxWidth 20 and 6-pixel glyphs the sums are 6, 12, 18,
                // then 24, so each line holds 3 characters.
                lineWidth = font.stringWidth(new StringBuffer().append("").append(text.charAt(pos)).toString()) + lineWidth;
                if (lineWidth > maxWidth) {
                    break;
                }
            }
            lineCount++;
            if (hasNewline != 0) {
                lines.addElement(text.substring(start, pos - 1));
            } else {
                lines.addElement(text.substring(start, pos));
            }
        } while (pos < length);
        String[] result = new String[lineCount];
        lines.copyInto(result);
        return result;
    }

    /**
     * Adds the whole image as the item's single frame.
     */
    private void addItem(Image image, int kind, int state) {
        addItemSprite(image, kind, state, 0, 0, image.getWidth(), image.getHeight());
    }

    private void addItemSprite(Image image, int kind, int state, int srcX, int srcY, int srcW, int srcH) {
        int slot = 0;
        // The first free slot wins. When every slot is taken the item is not added and itemStates
        // stays unchanged.
        while (slot < items.length) {
            if (items[slot] != null) {
                slot++;
                continue;
            }
            // The state is recorded before the sprite is built, so it stays set even if Sprite
            // construction throws.
            itemStates[kind] = state;
            try {
                items[slot] = new Sprite(image, 1);
                items[slot].reservedCase = kind;
                items[slot].frames[0][0] = srcX;
                items[slot].frames[0][1] = srcY;
                items[slot].frames[0][2] = srcW;
                items[slot].frames[0][3] = srcH;
                // The collision bounds copy frame 0's source rectangle.
                items[slot].boundsInsetX = items[slot].frames[0][0];
                items[slot].boundsInsetY = items[slot].frames[0][1];
                items[slot].boundsWidth = items[slot].frames[0][2];
                items[slot].boundsHeight = items[slot].frames[0][3];
                // 130 - h/2 - 2 - 5 + 122 works out to 245 - h/2, so every item is vertically
                // centred on y 245 whatever its frame height. A 40-pixel-high frame gets y 225.
                items[slot].y = 130 - items[slot].frames[0][3] / 2 - 2 - 5 + 122;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        }
    }

    /**
     * Removes the first toolbar item of this kind, records value as its state, and returns to the
     * closed-menu, no-selection state.
     */
    private void takeItem(int kind, int value) {
        this.forCounter = kind;
        this.reserveIndex = value;
        int index = 0;
        // The search stops at the first empty slot. It relies on occupied slots being packed from
        // index 0.
        for (int j = 0; j < items.length && items[j] != null; j++) {
            if (items[j].reservedCase == kind) {
                index = j;
                break;
            }
        }
        // Shifts later items left by one to close the gap. When it meets the first empty slot, it
        // clears the slot just before it, which the last item vacated.
        for (int j = index + 1; j < items.length; j++) {
            if (items[j] == null) {
                items[j - 1] = null;
                break;
            }
            items[j - 1] = items[j];
        }
        message = "";
        itemStates[kind] = value;
        hero.frameIndex = 0;
        menuOpen = false;
        // Setting -1 lets drawToolbar pick slot 0 again on its next call.
        selectedIndex = -1;
    }

    private void drawToolbar() {
        // A selection pointing at a now-empty slot is dropped, then selection falls back to the
        // first item. It stays -1 only when the toolbar is empty.
        if (selectedIndex != -1 && items[selectedIndex] == null) {
            selectedIndex = -1;
        }
        if (selectedIndex == -1 && items[0] != null) {
            selectedIndex = 0;
        }
        if (selectedIndex != -1 && items[selectedIndex] != null) {
            // Each label is keyed by the kind given to addItem. Kinds not listed get the default
            // text.
            switch (items[selectedIndex].reservedCase) {
                case 1:
                    inputText = "\u041a\u0440\u044e\u043a";
                    break;
                case 2:
                    inputText = "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0443 \"5\".";
                    break;
                case 3:
                    inputText = "\u0411\u043e\u043b\u044c\u0448\u043e\u0439 \u043a\u043b\u044e\u0447";
                    break;
                case 4:
                    inputText = "\u041c\u0430\u043b\u0435\u043d\u044c\u043a\u0438\u0439 \u043a\u043b\u044e\u0447";
                    break;
                case 5:
                    inputText = "\u041a\u043d\u0438\u0433\u0438";
                    break;
                case 6:
                    inputText = "\u041a\u0440\u044b\u0448\u043a\u0430";
                    break;
                case 7:
                    inputText = "\u0425\u0440\u0435\u043d\u043e\u0432\u0438\u043d\u0430";
                    break;
                case 8:
                    inputText = "\u0420\u0443\u0447\u043a\u0430 \u043e\u0442 \u043a\u0440\u044b\u0448\u043a\u0438";
                    break;
                case 9:
                    inputText = "\u041c\u043e\u043d\u0435\u0442\u0430";
                    break;
                case 10:
                    inputText = "\u0417\u0435\u043b\u0435\u043d\u044b\u0439 \u043a\u043b\u044e\u0447";
                    break;
                case 11:
                    inputText = "\u041c\u043e\u043b\u043e\u0442\u043e\u043a";
                    break;
                case 12:
                    inputText = "\u0410\u043a\u043a\u0443\u043c\u0443\u043b\u044f\u0442\u043e\u0440";
                    break;
                case 13:
                    inputText = "\u0412\u0435\u0440\u0435\u0432\u043a\u0430";
                    break;
                case 14:
                    inputText = "\u0417\u043e\u043b\u043e\u0442\u043e\u0439 \u043a\u043b\u044e\u0447\u0438\u043a";
                    break;
                default:
                    inputText = "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043f\u0443\u043d\u043a\u0442\u044b.";
                    break;
            }
        }
        // Loaded once and kept. resetState does not clear it.
        if (logoImage2 == null) {
            logoImage2 = loadImage("toolback1");
        }
        // The toolbar sprite is created once and reused across resets.
        if (toolbar == null) {
            try {
                toolbar = new Sprite(loadImage("toolback"), 1);
                toolbar.y = 218;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        toolbar.draw(graphics);
        if (selectedIndex != -1) {
            // The selected item is centred. Neighbours sit 85 and 140 pixels either side of
            // centre, each centred on its own frame width. With screenWidth 240 and 30-pixel
            // frames, the selected item goes at x 105 and its left neighbour at x 20.
            items[selectedIndex].x = screenWidth / 2 - items[selectedIndex].frames[0][2] / 2;
            items[selectedIndex].draw(graphics);
            if (selectedIndex > 0 && items[selectedIndex - 1] != null) {
                items[selectedIndex - 1].x = screenWidth / 2 - 85 - items[selectedIndex - 1].frames[0][2] / 2;
                items[selectedIndex - 1].draw(graphics);
            }
            if (selectedIndex > 1 && items[selectedIndex - 2] != null) {
                items[selectedIndex - 2].x = screenWidth / 2 - 140 - items[selectedIndex - 2].frames[0][2] / 2;
                items[selectedIndex - 2].draw(graphics);
            }
            if (selectedIndex < items.length - 1 && items[selectedIndex + 1] != null) {
                items[selectedIndex + 1].x = screenWidth / 2 + 85 - items[selectedIndex + 1].frames[0][2] / 2;
                items[selectedIndex + 1].draw(graphics);
            }
            if (selectedIndex < items.length - 2 && items[selectedIndex + 2] != null) {
                items[selectedIndex + 2].x = screenWidth / 2 + 140 - items[selectedIndex + 2].frames[0][2] / 2;
                items[selectedIndex + 2].draw(graphics);
            }
            // This overlay is drawn only while an item is selected, 4 pixels below the toolbar's
            // top.
            graphics.drawImage(logoImage2, (screenWidth - 76) / 2 - 3, toolbar.y + 4, 0);
        }
    }

    private void drawShadowText(String text, int x, int y, int color) {
        // Grey copies offset by one pixel in each direction form an outline. Black is drawn last
        // so the text sits on top of it.
        graphics.setColor(149, 147, 144);
        graphics.drawString(text, x + 1, y, 0);
        graphics.drawString(text, x - 1, y, 0);
        graphics.drawString(text, x, y + 1, 0);
        graphics.drawString(text, x, y - 1, 0);
        graphics.setColor(0, 0, 0);
        graphics.drawString(text, x, y, 0);
    }

    private void handleMenuKey(int key) {
        // 49 is the MIDP code for keypad 1. It closes the dialog and menu only when canSelect,
        // busy and arrowsDone are all set.
        if (key == 49 && canSelect && busy && arrowsDone) {
            dialogOpen = false;
            menuOpen = false;
            hero.frameIndex = 0;
        } else if (key != 52 && key != keyLeft) {
            if (key != 54 && key != keyRight) {
                // Fire opens the item menu only when something is selected.
                if ((key == 53 || key == keyFire) && selectedIndex != -1) {
                    hero.frameIndex = 0;
                    menuOpen = true;
                    dialogOpen = false;
                }
            } else if (items[selectedIndex + 1] != null) {
                selectedIndex++;
            }
        } else if (selectedIndex > 0) {
            selectedIndex--;
        }
    }

    private void unload() throws Exception {}
}
