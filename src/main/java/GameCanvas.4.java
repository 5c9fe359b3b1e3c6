import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that also serves as a Runnable. The hard-coded drawing coordinates
 * assume a 240x320 screen; for example, the backdrop strips end at y 292 + 28 = 320.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Shared by all instances. Only the hint and message panels and the black clear use these;
     * scene drawing ignores them.
     */
    public static int screenWidth;
    public static int screenHeight;
	public Graphics graphics;
    private int currentLevel = 1;
    private int internalTick = 0;
    private Image logoImage, imageHeader, imageSlot, arrowImage2, numberImage, bookImage, crateImage, numberImage2;
    private boolean savePointExecuted;
    private byte levelNumber2;
    private boolean animationPhase, cutscene = false, helpOpen, menuOpen = false, paused;
    /**
     * Scene 1 reads index 15, so this array needs at least 16 entries once that scene is shown.
     */
    private int[] counters;
    // RGB triples
    private int[][] levelData;
    private int delayCounter;
    private Image backImageA, backImageB, backdrop1, backdrop2, backdrop3, backdrop4, backdrop5, cursorIconImage;
    private Image backdrop8, backdrop9, backdrop10, backdrop11, backdrop12, backdrop13, backdrop14, backdrop15;
    private Image coinImage, doorOpenImage, catImage, lampImage, elseOffset, bombImage, arrowIcon, deskImage;
    private Image signImage, chestImage, barrelImage;
    private Image bottleImage, bottleLabel, bookCaseImage, buttonIcon, drawerImage, candleImage, chairImage, ghostImage, bellImage, colorStripImage;
    private Image bookImage2, cabinetHandle;
    private Image boxImage, mapImage, axeImage, openButtonImage, keyImage2, helmetImage, bootImage, gloveImage;
    /**
     * Both start at 56. renderFrame ends the loading phase only when barOffsetLeft equals exactly
     * 115.
     */
    private int barOffsetLeft = 56, barOffsetRight = 56;
    private int animTimer;
    /**
     * hint and inputText must never be null, because renderFrame calls length() on them every
     * frame. An empty string hides the panel.
     */
    private String hint;
    private String inputText;
    private String[] guessWords;
    private String[] answerWords;
    private String[] buttonLabels;
    private boolean dialogOpen;
    private boolean isHit, tallHintPanel;
    private boolean holdFlag = false;
    private boolean soundOpen;
    private boolean secondaryFlag, waitFlag, busyFlag;
    private boolean hasReturnButton;
    private int sceneId;
    private int arrowState = 0;
    private int reserveIndex;
    private int extraCounter;

    /**
     * Draws one frame in two phases. Until animationPhase is set, it shows the story text, then
     * the intro, then the cutscene and loading bar. After that it shows the game screen. The
     * overlays come last in a fixed order, each covering the ones before it: hint panel, input
     * message, sound settings, help.
     */
    private void renderFrame() {
        if (!animationPhase) {
            drawStoryText();
            if (!paused) {
                if (!cutscene) {
                    drawIntro();
                    // One-way switch. Once currentLevel reaches 280 the cutscene starts, and
                    // nothing here clears the flag again.
                    if (currentLevel >= 280) {
                        cutscene = true;
                    }
                } else {
                    drawPainText();
                    // The bar appears only from delayCounter 41 on. This method never advances the
                    // counter.
                    if (delayCounter > 40) {
                        drawLoadingBar();
                        // This is an exact-equality test. Whatever advances barOffsetLeft must
                        // land on 115, or the loading phase never ends.
                        if (barOffsetLeft == 115) {
                            holdFlag = false;
                            // The intro images are dropped before the game phase starts so their
                            // memory can be reclaimed. Nothing in the game branch draws them.
                            logoImage = null;
                            imageHeader = null;
                            imageSlot = null;
                            animationPhase = true;
                            // Both offsets go to 113, below the 115 finish value.
                            barOffsetLeft = 113;
                            barOffsetRight = 113;
                        }
                    }
                }
            }
        } else {
            // The whole screen is cleared to black every game frame before anything is drawn on
            // it.
            graphics.setColor(0x00000000);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // This runs on every frame where levelNumber2 is 1: it disposes screen 0, then creates
            // and updates screen 4, then calls updateGame. Nothing here changes levelNumber2.
            if (levelNumber2 == 1) {
                disposeScreen(0);
                createScreen(4);
                updateScreen(4);
                updateGame();
            }
            updateMenuTimer();
            if (dialogOpen) {
                menuItems();
            }
            if (menuOpen) {
                drawMenu();
            }
        }
        // An open menu hides the hint panel even when hint is set.
        if (hint.length() > 0 && !menuOpen) {
            for (int i = 0; i < levelData.length; i++) {
                graphics.setColor(levelData[i][0], levelData[i][1], levelData[i][2]);
            }
            graphics.setColor(0, 0, 0);
            // Panel geometry on a 320-high screen. The normal panel spans y 270 to 336. A tall
            // panel spans y 260 to 326. A tall panel with isHit spans y 270 to 321. The first two
            // run past the bottom edge on purpose, so the clip trims them.
            if (!tallHintPanel) {
                graphics.fillRect(0, screenHeight - 50, screenWidth, 66);
            } else if (!isHit) {
                graphics.fillRect(0, screenHeight - 60, screenWidth, 66);
            } else {
                graphics.fillRect(0, screenHeight - 60 + 10, screenWidth, 51);
            }
            drawBottomText(hint);
        }
        // This uses the same strip as the tall, hit hint panel. It is drawn after the hint, so
        // when both strings are set the message covers the hint.
        if (inputText.length() > 0 && !menuOpen) {
            for (int i = 0; i < levelData.length; i++) {
                graphics.setColor(levelData[i][0], levelData[i][1], levelData[i][2]);
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 60 + 10, screenWidth, 51);
            drawMessage(inputText);
        }
        // Sound settings and help are drawn last so they sit above every panel.
        if (soundOpen) {
            drawSoundSettings();
        }
        if (helpOpen) {
            drawInfoScreen();
        }
    }

    // Frees the backdrops of other scenes, then loads and draws the current one
    private void drawBackdrop() {
        // These two are released on every call, whatever the scene.
        backImageA = null;
        backImageB = null;
        // Scene to backdrop mapping: 0 uses back1, 1 uses back2, 2 to 7 share back3, 8 to 15 use
        // the matching backN, 16 uses back4 and 17 uses back5. Any other sceneId frees nothing but
        // the two images above and draws nothing. Each case drops every other cached backdrop, so
        // usually only one stays in memory.
        switch (sceneId) {
            case 0:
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
                // Loaded lazily. If loading fails, the field stays null, this frame gets no
                // backdrop, and the next call tries again.
                if (backdrop1 == null) {
                    backdrop1 = loadImage("back1");
                }
                if (backdrop1 != null) {
                    graphics.drawImage(backdrop1, 0, 0, 0);
                }
                break;
            // Unlike the other cases, this one keeps backdrop3. Moving on to scenes 2 to 7 then
            // reuses it without a reload.
            case 1:
                backdrop1 = null;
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
                if (backdrop2 == null) {
                    backdrop2 = loadImage("back2");
                }
                if (backdrop2 != null) {
                    graphics.drawImage(backdrop2, 0, 0, 0);
                }
                break;
            // Scenes 2 to 7 all keep backdrop3, so moving among them never reloads it.
            case 2:
                backdrop1 = null;
                backdrop2 = null;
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
                if (backdrop3 == null) {
                    backdrop3 = loadImage("back3");
                }
                if (backdrop3 != null) {
                    graphics.drawImage(backdrop3, 0, 0, 0);
                }
                break;
            case 3:
                backdrop1 = null;
                backdrop2 = null;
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
                if (backdrop3 == null) {
                    backdrop3 = loadImage("back3");
                }
                if (backdrop3 != null) {
                    graphics.drawImage(backdrop3, 0, 0, 0);
                }
                break;
            case 4:
                backdrop1 = null;
                backdrop2 = null;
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
                if (backdrop3 == null) {
                    backdrop3 = loadImage("back3");
                }
                if (backdrop3 != null) {
                    graphics.drawImage(backdrop3, 0, 0, 0);
                }
                break;
            case 5:
                backdrop1 = null;
                backdrop2 = null;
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
                if (backdrop3 == null) {
                    backdrop3 = loadImage("back3");
                }
                if (backdrop3 != null) {
                    graphics.drawImage(backdrop3, 0, 0, 0);
                }
                break;
            case 6:
                backdrop1 = null;
                backdrop2 = null;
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
                if (backdrop3 == null) {
                    backdrop3 = loadImage("back3");
                }
                if (backdrop3 != null) {
                    graphics.drawImage(backdrop3, 0, 0, 0);
                }
                break;
            case 7:
                backdrop1 = null;
                backdrop2 = null;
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
                if (backdrop3 == null) {
                    backdrop3 = loadImage("back3");
                }
                if (backdrop3 != null) {
                    graphics.drawImage(backdrop3, 0, 0, 0);
                }
                break;
            case 8:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop4 = null;
                backdrop5 = null;
                backdrop9 = null;
                backdrop10 = null;
                backdrop11 = null;
                backdrop12 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop8 == null) {
                    backdrop8 = loadImage("back8");
                }
                if (backdrop8 != null) {
                    graphics.drawImage(backdrop8, 0, 0, 0);
                }
                break;
            case 9:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop4 = null;
                backdrop5 = null;
                backdrop8 = null;
                backdrop10 = null;
                backdrop11 = null;
                backdrop12 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop9 == null) {
                    backdrop9 = loadImage("back9");
                }
                if (backdrop9 != null) {
                    graphics.drawImage(backdrop9, 0, 0, 0);
                }
                break;
            case 10:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop4 = null;
                backdrop5 = null;
                backdrop8 = null;
                backdrop9 = null;
                backdrop11 = null;
                backdrop12 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop10 == null) {
                    backdrop10 = loadImage("back10");
                }
                if (backdrop10 != null) {
                    graphics.drawImage(backdrop10, 0, 0, 0);
                }
                break;
            case 11:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop4 = null;
                backdrop5 = null;
                backdrop8 = null;
                backdrop9 = null;
                backdrop10 = null;
                backdrop12 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop11 == null) {
                    backdrop11 = loadImage("back11");
                }
                if (backdrop11 != null) {
                    graphics.drawImage(backdrop11, 0, 0, 0);
                }
                break;
            case 12:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop4 = null;
                backdrop5 = null;
                backdrop8 = null;
                backdrop9 = null;
                backdrop10 = null;
                backdrop11 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop12 == null) {
                    backdrop12 = loadImage("back12");
                }
                if (backdrop12 != null) {
                    graphics.drawImage(backdrop12, 0, 0, 0);
                }
                break;
            case 13:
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
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop13 == null) {
                    backdrop13 = loadImage("back13");
                }
                if (backdrop13 != null) {
                    graphics.drawImage(backdrop13, 0, 0, 0);
                }
                break;
            case 14:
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
                backdrop15 = null;
                if (backdrop14 == null) {
                    backdrop14 = loadImage("back14");
                }
                if (backdrop14 != null) {
                    graphics.drawImage(backdrop14, 0, 0, 0);
                }
                break;
            case 15:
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
                if (backdrop15 == null) {
                    backdrop15 = loadImage("back15");
                }
                if (backdrop15 != null) {
                    graphics.drawImage(backdrop15, 0, 0, 0);
                }
                break;
            case 16:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop5 = null;
                backdrop8 = null;
                backdrop9 = null;
                backdrop10 = null;
                backdrop11 = null;
                backdrop12 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop4 == null) {
                    backdrop4 = loadImage("back4");
                }
                if (backdrop4 != null) {
                    graphics.drawImage(backdrop4, 0, 0, 0);
                }
                break;
            case 17:
                backdrop1 = null;
                backdrop2 = null;
                backdrop3 = null;
                backdrop4 = null;
                backdrop8 = null;
                backdrop9 = null;
                backdrop10 = null;
                backdrop11 = null;
                backdrop12 = null;
                backdrop13 = null;
                backdrop14 = null;
                backdrop15 = null;
                if (backdrop5 == null) {
                    backdrop5 = loadImage("back5");
                }
                if (backdrop5 != null) {
                    graphics.drawImage(backdrop5, 0, 0, 0);
                }
                break;
        }
    }

    /**
     * Draws the navigation arrows for the current scene. The arrow image is loaded once and never
     * released here. drawRegion throws NullPointerException on a null image, so this load must
     * succeed.
     */
    private void drawArrows() {
        if (arrowImage2 == null) {
            arrowImage2 = loadImage("jiantou");
        }
        // Every case draws the same 25x26 cell at the image origin with anchor 0, meaning
        // top-left. Transform 0 draws the cell as is. Transform 2 mirrors it horizontally.
        // Transform 4 mirrors and rotates it, so it lands 26 wide and 25 high. Scene 17 has no
        // case and gets no arrow.
        switch (sceneId) {
            case 0:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 95, 193, 0);
                break;
            case 1:
                // Only scene 1 sets arrowState, and nothing in this method resets it.
                if (sceneId == 1) {
                    arrowState = 1;
                }
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 95, 193, 0);
                // At x -13, only the right 12 of the 25 pixels show at the left screen edge.
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 2, -13, 110, 0);
                break;
            case 2:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 2, -13, 135, 0);
                // At x 164 the right-side arrow ends at x 189, inside the 240-wide screen.
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 0, 164, 135, 0);
                break;
            case 3:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 0, 164, 135, 0);
                break;
            case 4:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 2, -13, 135, 0);
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 0, 164, 135, 0);
                break;
            case 5:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 0, 164, 135, 0);
                break;
            case 6:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 2, -13, 135, 0);
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 0, 164, 135, 0);
                break;
            case 7:
                // This one is placed one pixel further right than the left arrows in scenes 2, 4
                // and 6.
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 2, -12, 135, 0);
                break;
            case 8:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 45, 195, 0);
                break;
            case 9:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 135, 195, 0);
                break;
            case 10:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 15, 195, 0);
                break;
            case 11:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 95, 195, 0);
                break;
            case 12:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 75, 195, 0);
                break;
            case 13:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 55, 195, 0);
                break;
            case 14:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 135, 195, 0);
                break;
            case 15:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 75, 195, 0);
                break;
            case 16:
                graphics.drawRegion(arrowImage2, 0, 0, 25, 26, 4, 75, 195, 0);
                break;
        }
    }


    /**
     * Loads each scene's prop images on first use and releases a chosen set from other scenes.
     * That set is not everything else, so which images stay in memory depends on the order the
     * scenes are visited. A failed load leaves the field null and is retried on the next call.
     */
    private void loadSceneImages() {
        switch (sceneId) {
            case 0:
                barrelImage = null;
                bottleImage = null;
                bottleLabel = null;
                if (deskImage == null) {
                    deskImage = loadImage("kaigui");
                }
                if (chestImage == null) {
                    chestImage = loadImage("shouji");
                }
                break;
            // Leaving scene 0 or 2 for scene 1 releases their props here.
            case 1:
                deskImage = null;
                chestImage = null;
                signImage = null;
                elseOffset = null;
                bombImage = null;
                arrowIcon = null;
                numberImage = null;
                bookImage = null;
                if (barrelImage == null) {
                    barrelImage = loadImage("shaizi");
                }
                if (bottleImage == null) {
                    bottleImage = loadImage("gui2");
                }
                if (bottleLabel == null) {
                    bottleLabel = loadImage("shuyao");
                }
                break;
            case 2:
                coinImage = null;
                barrelImage = null;
                bottleImage = null;
                bottleLabel = null;
                mapImage = null;
                axeImage = null;
                if (elseOffset == null) {
                    elseOffset = loadImage("lou");
                }
                if (bombImage == null) {
                    bombImage = loadImage("men");
                }
                if (arrowIcon == null) {
                    arrowIcon = loadImage("menkuang");
                }
                if (signImage == null) {
                    signImage = loadImage("paaizi");
                }
                if (numberImage == null) {
                    numberImage = loadImage("loub");
                }
                break;
            case 3:
                chairImage = null;
                ghostImage = null;
                bellImage = null;
                colorStripImage = null;
                openButtonImage = null;
                if (doorOpenImage == null) {
                    doorOpenImage = loadImage("dong");
                }
                if (coinImage == null) {
                    coinImage = loadImage("kuangtpong");
                }
                break;
            // Scenes 4 to 7 load nothing. They only release props belonging to scenes 13, 8, 9 and
            // 12.
            case 4:
                crateImage = null;
                numberImage2 = null;
                buttonIcon = null;
                drawerImage = null;
                candleImage = null;
                break;
            case 5:
                boxImage = null;
                lampImage = null;
                break;
            case 6:
                bookCaseImage = null;
                break;
            case 7:
                bookImage2 = null;
                cabinetHandle = null;
                break;
            // Scenes 8 and 16 release each other's images: this case drops the four 16-only
            // images, and case 16 drops boxImage and lampImage.
            case 8:
                keyImage2 = null;
                helmetImage = null;
                bootImage = null;
                gloveImage = null;
                if (boxImage == null) {
                    boxImage = loadImage("gz");
                }
                if (lampImage == null) {
                    lampImage = loadImage("kamen");
                }
                break;
            case 9:
                if (bookCaseImage == null) {
                    bookCaseImage = loadImage("shuji");
                }
                break;
            // Scene 10 releases scene 1's props before loading its own.
            case 10:
                barrelImage = null;
                bottleImage = null;
                bottleLabel = null;
                if (bookImage == null) {
                    bookImage = loadImage("weiyao");
                }
                break;
            case 11:
                coinImage = null;
                if (chairImage == null) {
                    chairImage = loadImage("wei");
                }
                if (ghostImage == null) {
                    ghostImage = loadImage("guis");
                }
                if (bellImage == null) {
                    bellImage = loadImage("bang");
                }
                if (colorStripImage == null) {
                    colorStripImage = loadImage("shise");
                }
                break;
            case 12:
                if (bookImage2 == null) {
                    bookImage2 = loadImage("guika");
                }
                if (cabinetHandle == null) {
                    cabinetHandle = loadImage("qian");
                }
                break;
            case 13:
                if (crateImage == null) {
                    crateImage = loadImage("kguizi");
                }
                if (numberImage2 == null) {
                    numberImage2 = loadImage("shuzi");
                }
                if (buttonIcon == null) {
                    buttonIcon = loadImage("dang");
                }
                if (drawerImage == null) {
                    drawerImage = loadImage("chouti");
                }
                if (candleImage == null) {
                    candleImage = loadImage("sez");
                }
                break;
            case 14:
                if (mapImage == null) {
                    mapImage = loadImage("xmap");
                }
                if (axeImage == null) {
                    axeImage = loadImage("diban");
                }
                break;
            // Scenes 11 and 15 both release coinImage, which scene 3 loads again when it is
            // entered.
            case 15:
                coinImage = null;
                if (openButtonImage == null) {
                    openButtonImage = loadImage("nkai");
                }
                break;
            case 16:
                catImage = null;
                boxImage = null;
                lampImage = null;
                if (keyImage2 == null) {
                    keyImage2 = loadImage("k");
                }
                if (helmetImage == null) {
                    helmetImage = loadImage("kc");
                }
                if (bootImage == null) {
                    bootImage = loadImage("s");
                }
                if (gloveImage == null) {
                    gloveImage = loadImage("sk");
                }
                break;
            // Scenes 16 and 17 release each other's props, so only one of the two sets is held at
            // a time.
            case 17:
                keyImage2 = null;
                helmetImage = null;
                bootImage = null;
                gloveImage = null;
                if (catImage == null) {
                    catImage = loadImage("mao");
                }
                break;
        }
    }

    // Redraws parts of the backdrop over everything else (foreground pieces)
    private void drawSceneButtons() {
        // The source and destination coordinates are equal, so each piece lines up pixel for pixel
        // with the full backdrop. This must run after drawBackdrop for the same sceneId. Otherwise
        // the backdrop field can be null and drawRegion throws.
        switch (sceneId) {
            case 0:
                graphics.drawRegion(backdrop1, 0, 292, 134, 28, 0, 0, 292, 0);
                graphics.drawRegion(backdrop1, 186, 292, 54, 28, 0, 186, 292, 0);
                break;
            case 1:
                graphics.drawRegion(backdrop2, 120, 184, 5, 14, 0, 120, 184, 0);
                graphics.drawRegion(backdrop2, 134, 188, 48, 10, 0, 134, 188, 0);
                graphics.drawRegion(backdrop2, 193, 184, 5, 14, 0, 193, 184, 0);
                graphics.drawRegion(backdrop2, 0, 292, 134, 28, 0, 0, 292, 0);
                graphics.drawRegion(backdrop2, 187, 292, 53, 28, 0, 187, 292, 0);
                // The return icon appears only while hasReturnButton is set and counters[15] is 0.
                // It is loaded on first use, kept afterwards, and drawn at y 310, inside the
                // bottom strip just restored.
                if (hasReturnButton && counters[15] == 0) {
                    if (cursorIconImage == null) {
                        cursorIconImage = loadImage("fanhui");
                    }
                    graphics.drawImage(cursorIconImage, 0, 310, 0);
                }
                break;
            // Scenes 2 to 7 read backdrop3, matching the image drawBackdrop loads for them.
            case 2:
                graphics.drawRegion(backdrop3, 0, 277, 240, 43, 0, 0, 277, 0);
                break;
            case 3:
                graphics.drawRegion(backdrop3, 0, 277, 240, 43, 0, 0, 277, 0);
                break;
            case 4:
                // Scene 4 restores only the left 174 pixels of the bottom strip, leaving the right
                // 66 pixels as drawn earlier in the frame.
                graphics.drawRegion(backdrop3, 0, 277, 174, 43, 0, 0, 277, 0);
                break;
            case 5:
                graphics.drawRegion(backdrop3, 0, 277, 240, 43, 0, 0, 277, 0);
                break;
            case 6:
                graphics.drawRegion(backdrop3, 0, 277, 240, 43, 0, 0, 277, 0);
                break;
            case 7:
                graphics.drawRegion(backdrop3, 0, 277, 240, 43, 0, 0, 277, 0);
                break;
            case 8:
                graphics.drawRegion(backdrop8, 0, 288, 46, 32, 0, 0, 288, 0);
                graphics.drawRegion(backdrop8, 100, 288, 140, 32, 0, 100, 288, 0);
                graphics.drawRegion(backdrop8, 141, 264, 74, 24, 0, 141, 264, 0);
                graphics.drawRegion(backdrop8, 163, 259, 32, 12, 0, 163, 259, 0);
                break;
            case 9:
                graphics.drawRegion(backdrop9, 25, 179, 62, 23, 0, 25, 179, 0);
                graphics.drawRegion(backdrop9, 0, 289, 176, 31, 0, 0, 289, 0);
                break;
            case 10:
                graphics.drawRegion(backdrop10, 52, 289, 188, 31, 0, 52, 289, 0);
                graphics.drawRegion(backdrop10, 182, 268, 58, 21, 0, 182, 268, 0);
                break;
            case 11:
                graphics.drawRegion(backdrop11, 0, 288, 115, 32, 0, 0, 288, 0);
                graphics.drawRegion(backdrop11, 168, 288, 72, 32, 0, 168, 288, 0);
                break;
            case 12:
                graphics.drawRegion(backdrop12, 0, 288, 93, 32, 0, 0, 288, 0);
                graphics.drawRegion(backdrop12, 146, 288, 94, 32, 0, 146, 288, 0);
                break;
            case 13:
                graphics.drawRegion(backdrop13, 0, 288, 71, 32, 0, 0, 288, 0);
                graphics.drawRegion(backdrop13, 136, 288, 104, 32, 0, 136, 288, 0);
                graphics.drawRegion(backdrop13, 0, 192, 26, 15, 0, 0, 192, 0);
                graphics.drawRegion(backdrop13, 180, 227, 42, 21, 0, 180, 227, 0);
                break;
            case 14:
                graphics.drawRegion(backdrop14, 0, 288, 180, 32, 0, 0, 288, 0);
                graphics.drawRegion(backdrop14, 43, 166, 29, 22, 0, 43, 166, 0);
                graphics.drawRegion(backdrop14, 94, 166, 46, 22, 0, 94, 166, 0);
                graphics.drawRegion(backdrop14, 170, 166, 29, 22, 0, 170, 166, 0);
                break;
            case 15:
                graphics.drawRegion(backdrop15, 0, 287, 79, 33, 0, 0, 287, 0);
                graphics.drawRegion(backdrop15, 142, 287, 98, 33, 0, 142, 287, 0);
                graphics.drawRegion(backdrop15, 175, 211, 41, 21, 0, 175, 211, 0);
                break;
            case 16:
                graphics.drawRegion(backdrop4, 0, 286, 91, 34, 0, 0, 286, 0);
                graphics.drawRegion(backdrop4, 144, 286, 96, 34, 0, 144, 286, 0);
                graphics.drawRegion(backdrop4, 0, 225, 13, 9, 0, 0, 225, 0);
                graphics.drawRegion(backdrop4, 0, 234, 25, 16, 0, 0, 234, 0);
                graphics.drawRegion(backdrop4, 227, 225, 13, 8, 0, 227, 225, 0);
                graphics.drawRegion(backdrop4, 217, 233, 23, 8, 0, 217, 233, 0);
                graphics.drawRegion(backdrop4, 158, 163, 64, 17, 0, 158, 163, 0);
                break;
            case 17:
                graphics.drawRegion(backdrop5, 0, 287, 240, 33, 0, 0, 287, 0);
                graphics.drawRegion(backdrop5, 0, 240, 41, 22, 0, 0, 240, 0);
                graphics.drawRegion(backdrop5, 198, 248, 31, 13, 0, 198, 248, 0);
                break;
        }
    }
}
