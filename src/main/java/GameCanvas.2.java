import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
   public static int screenWidth;
   public static int screenHeight;
   private static int keyUp;
   private static int keyDown;
   private static int keyLeft;
   private static int keyRight;
   private static int keyFire;
   private static int dialKey;
   private static int keyBack;
   public static final int MODE_PLAY = 1;
   public static int menuIndex = 0;
   private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private int fontHeight = smallFont.getHeight();
   private int menuCursorIndex = 0;
   private Image spriteImage;
   private Image Iflash0;
   private boolean isRunning;
   private String helpText[];
   private String buttonLabels[];
   private byte scene;
   private int selectedIndex;
   private int sceneStep;
   private boolean canDraw = false;
   private boolean menuOpen = false;
   public Graphics graphics;
   public static boolean musicOn = true;
   private byte inputMode;
   private Hero cursor;
   private int[] counters;
   private int animTimer;
   private String message;
   private String inputText;
   private boolean dialogOpen;
   private boolean isMoving;
   private boolean downHeld;
   private boolean isFalling;
   private boolean isSliding;
   public boolean answered;
   private Image banner;
   private Image overlay;
   private Image logo;
   private boolean animationPhase;
   private byte endCounter;
   private int loopIndex;
   private boolean arrowsDone;
   private boolean infoOpen;
   private boolean helpOpen;
   private int counter;
   private Image logoImage;
   private Image frameImage2;
   private Image elsehuayu;
   private int levelIndex = 1;
   private int blinkCounter;
   private Image imageHeader;
   private Image background;
   private Image handImage;
   private boolean handReady;
   private int hintCount = 0;
   private int handOffset = 0;
   private int scrollY;
   private boolean paused;
   private Image backImageA;
   private Image backImageB;
   private Image menuSprite2;
   private Image charImage;
   private int modeFlag;
   private boolean busy;
   private boolean ready;
   private int sceneId;
   private Image sceneImage;
   private boolean sceneDone;
   private boolean isCorrect;
   private boolean extraFlag;
   private boolean exitVisible;
   private boolean flagB;
   private boolean flagB3;
   private boolean collided;
   private int lastTick;
   private boolean codeEntry;
   private Hero activeHero;
   private int digitCount;
   private Image doorOpenImage2;
   private int currentLevel = 1;
   private int introOffset = 0;
   private int internalTick = 0;
   private boolean cutscene = false;
   private boolean canSelect;
   private int phase;
   private boolean doorKnown;
   private boolean doorAsked;
   private int bossMaxHp;
   private int delayCounter;
   private boolean holdFlag = false;
   private int counter2;
   private boolean isDirty;
   private boolean booksTaken;
   private boolean bonusFlag;
   private Image popupImage;
   private int levelNumber;

   private void handleKeyInput(int keyCode) {
      // While the intro is still running and not yet paused, fire, the dial key or "5" skips it.
      // This releases the logo and menu images so they are loaded again on the next visit.
      if (!animationPhase && !paused
              && (keyCode == keyFire || keyCode == dialKey || keyCode == 53)) {
         cutscene = true;
         currentLevel = 500;
         introOffset = 176;
         holdFlag = false;
         delayCounter = 41;
         logoImage = null;
         imageHeader = null;
         menuSprite2 = null;
         return;
      }

      // Once the intro has paused on its story text, each key press moves endCounter on by one.
      // drawIntro shows one line for each of the values 0 to 3, so the fourth press ends the intro
      // and frees its images.
      if (!animationPhase && paused) {
         endCounter++;
         if (endCounter == 4) {
            animationPhase = true;
            paused = false;
            banner = null;
            overlay = null;
            logo = null;
            helpText = null;
            counters[31] = 1;
            System.gc();
         }
         return;
      }

      // When counters[15] is 10, any key resets the level and returns to scene 1 at menu step 0.
      // This is checked before any other key handling.
      if (counters[15] == 10) {
         resetLevel();
         canDraw = false;
         scene = 1;
         sceneStep = 0;
         return;
      }

      // With no overlay open, fire is treated as "5" (key code 53), so every later check for 53
      // also accepts fire.
      if (keyCode == keyFire && !menuOpen && !helpOpen && !infoOpen) {
         keyCode = 53;
      }

      // On the help or sound screen, fire or the dial key goes back to the pause menu and ignores
      // the key otherwise.
      if ((keyCode == dialKey || keyCode == keyFire) && (helpOpen || infoOpen)) {
         menuOpen = true;
         helpOpen = false;
         infoOpen = false;
         return;
      }

      // Backing out of code entry clears the seven slots counters[8] to counters[14] and drops the
      // active hero.
      if (keyCode == keyBack && codeEntry) {
         codeEntry = false;
         digitCount = 0;
         activeHero = null;
         counters[8] = 0;
         counters[9] = 0;
         counters[10] = 0;
         counters[11] = 0;
         counters[12] = 0;
         counters[13] = 0;
         counters[14] = 0;
      }

      // Before arrowsDone, each "5" or back press moves phase on by one step only: from 0 to 1,
      // then from 1 to 2.
      if (!arrowsDone) {
         if (phase == 0) {
            if (keyCode == 53 || keyCode == keyBack) phase = 1;
         } else if (phase == 1) {
            if (keyCode == 53 || keyCode == keyBack) phase = 2;
         }
      }

      if (!arrowsDone && bossMaxHp == 3) {
         if (keyCode == 53 || keyCode == keyBack) doorKnown = true;
      }

      if (!arrowsDone && doorAsked) {
         if (keyCode == 53 || keyCode == keyBack) phase = 3;
      }

      // Back (when nothing is dirty) or fire opens the pause menu, but only during normal play
      // with no overlay open.
      if ((keyCode == keyBack && !isDirty || keyCode == keyFire)
              && counters[6] != 7 && !helpOpen && !infoOpen
              && canSelect && busy && arrowsDone && !isDirty && !menuOpen) {
         menuOpen = true;
         helpOpen = false;
         infoOpen = false;
         return;
      }

      if (keyCode == keyBack && isDirty) {
         isDirty = false;
         counter2 = 0;
      }

      // The pause menu has four entries, 0 to 3, and the current entry is acted on before any
      // navigation. Up from 0 wraps to 3 and down from 3 wraps to 0.
      if (menuOpen) {
         if (keyCode == dialKey || keyCode == keyFire || keyCode == 53) {
            if (menuIndex == 0) {
               menuOpen = false;
               return;
            }
            if (menuIndex == 2) {
               infoOpen = true;
               menuOpen = false;
               return;
            }
            if (menuIndex == 1) {
               helpOpen = true;
               menuOpen = false;
               return;
            }
            // Entry 3 leaves the game: it resets the level and goes back to scene 1 at menu step
            // 0.
            if (menuIndex == 3) {
               resetLevel();
               canDraw = false;
               scene = 1;
               sceneStep = 0;
               return;
            }
         }

         if (keyCode == keyUp || keyCode == 50) {
            menuIndex--;
            if (menuIndex < 0) menuIndex = 3;
         }
         if (keyCode == keyDown || keyCode == 56) {
            menuIndex++;
            if (menuIndex > 3) menuIndex = 0;
         }
      }

      // The sound screen has only two choices, so both up and down flip the setting.
      if (infoOpen) {
         if (keyCode == keyUp || keyCode == 50) {
            MidiPlayer.soundEnabled = !MidiPlayer.soundEnabled;
         }
         if (keyCode == keyDown || keyCode == 56) {
            MidiPlayer.soundEnabled = !MidiPlayer.soundEnabled;
         }
      }

      // The message text doubles as a state flag. A warning left from the previous press is
      // cleared here, together with answered and screen 2.
      if (message.equals("Неправильное использование!")) {
         answered = false;
         cursor.frameIndex = 0;
         disposeScreen(2);
      }

      // Messages last only until the next key press.
      message = "";
      inputText = "";
      disposeScreen(1);
      disposeScreen(3);

      // An open dialog takes every key while no other overlay is open. Movement handling below is
      // skipped.
      if (dialogOpen && !menuOpen && !helpOpen && !infoOpen) {
         handleDialogKey(keyCode);
         return;
      }

      // Pressing "5" with cursor frame 0 after an answer shows the warning, which the next key
      // press clears.
      if (cursor.frameIndex == 0 && keyCode == 53 && answered) {
         message = "Неправильное использование!";
      } else {
         message = "";
      }

      // Key "1" opens the item list. animTimer depends on levelNumber, and a level outside 1 to 11
      // leaves it unchanged.
      if (keyCode == 49 && !menuOpen && !helpOpen && !infoOpen
              && counters[6] < 7 && !codeEntry && canSelect && busy && arrowsDone) {
         dialogOpen = true;
         switch (levelNumber) {
            case 1:
               animTimer = 0;
               break;
            case 2:
            case 3:
               animTimer = 1;
               break;
            case 4:
               animTimer = 2;
               break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
               animTimer = 3;
               break;
         }
      }

      if (keyCode == keyFire) {
      }

      // Movement keys count only when no overlay is open. handleKey runs only in input mode 1.
      if (!menuOpen && !helpOpen && !infoOpen) {
         if (inputMode == 1) {
            handleKey(keyCode);
         }
         handleModeKey(keyCode);
      }

      if (message.equals("Неправильное использование!")) {
         answered = false;
         cursor.frameIndex = 0;
      } else if (!dialogOpen && message.startsWith("Быть") || dialogOpen
              || message.startsWith("Использовать")) {
      }
   }

   private void drawSoundSettings() {
      if (infoOpen) {
         graphics.setColor(1, 1, 1);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         if (handImage == null) {
            handImage = loadImage("shou");
         }
         graphics.setFont(smallFont);
         graphics.setColor(100, 100, 255);
         graphics.drawString("Настройка звука",
                 screenWidth / 2 - smallFont.stringWidth("Настройка звука") / 2, 8, 0);
         graphics.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 16, 0);
         // Both labels share the left edge of the "ДА" label, and the hand marker sits 100 px to
         // its right of that edge, beside whichever line is active.
         if (MidiPlayer.soundEnabled) {
            graphics.setColor(255, 255, 255);
            graphics.drawString("Звук:  ДА",
                    (screenWidth - smallFont.stringWidth("Звук:  ДА")) / 2, screenHeight / 2 - 18, 0);
            graphics.drawImage(handImage, (screenWidth - smallFont.stringWidth("Звук:  ДА")) / 2 + 68 + 32,
                    screenHeight / 2 - 16, 0);
            graphics.setColor(200, 200, 200);
            graphics.drawString("Звук:  НЕТ",
                    (screenWidth - smallFont.stringWidth("Звук:  ДА")) / 2, screenHeight / 2 + 8, 0);
         } else {
            disposeScreen(4);
            disposeScreen(0);
            disposeScreen(1);
            disposeScreen(2);
            disposeScreen(3);
            graphics.setColor(200, 200, 200);
            graphics.drawString("Звук:  ДА",
                    (screenWidth - smallFont.stringWidth("Звук:  ДА")) / 2, screenHeight / 2 - 18, 0);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Звук:  НЕТ",
                    (screenWidth - smallFont.stringWidth("Звук:  ДА")) / 2, screenHeight / 2 + 8, 0);
            graphics.drawImage(handImage, (screenWidth - smallFont.stringWidth("Звук:  ДА")) / 2 + 68 + 32,
                    screenHeight / 2 + 8, 0);
         }
      }
   }

   private void drawHelpScreen() {
      if (helpOpen) {
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.setFont(smallFont);
         graphics.setColor(100, 100, 255);
         graphics.drawString(" ИНФОРМАЦИЯ",
                 (screenWidth - smallFont.stringWidth(" ИНФОРМАЦИЯ")) / 2, 5, 0);
         graphics.setColor(255, 255, 255);
         // Each row adds fontHeight plus growing padding. For example, with fontHeight 12 the rows
         // fall at y 27, 44, 58 and 72.
         graphics.drawString("В игре НЕТ сохранения!", 3, 15 + fontHeight, 0);
         graphics.drawString("2,4,6,8- перемещение", 3, 20 + 2 * fontHeight, 0);
         graphics.drawString("\"5\"- выбор действий ", 3, 22 + 3 * fontHeight, 0);
         graphics.drawString("\"1\"- список предметов", 3, 24 + 4 * fontHeight, 0);
      }
   }

   private void drawSceneIfIdle() {
      if (!dialogOpen && !menuOpen) {
         drawScene();
      }
   }

   private void handleModeKey(int keyCode) {
      if (cursor == null) return;

      // A direction is accepted only when no move is in progress (isCorrect is false). isCorrect
      // then stays set until keyReleased clears it, so holding a key does not restart the move.
      if (!codeEntry) {
         if ((keyCode == keyUp && !isCorrect && busy && arrowsDone)
                 || (keyCode == 50 && !isCorrect && busy && arrowsDone)) {
            isCorrect = true;
            isDirty = false;
            counter2 = 0;
            extraFlag = true;
            exitVisible = false;
            flagB = false;
            flagB3 = false;
            answered = false;
            // Each direction uses three 21 px wide frames at x 0, 21 and 42 of one sprite row. The
            // rows start at y 30 for up, 59 for left, 0 for down and 89 for right.
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               cursor.frames[loopIndex][0] = loopIndex * 21;
               cursor.frames[loopIndex][1] = 30;
               cursor.frames[loopIndex][2] = 21;
               cursor.frames[loopIndex][3] = 29;
            }
            cursor.dy = -5;
            downHeld = true;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 13 && booksTaken) bonusFlag = true;
         } else if ((keyCode == keyLeft && !isCorrect && busy && arrowsDone)
                 || (keyCode == 52 && !isCorrect && busy && arrowsDone)) {
            isCorrect = true;
            isDirty = false;
            counter2 = 0;
            extraFlag = false;
            exitVisible = false;
            flagB = true;
            flagB3 = false;
            answered = false;
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               cursor.frames[loopIndex][0] = loopIndex * 21;
               cursor.frames[loopIndex][1] = 59;
               cursor.frames[loopIndex][2] = 21;
               cursor.frames[loopIndex][3] = 30;
            }
            cursor.dx = -5;
            isFalling = true;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 13 && booksTaken) bonusFlag = true;
         } else if ((keyCode == keyDown && !isCorrect && busy && arrowsDone)
                 || (keyCode == 56 && !isCorrect && busy && arrowsDone)) {
            isCorrect = true;
            isDirty = false;
            counter2 = 0;
            extraFlag = false;
            exitVisible = true;
            flagB = false;
            flagB3 = false;
            answered = false;
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               cursor.frames[loopIndex][0] = loopIndex * 21;
               cursor.frames[loopIndex][1] = 0;
               cursor.frames[loopIndex][2] = 21;
               cursor.frames[loopIndex][3] = 30;
            }
            cursor.dy = 5;
            isMoving = true;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 13 && booksTaken) bonusFlag = true;
         } else if ((keyCode == keyRight && !isCorrect && busy && arrowsDone)
                 || (keyCode == 54 && !isCorrect && busy && arrowsDone)) {
            isCorrect = true;
            isDirty = false;
            counter2 = 0;
            extraFlag = false;
            exitVisible = false;
            flagB = false;
            flagB3 = true;
            answered = false;
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               cursor.frames[loopIndex][0] = loopIndex * 21;
               cursor.frames[loopIndex][1] = 89;
               cursor.frames[loopIndex][2] = 21;
               cursor.frames[loopIndex][3] = 28;
            }
            cursor.dx = 5;
            isSliding = true;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 13 && booksTaken) bonusFlag = true;
         }
         // This runs after every key outside code entry, even when no direction was accepted.
         collideWithWalls();
      }
   }

   public void keyReleased(int keyCode) {
      if (!canDraw) return;
      if (cursor == null) return;

      // Only in scene 2 does releasing a key stop the hero. Clearing isCorrect lets the next
      // direction key through.
      switch (scene) {
         case 2:
            isCorrect = false;
            collided = false;
            isMoving = false;
            downHeld = false;
            isFalling = false;
            isSliding = false;
            cursor.frameIndex = 0;
            cursor.dx = 0;
            cursor.dy = 0;
            break;
         default:
            break;
      }
   }

   public void run() {
      long startTime = 0L;
      long endTime = 0L;

      // The loop ends once musicOn is false. While isRunning is set, counting and painting pause
      // but the loop keeps sleeping.
      while (musicOn) {
         startTime = System.currentTimeMillis();
         if (!isRunning) {
            counter++;
            if (holdFlag) delayCounter++;
            repaint();
            serviceRepaints();
         }
         endTime = System.currentTimeMillis();
         // keep each frame at about 100 ms
         try {
            // For example, a frame that took 30 ms sleeps 70 ms, and one that took 120 ms sleeps 0
            // ms rather than a negative time.
            Thread.sleep(100L - (endTime - startTime) > 0L ? 100L - (endTime - startTime) : 0L);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   private Image loadImage(String fileName) {
      try {
         // The name maps to a root resource, so "shou" becomes "/shou.png". On failure the method
         // logs the name and returns null.
         return Image.createImage(new StringBuffer("/").append(fileName).append(".png").toString());
      } catch (Exception e) {
         System.out.println(new StringBuffer().append("load image ").append(fileName).append(" error !").toString());
         return null;
      }
   }

   private void drawSplash() {
      if (null == spriteImage) {
         spriteImage = loadImage("sp");
      }
      if (null == Iflash0) {
         Iflash0 = loadImage("flash");
      }
      // Paint calls 1 to 9 show the flash image and calls 10 to 15 show the sprite. On the 16th
      // call both images are freed and the next scene begins.
      if (++selectedIndex < 10) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(Iflash0,
                 (screenWidth - Iflash0.getWidth()) / 2,
                 (screenHeight - Iflash0.getHeight()) / 2,
                 0);
         return;
      }
      if (selectedIndex < 16) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(spriteImage,
                 (screenWidth - spriteImage.getWidth()) / 2,
                 (screenHeight - spriteImage.getHeight()) / 2,
                 0);
         return;
      }
      selectedIndex = 0;
      spriteImage = null;
      Iflash0 = null;
      scene++;
   }

   private void drawLogo() {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      if (frameImage2 == null) {
         frameImage2 = loadImage("LOGO1");
      }
      if (logoImage == null) {
         logoImage = loadImage("LOGO");
      }
      if (elsehuayu == null) {
         elsehuayu = loadImage("logore");
      }
      // The LOGO sheet holds two 240x320 frames side by side. The frame at x 240 is drawn over the
      // first to make it blink.
      graphics.drawRegion(logoImage, 0, 0, 240, 320, 0, 0, 0, 0);
      disposeScreen(4);
      createScreen(0);
      updateScreen(0);
      graphics.setColor(255, 255, 255);
      graphics.setFont(smallFont);
      // The first blink is shown once while levelIndex is 1. After that the blink needs both
      // counter/10 and blinkCounter/10 to be even.
      if (counter / 20 % 2 == 0 && levelIndex == 1) {
         if (levelIndex == 1) {
            graphics.drawRegion(logoImage, 240, 0, 240, 320, 0, 0, 0, 0);
            levelIndex = 0;
         }
      } else if (counter / 10 % 2 == 0 && ++blinkCounter / 10 % 2 == 0) {
         graphics.drawRegion(logoImage, 240, 0, 240, 320, 0, 0, 0, 0);
      }
      graphics.drawImage(elsehuayu, (screenWidth - 111) / 2, screenHeight - 27 - 15, 0);
      graphics.drawImage(frameImage2, (screenWidth - 148) / 2, 10, 0);
   }

   private void drawMenu2() {
      cursor.visible = true;
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);

      if (sceneStep == 0) {
         if (imageHeader == null) {
            imageHeader = loadImage("menuback");
         }
         if (background == null) {
            background = loadImage("caidan");
         }
         if (handImage == null) {
            handImage = loadImage("shou");
         }
         doorOpenImage2 = null;
         graphics.setClip(0, 0, screenWidth, screenHeight);
         graphics.drawImage(imageHeader, (screenWidth - imageHeader.getWidth()) / 2, 0, 0);
         disposeScreen(4);
         createScreen(0);
         updateScreen(0);
         graphics.setFont(smallFont);
         // The panel slides down 6 px per frame from y -40. Once hintCount reaches 73 or more, the
         // panel is pinned at y 33 and hintCount is set to 208, so every later test of "> 73"
         // stays true.
         if (hintCount < 73) {
            graphics.drawRegion(background, 0, 0, 136, 186, 0,
                    (screenWidth - 136) / 2,
                    -40 + (hintCount += 6), 0);
         } else {
            graphics.drawRegion(background, 0, 0, 136, 186, 0,
                    (screenWidth - 136) / 2, 33, 0);
            hintCount = 208;
         }

         if (hintCount > 73 && !handReady) {
            // The hand slides in 4 px per frame from the right edge. It draws at x 236 down to 204
            // over nine frames, then rests at x 200.
            if (handOffset < 36) {
               graphics.drawImage(handImage, 240 - (handOffset += 4), 46, 0);
            } else {
               handReady = true;
            }
         }

         if (hintCount > 73 && handReady) {
            // Each of the five entries, 0 to 4, places the hand and copies a 94x26 highlight from
            // column 136 of the menu sheet. Any other index draws no highlight.
            switch (menuCursorIndex) {
               case 0:
                  graphics.drawImage(handImage, 200, 46, 0);
                  graphics.drawRegion(background, 136, 7, 94, 26, 0, 72, 40, 0);
                  break;
               case 1:
                  graphics.drawImage(handImage, 200, 83, 0);
                  graphics.drawRegion(background, 136, 43, 94, 26, 0, 72, 76, 0);
                  break;
               case 2:
                  graphics.drawImage(handImage, 200, 121, 0);
                  graphics.drawRegion(background, 136, 80, 94, 26, 0, 72, 113, 0);
                  break;
               case 3:
                  graphics.drawImage(handImage, 200, 157, 0);
                  graphics.drawRegion(background, 136, 118, 94, 26, 0, 72, 151, 0);
                  break;
               case 4:
                  graphics.drawImage(handImage, 200, 195, 0);
                  graphics.drawRegion(background, 136, 154, 94, 26, 0, 72, 187, 0);
                  break;
            }
         }
      } else if (sceneStep == 2) {
         drawSoundMenu();
      } else if (sceneStep == 3) {
         showHelp();
      } else if (sceneStep == 1) {
         showCredits();
      }
   }

   private void drawIntro() {
      graphics.setColor(0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      // The bands depend on the font. For example, with fontHeight 12 and a screen height of 320,
      // the first band is scrollY above 236 and the second is scrollY from 92 up to 236.
      if (scrollY > screenHeight - 6 * fontHeight - fontHeight) {
         if (banner == null) {
         }
      } else if (scrollY <= screenHeight - 6 * fontHeight - fontHeight
              && scrollY > screenHeight - 18 * fontHeight - fontHeight) {
         banner = null;
         System.gc();
         if (overlay == null) {
         }
      } else {
         backImageA = null;
         backImageB = null;
         // Setting paused here is what lets handleKeyInput step endCounter through the story
         // lines.
         paused = true;
         overlay = null;
         if (logo == null) {
         }
         switch (endCounter) {
            case 0:
               drawStoryText("Эмма камня, как в передней части, выше, крэк,");
               break;
            case 1:
               drawStoryText("Достаточно быть мечом в трещины, как меч? Трудные");
               break;
            case 2:
               drawStoryText("Дорожная она имеет ничего общего с этой скалы, Эмма будет на меч");
               break;
            case 3:
               drawStoryText("Добавлена в трещины после громкий шум, открыл дверь дворца ... ...");
               break;
            default:
               break;
         }
      }
   }
}
