import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas driving the game: playFrame draws one in-game frame, with separate screens for the intro,
 * the faint and the ending.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Font constants 0, 0, 8 are FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL; splitText and every
     * text-drawing call use this same font.
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private String[] introLines;
    private String[] endingLines;
    private String[] hintLines;
    private byte gameState;
    private int stateStep;
    private int textPosition;
    private int endingTextPosition;
    private boolean inGame = false;
    private Image screenImage;
    public Graphics graphics;
    private Sprite hero;
    private int[] counters;
    private String message;
    public boolean answered;
    private byte subState;
    private boolean pending;
    private boolean isShaking;
    private int tick;
    private Image logoImage;
    private Image menuBackImage;
    private int fadeY;
    private Image titleImage;
    private boolean hasKey;
    private boolean blocked;
    private boolean playing;
    private boolean cardUsed;
    /**
     * Selects which room's props drawScene draws.
     */
    private int mode;

    // Scene sprites
    private Image coinImage;
    private Image doorOpenImage;
    private Image catImage;
    private Image lampImage;
    private Image sideWallImage;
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
    private Image mapImage;
    private Image axeImage;
    private Image openButtonImage;
    private Image keyImage2;
    private Image helmetImage;
    private Image bootImage;
    private Image gloveImage;

    // Game state
    private boolean chosen;
    private boolean bottleVisible;
    private boolean bottleLabelHidden;
    private boolean anatomyTaken;
    private boolean boxFound;
    private boolean isSpinning;
    private boolean isHighlighted;
    private boolean isDropping;
    private boolean hasSecondSlot;
    private boolean cabinetOpen;
    private boolean cabinetHandleHidden;
    private boolean bookHidden;
    private boolean isRepeating;
    private boolean axeVisible;
    private boolean batteryUsed;
    private boolean isSwimming;
    private boolean isHit;
    private boolean batteryTaken;
    private boolean doorOpened;
    private boolean computerOn;
    private boolean computerDone;
    private boolean isClosing;
    private boolean isWaiting;
    private boolean hookVisible;
    private boolean hookShadowHidden;
    private boolean catGone;
    private boolean extraFlag;
    private boolean sceneLocked;
    private boolean sceneReady;
    private boolean passwordShown;

    // Password lock
    private Image passwordImage;
    private Sprite digitSprite;
    private boolean monologueDone;
    private int digitCount;

    private Image endingImage;
    private int endingScroll;
    private int introScroll = 1;
    private int introOffset = 0;
    private boolean holdFlag = false;
    private boolean menuReady;
    private boolean hintDone;
    private boolean menuBackShown;
    private Image fanhuiImage;
    private int monologueStep;
    private boolean doorKnown;
    private boolean doorAsked;
    private int walkCounter;
    private int pauseCounter;
    private int hintScroll;
    private int faintCounter;
    private boolean canDraw = false;
    private int counter;
    private boolean isBusy;

    /**
     * Runs after drawHero in playFrame, so every prop drawn here covers the hero.
     */
    private void drawScene() {
        switch (mode) {
            case 0:
                // hasKey is set again on every frame while isSwimming holds, so clearing it
                // elsewhere lasts only until the next frame.
                if (isSwimming) {
                    hasKey = true;
                    graphics.drawImage(bridgeImage, 57, 138, 0);
                    if (!isHit) {
                        graphics.drawImage(chestImage, 65, 185, 0);
                    }
                }
                // Hotspot bounds are exclusive: x 48..66, y 176..184. Only hasKey tells the two
                // prompts apart.
                if (hero.x > 47 && hero.x < 67 && hero.y > 175 && hero.y < 185 && !hasKey && extraFlag) {
                    message = "-Интересно,что в шкафу?..Чтобы открыть,нажми\"5\"";
                }
                if (hero.x > 47 && hero.x < 67 && hero.y > 175 && hero.y < 185 && hasKey && extraFlag && !cardUsed) {
                    message = "-Ух,ты!Ключ!.. Чтобы         получить,нажми \"5\"";
                }
                break;

            case 1:
                // blocked is set to true on every frame drawn in this room.
                blocked=true;
                if(!batteryTaken){
                graphics.drawImage(barrelImage,136,212,0);
                }
                if(bottleVisible){
                    graphics.drawImage(bottleImage,175,129,0);
                    if(!bottleLabelHidden){
                        graphics.drawImage(bottleLabel,193,140,0);
                    }
                }
                break;

            case 2:
                graphics.drawRegion(bombImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(arrowIcon, 0, 58, 0);
                graphics.drawRegion(sideWallImage, 0, 0, 66, 128, 0, 174, 51, 0);
                graphics.drawRegion(sideWallImage, 0, 0, 66, 51, 0, 174, 0, 0);
                graphics.drawImage(deskImage, 122, 81, 0);
                graphics.drawRegion(numberImage, 0, 0, 7, 16, 0, 130, 86, 0);
                graphics.drawRegion(numberImage, 17, 0, 11, 16, 0, 138, 86, 0);
                break;

            case 3:
                graphics.drawRegion(bombImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(arrowIcon, 0, 58, 0);
                graphics.drawRegion(arrowIcon, 101, 0, 75, 7, 0, 176, 58, 0);
                if (doorOpened) {
                    graphics.drawImage(doorOpenImage, 121, 106, 0);
                } else {
                    graphics.drawImage(coinImage, 121, 106, 0);
                }
                break;

            case 4:
                graphics.drawRegion(bombImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(arrowIcon, 0, 58, 0);
                graphics.drawRegion(arrowIcon, 101, 0, 75, 7, 0, 176, 58, 0);
                graphics.drawRegion(sideWallImage, 66, 93, 66, 35, 0, 174, 285, 0);
                graphics.drawRegion(sideWallImage, 66, 93, 66, 6, 0, 174, 279, 0);
                graphics.drawRegion(sideWallImage, 66, 93, 66, 6, 0, 174, 277, 0);
                graphics.drawImage(deskImage, 122, 81, 0);
                graphics.drawRegion(numberImage, 7, 0, 10, 16, 0, 130, 86, 0);
                graphics.drawRegion(numberImage, 17, 0, 11, 16, 0, 138, 86, 0);
                break;

            case 5:
                graphics.drawRegion(bombImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(arrowIcon, 0, 58, 0);
                graphics.drawRegion(arrowIcon, 101, 0, 75, 7, 0, 176, 58, 0);
                break;

            case 6:
                graphics.drawRegion(bombImage, 0, 0, 51, 97, 0, 106, 65, 0);
                graphics.drawImage(arrowIcon, 64, 58, 0);
                graphics.drawRegion(arrowIcon, 101, 0, 75, 7, 0, 0, 58, 0);
                break;

            case 7:
                graphics.drawRegion(bombImage, 0, 0, 51, 97, 0, 106, 65, 0);
                graphics.drawImage(arrowIcon, 64, 58, 0);
                graphics.drawRegion(arrowIcon, 101, 0, 75, 7, 0, 0, 58, 0);
                break;

            case 8:
                if (computerDone) {
                    graphics.drawImage(lampImage, 22, 102, 0);
                }
                graphics.drawImage(boxImage, 143, 125, 0);
                break;

            case 9:
                if (!anatomyTaken) {
                    graphics.drawImage(bookCaseImage, 214, 128, 0);
                }
                break;

            case 10:
                if (!bookHidden) {
                    graphics.drawImage(bookImage, 105, 139, 0);
                }
                break;

            case 11:
                graphics.drawImage(chairImage, 88, 132, 0);
                graphics.drawRegion(colorStripImage, 0, 0, 14, 12, 0, 189, 133, 0);
                if (hasSecondSlot) {
                    graphics.drawRegion(colorStripImage, 14, 0, 12, 12, 0, 190, 134, 0);
                }
                if (isHighlighted) {
                    graphics.drawImage(ghostImage, 27, 150, 0);
                    if (!isDropping) {
                        graphics.drawImage(bellImage, 30, 154, 0);
                    }
                }
                break;

            case 12:
                if (cabinetOpen) {
                    graphics.drawImage(bookImage2, 106, 119, 0);
                    if (!cabinetHandleHidden) {
                        graphics.drawImage(cabinetHandle, 118, 121, 0);
                    }
                }
                break;

            case 13:
                if (chosen) {
                    graphics.drawImage(crateImage, 191, 97, 0);
                    graphics.drawImage(numberImage2, 192, 105, 0);
                }
                if (!boxFound) {
                    graphics.drawImage(buttonIcon, 44, 111, 0);
                } else {
                    graphics.drawImage(drawerImage, 135, 131, 0);
                    if (!isSpinning) {
                        graphics.drawImage(candleImage, 145, 133, 0);
                    }
                }
                break;

            case 14:
                // Prompt only when the hero is inside x 99..117, y 209..217 and none of
                // isRepeating, isBusy or answered is set.
                if (hero.x > 98 && hero.x < 118 && hero.y > 208 && hero.y < 218 && !isRepeating && extraFlag && !isBusy && !answered) {
                    message = "-Какая-то карта... Ничего     не понимаю...";
                }
                graphics.drawImage(mapImage, 112, 207, 0);
                if (axeVisible) {
                    graphics.drawRegion(axeImage, 0, 0, 19, 15, 0, 145, 125, 0);
                    if (!batteryUsed) {
                        graphics.drawRegion(axeImage, 19, 0, 5, 7, 0, 152, 128, 0);
                    }
                }
                break;

            case 15:
                if (computerOn) {
                    graphics.drawImage(openButtonImage, 58, 130, 0);
                }
                break;

            case 16:
                if (isClosing) {
                    graphics.drawImage(keyImage2, 114, 80, 0);
                }

                if(isWaiting){
                    graphics.drawImage(helmetImage,161,182,0);
                    if(!hookShadowHidden){
                        graphics.drawImage(gloveImage,170,187,0);
                    }
                }
                if(hookVisible){
                    graphics.drawImage(gloveImage,133,72,0);
                    graphics.drawImage(bootImage,133,72,0);
                }
                break;
            case 17:
                if(!catGone){
                    graphics.drawImage(catImage,92,108,0);
                }
                break;

        }
    }

    /**
     * The order matters: room, hero, props, text, then the lock. Each layer paints over the ones
     * before it.
     */
    private void playFrame() {
        playing = true;
        int heroX = hero.x;
        int heroY = hero.y;
        drawRoom();
        drawHero();
        drawScene();
        // hintDone is forced true here on every frame, so only monologueDone decides whether
        // updateDialog runs.
        hintDone = true;
        if (!monologueDone) {
            updateMonologue();
        }
        if (hintDone && monologueDone) {
            updateDialog();
        }
        drawPasswordLock();
        // Final stage: roll the ending text, then go back once it has scrolled past
        if (counters[15] == 10) {
            drawEnding();
            endingTextPosition++;
            // Leaving the ending resets the game and returns to state 1 with stateStep 0. The
            // return skips nothing now, but keeps later additions out of this frame.
            if (endingScroll > 270) {
                endingScroll = 0;
                resetGame();
                inGame = false;
                gameState = 1;
                stateStep = 0;
                return;
            }
        }
    }

    /**
     * Ending screen. The image and wrapped text load on first use only. A load failure is printed
     * and drawing goes on.
     */
    private void drawEnding() {
        try {
            if (endingImage == null) {
                endingImage = loadImage("js");
            }
            if (endingLines == null) {
                endingLines = splitText("-Наконец-то!..Свобода! Но что это?!.Я не могу выйти!...Какая-то неведомая сила держит и не отпускает меня!..Я снова услышала голос...Жуткий неприятный смех...Я боялась оглянуться,но с ужасом понимала- Он приближается!..Он тут,рядом,за моей спиной!.Я не хочу умирать!..",
                        screenWidth - 16, smallFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        graphics.setFont(smallFont);
        hero.active = false;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Clip keeps the text in the band y 20..291.
        graphics.setClip(0, 20, screenWidth, 272);
        graphics.setColor(0, 128, 255);
        // endingScroll only advances while fadeY is below screenHeight - 30.
        if (fadeY < screenHeight - 30) {
            graphics.setColor(255, 255, 255);
            // One step per frame plus 2 extra at each multiple of 20, e.g. 19 -> 20 -> 22, so 22
            // units every 19 frames.
            if (++endingScroll % 20 == 0) {
                endingScroll += 2;
            }
            if (endingScroll < 400) {
                // Text starts at y 272 and rises as endingScroll grows.
                endingTextPosition = drawScrollingText(endingLines, 10, 272 - endingScroll, textPosition, 14, smallFont);
            }
            // Centres content 176 pixels wide, e.g. (240 - 176) / 2 = 32.
            graphics.drawImage(endingImage, (screenWidth - 176) / 2, 20, 0);
        }
    }

    /**
     * Intro screen. The text scrolls up behind a black header 115 pixels tall that holds the logo
     * and then the menu background.
     */
    private void drawIntro() {
        try {
            if (logoImage == null) {
                logoImage = loadImage("LOGO");
            }
            if (menuBackImage == null) {
                menuBackImage = loadImage("menuback");
            }
        } catch (Exception e) {}
        try {
            if (introLines == null) {
                introLines = splitText("Меня зовут Шизуко.4 года назад я закончила школу благородных девиц и устроилась работать на черкизовский рынок.Вчера утром мне позвонили друзья и пригласили на отдых.Я нехотя согласилась,и вечером,в пятницу 13-го,мы   выехали.По дороге у нас сломалась машина и мы  заблудились в лесу.В полночь мы вышли к одному странному    неприветливому дому...",
                        screenWidth - 16, smallFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        graphics.setFont(smallFont);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (introScroll < 800) {
            // introScroll starts at 1 and moves by 2, so it is always odd and stops at 801.
            introScroll += 2;
            textPosition = drawScrollingText(introLines, 10, 272 - introScroll, textPosition, 50, smallFont);
        }
        // The header is blanked after the text is drawn, so text scrolled above y 115 disappears.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, 115);
        if (introScroll > 99) {
            menuReady = true;
        }
        // The logo shows while introScroll is under 99. The menu background shows once it is over
        // 99.
        if (introScroll < 99) {
            // (screenWidth - 156) / 2 centres the 156-wide region, e.g. 42 on a 240-wide screen.
            graphics.drawRegion(logoImage, 51, 135, 156, 90, 0, (screenWidth - 156) / 2, 12, 0);
        }
        if (introScroll > 99) {
            menuReady = true;
            graphics.drawRegion(menuBackImage, 84, 230, 156, 90, 0, (screenWidth - 156) / 2, 12, 0);
            menuBackShown = true;
        }
        // Clears the bottom strip y 300..319 before the image at y 310 is drawn over it.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 300, screenWidth, 20);
        graphics.setColor(255, 255, 255);
        if (fanhuiImage == null) {
            fanhuiImage = loadImage("fanhui");
        }
        graphics.drawImage(fanhuiImage, 0, 310, 0);
    }

    /**
     * Puts the intro counters past the menu threshold. It also drops the logo, menu background and
     * title references; drawIntro reloads the first two when they are null.
     */
    private void drawFaint() {
        canDraw = true;
        holdFlag = true;
        introScroll = 500;
        introOffset = 176;
        canDraw = false;
        faintCounter = 41;
        logoImage = null;
        menuBackImage = null;
        titleImage = null;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        if (faintCounter < 10) {
            graphics.drawString("Ах...", 144, 212, 0);
        } else if (faintCounter < 20) {
            graphics.drawString("Господи...", 144, 212, 0);
        } else if (faintCounter < 30) {
            graphics.drawString("Больно...", 144, 212, 0);
        }
    }

    private void updateMonologue() {
        switch (monologueStep) {
            case 0:
                message = "-Где я?..Ох,как болит голова...Ничего не помню...";
                break;
            case 1:
                message = "-Где все?.Почему так тихо?.Ау-у!Что делать?";
                break;
            // Step 2 shakes for 9 frames, then stands still for 3, then shows one of two lines
            // depending on doorKnown.
            case 2:
                if (walkCounter != 9) {
                    walkCounter++;
                    isShaking = true;
                }
                if (walkCounter == 9) {
                    if (pauseCounter != 3) {
                        pauseCounter++;
                        isShaking = false;
                    }
                    if (pauseCounter == 3) {
                        if (!doorKnown) {
                            message = "Дверь закрыта.Помню,мы вошли в дом.Удар.Темнота";
                            // This break only leaves the switch, so doorAsked stays false until
                            // doorKnown is set.
                            break;
                        }
                        message = "Я не понимаю,что происходит? Чей это дом?!.";
                        doorAsked = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the hint in the band starting at screenHeight - 50, 51 pixels tall, until it has
     * moved 111 units.
     */
    private void drawHint() {
        try {
            if (hintLines == null) {
                hintLines = splitText("Как я могу покинуть эту комнату? ",
                        screenWidth - 16, smallFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hintScroll < 300 && !hintDone) {
            graphics.setFont(smallFont);
            graphics.setClip(0, screenHeight - 60 + 10, screenWidth, 51);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 60 + 10, screenWidth, 51);
            // Pre-increment: the first frame already draws at y 207.
            textPosition = drawClippedText(hintLines, 10, 208 - ++hintScroll, textPosition, 50, smallFont);
            // Black bars over both band edges hide text as it enters and leaves.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 198, screenWidth, 10);
            graphics.fillRect(0, screenHeight - 60 + 10, screenWidth, 10);
            if (hintScroll > 110 && !hintDone) {
                hintDone = true;
                // Clamped so later reads see 110, whatever overshoot happened.
                hintScroll = 110;
            }
        }
    }

    /**
     * Drawn only when passwordShown is set and counters[15] is 0. It is drawn last so the panel
     * covers the scene.
     */
    private void drawPasswordLock() {
        if (passwordShown && counters[15] == 0) {
            if (passwordImage == null) {
                passwordImage = loadImage("password");
            }
            graphics.drawRegion(passwordImage, 0, 0, 116, 35, 0, (screenWidth - 116) / 2, (screenHeight - 35) / 2, 0);
            // Cursor over the digit being entered
            switch (digitCount) {
                case 1:
                    graphics.drawRegion(passwordImage, 129, 4, 8, 26, 0, 74, 147, 0);
                    break;
                case 2:
                    graphics.drawRegion(passwordImage, 129, 4, 8, 26, 0, 95, 147, 0);
                    break;
                case 3:
                    graphics.drawRegion(passwordImage, 129, 4, 8, 26, 0, 116, 147, 0);
                    break;
                case 4:
                    graphics.drawRegion(passwordImage, 129, 4, 8, 26, 0, 137, 147, 0);
                    break;
                case 5:
                    graphics.drawRegion(passwordImage, 129, 4, 8, 26, 0, 159, 147, 0);
                    graphics.drawRegion(passwordImage, 116, 11, 13, 13, 0, 156, 153, 0);
                    break;
                default:
                    break;
            }
            try {
                if (digitSprite == null) {
                    // The sprite is created once with 10 frames, one per digit.
                    digitSprite = new Sprite(loadImage("num"), 10);
                }
                if (digitCount >= 1) {}
                // One sprite is reused for all four slots, so x, y and frame must be set before
                // each paint.
                digitSprite.x = 74;
                digitSprite.y = 155;
                // counters[9..12] hold the four digits. % 10 keeps a non-negative counter in
                // frames 0..9, e.g. 13 -> 3.
                digitSprite.frame = counters[9] % 10;
                // A digit shows only after the cursor has moved past its slot: slot 1 appears at
                // digitCount 2.
                if (digitCount >= 2) {
                    digitSprite.paint(graphics);
                }
                digitSprite.x = 95;
                digitSprite.y = 155;
                digitSprite.frame = counters[10] % 10;
                if (digitCount >= 3) {
                    digitSprite.paint(graphics);
                }
                digitSprite.x = 116;
                digitSprite.y = 155;
                digitSprite.frame = counters[11] % 10;
                if (digitCount >= 4) {
                    digitSprite.paint(graphics);
                }
                digitSprite.x = 137;
                digitSprite.y = 155;
                digitSprite.frame = counters[12] % 10;
                if (digitCount >= 5) {
                    digitSprite.paint(graphics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
