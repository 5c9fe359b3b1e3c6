import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that owns the game thread. paint draws the current scene into the off-screen
 * bufferImage through graphics, then copies that buffer to the screen. Scene -1 is loading, 0
 * title, 1 menu and 2 game.
 */
public class GameCanvas extends FullCanvas implements Runnable {

  public static int screenWidth;
  public static int screenHeight;
  private static int creditLines;
  public GameCanvas() {
      try {
          GameCanvas.screenWidth = 240;
          GameCanvas.screenHeight = 320;
          GameCanvas.creditLines = 8;
          GameCanvas.keyUp = -1;
          GameCanvas.keyDown = -2;
          GameCanvas.keyLeft = -3;
          GameCanvas.keyRight = -4;
          GameCanvas.keyFire = -5;
          GameCanvas.selectKey = -6;
          GameCanvas.keyBack = -7;
          // initSprites calls startThread, so the game thread is already running before
          // bufferImage and graphics are assigned below. The screen size must be set before this
          // call because centerHero reads it.
          initSprites();
          initHotspotRegions();
          // The off-screen buffer is sized from the screen fields at this moment and is not
          // resized later. Any change to screenWidth or screenHeight only affects code that reads
          // them afterwards.
          this.bufferImage = Image.createImage(GameCanvas.screenWidth,
                  GameCanvas.screenHeight);
          this.graphics = this.bufferImage.getGraphics();
      } catch (Exception ex1) {
          ex1.printStackTrace();
      }
      try {
          configureDevice();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**
   * Requires the SettingName application property. getAppProperty returns null when it is absent,
   * and equals would then throw. An unrecognised value leaves the constructor defaults in place.
   */
  private void configureDevice() {
      this.settingName = TheMIDlet.instance.getAppProperty("SettingName");
      if (this.settingName.equals("MOTOV600")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 208;
          // getKeyCode maps Canvas game actions to device codes: 1 UP, 6 DOWN, 2 LEFT, 5 RIGHT, 8
          // FIRE. selectKey and keyBack are raw codes set per device.
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = getKeyCode(8);
          GameCanvas.selectKey = 22;
          GameCanvas.keyBack = 21;
      } else if (this.settingName.equals("MOTOE398")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 204;
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = getKeyCode(8);
          GameCanvas.selectKey = -22;
          GameCanvas.keyBack = -21;
          GameCanvas.softKeyRightLabel = "\u041f\u0440\u0430\u0432\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u0430\u044f";
          GameCanvas.softKeyLeftLabel = "\u041b\u0435\u0432\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u0430\u044f";
      } else if (this.settingName.equals("K700C")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 220;
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = getKeyCode(8);
          GameCanvas.selectKey = -6;
          GameCanvas.keyBack = -7;
      } else if (this.settingName.equals("PanasonicX800")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 208;
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = -5;
          GameCanvas.selectKey = -6;
          // Back and select share -6 here, so in handleMenuKey one press runs through both the
          // select branch and the back branch.
          GameCanvas.keyBack = -6;
          GameCanvas.softKeyRightLabel = "\u041b\u0435\u0432\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u0430\u044f";
          GameCanvas.softKeyLeftLabel = "\u041b\u0435\u0432\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u0430\u044f";
      }
  }

  private void initSprites() {
      try {
          this.hero = new Sprite(loadImage("hand"), 4);
          centerHero();
          for (this.loopIndex = 0; this.loopIndex < 3; this.loopIndex += 1) {
              // Frames lie side by side, 21x30 each, starting at x = index * 21; frame 2, for
              // example, starts at x 42.
              this.hero.frames[this.loopIndex][0] = (this.loopIndex * 21);
              this.hero.frames[this.loopIndex][1] = 0;
              this.hero.frames[this.loopIndex][2] = 21;
              this.hero.frames[this.loopIndex][3] = 30;
          }
          this.hero.frameIndex = 0;
      } catch (Exception ex) {
          ex.printStackTrace();
      }
      // -1 selects the loading screen in paint and makes keyPressed ignore every key.
      this.scene = -1;
      this.selectedIndex = 0;
      this.menuPage = 0;
      this.pageScroll = 0;
      this.cursorRow = 0;

      GameCanvas.threadRunning = true;
      this.framesPaused = false;
      this.firstFrame = true;
      this.menuDelay = 10;
      startThread();
  }

  private void drawKeyArrows() {
      if ((this.arrowImage == null) && (!this.arrowsDone)) {
          this.arrowImage = loadImage("jiantou1");
      }
      if (!this.arrowsDone) {
          if (!this.arrowUpHidden) {
              // Positions are relative to originX/originY. With the field defaults 52 and 108, the
              // up arrow head lands at (157, 218).
              this.graphics.drawRegion(this.arrowImage, 12, 0, 15, 12, 0, 105 + this.originX, 110 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 39, 4, 24, 15, 0, 100 + this.originX, 120 + this.originY, 0);
          }
          if (!this.arrowDownHidden) {
              this.graphics.drawRegion(this.arrowImage, 63, 19, 24, 15, 0, 100 + this.originX, 168 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 12, 27, 15, 12, 0, 105 + this.originX, 183 + this.originY, 0);
          }
          if (!this.arrowLeftHidden) {
              this.graphics.drawRegion(this.arrowImage, 63, 4, 24, 15, 0, 70 + this.originX, 150 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 0, 12, 12, 15, 0, 58 + this.originX, 150 + this.originY, 0);
          }
          if (!this.arrowRightHidden) {
              this.graphics.drawRegion(this.arrowImage, 39, 19, 24, 15, 0, 130 + this.originX, 150 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 27, 12, 12, 15, 0, 153 + this.originX, 150 + this.originY, 0);
          }
          // The counter is pre-incremented, so (counter / 4) % 2 is 0 for counts 1-3, 8-11, 16-19
          // and 24. At 24 the flashing ends and the counter is held at 20. The highlight pass
          // draws all four pairs whatever the hidden flags say.
          if (++this.arrowCounter / 4 % 2 == 0) {
              if (this.arrowCounter > 20) {
                  this.arrowsDone = true;
                  this.arrowCounter = 20;
              }
              this.graphics.drawRegion(this.arrowImage, 12, 0, 15, 12, 0, 105 + this.originX, 110 + this.originY, 0);
              // Highlighted arrow bodies sit 48 px to the right of the plain ones in the sheet,
              // e.g. source x 39 becomes 87 and 63 becomes 111.
              this.graphics.drawRegion(this.arrowImage, 87, 4, 24, 15, 0, 100 + this.originX, 120 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 12, 27, 15, 12, 0, 105 + this.originX, 183 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 111, 19, 24, 15, 0, 100 + this.originX, 168 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 0, 12, 12, 15, 0, 58 + this.originX, 150 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 111, 4, 24, 15, 0, 70 + this.originX, 150 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 27, 12, 12, 15, 0, 153 + this.originX, 150 + this.originY, 0);
              this.graphics.drawRegion(this.arrowImage, 87, 19, 24, 15, 0, 130 + this.originX, 150 + this.originY, 0);
          }
      } else {
          // Once arrowsDone is set, the next call drops the sheet so it can be reclaimed. It is
          // only reloaded while arrowsDone is false.
          this.arrowImage = null;
      }
  }

  private void centerHero() {
      // Uses the width of the current frame before frameIndex is reset to 0. With 240x320 and
      // width 21, x = 219 / 2 + 40 = 149 and y = 240.
      this.hero.x = ((GameCanvas.screenWidth - this.hero.frames[this.hero.frameIndex][2]) / 2 + 40);
      this.hero.y = (GameCanvas.screenHeight - 80);
      this.hero.dx = 0;
      this.hero.dy = 0;
      this.hero.frameIndex = 0;
  }

  /**
   * Resets per-game state. itemStates and items are reallocated, so nothing carries over from a
   * previous game.
   */
  private void resetState() {
      this.framesPaused = false;
      this.selectedIndex = 0;
      this.menuOpen = false;
      this.inputMode = 1;
      this.itemStates = new int[16];
      this.items = new Sprite[14];
      this.message = "";
      this.itemLabel = "";
      GameCanvas.menuIndex = 0;
      this.itemBarOpen = false;
      this.introDone = false;
      this.storyLine = 0;
      this.usingItem = false;
      this.frameRate = 60;
      // With the default 320 px height this is 310.
      this.scrollY = (GameCanvas.screenHeight - 10);
      this.storyShown = false;

      // Eleven rows of three values. Rows 1, 5 and 9 are equal; rows 0, 2, 6 and 10 are equal;
      // rows 3 and 7 are equal; and rows 4 and 8 are equal.
      this.panelColors = new int[11][3];
      this.panelColors[0][0] = 223;
      this.panelColors[0][1] = 220;
      this.panelColors[0][2] = 122;
      this.panelColors[1][0] = 213;
      this.panelColors[1][1] = 211;
      this.panelColors[1][2] = 162;
      this.panelColors[2][0] = 223;
      this.panelColors[2][1] = 220;
      this.panelColors[2][2] = 122;
      this.panelColors[3][0] = 234;
      this.panelColors[3][1] = 229;
      this.panelColors[3][2] = 81;
      this.panelColors[4][0] = 244;
      this.panelColors[4][1] = 237;
      this.panelColors[4][2] = 39;
      this.panelColors[5][0] = 213;
      this.panelColors[5][1] = 211;
      this.panelColors[5][2] = 162;
      this.panelColors[6][0] = 223;
      this.panelColors[6][1] = 220;
      this.panelColors[6][2] = 122;
      this.panelColors[7][0] = 234;
      this.panelColors[7][1] = 229;
      this.panelColors[7][2] = 81;
      this.panelColors[8][0] = 244;
      this.panelColors[8][1] = 237;
      this.panelColors[8][2] = 39;
      this.panelColors[9][0] = 213;
      this.panelColors[9][1] = 211;
      this.panelColors[9][2] = 162;
      this.panelColors[10][0] = 223;
      this.panelColors[10][1] = 220;
      this.panelColors[10][2] = 122;
  }

  /**
   * Creates and starts the thread only while gameThread is null, so a call while it is set does
   * nothing.
   */
  public void startThread() {
      if (null == this.gameThread) {
          this.gameThread = new Thread(this);
          this.gameThread.start();
      }
  }

  /**
   * Lazily creates the player for an index (0 menu, 1 get, 2 wrong, 3 correct, 4 map), matching
   * the SOUND_ constants. It does nothing while sound is disabled or the player already exists.
   * Other indices are ignored. On an exception the field stays null.
   */
  private void loadSound(int index) {
      try {
          if (MidiPlayer.soundEnabled) {
              switch (index) {
                  case SOUND_MENU:
                      if (this.menuMusic == null) {
                          this.menuMusic = new MidiPlayer("menu");
                      }
                      break;
                  case SOUND_GET:
                      if (this.getSound == null) {
                          this.getSound = new MidiPlayer("get");
                      }
                      break;
                  case SOUND_WRONG:
                      if (this.wrongSound == null) {
                          this.wrongSound = new MidiPlayer("wrong");
                      }
                      break;
                  case SOUND_CORRECT:
                      if (this.correctSound == null) {
                          this.correctSound = new MidiPlayer("correct");
                      }
                      break;
                  case 4:
                      if (this.mapMusic == null) {
                          this.mapMusic = new MidiPlayer("mapbg");
                      }
                      break;
                  default:
                      break;
              }
          }
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**
   * Never loads anything. It is a no-op unless loadSound has already created the player and sound
   * is enabled.
   */
  private void playSound(int index) {
      try {
          switch (index) {
              case SOUND_MENU:
                  if (this.menuMusic != null && MidiPlayer.soundEnabled) {
                      this.menuMusic.play();
                  }
                  break;
              case SOUND_GET:
                  if (this.getSound != null && MidiPlayer.soundEnabled) {
                      this.getSound.play();
                  }
                  break;
              case SOUND_WRONG:
                  if (this.wrongSound != null && MidiPlayer.soundEnabled) {
                      this.wrongSound.play();
                  }
                  break;
              case SOUND_CORRECT:
                  if (this.correctSound != null && MidiPlayer.soundEnabled) {
                      this.correctSound.play();
                  }
                  break;
              case 4:
                  if (this.mapMusic != null && MidiPlayer.soundEnabled) {
                      this.mapMusic.play();
                  }
                  break;
              default:
                  break;
          }
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  // Releases the sound only while sound is switched off.
  private void stopSoundIfDisabled(int index) {
      if (!MidiPlayer.soundEnabled) {
          switch (index) {
              case SOUND_MENU:
                  if (this.menuMusic != null) {
                      this.menuMusic.close();
                      this.menuMusic = null;
                  }
                  break;
              case SOUND_GET:
                  if (this.getSound != null) {
                      this.getSound.close();
                      this.getSound = null;
                  }
                  break;
              case SOUND_WRONG:
                  if (this.wrongSound != null) {
                      this.wrongSound.close();
                      this.wrongSound = null;
                  }
                  break;
              case SOUND_CORRECT:
                  if (this.correctSound != null) {
                      this.correctSound.close();
                      this.correctSound = null;
                  }
                  break;
              case 4:
                  if (this.mapMusic != null) {
                      this.mapMusic.close();
                      this.mapMusic = null;
                  }
                  break;
              default:
                  break;
          }
      }
  }

  /**
   * Unconditional release. The field is nulled so a later loadSound builds a fresh player.
   */
  private void releaseSound(int index) {
      switch (index) {
          case SOUND_MENU:
              if (this.menuMusic != null) {
                  this.menuMusic.close();
                  this.menuMusic = null;
              }
              break;
          case SOUND_GET:
              if (this.getSound != null) {
                  this.getSound.close();
                  this.getSound = null;
              }
              break;
          case SOUND_WRONG:
              if (this.wrongSound != null) {
                  this.wrongSound.close();
                  this.wrongSound = null;
              }
              break;
          case SOUND_CORRECT:
              if (this.correctSound != null) {
                  this.correctSound.close();
                  this.correctSound = null;
              }
              break;
          case 4:
              if (this.mapMusic != null) {
                  this.mapMusic.close();
                  this.mapMusic = null;
              }
              break;
          default:
              break;
      }
  }

  /**
   * Drops level images and text so the collector can reclaim them before the next scene loads.
   */
  public void clearLevel() {
      this.items = null;
      this.toolbar = null;
      this.menuBackImage = null;
      this.floorImage = null;
      this.backdrop1 = null;
      // Frame 0 is narrowed to a 16x29 region at (4, 1) before recentring, so the hero x becomes
      // (240 - 16) / 2 + 40 = 152 on the default screen.
      this.hero.frames[0][0] = 4;
      this.hero.frames[0][1] = 1;
      this.hero.frames[0][2] = 16;
      this.hero.frames[0][3] = 29;
      this.hero.frameIndex = 0;
      centerHero();
      releaseLevelResources();
      this.helpText = null;
      this.buttonLabels = null;
      this.aboutText = null;
      this.hintIndex = 0;
      this.firstFrame = true;
      this.menuDelay = 10;
      this.fadeY = 0;
      System.gc();
  }

  public void paint(Graphics screen) {
      try {
          switch (this.scene) {
              case -1:
                  drawSplash();
                  break;
              case 0:
                  drawLogo();
                  break;
              case 1:
                  drawMainMenu();
                  break;
              case 2:
                  renderFrame();
                  break;
              default:
                  break;
          }
          // Animate the hero while it is moving.
          if (this.walkingDown || this.walkingRight || this.walkingUp || this.walkingLeft) {
              // While any movement flag is set, frames step 0 to 1 to 2 and then alternate between
              // 2 and 1. handIdle overrides this and holds frame 0.
              if (this.hero.frameIndex != 2) {
                  this.hero.frameIndex++;
              } else if (this.hero.frameIndex == 2) {
                  this.hero.frameIndex--;
              }
              if (this.handIdle) {
                  this.hero.frameIndex = 0;
              }
          }
          if (this.phase == 2) {
              // While phase is 2, every repaint feeds key code 56 (KEY_NUM8) through keyPressed.
              // It is handled exactly like a real press.
              keyPressed(Canvas.KEY_NUM8);
          }
          // keyPressed ignores input until this is true, so keys arriving before the first
          // completed paint are dropped.
          this.inputReady = true;
          // Resets any clip left on the screen Graphics so the whole buffer is copied in one call.
          screen.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
          screen.drawImage(this.bufferImage, 0, 0, 0);
      } catch (Exception ex) {
          ex.printStackTrace();
      }
      System.gc();
  }

  /**
   * Input is routed only for scenes 0 to 2, and only after a paint has set inputReady.
   */
  public void keyPressed(int keyCode) {
      if (this.waitingForKey) {
          this.waitingForKey = false;
      }
      try {
          if (this.inputReady) {
              switch (this.scene) {
                  case 0:
                      handleTitleKey(keyCode);
                      break;
                  case 1:
                      handleMenuKey(keyCode);
                      break;
                  case 2:
                      handleKeyInput(keyCode);
                      break;
                  default:
                      break;
              }
          }
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**
   * Any key leaves the title. The title image is dropped so it can be reclaimed.
   */
  private void handleTitleKey(int keyCode) {
      this.logoImage = null;
      this.scene = 1;
  }

  /**
   * Acts only once handReady is set. The keypad digits 2, 8 and 5 work as up, down and fire.
   * menuPage 0 is the main list, 1 and 3 are text pages scrolled through pageScroll, and 2 is the
   * sound toggle.
   */
  private void handleMenuKey(int keyCode) {
      if (this.handReady) {
          if (keyCode == GameCanvas.keyUp || keyCode == Canvas.KEY_NUM2) {
              if (this.menuPage != 3 && this.menuPage != 1) {
                  if (this.menuPage == 2) {
                      // On the sound page, up and down both flip the setting rather than moving a
                      // cursor.
                      MidiPlayer.soundEnabled = !MidiPlayer.soundEnabled;
                  } else if (this.menuPage == 0) {
                      this.firstFrame = false;
                      this.menuDelay = 0;
                      // The cursor wraps over five entries: up from 0 gives 4.
                      this.menuCursorIndex--;
                      if (this.menuCursorIndex < 0) {
                          this.menuCursorIndex = 4;
                      }
                  }
              } else {
                  this.pageScroll--;
              }
          }
          if (keyCode == GameCanvas.keyDown || keyCode == Canvas.KEY_NUM8) {
              if (this.menuPage != 3 && this.menuPage != 1) {
                  if (this.menuPage == 2) {
                      MidiPlayer.soundEnabled = !MidiPlayer.soundEnabled;
                  } else if (this.menuPage == 0) {
                      this.firstFrame = false;
                      this.menuDelay = 0;
                      // Down from 4 gives (4 + 1) % 5 = 0.
                      this.menuCursorIndex = (this.menuCursorIndex + 1) % 5;
                  }
              } else {
                  this.pageScroll++;
              }
          }
          if (keyCode == GameCanvas.keyFire || keyCode == GameCanvas.selectKey || keyCode == Canvas.KEY_NUM5) {
              if (this.menuCursorIndex == 0) {
                  clearLevel();
                  // Blocks key handling until the next paint, so the game scene never receives
                  // keys before it has been drawn once.
                  this.inputReady = false;
                  this.scene = 2;
                  resetState();
              } else if (this.menuCursorIndex == 3) {
                  if (this.menuPage == 0) {
                      this.menuPage = 3;
                      // Both this select branch and the back branch below react to keyFire and
                      // KEY_NUM5, so the return is needed: without it the same press would reach the
                      // back branch and set menuPage straight back to 0.
                      return;
                  }
                  if (this.menuPage == 0) {
                      this.helpText = null;
                      this.buttonLabels = null;
                      this.aboutText = null;
                      this.wrappedText = null;
                  }
              } else if (this.menuCursorIndex == 2) {
                  if (this.menuPage == 0) {
                      this.menuPage = 2;
                      return;
                  }
              } else if (this.menuCursorIndex == 1) {
                  if (this.menuPage == 0) {
                      this.menuPage = 1;
                      return;
                  }
                  if (this.menuPage == 0) {
                      this.helpText = null;
                      this.buttonLabels = null;
                      this.aboutText = null;
                      this.wrappedText = null;
                  }
              } else if (this.menuCursorIndex == 4) {
                  // Entry 4 quits after releasing the menu music.
                  GameCanvas.threadRunning = false;
                  if (this.menuMusic != null) {
                      this.menuMusic.close();
                  }
                  TheMIDlet.quit();
              }
          }
          // Leaving a text page clears its arrays and resets pageScroll, so reopening starts at
          // the top.
          if (keyCode == GameCanvas.keyFire || keyCode == GameCanvas.keyBack || keyCode == Canvas.KEY_NUM5) {
              if (this.menuCursorIndex == 2 && this.menuPage == 2) {
                  this.menuPage = 0;
              }
              if (this.menuCursorIndex == 3 && this.menuPage == 3) {
                  this.menuPage = 0;
                  this.helpText = null;
                  this.buttonLabels = null;
                  this.aboutText = null;
                  this.wrappedText = null;
                  this.pageScroll = 0;
              }
              if (this.menuCursorIndex == 1 && this.menuPage == 1) {
                  this.menuPage = 0;
                  this.helpText = null;
                  this.buttonLabels = null;
                  this.aboutText = null;
                  this.wrappedText = null;
                  this.pageScroll = 0;
              }
          }
      }
  }

  /**
   * Raw key codes compared in handleMenuKey. The constructor sets defaults of -1 to -7, and
   * configureDevice overrides them per device.
   */
  private static int keyUp;
  private static int keyDown;
  private static int keyLeft;
  private static int keyRight;
  private static int keyFire;
  private static int selectKey;
  private static int keyBack;
  private static String softKeyRightLabel;
  private static String softKeyLeftLabel;

  private static final byte stateTitle = 0;
  private static final byte stateGame = 2;
  private static final byte stateHelp = 3;
  private static final byte stateLoad = 1;
  private static final byte stateOver = 4;
  /**
   * These values are the indices used by loadSound, playSound and releaseSound.
   */
  public static final int SOUND_MENU = 0;
  public static final int SOUND_GET = 1;
  public static final int SOUND_CORRECT = 3;
  public static final int SOUND_WRONG = 2;
  public static int menuIndex = 0;
  private static final byte LEVEL_1 = 1;
  private static final byte LEVEL_2 = 2;
  private static final byte LEVEL_3 = 3;
  private static final byte LEVEL_4 = 4;
  private static final byte LEVEL_5 = 5;
  private static final byte LEVEL_6 = 6;
  private static final byte LEVEL_7 = 7;
  private static final byte LEVEL_8 = 8;
  private static final byte LEVEL_9 = 9;
  private static final byte LEVEL_10 = 10;
  private static final byte LEVEL_11 = 11;
  private static final byte LEVEL_12 = 12;
  private static final byte LEVEL_13 = 13;
  private static final byte LEVEL_14 = 14;
  private static final byte LEVEL_15 = 15;
  private static final byte LEVEL_16 = 16;
  private static final byte LEVEL_17 = 17;
  private static final byte LEVEL_18 = 18;
  private static final byte LEVEL_19 = 19;
  private static final byte LEVEL_20 = 20;
  private static final byte LEVEL_21 = 21;
  private static final byte LEVEL_22 = 22;
  private static final byte LEVEL_23 = 23;
  private static final byte LEVEL_24 = 24;
  private static final byte LEVEL_25 = 25;
  private static final byte LEVEL_26 = 26;
  private static final byte LEVEL_27 = 27;
  private static final byte NO_LEVEL = -1;
  private static final Font smallFont = Font.getFont(
  Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  /**
   * Field initialisers run before the constructor body, so these metrics are ready before any
   * drawing.
   */
  private int fontHeight = smallFont.getHeight();
  private int fontCharWidth = smallFont.stringWidth("\u0412");
  private int menuCursorIndex = 0;
  private Image logoImage;
  private Image backgroundImage;
  private Image splashImage;
  private Thread gameThread;
  private boolean framesPaused;
  private String[] helpText;
  private String[] buttonLabels;
  private String[] aboutText;
  private String[] wrappedText;
  private byte scene;
  private int selectedIndex;
  private int menuPage;
  private int pageScroll;
  private int cursorRow;
  private boolean inputReady = false;
  private boolean menuOpen = false;
  private Image bufferImage;
  /**
   * Draws into bufferImage, not the screen. Output appears only when paint copies the buffer.
   */
  public Graphics graphics;
  public static boolean threadRunning = true;
  private String settingName = "";
  private MidiPlayer menuMusic;
  private MidiPlayer mapMusic;
  private MidiPlayer getSound;
  private MidiPlayer wrongSound;
  private MidiPlayer correctSound;

  private Sprite buttonSprite;
  private byte inputMode;
  private Sprite hero;
  private int[] itemStates;
  private Sprite[] items;
  private int animTimer;
  private Sprite toolbar;
  private String message;
  private String itemLabel;
  private boolean itemBarOpen;
  private boolean walkingDown;
  private boolean walkingUp;
  private boolean walkingLeft;
  private boolean walkingRight;
  private Image digitImage;
  private Image helpImage;
  public boolean usingItem;
  public byte frameRate;
  private Image menuBackImage;
  private Image floorImage;
  private Image handImage;
  private boolean introDone;
  private byte storyLine;
  private int tickCounter;
  private int loopIndex;
  private boolean arrowUpHidden;
  private boolean arrowDownHidden;
  private boolean arrowLeftHidden;
  private boolean arrowRightHidden;
  private boolean arrowsDone;
  private Image arrowImage;
  private int arrowCounter;
  /**
   * Offsets added to every arrow position in drawKeyArrows.
   */
  private int originX = 52;
  private int originY = 108;
  private boolean handReady;
  private boolean needsRedraw;
  private int stepCounter;
  private Image pressKeyImage;
  private Image titleTextImage;
  private int pageNumber = 1;
  private int pageCount;
  private Image menuBackground;
  private Image menuItemsImage;
  private Image menuCursorImage;
  private int menuDelay;
  private boolean firstFrame;
  private boolean settingsShown;
  private int menuScrollX = 0;
  private int menuScrollY = 0;
  private int scrollY;
  private boolean storyShown;
  private Image backImageA;
  private Image backImageB;
  private int fadeY;
  private int boxWidth = 56;
  private int boxHeight = 56;
  private Image heartImage;
  private Image imageSlot;
  private int animOffset = 0;
  private boolean animReverse;
  private Image keyImage;
  private Image lockImage;
  private Image bulletImage;
  private Image explosionImage;
  private Image enemyImage;
  private Image playerImage;
  private Image charImage;
  private int[][] hitRegionsMain;
  private int[][] hitRegionsGame;
  private int[][] hitRegionsFrame;
  private int[][] hitRegionsDoor;
  private int[][] hitRegionsBoard;
  private int[][] hitRegionsCorridor;
  private int[][] hitRegionsHall;
  private int[][] hitRegionsKitchen;
  private int[][] hitRegionsBedroom;
  private int[][] hitRegionsBath;
  private int[][] hitRegionsAttic;
  private int[][] hitRegionsCellar;
  private int[][] hitRegionsGarden;
  private int[][] hitRegionsStudy;
  private int[][] hitRegionsLibrary;
  private int[][] hitRegionsStairs;
  private int[][] hitRegionsWindow;
  private int[][] hitRegionsCloset;
  private Image menuImage;
  private Image buttonImage;
  private int[][] panelColors;
  private Image overlayImage;
  private int sceneId;
  private boolean playing;
  private boolean locked;
  private boolean gameOver;
  private boolean levelCleared;
  private boolean victory;
  private int roomIndex;
  private int roomCount;
  private Image backdrop1;
  private Image backdrop2;
  private Image backdrop3;
  private Image backdrop4;
  private Image backdrop5;
  private Image backdrop8;
  private Image backdrop9;
  private Image passageWallImage;
  private Image clubDoorImage;
  private Image doorImage;
  private Image doorFrameImage;
  private Image signImage;
  private Image signDigitsImage;
  private Image openCabinetImage;
  private Image cabinetKeyImage;
  private Image bigKeyImage;
  private Image openCupboardImage;
  private Image safeImage;
  private Image cupboardDigitsImage;
  private Image openSafeImage;
  private Image anatomyBooksImage;
  private Image buttonIcon;
  private Image drawerImage;
  private Image lidImage;
  private Image chairImage;
  private Image openBoxImage;
  private Image colorStripImage;
  private Image coinImage;
  private Image greenKeyImage;
  private Image boxImage;
  private Image hammerImage;
  private Image cacheImage;
  private Image computerScreenImage;
  private Image keyImage2;
  private Image helmetImage;
  private Image bootImage;
  private Image gloveImage;
  private Image ringImage;
  private Image paintingImage;
  private Image clockImage;
  private Image vaseImage;
  private Image lampShadeImage;
  private Image mirrorImage;
  private Image rugImage;
  private Image windowImage;
  private Image shelfImage;
  private Image batteryImage;
  private Image hookImage;
  private Image computerImage;
  private Image exitImage;
  private boolean gateOpen;
  private boolean chosen;
  private boolean bottleVisible;
  private boolean bottleLabelHidden;
  private boolean isPressed;
  private boolean hintShown;
  private boolean boxFound;
  private boolean isSpinning;
  private boolean isHighlighted;
  private boolean isDropping;
  private boolean waitingInput;
  private boolean handleFixed;
  private boolean cabinetOpen;
  private boolean bookHidden;
  private boolean cabinetHandleHidden;
  private boolean greenKeyTaken;
  private boolean isRepeating;
  private boolean waitingForKey;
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
  private boolean moveInProgress;
  private boolean exitVisible;
  private boolean computerStarted;
  private boolean doorDone;
  private boolean messageShown;
  private boolean returnPressed;
  private boolean handIdle;
  private boolean soundChanged;
  private boolean levelComplete;
  private int lastTick;
  private int cabinetTaps = 0;
  private int arrowState = 0;
  private int coinTapCount = 0;
  private int ropeTaps = 0;
  private boolean hasReturnButton;
  private Image bubbleImage;
  private Sprite digitSprite;
  private boolean clickReady;
  private int digitCount;
  private Image doorOpenImage2;
  private int frameCounter;
  private int introScroll = 1;
  private int introOffset = 0;
  private int internalTick = 0;
  private int introStep;
  private boolean cutscene = false;
  private boolean isBlinking;
  private boolean blinkOn;
  private boolean fadingIn;
  private boolean fadingOut;
  private Image curtainImage;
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
  private boolean curtainDone;
  private boolean curtainOpening;
  private int bossHp;
  private int bossMaxHp;
  private int ammo;
  private int faintFrames;
  private boolean faintCounting = false;
  private Image returnIcon;
  private int counter2;
  private int wave;
  private int enemyCount;
  private boolean doorUnlocked;
  private boolean isTimerRunning;
  private boolean isDirty;
  private boolean hammerTaken;
  private boolean booksPlaced;
  private boolean drawerOpened;
  private Image portraitImage;
  private int reserveIndex;
  private int reserveCount;
  private Image toolbarFrameImage;
  private int hintIndex;

   public static final int MODE_PLAY = 1;
   private Image splashLogoImage;
   private Image flashImage;
   private Image banner;
   private Image overlay;
   private Image logo;
   private boolean soundOpen;
   private boolean helpOpen;
   private int counter;
   private Image logoTitleImage;
   private Image logoFooterImage;
   private int firstBlink = 1;
   private int blinkCounter;
   private Image menuSheet;
   private int panelSlide = 0;
   private int handOffset = 0;
   private Image loadingFrameImage;
   private Image loadingBarImage;
   private Image framePartsImage;
   private int modeFlag;
   private boolean ready;
   private Image sceneImage;
   private boolean sceneDone;
   private boolean facingUp;
   private boolean facingDown;
   private boolean facingLeft;
   private boolean facingRight;
   private boolean collided;
   private boolean pinEntry;
   private int pinDigitCount;
   private Image endingImage;
   private boolean hintDone;
   private int pauseCounter;
   private int messageStep;
   private boolean secretRemarkShown;
   private Image popupImage;
   private int levelNumber;

   private void handleKeyInput(int keyCode) {
      // While the intro is still running and not yet paused, fire, the select key or "5" skips it.
      // This releases the logo and menu images so they are loaded again on the next visit.
      if (!introDone && !storyShown
              && (keyCode == keyFire || keyCode == selectKey || keyCode == Canvas.KEY_NUM5)) {
         cutscene = true;
         introScroll = 500;
         introOffset = 176;
         faintCounting = false;
         faintFrames = 41;
         logoImage = null;
         menuBackImage = null;
         framePartsImage = null;
         return;
      }

      // Once the intro has paused on its story text, each key press moves storyLine on by one.
      // drawIntro shows one line for each of the values 0 to 3, so the fourth press ends the intro
      // and frees its images.
      if (!introDone && storyShown) {
         storyLine++;
         if (storyLine == 4) {
            introDone = true;
            storyShown = false;
            banner = null;
            overlay = null;
            logo = null;
            helpText = null;
            itemStates[31] = 1;
            System.gc();
         }
         return;
      }

      // When itemStates[15] is 10, any key resets the level and returns to scene 1 at menu step 0.
      // This is checked before any other key handling.
      if (itemStates[15] == 10) {
         resetLevel();
         inputReady = false;
         scene = 1;
         menuPage = 0;
         return;
      }

      // With no overlay open, fire is treated as "5" (KEY_NUM5), so every later check for KEY_NUM5
      // also accepts fire.
      if (keyCode == keyFire && !menuOpen && !helpOpen && !soundOpen) {
         keyCode = Canvas.KEY_NUM5;
      }

      // On the help or sound screen, fire or the select key goes back to the pause menu and ignores
      // the key otherwise.
      if ((keyCode == selectKey || keyCode == keyFire) && (helpOpen || soundOpen)) {
         menuOpen = true;
         helpOpen = false;
         soundOpen = false;
         return;
      }

      // Backing out of code entry clears the seven slots itemStates[8] to itemStates[14] and drops
      // the digit sprite.
      if (keyCode == keyBack && pinEntry) {
         pinEntry = false;
         pinDigitCount = 0;
         digitSprite = null;
         itemStates[8] = 0;
         itemStates[9] = 0;
         itemStates[10] = 0;
         itemStates[11] = 0;
         itemStates[12] = 0;
         itemStates[13] = 0;
         itemStates[14] = 0;
      }

      // Before arrowsDone, each "5" or back press moves phase on by one step only: from 0 to 1,
      // then from 1 to 2.
      if (!arrowsDone) {
         if (phase == 0) {
            if (keyCode == Canvas.KEY_NUM5 || keyCode == keyBack) phase = 1;
         } else if (phase == 1) {
            if (keyCode == Canvas.KEY_NUM5 || keyCode == keyBack) phase = 2;
         }
      }

      if (!arrowsDone && pauseCounter == 3) {
         if (keyCode == Canvas.KEY_NUM5 || keyCode == keyBack) doorKnown = true;
      }

      if (!arrowsDone && doorAsked) {
         if (keyCode == Canvas.KEY_NUM5 || keyCode == keyBack) phase = 3;
      }

      // Back (when nothing is dirty) or fire opens the pause menu, but only during normal play
      // with no overlay open.
      if ((keyCode == keyBack && !messageShown || keyCode == keyFire)
              && itemStates[6] != 7 && !helpOpen && !soundOpen
              && hintDone && playing && arrowsDone && !messageShown && !menuOpen) {
         menuOpen = true;
         helpOpen = false;
         soundOpen = false;
         return;
      }

      if (keyCode == keyBack && messageShown) {
         messageShown = false;
         messageStep = 0;
      }

      // The pause menu has four entries, 0 to 3, and the current entry is acted on before any
      // navigation. Up from 0 wraps to 3 and down from 3 wraps to 0.
      if (menuOpen) {
         if (keyCode == selectKey || keyCode == keyFire || keyCode == Canvas.KEY_NUM5) {
            if (menuIndex == 0) {
               menuOpen = false;
               return;
            }
            if (menuIndex == 2) {
               soundOpen = true;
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
               inputReady = false;
               scene = 1;
               menuPage = 0;
               return;
            }
         }

         if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
            menuIndex--;
            if (menuIndex < 0) menuIndex = 3;
         }
         if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {
            menuIndex++;
            if (menuIndex > 3) menuIndex = 0;
         }
      }

      // The sound screen has only two choices, so both up and down flip the setting.
      if (soundOpen) {
         if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
            MidiPlayer.soundEnabled = !MidiPlayer.soundEnabled;
         }
         if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {
            MidiPlayer.soundEnabled = !MidiPlayer.soundEnabled;
         }
      }

      // The message text doubles as a state flag. A warning left from the previous press is
      // cleared here, together with usingItem and the wrong-use sound.
      if (message.equals("Неправильное использование!")) {
         usingItem = false;
         hero.frameIndex = 0;
         releaseSound(SOUND_WRONG);
      }

      // Messages last only until the next key press.
      message = "";
      itemLabel = "";
      releaseSound(SOUND_GET);
      releaseSound(SOUND_CORRECT);

      // An open item bar takes every key while no other overlay is open. Movement handling below is
      // skipped.
      if (itemBarOpen && !menuOpen && !helpOpen && !soundOpen) {
         handleItemBarKey(keyCode);
         return;
      }

      // Pressing "5" in the standing frame while using an item shows the warning, which the next
      // key press clears.
      if (hero.frameIndex == STANDING_FRAME && keyCode == Canvas.KEY_NUM5 && usingItem) {
         message = "Неправильное использование!";
      } else {
         message = "";
      }

      // Key "1" opens the item list. animTimer depends on levelNumber, and a level outside 1 to 11
      // leaves it unchanged.
      if (keyCode == Canvas.KEY_NUM1 && !menuOpen && !helpOpen && !soundOpen
              && itemStates[6] < 7 && !pinEntry && hintDone && playing && arrowsDone) {
         itemBarOpen = true;
         switch (levelNumber) {
            case 1:
               selectedIndex = 0;
               break;
            case 2:
            case 3:
               selectedIndex = 1;
               break;
            case 4:
               selectedIndex = 2;
               break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
               selectedIndex = 3;
               break;
         }
      }

      // Movement keys count only when no overlay is open. handleRoomKey runs only in input mode 1.
      if (!menuOpen && !helpOpen && !soundOpen) {
         if (inputMode == 1) {
            handleRoomKey(keyCode);
         }
         handleMoveKey(keyCode);
      }

      if (message.equals("Неправильное использование!")) {
         usingItem = false;
         hero.frameIndex = 0;
      }
   }

   private void drawSoundSettings() {
      if (soundOpen) {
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
            releaseSound(4);
            releaseSound(SOUND_MENU);
            releaseSound(SOUND_GET);
            releaseSound(SOUND_WRONG);
            releaseSound(SOUND_CORRECT);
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
      if (!itemBarOpen && !menuOpen) {
         drawScene();
      }
   }

   private void handleMoveKey(int keyCode) {
      if (hero == null) return;

      // A direction is accepted only when no move is in progress (moveInProgress is false).
      // moveInProgress then stays set until keyReleased clears it, so holding a key does not restart
      // the move.
      if (!pinEntry) {
         if ((keyCode == keyUp && !moveInProgress && playing && arrowsDone)
                 || (keyCode == Canvas.KEY_NUM2 && !moveInProgress && playing && arrowsDone)) {
            moveInProgress = true;
            messageShown = false;
            messageStep = 0;
            facingUp = true;
            facingDown = false;
            facingLeft = false;
            facingRight = false;
            usingItem = false;
            // Each direction uses three 21 px wide frames at x 0, 21 and 42 of one sprite row. The
            // rows start at y 30 for up, 59 for left, 0 for down and 89 for right.
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               hero.frames[loopIndex][0] = loopIndex * 21;
               hero.frames[loopIndex][1] = 30;
               hero.frames[loopIndex][2] = 21;
               hero.frames[loopIndex][3] = 29;
            }
            hero.dy = -5;
            walkingUp = true;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 13 && booksPlaced) secretRemarkShown = true;
         } else if ((keyCode == keyLeft && !moveInProgress && playing && arrowsDone)
                 || (keyCode == Canvas.KEY_NUM4 && !moveInProgress && playing && arrowsDone)) {
            moveInProgress = true;
            messageShown = false;
            messageStep = 0;
            facingUp = false;
            facingDown = false;
            facingLeft = true;
            facingRight = false;
            usingItem = false;
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               hero.frames[loopIndex][0] = loopIndex * 21;
               hero.frames[loopIndex][1] = 59;
               hero.frames[loopIndex][2] = 21;
               hero.frames[loopIndex][3] = 30;
            }
            hero.dx = -5;
            walkingLeft = true;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 13 && booksPlaced) secretRemarkShown = true;
         } else if ((keyCode == keyDown && !moveInProgress && playing && arrowsDone)
                 || (keyCode == Canvas.KEY_NUM8 && !moveInProgress && playing && arrowsDone)) {
            moveInProgress = true;
            messageShown = false;
            messageStep = 0;
            facingUp = false;
            facingDown = true;
            facingLeft = false;
            facingRight = false;
            usingItem = false;
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               hero.frames[loopIndex][0] = loopIndex * 21;
               hero.frames[loopIndex][1] = 0;
               hero.frames[loopIndex][2] = 21;
               hero.frames[loopIndex][3] = 30;
            }
            hero.dy = 5;
            walkingDown = true;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 13 && booksPlaced) secretRemarkShown = true;
         } else if ((keyCode == keyRight && !moveInProgress && playing && arrowsDone)
                 || (keyCode == Canvas.KEY_NUM6 && !moveInProgress && playing && arrowsDone)) {
            moveInProgress = true;
            messageShown = false;
            messageStep = 0;
            facingUp = false;
            facingDown = false;
            facingLeft = false;
            facingRight = true;
            usingItem = false;
            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
               hero.frames[loopIndex][0] = loopIndex * 21;
               hero.frames[loopIndex][1] = 89;
               hero.frames[loopIndex][2] = 21;
               hero.frames[loopIndex][3] = 28;
            }
            hero.dx = 5;
            walkingRight = true;
            if (sceneId == 6) lastTick = 2;
            if (sceneId == 2) modeFlag = 2;
            if (sceneId == 13 && booksPlaced) secretRemarkShown = true;
         }
         // This runs after every key outside code entry, even when no direction was accepted.
         collideWithWalls();
      }
   }

   public void keyReleased(int keyCode) {
      if (!inputReady) return;
      if (hero == null) return;

      // Only in scene 2 does releasing a key stop the hero. Clearing moveInProgress lets the next
      // direction key through.
      switch (scene) {
         case 2:
            moveInProgress = false;
            collided = false;
            walkingDown = false;
            walkingUp = false;
            walkingLeft = false;
            walkingRight = false;
            hero.frameIndex = 0;
            hero.dx = 0;
            hero.dy = 0;
            break;
         default:
            break;
      }
   }

   public void run() {
      long startTime = 0L;
      long endTime = 0L;

      // The loop ends once threadRunning is false. While framesPaused is set, counting and painting
      // pause but the loop keeps sleeping.
      while (threadRunning) {
         startTime = System.currentTimeMillis();
         if (!framesPaused) {
            counter++;
            if (faintCounting) faintFrames++;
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
         return Image.createImage("/" + fileName + ".png");
      } catch (Exception e) {
         System.out.println("load image " + fileName + " error !");
         return null;
      }
   }

   private void drawSplash() {
      if (null == splashLogoImage) {
         splashLogoImage = loadImage("sp");
      }
      if (null == flashImage) {
         flashImage = loadImage("flash");
      }
      // Paint calls 1 to 9 show the flash image and calls 10 to 15 show the sprite. On the 16th
      // call both images are freed and the next scene begins.
      if (++animTimer < 10) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(flashImage,
                 (screenWidth - flashImage.getWidth()) / 2,
                 (screenHeight - flashImage.getHeight()) / 2,
                 0);
         return;
      }
      if (animTimer < 16) {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(splashLogoImage,
                 (screenWidth - splashLogoImage.getWidth()) / 2,
                 (screenHeight - splashLogoImage.getHeight()) / 2,
                 0);
         return;
      }
      animTimer = 0;
      splashLogoImage = null;
      flashImage = null;
      scene++;
   }

   private void drawLogo() {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      if (logoTitleImage == null) {
         logoTitleImage = loadImage("LOGO1");
      }
      if (logoImage == null) {
         logoImage = loadImage("LOGO");
      }
      if (logoFooterImage == null) {
         logoFooterImage = loadImage("logore");
      }
      // The LOGO sheet holds two 240x320 frames side by side. The frame at x 240 is drawn over the
      // first to make it blink.
      graphics.drawRegion(logoImage, 0, 0, 240, 320, 0, 0, 0, 0);
      releaseSound(4);
      loadSound(SOUND_MENU);
      playSound(SOUND_MENU);
      graphics.setColor(255, 255, 255);
      graphics.setFont(smallFont);
      // The first blink is shown once while firstBlink is 1. After that the blink needs both
      // counter/10 and blinkCounter/10 to be even.
      if (counter / 20 % 2 == 0 && firstBlink == 1) {
         if (firstBlink == 1) {
            graphics.drawRegion(logoImage, 240, 0, 240, 320, 0, 0, 0, 0);
            firstBlink = 0;
         }
      } else if (counter / 10 % 2 == 0 && ++blinkCounter / 10 % 2 == 0) {
         graphics.drawRegion(logoImage, 240, 0, 240, 320, 0, 0, 0, 0);
      }
      graphics.drawImage(logoFooterImage, (screenWidth - 111) / 2, screenHeight - 27 - 15, 0);
      graphics.drawImage(logoTitleImage, (screenWidth - 148) / 2, 10, 0);
   }

   private void drawMainMenu() {
      hero.visible = true;
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);

      if (menuPage == 0) {
         if (menuBackImage == null) {
            menuBackImage = loadImage("menuback");
         }
         if (menuSheet == null) {
            menuSheet = loadImage("caidan");
         }
         if (handImage == null) {
            handImage = loadImage("shou");
         }
         endingImage = null;
         graphics.setClip(0, 0, screenWidth, screenHeight);
         graphics.drawImage(menuBackImage, (screenWidth - menuBackImage.getWidth()) / 2, 0, 0);
         releaseSound(4);
         loadSound(SOUND_MENU);
         playSound(SOUND_MENU);
         graphics.setFont(smallFont);
         // The panel slides down 6 px per frame from y -40. Once panelSlide reaches 73 or more, the
         // panel is pinned at y 33 and panelSlide is set to 208, so every later test of "> 73"
         // stays true.
         if (panelSlide < 73) {
            graphics.drawRegion(menuSheet, 0, 0, 136, 186, 0,
                    (screenWidth - 136) / 2,
                    -40 + (panelSlide += 6), 0);
         } else {
            graphics.drawRegion(menuSheet, 0, 0, 136, 186, 0,
                    (screenWidth - 136) / 2, 33, 0);
            panelSlide = 208;
         }

         if (panelSlide > 73 && !handReady) {
            // The hand slides in 4 px per frame from the right edge. It draws at x 236 down to 204
            // over nine frames, then rests at x 200.
            if (handOffset < 36) {
               graphics.drawImage(handImage, 240 - (handOffset += 4), 46, 0);
            } else {
               handReady = true;
            }
         }

         if (panelSlide > 73 && handReady) {
            // Each of the five entries, 0 to 4, places the hand and copies a 94x26 highlight from
            // column 136 of the menu sheet. Any other index draws no highlight.
            switch (menuCursorIndex) {
               case 0:
                  graphics.drawImage(handImage, 200, 46, 0);
                  graphics.drawRegion(menuSheet, 136, 7, 94, 26, 0, 72, 40, 0);
                  break;
               case 1:
                  graphics.drawImage(handImage, 200, 83, 0);
                  graphics.drawRegion(menuSheet, 136, 43, 94, 26, 0, 72, 76, 0);
                  break;
               case 2:
                  graphics.drawImage(handImage, 200, 121, 0);
                  graphics.drawRegion(menuSheet, 136, 80, 94, 26, 0, 72, 113, 0);
                  break;
               case 3:
                  graphics.drawImage(handImage, 200, 157, 0);
                  graphics.drawRegion(menuSheet, 136, 118, 94, 26, 0, 72, 151, 0);
                  break;
               case 4:
                  graphics.drawImage(handImage, 200, 195, 0);
                  graphics.drawRegion(menuSheet, 136, 154, 94, 26, 0, 72, 187, 0);
                  break;
            }
         }
      } else if (menuPage == 2) {
         drawSoundMenu();
      } else if (menuPage == 3) {
         showHelp();
      } else if (menuPage == 1) {
         showCredits();
      }
   }

   private void drawStoryText() {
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
         loadingFrameImage = null;
         loadingBarImage = null;
         // Setting storyShown here is what lets handleKeyInput step storyLine through the story
         // lines.
         storyShown = true;
         overlay = null;
         if (logo == null) {
         }
         switch (storyLine) {
            case 0:
               drawSubtitle("Эмма камня, как в передней части, выше, крэк,");
               break;
            case 1:
               drawSubtitle("Достаточно быть мечом в трещины, как меч? Трудные");
               break;
            case 2:
               drawSubtitle("Дорожная она имеет ничего общего с этой скалы, Эмма будет на меч");
               break;
            case 3:
               drawSubtitle("Добавлена в трещины после громкий шум, открыл дверь дворца ... ...");
               break;
            default:
               break;
         }
      }
   }

    private String[] infoTextLines;
  
	private Image loadingImage;

    //--------------------------	
    private Image mainScreenImage;
    private Image frameScreenImage;
    private Image gameScreenImage;

    private int animStage;
    private boolean highlight;
    private boolean showHelp;
    private int barOffsetLeft=56;// для шкалы загрузки   
    private int barOffsetRight=56;
    
    private int runnerOffset=0;
    private boolean runnersReturning;

    /**
     * One rectangle table per area, filled by initHotspotRegions.
     */
    private int roomWalls0[][];
    private int roomWalls1[][];
    private int roomWalls2[][];
    private int roomWalls3[][];
    private int roomWalls4[][];
    private int roomWalls5[][];
    private int roomWalls6[][];
    private int roomWalls7[][];
    private int roomWalls8[][];

    private int roomWalls9[][];
    private int roomWalls10[][];
    private int roomWalls11[][];
    private int roomWalls12[][];
    private int roomWalls13[][];
    private int roomWalls14[][];
    private int roomWalls15[][];
    private int roomWalls16[][];
    private int roomWalls17[][];
	
	private boolean useCard;
	
	private int life;
	private boolean wellActivation;
	
    private int resource = 1;
	
	
private void drawLoadingBar()
{
    if (loadingFrameImage == null) loadingFrameImage = loadImage("jindu");
	if (loadingBarImage == null) loadingBarImage = loadImage("jindu1");
	
	graphics.drawImage(loadingFrameImage, (screenWidth - 176) / 2, 0, 0);
	// Both black bars are 113 px wide, like the strip under them. At offset 56 they overlap by one
	// pixel, so the first frame shows nothing. Each call then moves each bar one pixel outwards,
	// opening a gap centred on the strip that is fully open after about 57 more calls. Nothing
	// here resets the offsets.
	graphics.setColor(0, 0, 0);
	graphics.drawImage(loadingBarImage, (screenWidth - 113) / 2, (screenHeight - 13) / 2 + 70, 0);
			
	// две чёрные полосы расходятся в стороны и открывают шкалу
	graphics.fillRect((screenWidth - 113) / 2 - barOffsetLeft++, (screenHeight - 13) / 2 + 70, 113, 15);
	graphics.fillRect((screenWidth - 113) / 2 + barOffsetRight++, (screenHeight - 13) / 2 + 70, 113, 15);
}

// строки тускнеют у верхнего и нижнего края области вывода
private int drawShadedLines(String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=1;
	graphics.setFont(font);	    	
	// The start index is clamped to 0..length-1 and returned, so the caller can store the
	// corrected scroll position.
	if (currLine <= 0)
		currLine = 0;
	if (currLine >= textLines.length-1)
		currLine = textLines.length-1;
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
		// Colour is chosen from the line's top y. The test y < 124 - fontHeight means the line
		// ends above y 124. A line below the last band keeps the colour of the line drawn before
		// it.
		if (y+i*(smallFont.getHeight()+lineHeight) < 124-fontHeight) {
		    graphics.setColor(0, 0, 0);
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 125-fontHeight) {
		    graphics.setColor(67, 67, 66); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 127-fontHeight) {
		    graphics.setColor(131, 131, 129); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 129-fontHeight) {
		    graphics.setColor(148, 147, 146); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 131-fontHeight) {
		    graphics.setColor(163, 162, 160); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 133-fontHeight) {
		    graphics.setColor(179, 179, 177); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 135-fontHeight) {
		    graphics.setColor(197, 196, 192); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-9-fontHeight) {
		    graphics.setColor(246, 245, 242); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-7-fontHeight) {
		    graphics.setColor(183, 183, 179); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-5-fontHeight) {
		    graphics.setColor(152, 152, 150); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-3-fontHeight) {
		    graphics.setColor(152, 152, 150); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-1-fontHeight) {
		    graphics.setColor(130, 130, 127); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+1-fontHeight) {
		    graphics.setColor(130, 130, 127); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+3-fontHeight) {
		    graphics.setColor(90, 90, 89); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+5-fontHeight) {
		    graphics.setColor(80, 80, 78); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+7-fontHeight) {
		    graphics.setColor(80, 80, 78); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+9-fontHeight) {
		    graphics.setColor(66, 66, 65); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+11-fontHeight) {
		    graphics.setColor(66, 66, 65); 
		}
		graphics.drawString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}

private void showHelp()
{
	try
	{
		if (helpText == null)
		{
			String text = "          ПОМОЩЬ \n "
				+"Перед  вами  классичес  кая игра/квест о загадочном приключении девуш ки Шизуко в чужом  странном доме.Помогите бедняжке с честью избавить  ся от кошмаров и ужасов злоключений." 
				+ "\n        УПРАВЛЕНИЕ \n"
				+"\"2\",\"4\",\"6\",\"8\"- перемещение по дому \n"			
				+"\"5\"- выбор действия \n "
			    +"\"1\"- перечень предметов для использования \n"
			    +"Правый \"soft\"-  вызов     меню игры \n"			
				+"Левый \"soft\"- отмена действий \n"
				+"В   ИГРЕ  ОТСУТСТВУЕТ        СОХРАНЕНИЕ \n" ;


		    // Wrapped once and cached; leaving the page clears the array so it is rebuilt. The width
		    // leaves 10 px on each side, matching x = 10 below.
		    helpText = wrapText(text, screenWidth-20, smallFont);
		}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	drawBackground();
	graphics.setFont(smallFont);
	graphics.setColor(100, 100, 255); // Blue
	// Shows eleven lines per page. The clamped start is written back so scrolling stops at both
	// ends.
	pageScroll = drawTextPage(helpText, 10, 30, pageScroll, 11, smallFont);
}

private void drawSoundMenu()
{
	graphics.setColor(0x01, 0x01, 0x01);
	graphics.fillRect(0, 0, screenWidth, screenHeight);
	if (handImage == null)
        handImage = loadImage("shou");
    
	drawBackground();
	graphics.setFont(smallFont);
    graphics.setColor(100, 100, 255); // Blue
    
	if (MidiPlayer.soundEnabled)
	{
		graphics.setColor(255, 255, 255); 
    	// Both labels are placed using the width of the ДА string, so they share one left edge.
    	// The marker image sits 100 px to the right of that edge, beside the selected row.
    	drawOutlinedString("Звук: " + " ДА", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 - 18, 0);
    	graphics.drawImage(handImage,(screenWidth-smallFont.stringWidth("Звук: " + " ДА"))/2+68+32, screenHeight/2 -16, 0);

    	graphics.setColor(200, 200, 200);
    	drawOutlinedString("Звук: " + " НЕТ", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 + 8, 0);
    	
	}
	else
    {
    	graphics.setColor(200, 200, 200);
    	drawOutlinedString("Звук: " + " ДА", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 - 18, 0);

    	graphics.setColor(255, 255, 255); 
    	drawOutlinedString("Звук: " + " НЕТ", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 + 8, 0);
    	graphics.drawImage(handImage,(screenWidth-smallFont.stringWidth("Звук: " + " ДА"))/2+68+32, screenHeight/2 +8, 0);
    	
    	stopSoundIfDisabled(SOUND_MENU);
    }
     
}

// рисует область картинки построчно, по одной строке пикселей за раз
private void drawImageStrip(Graphics graphics, Image img, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest)
{
	if (img == null) return; 
	int imgW = img.getWidth();
	// Row i is clipped to y_dest + i while the region is drawn at y_dest - height + 1 + 2i, so that
	// row shows region row height - 1 - i and the region comes out flipped vertically.
	for (int i=0; i < height; i++ )
	{
    	// Leaves the clip set to a single pixel row, so callers must restore it before drawing
    	// anything else.
    	graphics.setClip(x_dest, y_dest + i, imgW, 1);
    	graphics.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest-height+1+i*2, Graphics.TOP|Graphics.LEFT);
	}
}

private void drawBackground()
{
	if (framePartsImage == null)
        framePartsImage = loadImage("lingjian");
	// menuBackImage is not loaded here and must already be set.
	graphics.drawImage(menuBackImage,(screenWidth-menuBackImage.getWidth())/2,0,0);
	
	graphics.drawRegion(framePartsImage, 0, 0, 19, 20, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, 2, 2, 0 );
	graphics.drawRegion(framePartsImage, 0, 0, 19, 20, javax.microedition.lcdui.game.Sprite.TRANS_NONE, screenWidth-21, 2, 0 );
	graphics.drawRegion(framePartsImage, 0, 0, 19, 20, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 2, 298, 0 );
	
	graphics.drawRegion(framePartsImage, 19, 2, 5, 17, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 4, 23, 0 );
	
	graphics.drawRegion(framePartsImage, 19, 2, 5, 17, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 232, 23, 0 );
	
	drawImageStrip(graphics, framePartsImage, 0, 0, 19, 20, javax.microedition.lcdui.game.Sprite.TRANS_NONE, screenWidth-21, 297);
	drawImageStrip(graphics, framePartsImage, 19, 2, 5, 17, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 4, 282);
	drawImageStrip(graphics, framePartsImage, 19, 2, 5, 17, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 232, 282);
	
	// Restores the full clip that drawImageStrip left at one row; without it everything below
	// would be cut off.
	graphics.setClip(0,0,screenWidth,screenHeight);
	// 28 tiles of 9 px cover the side borders from y 40 to 292.
	for	(int i=0; i < 28; i++)
	{
		graphics.drawRegion(framePartsImage, 20, 10, 3, 9, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 5, 40+9*i, 0 );
		graphics.drawRegion(framePartsImage, 20, 10, 3, 9, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 233, 40+9*i, 0 );
	}
	// бегунки ходят вверх-вниз по боковым рамкам
	if (!runnersReturning)
    {
        // Moves 6 px per frame between 0 and 126. It starts at 0 and only ever changes by 6, so
        // the falling branch lands exactly on 0 and the equality test ends it.
        if (runnerOffset < 126)
            runnerOffset += 6;
        else
            runnersReturning = true;
    }
    else
    {
        runnerOffset -= 6;
        if (runnerOffset == 0)
            runnersReturning = false;
    }
	// The right runner travels down from y 56 to 182 while the left one travels up from 153 to 27.
	graphics.drawRegion(framePartsImage, 24, 17, 11, 2, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 229, 56+runnerOffset, 0 );
	graphics.drawRegion(framePartsImage, 24, 17, 11, 2, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 1, 153-runnerOffset, 0 );
	
	// 40 tiles of 5 px span x 21 to 221 along the top and bottom edges.
	for	(int i=0; i < 40; i++)
	{
		graphics.drawRegion(framePartsImage, 0, 2, 5, 4, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 21+5*i, 4, 0 );
		graphics.drawRegion(framePartsImage, 0, 2, 5, 4, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 21+5*i, 312, 0 );
	}
}


private void showCredits()
{
	try
	{
		if (helpText == null)
		{
			String text = "  Название игры: \n     \"Дом №13\" \n"
				         + "         v1.0 \n   Перевод A.B.C \n"
				         + "        E-mail: \n"
				         + " translator@mail.example \n ";
		       text = text + "    Разработчик: \n" +
				"    Vendor, Китай \n"+
				"    E-mail: \n  developer@studio.example";
	                     
			helpText = wrapText(text, screenWidth - 50, smallFont);
		}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	drawBackground();
	graphics.setFont(smallFont);
	graphics.setColor(100, 100, 255); // Blue
	// Credits always start at line 0 and show creditLines lines.
	pageScroll = drawTextPage(helpText, 28, 80, 0, creditLines, smallFont);
}


/**
 * Draws grey copies offset by one pixel in four directions, then draws white on top. The last
 * argument is ignored and the anchor is always 0. Any colour the caller set is overwritten, and
 * white stays set afterwards.
 */
private void drawOutlinedString(String string, int x, int y, int alignTop___HZ)
{	
	graphics.setColor(149, 147, 144);
	 
    graphics.drawString(string, x + 1, y, 0);
    graphics.drawString(string, x - 1, y, 0);	
    graphics.drawString(string, x, y + 1, 0);	
    graphics.drawString(string, x, y - 1, 0);	
	    
  	graphics.setColor(255, 255, 255);
	graphics.drawString(string, x, y, 0);
}


private int drawTextPage(final String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=2;
	graphics.setFont(font);	    	
	if (currLine <= 0)
		currLine = 0;
	// The start is capped at length - 3, so a page scrolled to the end still shows its last three
	// lines.
	if (currLine >= textLines.length-1-2)
		currLine = textLines.length-1-2;
	graphics.setColor(255, 255, 255);
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
	    drawOutlinedString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}


private int drawTextLines(final String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=2;
	graphics.setFont(font);	    	
	if (currLine <= 0)
		currLine = 0;
	if (currLine >= textLines.length-1-2)
		currLine = textLines.length-1-2;
	graphics.setColor(255, 255, 255);
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
		graphics.drawString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}


private int drawTextList(final String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=2;
	graphics.setFont(font);	    	
	if (currLine <= 0)
		currLine = 0;
	// Unlike drawTextPage, the start may reach the last line, so a single line can be left at the
	// top.
	if (currLine >= textLines.length-1)
		currLine = textLines.length-1;
	graphics.setColor(255, 255, 255);
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
		graphics.drawString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}

/**
 * Resets the title's blink, drops cached text and images, and asks for a collection. Each image is
 * loaded again the next time it is drawn.
 */
public void releaseLevelResources()
{
	firstBlink = 1;
    blinkCounter = 0;

    helpText = null;
    mainScreenImage = frameScreenImage = gameScreenImage = null; 
    menuSheet = menuBackImage = null;
    framePartsImage = null;
    panelSlide = handOffset = 0;
    showHelp = false;
    handImage = null;
    
    System.gc();
}

//---------------------------------------
  // прямоугольники {x, y, ширина, высота}
  private void initHotspotRegions()
  {
    // Each table lists {x, y, width, height} rectangles in fixed 240x320 coordinates, not scaled
    // by screenWidth or screenHeight. Rectangles in one table may overlap.
    roomWalls0 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,0,240,190},
								{31,120,67,82},
								{0,300,133,20},
								{188,300,52,20},
								{0,315,240,5}
   };	
    
    roomWalls1 = new int[][] { 
								{232,0,8,320},
								{0,300,133,20},
								{188,300,52,20},
								{0,0,240,133},
								{0,0,8,176},
								{0,240,8,80},      
								{0,300,133,20},
								{182,108,32,48},
								{120,195,78,24},
								{134,219,47,7},
								{0,315,240,5}
   };	

    roomWalls2 = new int[][] { 
								{0,292,240,28},
								{0,0,175,161},
								{175,0,7,179},
								{232,0,8,179}
   };	
	
    roomWalls3 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{0,0,8,320}
   };	
    
    roomWalls4 = new int[][] { 
								{0,0,240,161},
								{0,292,175,28},
								{175,280,7,40},
								{232,280,8,40}
    };	
    
    roomWalls5 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{0,0,8,320}
   };	

    roomWalls6 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{0,277,8,43}
   };	

    roomWalls7 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{232,0,8,320}
   };	
    
    roomWalls8 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,300,45,20},
								{100,300,140,20},
								{141,271,99,49},
								{0,0,240,130},
								{0,0,90,170},
								{112,117,29,52},
								{168,117,29,53},
								{142,124,25,24}
   };	

    roomWalls9 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,0,240,127},
								{8,98,57,43},
								{116,94,62,47},
								{182,112,50,32},
								{25,191,62,37},
								{0,300,176,20}
   }; 
                                                                
    roomWalls10 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,0,240,146},
								{8,127,25,71},
								{103,129,55,38},
								{202,157,38,22},
								{183,280,57,40},
								{52,300,188,20},
								{0,315,240,5}
	};
    
    roomWalls11 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,0,240,152},
								{22,132,32,42},
								{89,132,118,35},
								{0,300,114,20},
								{169,300,71,20}
   };	

    roomWalls12 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,300,92,20},
								{146,300,94,20},
								{0,0,240,129},
								{13,118,57,36},
								{103,91,37,54},
								{171,103,35,42}
	};
    
   roomWalls13 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,300,70,20},
								{136,300,104,20},
								{0,315,240,5},
								{8,202,18,86},
								{180,242,42,33},
								{0,0,240,113},
								{37,79,62,48},
								{131,104,44,41},
								{190,81,31,46}
	};

   roomWalls14 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,0,240,119},
								{51,113,19,27},
								{0,300,180,20},
								{43,177,29,53},
								{95,177,44,53},
								{171,177,28,53}
	};	

   roomWalls15 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,300,79,20},
								{142,300,98,20},
								{0,0,240,114},
								{35,113,43,37},
								{103,84,108,44},
								{174,224,42,31}
   };

   roomWalls16 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,300,91,20},
								{146,300,94,20},
								{0,0,240,111},
								{17,102,60,61},
								{176,101,48,20},
								{200,114,16,19},
								{159,172,63,38},
								{216,238,24,33},
								{8,238,18,82},
								{115,104,43,28}
   };
   
  roomWalls17 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,300,240,20},
								{0,0,240,112},
								{0,0,41,217},
								{8,78,103,51},
								{196,100,33,31},
								{8,254,32,32},
								{68,270,76,17},
								{198,258,42,26}
	};
}

//---------------------------------------

    private Image exitArrowImage;
    private boolean savePointExecuted;
    private Image backdrop10, backdrop11, backdrop12, backdrop13, backdrop14, backdrop15;
    private Image passageHoleImage, goldenKeyImage, sideWallImage;
    private Image safeKeyImage, strangeThingImage;
    private Image coinCacheImage;
    private Image floorMapImage;
    private String[] guessWords;
    private String[] answerWords;
    private boolean tallHintPanel;
    private boolean secondaryFlag, waitFlag, busyFlag;
    private int extraCounter;

    /**
     * Draws one frame in two phases. Until introDone is set, it shows the story text, then
     * the intro, then the cutscene and loading bar. After that it shows the game screen. The
     * overlays come last in a fixed order, each covering the ones before it: hint panel, input
     * message, sound settings, help.
     */
    private void renderFrame() {
        if (!introDone) {
            drawStoryText();
            if (!storyShown) {
                if (!cutscene) {
                    drawIntro();
                    // One-way switch. Once introScroll reaches 280 the cutscene starts, and
                    // nothing here clears the flag again.
                    if (introScroll >= 280) {
                        cutscene = true;
                    }
                } else {
                    drawFaint();
                    // The bar appears only from faintFrames 41 on. This method never advances the
                    // counter.
                    if (faintFrames > 40) {
                        drawLoadingBar();
                        // This is an exact-equality test. Whatever advances barOffsetLeft must
                        // land on 115, or the loading phase never ends.
                        if (barOffsetLeft == 115) {
                            faintCounting = false;
                            // The intro images are dropped before the game phase starts so their
                            // memory can be reclaimed. Nothing in the game branch draws them.
                            logoImage = null;
                            menuBackImage = null;
                            framePartsImage = null;
                            introDone = true;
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
            // This runs on every frame where inputMode is 1: it releases the menu music, then
            // loads and plays the map music, then calls playFrame. Nothing here changes inputMode.
            if (inputMode == 1) {
                releaseSound(SOUND_MENU);
                loadSound(4);
                playSound(4);
                playFrame();
            }
            updateMenuTimer();
            if (itemBarOpen) {
                drawToolbar();
            }
            if (menuOpen) {
                drawPauseMenu();
            }
        }
        // An open menu hides the hint panel even when hint is set.
        if (message.length() > 0 && !menuOpen) {
            for (int i = 0; i < panelColors.length; i++) {
                graphics.setColor(panelColors[i][0], panelColors[i][1], panelColors[i][2]);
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
            drawSubtitle(message);
        }
        // This uses the same strip as the tall, hit hint panel. It is drawn after the hint, so
        // when both strings are set the message covers the hint.
        if (itemLabel.length() > 0 && !menuOpen) {
            for (int i = 0; i < panelColors.length; i++) {
                graphics.setColor(panelColors[i][0], panelColors[i][1], panelColors[i][2]);
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 60 + 10, screenWidth, 51);
            drawCenteredText(itemLabel);
        }
        // Sound settings and help are drawn last so they sit above every panel.
        if (soundOpen) {
            drawSoundSettings();
        }
        if (helpOpen) {
            drawHelpScreen();
        }
    }

    // Does nothing; renderFrame calls it on every game frame.
    private void updateMenuTimer() {
    }

    // Frees the backdrops of other scenes, then loads and draws the current one
    private void drawBackdrop() {
        // These two are released on every call, whatever the scene.
        loadingFrameImage = null;
        loadingBarImage = null;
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
    private void drawExitArrows() {
        if (exitArrowImage == null) {
            exitArrowImage = loadImage("jiantou");
        }
        // Every case draws the same 25x26 cell at the image origin with anchor 0, meaning
        // top-left. TRANS_NONE draws the cell as is and TRANS_MIRROR mirrors it horizontally.
        // TRANS_MIRROR_ROT270 mirrors and rotates it, so it lands 26 wide and 25 high. Scene 17 has
        // no case and gets no arrow.
        switch (sceneId) {
            case 0:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 95, 193, 0);
                break;
            case 1:
                // Only scene 1 sets arrowState, and nothing in this method resets it.
                if (sceneId == 1) {
                    arrowState = 1;
                }
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 95, 193, 0);
                // At x -13, only the right 12 of the 25 pixels show at the left screen edge.
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, -13, 110, 0);
                break;
            case 2:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, -13, 135, 0);
                // At x 164 the right-side arrow ends at x 189, inside the 240-wide screen.
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 164, 135, 0);
                break;
            case 3:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 164, 135, 0);
                break;
            case 4:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, -13, 135, 0);
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 164, 135, 0);
                break;
            case 5:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 164, 135, 0);
                break;
            case 6:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, -13, 135, 0);
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_NONE, 164, 135, 0);
                break;
            case 7:
                // This one is placed one pixel further right than the left arrows in scenes 2, 4
                // and 6.
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, -12, 135, 0);
                break;
            case 8:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 45, 195, 0);
                break;
            case 9:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 135, 195, 0);
                break;
            case 10:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 15, 195, 0);
                break;
            case 11:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 95, 195, 0);
                break;
            case 12:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 75, 195, 0);
                break;
            case 13:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 55, 195, 0);
                break;
            case 14:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 135, 195, 0);
                break;
            case 15:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 75, 195, 0);
                break;
            case 16:
                graphics.drawRegion(exitArrowImage, 0, 0, 25, 26, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, 75, 195, 0);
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
                bigKeyImage = null;
                openSafeImage = null;
                safeKeyImage = null;
                if (openCabinetImage == null) {
                    openCabinetImage = loadImage("kaigui");
                }
                if (cabinetKeyImage == null) {
                    cabinetKeyImage = loadImage("shouji");
                }
                break;
            // Leaving scene 0 or 2 for scene 1 releases their props here.
            case 1:
                openCabinetImage = null;
                cabinetKeyImage = null;
                signImage = null;
                sideWallImage = null;
                doorImage = null;
                doorFrameImage = null;
                signDigitsImage = null;
                greenKeyImage = null;
                if (bigKeyImage == null) {
                    bigKeyImage = loadImage("shaizi");
                }
                if (openSafeImage == null) {
                    openSafeImage = loadImage("gui2");
                }
                if (safeKeyImage == null) {
                    safeKeyImage = loadImage("shuyao");
                }
                break;
            case 2:
                passageWallImage = null;
                bigKeyImage = null;
                openSafeImage = null;
                safeKeyImage = null;
                floorMapImage = null;
                cacheImage = null;
                if (sideWallImage == null) {
                    sideWallImage = loadImage("lou");
                }
                if (doorImage == null) {
                    doorImage = loadImage("men");
                }
                if (doorFrameImage == null) {
                    doorFrameImage = loadImage("menkuang");
                }
                if (signImage == null) {
                    signImage = loadImage("paaizi");
                }
                if (signDigitsImage == null) {
                    signDigitsImage = loadImage("loub");
                }
                break;
            case 3:
                chairImage = null;
                openBoxImage = null;
                strangeThingImage = null;
                colorStripImage = null;
                computerScreenImage = null;
                if (passageHoleImage == null) {
                    passageHoleImage = loadImage("dong");
                }
                if (passageWallImage == null) {
                    passageWallImage = loadImage("kuangtpong");
                }
                break;
            // Scenes 4 to 7 load nothing. They only release props belonging to scenes 13, 8, 9 and
            // 12.
            case 4:
                openCupboardImage = null;
                cupboardDigitsImage = null;
                buttonIcon = null;
                drawerImage = null;
                lidImage = null;
                break;
            case 5:
                boxImage = null;
                clubDoorImage = null;
                break;
            case 6:
                anatomyBooksImage = null;
                break;
            case 7:
                coinCacheImage = null;
                coinImage = null;
                break;
            // Scenes 8 and 16 release each other's images: this case drops the four 16-only
            // images, and case 16 drops boxImage and clubDoorImage.
            case 8:
                keyImage2 = null;
                helmetImage = null;
                bootImage = null;
                gloveImage = null;
                if (boxImage == null) {
                    boxImage = loadImage("gz");
                }
                if (clubDoorImage == null) {
                    clubDoorImage = loadImage("kamen");
                }
                break;
            case 9:
                if (anatomyBooksImage == null) {
                    anatomyBooksImage = loadImage("shuji");
                }
                break;
            // Scene 10 releases scene 1's props before loading its own.
            case 10:
                bigKeyImage = null;
                openSafeImage = null;
                safeKeyImage = null;
                if (greenKeyImage == null) {
                    greenKeyImage = loadImage("weiyao");
                }
                break;
            case 11:
                passageWallImage = null;
                if (chairImage == null) {
                    chairImage = loadImage("wei");
                }
                if (openBoxImage == null) {
                    openBoxImage = loadImage("guis");
                }
                if (strangeThingImage == null) {
                    strangeThingImage = loadImage("bang");
                }
                if (colorStripImage == null) {
                    colorStripImage = loadImage("shise");
                }
                break;
            case 12:
                if (coinCacheImage == null) {
                    coinCacheImage = loadImage("guika");
                }
                if (coinImage == null) {
                    coinImage = loadImage("qian");
                }
                break;
            case 13:
                if (openCupboardImage == null) {
                    openCupboardImage = loadImage("kguizi");
                }
                if (cupboardDigitsImage == null) {
                    cupboardDigitsImage = loadImage("shuzi");
                }
                if (buttonIcon == null) {
                    buttonIcon = loadImage("dang");
                }
                if (drawerImage == null) {
                    drawerImage = loadImage("chouti");
                }
                if (lidImage == null) {
                    lidImage = loadImage("sez");
                }
                break;
            case 14:
                if (floorMapImage == null) {
                    floorMapImage = loadImage("xmap");
                }
                if (cacheImage == null) {
                    cacheImage = loadImage("diban");
                }
                break;
            // Scenes 11 and 15 both release passageWallImage, which scene 3 loads again when it is
            // entered.
            case 15:
                passageWallImage = null;
                if (computerScreenImage == null) {
                    computerScreenImage = loadImage("nkai");
                }
                break;
            case 16:
                goldenKeyImage = null;
                boxImage = null;
                clubDoorImage = null;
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
                if (goldenKeyImage == null) {
                    goldenKeyImage = loadImage("mao");
                }
                break;
        }
    }

    // Redraws parts of the backdrop over everything else (foreground pieces)
    private void drawForeground() {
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
                // The return icon appears only while hasReturnButton is set and itemStates[15] is 0.
                // It is loaded on first use, kept afterwards, and drawn at y 310, inside the
                // bottom strip just restored.
                if (hasReturnButton && itemStates[15] == 0) {
                    if (returnIcon == null) {
                        returnIcon = loadImage("fanhui");
                    }
                    graphics.drawImage(returnIcon, 0, 310, 0);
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

    private String[] introLines;
    private String[] endingLines;
    private String[] hintLines;
    private int textPosition;
    private int endingTextPosition;
    private Image screenImage;
    private byte subState;
    private boolean pending;
    private int tick;
    private boolean hasKey;
    private boolean hintsDisabled;
    private boolean cabinetKeyPicked;

    // Game state
    private boolean cupboardOpen;
    private boolean safeOpen;
    private boolean safeKeyTaken;
    private boolean anatomyTaken;
    private boolean drawerOpen;
    private boolean lidTaken;
    private boolean lidFitted;
    private boolean strangeThingTaken;
    private boolean handleAvailable;
    private boolean coinSpotTouched;
    private boolean coinTaken;
    private boolean toiletKeyTaken;
    private boolean switchOn;
    private boolean cacheWallBroken;
    private boolean cabinetSpotTouched;
    private boolean keyTaken;
    private boolean passageBroken;
    private boolean computerTouched;
    private boolean clubAccess;
    private boolean voiceHeard;
    private boolean ropeSpotTouched;
    private boolean soapUsed;
    private boolean ropeTaken;
    private boolean goldenKeyTaken;
    private boolean sceneLocked;
    private boolean sceneReady;

    // Password lock
    private Image passwordImage;
    private boolean monologueDone;
    private int endingScroll;
    private boolean menuReady;
    private boolean menuBackShown;
    private Image introReturnIcon;
    private int walkCounter;
    private int hintScroll;
    private boolean switchTouched;

    /**
     * Runs after updateHero in playFrame, so every prop drawn here covers the hero.
     */
    private void drawScene() {
        loadSceneImages();
        switch (sceneId) {
            case 0:
                // hasKey is set again on every frame while cabinetSpotTouched holds, so clearing it
                // elsewhere lasts only until the next frame.
                if (cabinetSpotTouched) {
                    hasKey = true;
                    graphics.drawImage(openCabinetImage, 57, 138, 0);
                    if (!keyTaken) {
                        graphics.drawImage(cabinetKeyImage, 65, 185, 0);
                    }
                }
                // Hotspot bounds are exclusive: x 48..66, y 176..184. Only hasKey tells the two
                // prompts apart.
                if (hero.x > 47 && hero.x < 67 && hero.y > 175 && hero.y < 185 && !hasKey && facingUp) {
                    message = "-Интересно,что в шкафу?..Чтобы открыть,нажми\"5\"";
                }
                if (hero.x > 47 && hero.x < 67 && hero.y > 175 && hero.y < 185 && hasKey && facingUp && !cabinetKeyPicked) {
                    message = "-Ух,ты!Ключ!.. Чтобы         получить,нажми \"5\"";
                }
                break;

            case 1:
                // hintsDisabled is set to true on every frame drawn in this room.
                hintsDisabled=true;
                if(!bigKeyTaken){
                graphics.drawImage(bigKeyImage,136,212,0);
                }
                if(safeOpen){
                    graphics.drawImage(openSafeImage,175,129,0);
                    if(!safeKeyTaken){
                        graphics.drawImage(safeKeyImage,193,140,0);
                    }
                }
                break;

            case 2:
                graphics.drawRegion(doorImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(doorFrameImage, 0, 58, 0);
                graphics.drawRegion(sideWallImage, 0, 0, 66, 128, 0, 174, 51, 0);
                graphics.drawRegion(sideWallImage, 0, 0, 66, 51, 0, 174, 0, 0);
                graphics.drawImage(signImage, 122, 81, 0);
                graphics.drawRegion(signDigitsImage, 0, 0, 7, 16, 0, 130, 86, 0);
                graphics.drawRegion(signDigitsImage, 17, 0, 11, 16, 0, 138, 86, 0);
                break;

            case 3:
                graphics.drawRegion(doorImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(doorFrameImage, 0, 58, 0);
                graphics.drawRegion(doorFrameImage, 101, 0, 75, 7, 0, 176, 58, 0);
                if (passageBroken) {
                    graphics.drawImage(passageHoleImage, 121, 106, 0);
                } else {
                    graphics.drawImage(passageWallImage, 121, 106, 0);
                }
                break;

            case 4:
                graphics.drawRegion(doorImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(doorFrameImage, 0, 58, 0);
                graphics.drawRegion(doorFrameImage, 101, 0, 75, 7, 0, 176, 58, 0);
                graphics.drawRegion(sideWallImage, 66, 93, 66, 35, 0, 174, 285, 0);
                graphics.drawRegion(sideWallImage, 66, 93, 66, 6, 0, 174, 279, 0);
                graphics.drawRegion(sideWallImage, 66, 93, 66, 6, 0, 174, 277, 0);
                graphics.drawImage(signImage, 122, 81, 0);
                graphics.drawRegion(signDigitsImage, 7, 0, 10, 16, 0, 130, 86, 0);
                graphics.drawRegion(signDigitsImage, 17, 0, 11, 16, 0, 138, 86, 0);
                break;

            case 5:
                graphics.drawRegion(doorImage, 0, 0, 51, 97, 0, 42, 65, 0);
                graphics.drawImage(doorFrameImage, 0, 58, 0);
                graphics.drawRegion(doorFrameImage, 101, 0, 75, 7, 0, 176, 58, 0);
                break;

            case 6:
                graphics.drawRegion(doorImage, 0, 0, 51, 97, 0, 106, 65, 0);
                graphics.drawImage(doorFrameImage, 64, 58, 0);
                graphics.drawRegion(doorFrameImage, 101, 0, 75, 7, 0, 0, 58, 0);
                break;

            case 7:
                graphics.drawRegion(doorImage, 0, 0, 51, 97, 0, 106, 65, 0);
                graphics.drawImage(doorFrameImage, 64, 58, 0);
                graphics.drawRegion(doorFrameImage, 101, 0, 75, 7, 0, 0, 58, 0);
                break;

            case 8:
                if (clubAccess) {
                    graphics.drawImage(clubDoorImage, 22, 102, 0);
                }
                graphics.drawImage(boxImage, 143, 125, 0);
                break;

            case 9:
                if (!anatomyTaken) {
                    graphics.drawImage(anatomyBooksImage, 214, 128, 0);
                }
                break;

            case 10:
                if (!toiletKeyTaken) {
                    graphics.drawImage(greenKeyImage, 105, 139, 0);
                }
                break;

            case 11:
                graphics.drawImage(chairImage, 88, 132, 0);
                graphics.drawRegion(colorStripImage, 0, 0, 14, 12, 0, 189, 133, 0);
                if (handleAvailable) {
                    graphics.drawRegion(colorStripImage, 14, 0, 12, 12, 0, 190, 134, 0);
                }
                if (lidFitted) {
                    graphics.drawImage(openBoxImage, 27, 150, 0);
                    if (!strangeThingTaken) {
                        graphics.drawImage(strangeThingImage, 30, 154, 0);
                    }
                }
                break;

            case 12:
                if (coinSpotTouched) {
                    graphics.drawImage(coinCacheImage, 106, 119, 0);
                    if (!coinTaken) {
                        graphics.drawImage(coinImage, 118, 121, 0);
                    }
                }
                break;

            case 13:
                if (cupboardOpen) {
                    graphics.drawImage(openCupboardImage, 191, 97, 0);
                    graphics.drawImage(cupboardDigitsImage, 192, 105, 0);
                }
                if (!drawerOpen) {
                    graphics.drawImage(buttonIcon, 44, 111, 0);
                } else {
                    graphics.drawImage(drawerImage, 135, 131, 0);
                    if (!lidTaken) {
                        graphics.drawImage(lidImage, 145, 133, 0);
                    }
                }
                break;

            case 14:
                // Prompt only when the hero is inside x 99..117, y 209..217, faces up, and none of
                // switchOn, switchTouched or usingItem is set.
                if (hero.x > 98 && hero.x < 118 && hero.y > 208 && hero.y < 218 && !switchOn && facingUp && !switchTouched && !usingItem) {
                    message = "-Какая-то карта... Ничего     не понимаю...";
                }
                graphics.drawImage(floorMapImage, 112, 207, 0);
                if (cacheWallBroken) {
                    graphics.drawRegion(cacheImage, 0, 0, 19, 15, 0, 145, 125, 0);
                    if (!batteryTaken) {
                        graphics.drawRegion(cacheImage, 19, 0, 5, 7, 0, 152, 128, 0);
                    }
                }
                break;

            case 15:
                if (computerTouched) {
                    graphics.drawImage(computerScreenImage, 58, 130, 0);
                }
                break;

            case 16:
                if (voiceHeard) {
                    graphics.drawImage(keyImage2, 114, 80, 0);
                }

                if(ropeSpotTouched){
                    graphics.drawImage(helmetImage,161,182,0);
                    if(!ropeTaken){
                        graphics.drawImage(gloveImage,170,187,0);
                    }
                }
                if(soapUsed){
                    graphics.drawImage(gloveImage,133,72,0);
                    graphics.drawImage(bootImage,133,72,0);
                }
                break;
            case 17:
                if(!goldenKeyTaken){
                    graphics.drawImage(goldenKeyImage,92,108,0);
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
        drawRoom();
        updateHero();
        drawScene();
        // hintDone is forced true here on every frame, so only monologueDone decides whether
        // updateKeyArrows runs.
        hintDone = true;
        if (!monologueDone) {
            updateMonologue();
        }
        if (hintDone && monologueDone) {
            updateKeyArrows();
        }
        drawPasswordLock();
        // Final stage: roll the ending text, then go back once it has scrolled past
        if (itemStates[15] == 10) {
            drawEnding();
            endingTextPosition++;
            // Leaving the ending resets the game and returns to scene 1 with menuPage 0. The
            // return skips nothing now, but keeps later additions out of this frame.
            if (endingScroll > 270) {
                endingScroll = 0;
                resetLevel();
                inputReady = false;
                scene = 1;
                menuPage = 0;
                return;
            }
        }
    }

    private void drawRoom() {
        loadSceneImages();
        drawBackdrop();
        drawExitArrows();
    }

    private void updateKeyArrows() {
        drawKeyArrows();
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
                endingLines = wrapText("-Наконец-то!..Свобода! Но что это?!.Я не могу выйти!...Какая-то неведомая сила держит и не отпускает меня!..Я снова услышала голос...Жуткий неприятный смех...Я боялась оглянуться,но с ужасом понимала- Он приближается!..Он тут,рядом,за моей спиной!.Я не хочу умирать!..",
                        screenWidth - 16, smallFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        graphics.setFont(smallFont);
        hero.visible = false;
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
                endingTextPosition = drawShadedLines(endingLines, 10, 272 - endingScroll, textPosition, 14, smallFont);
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
                introLines = wrapText("Меня зовут Шизуко.4 года назад я закончила школу благородных девиц и устроилась работать на черкизовский рынок.Вчера утром мне позвонили друзья и пригласили на отдых.Я нехотя согласилась,и вечером,в пятницу 13-го,мы   выехали.По дороге у нас сломалась машина и мы  заблудились в лесу.В полночь мы вышли к одному странному    неприветливому дому...",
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
            textPosition = drawShadedLines(introLines, 10, 272 - introScroll, textPosition, 50, smallFont);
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
        if (introReturnIcon == null) {
            introReturnIcon = loadImage("fanhui");
        }
        graphics.drawImage(introReturnIcon, 0, 310, 0);
    }

    /**
     * Puts the intro counters past the menu threshold. It also drops the logo, menu background and
     * title references; drawIntro reloads the first two when they are null.
     */
    private void drawFaint() {
        faintCounting = true;
        cutscene = true;
        introScroll = 500;
        introOffset = 176;
        logoImage = null;
        menuBackImage = null;
        framePartsImage = null;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        if (faintFrames < 10) {
            graphics.drawString("Ах...", 144, 212, 0);
        } else if (faintFrames < 20) {
            graphics.drawString("Господи...", 144, 212, 0);
        } else if (faintFrames < 30) {
            graphics.drawString("Больно...", 144, 212, 0);
        }
    }

    private void updateMonologue() {
        switch (phase) {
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
                    arrowsDone = true;
                }
                if (walkCounter == 9) {
                    if (pauseCounter != 3) {
                        pauseCounter++;
                        arrowsDone = false;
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
                hintLines = wrapText("Как я могу покинуть эту комнату? ",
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
            textPosition = drawTextList(hintLines, 10, 208 - ++hintScroll, textPosition, 50, smallFont);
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
     * Drawn only when pinEntry is set and itemStates[15] is 0. It is drawn last so the panel
     * covers the scene.
     */
    private void drawPasswordLock() {
        if (pinEntry && itemStates[15] == 0) {
            if (passwordImage == null) {
                passwordImage = loadImage("password");
            }
            graphics.drawRegion(passwordImage, 0, 0, 116, 35, 0, (screenWidth - 116) / 2, (screenHeight - 35) / 2, 0);
            // Cursor over the digit being entered
            switch (pinDigitCount) {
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
                // One sprite is reused for all four slots, so x, y and frame must be set before
                // each paint.
                digitSprite.x = 74;
                digitSprite.y = 155;
                // itemStates[9..12] hold the four digits. % 10 keeps a non-negative counter in
                // frames 0..9, e.g. 13 -> 3.
                digitSprite.frameIndex = itemStates[9] % 10;
                // A digit shows only after the cursor has moved past its slot: slot 1 appears at
                // digitCount 2.
                if (pinDigitCount >= 2) {
                    digitSprite.draw(graphics);
                }
                digitSprite.x = 95;
                digitSprite.y = 155;
                digitSprite.frameIndex = itemStates[10] % 10;
                if (pinDigitCount >= 3) {
                    digitSprite.draw(graphics);
                }
                digitSprite.x = 116;
                digitSprite.y = 155;
                digitSprite.frameIndex = itemStates[11] % 10;
                if (pinDigitCount >= 4) {
                    digitSprite.draw(graphics);
                }
                digitSprite.x = 137;
                digitSprite.y = 155;
                digitSprite.frameIndex = itemStates[12] % 10;
                if (pinDigitCount >= 5) {
                    digitSprite.draw(graphics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every hotspot and the message reset require the hero to show this frame. With any other
     * frame, a key press reaches only the cancel check and the PIN entry.
     */
    private static final int STANDING_FRAME = 0;
    private String[] textLines;
    private String[] menuItems;
    private boolean redrawPending;
    private boolean frontDoorKeyUsed;
    private boolean doorOpen;
    private boolean creakyDoorOpen;
    private boolean handleAttached;
    private boolean computerPowered;
    private boolean cacheOpened;
    private int coinTaps = 0;
    private int switchCount;
    private boolean frontDoorUnlocked;
    private boolean hammerReplaced;

    /**
     * Handles one key press. The blocks run in order, and a block that shows a message returns, so
     * the later blocks, the general message reset and the PIN entry are skipped for that press. A
     * block that changes sceneId without returning lets later blocks for the new scene run in the
     * same press, but they still test curX and curY as they were before the move.
     */
    private void handleRoomKey(int code) {
        
        
        int curX = hero.x;  // текущая координата курсора по горизонтали

        int curY = hero.y;  // текущая координата курсора по вертикали
        
        
        if (sceneId == 0) {
            // The y test is an exact match at 165, not a range. The first hint is for a player who
            // holds the key but has not used it on the door. The second is for one who has not
            // found it yet.
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (!usingItem && hero.x > 122 && hero.x < 162 && hero.y == 165 && !frontDoorKeyUsed && !hintsDisabled && facingUp && keyTaken && !frontDoorUnlocked && !messageShown) {
                    message = "Чтобы открыть,нажми \"1\" и выбери ключ";
                    messageShown = true;
                    return;
                }
                if (!usingItem && hero.x > 122 && hero.x < 162 && hero.y == 165 && !hintsDisabled && facingUp && !keyTaken && !frontDoorUnlocked && !messageShown) {
                    message = "-Дверь закрыта!..И как я отсюда выйду?";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 12) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 171 && curX < 206 && curY > 102 && curY < 154 && !usingItem
            && facingUp && !messageShown) {
                message = "-У меня такое чувство,что мной кто-то управляет";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 15) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 98 && curX < 193 && curY > 98 && curY < 108 && !usingItem
            && facingUp && !messageShown) {
                message = "-У меня такое чувство,что мной кто-то управляет";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 17) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 136 && curX < 166 && curY > 53 && curY < 83 && !usingItem
            && facingUp && !messageShown) {
                message = "-У меня такое чувство,что мной кто-то управляет";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 8) {
            // This is an exact point rather than a rectangle. It must match the item use on the
            // hammer further down, which tests the same point.
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX == 143 && curY == 123 && !usingItem
            && facingUp && !hammerReplaced && !messageShown) {
                message = "Ура!..Молоток! Я бы взяла,но он подпирает тумбу";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 1) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 128 && curX < 168 && curY > 198 && curY < 213 && !usingItem && facingUp && !messageShown && !bigKeyTaken) {
                    if (!bigKeyTaken) {
                        bigKeyTaken = true;
                        addItemSprite(loadImage("shaizi1"), 3, 2, 0, 0, 25, 13);
                        message = "Я взяла большой ключ.";
                        messageShown = true;
                    }
                    messageShown = true;
                    return;
                }
                if (curX > 128 && curX < 168 && curY > 198 && curY < 213 && !usingItem && facingUp && !messageShown && bigKeyTaken) {
                    message = "-Ого!..Сколько тараканов?!И ни одного сухарика";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 10) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 8 && curX < 41 && curY > 127 && curY < 200 && !usingItem && !messageShown && facingLeft) {
                    message = "Ничего интересного";
                    messageShown = true;
                    return;
                } else if (curX > 103 && curX < 159 && curY > 130 && curY < 167 && !usingItem && !messageShown) {
                    message = "Ничего интересного";
                    messageShown = true;
                    return;
                } else if (curX > 201 && curX < 232 && curY > 151 && curY < 181 && !usingItem && !messageShown) {
                    message = "Вот люди!..Посрать - посрали,а смывать кто будет?";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 11) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 88 && curX < 168 && curY > 132 && curY < 175 && !usingItem && facingUp && !messageShown) {
                message = "Что за старые ящики?Всюду пыль,один без крышки";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 9) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 8 && curX < 64 && curY > 98 && curY < 151 && !usingItem && facingUp && !messageShown) {
                    message = "Странная библиотека...  Одна медицина...";
                    messageShown = true;
                    return;
                } else if (curX > 116 && curX < 173 && curY > 98 && curY < 151 && !usingItem && facingUp && !messageShown) {
                    message = "Странная библиотека...  Одна медицина...";
                    messageShown = true;
                    return;
                } else if (curX > 25 && curX < 87 && curY > 195 && curY < 242 && !usingItem && facingUp && !messageShown) {
                    message = "Странная библиотека...  Одна медицина...";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 13) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 36 && curX < 100 && curY > 78 && curY < 146 && !usingItem && facingUp && !booksPlaced && !messageShown) {
                
                // Each press shows the next line. The press after the fourth line sets
                // messageShown and leaves messageStep nonzero. The next press then skips this
                // block, and the general reset below clears the text and sets messageStep back to
                // 0.
                if (messageStep == 0) {
                    message = "-Книги...\"Большая медицинская энциклопедия\".";
                } if (messageStep == 1) {
                    message = "Тут не хватает несколько     томов...";
                } if (messageStep == 2) {
                    message = "На книгах нет пыли...Ими  иногда пользуются";
                } if (messageStep == 3) {
                    message = "Интересно,каких книг не хватает?..";
                }
                if (messageStep == 4) {
                    messageStep = 0;
                    messageShown = true;
                }
                
                if (messageStep != 4) {
                    
                    ++messageStep;
                }
                
                else if (messageStep == 4) {
                    
                    messageStep = 0;
                }
                
                return;
            }
        }
        
        
        if (sceneId == 0) {
           
            // arrowState is reset on every key in this scene, before the key is tested.
            arrowState = 0;
           
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 122 && curX < 162 && curY > 0 && curY < 170 && !usingItem && facingUp && frontDoorUnlocked) {
                        // There is no return here. The scene-1 blocks further down run in this
                        // press with the old coordinates, which lie outside their hotspots.
                        sceneId = 1;
                        hero.x = 148;
                        hero.y = 278;
                    
                }
                // cabinetTaps counts every press on this spot, and the check below runs in the same
                // press. For example, the first press makes cabinetTaps 1 and nothing happens; the
                // second makes it 2, the key is taken and cabinetTaps goes back to 0.
                if (curX > 47 && curX < 67 && curY > 175 && curY < 185 && facingUp) {
                    
                        cabinetSpotTouched = true;
                        ++cabinetTaps;
                    
                }
                if (curX > 47 && curX < 67 && curY > 175 && curY < 185 && cabinetSpotTouched
                && cabinetTaps == 2 && !keyTaken && facingUp && !messageShown) {
                    
                        keyTaken = true;
                        cabinetKeyPicked = true;
                        
                        addItemSprite(loadImage("shouji1"), 2, 2, 0, 0, 15, 27);

                        message = "Ключ!..    Интересно,от чего он?";

                        cabinetTaps = 0;
                        messageShown = true;
                        return;
                    
                }
                // This exit stays closed with a message until goldenKeyTaken. The same rectangle
                // accepts item 14 from the menu.
                if (curX > 127 && curX < 172 && curY > 270 && curY < 320 && !goldenKeyTaken && !usingItem && facingDown && !messageShown) {
                    message = "Дверь закрыта... ";
                    messageShown = true;
                    return;
                }
            }
        }
        
     
        if (sceneId == 1) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && !usingItem) {
                if (curX > 13 && curX < 43 && curY > 0 && curY < 113 && !usingItem && facingUp) {
                    sceneId = 10;
                    hero.x = 18;
                    hero.y = 278;
                }
                if (curX > 173 && curX < 203 && curY > 0 && curY < 138 && !safeOpen && facingUp) {
                 
                    // There is no return here, so this same press goes on to the PIN entry at the
                    // end and is stored as the first digit, which puts 5 into itemStates[8]. The
                    // player then types four digits and presses 5 again as the sixth press.
                    pinEntry = true;
                    
                }
                if (curX > 173 && curX < 203 && curY > 0 && curY < 138 && safeOpen && !safeKeyTaken && facingUp && !messageShown) {
                    safeKeyTaken = true;
                    
                    addItemSprite(loadImage("shu"), 4, 2, 0, 0, 23, 11);
                    
                    message = "-Хм...Еще один ключ...Пожалуй возьму, пригодится";
                    messageShown = true;
                    return;
                }
            }
        }
    
      
        if (sceneId == 2) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 33 && curX < 78 && curY > 0 && curY < 143 && !usingItem && facingUp) {
                sceneId = 14;
                hero.x = 193;
                hero.y = 278; 
            }
        }
        
        
        if (sceneId == 4) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 33 && curX < 78 && curY > 0 && curY < 143 && !usingItem && facingUp) {
                
                sceneId = 13;
                hero.x = 93;
                hero.y = 278;    
            }
        }
        
        
        if (sceneId == 5) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && gateOpen && !usingItem && facingUp) {
                    
                    sceneId = 8;
                    hero.x = 58;
                    hero.y = 278;    
                }
                if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && !gateOpen && !usingItem && facingUp && !messageShown) {
                 // This is the same cycle with two lines. Presses one and two show text, press
                 // three ends the cycle with messageShown set, and press four is cleared by the
                 // general reset.
                 if (messageStep == 0) {
                    message = "-Закрыто...Тихо! По-моему там кто-то есть... ";
                }
                 if (messageStep == 1){    
                    message = "Я четко слышала шорох...Ой,   мне страшно!..";
                }
                 if (messageStep == 2) {
                    messageStep = 0;
                    messageShown = true;
                }
                 if (messageStep != 2){
                         
                    ++messageStep;
                }
                 else if (messageStep == 2) {
                         
                    messageStep = 0;
                }
                    return;
                }
            }
        }    
      
        
        if (sceneId == 3) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                // doorOpen is set only by item 3 used on this door. Until then the branch below
                // shows the locked text.
                if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && doorOpen && !usingItem && facingUp) {
                    sceneId = 11;
                    hero.x = 133;
                    hero.y = 278;
                    return;
                } else if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && !doorOpen && !usingItem && facingUp && !messageShown) {
                    message = "-Упс...Дверь закрыта...Нужен ключ";
                    messageShown = true;
                    return;
                }
                // passageBroken is set by item 11 used on this spot in scene 3. The same flag
                // gates the way back from scene 15.
                if (curX > 133 && curX < 168 && curY > 133 && curY < 143 && passageBroken && !usingItem && facingUp) {
                    sceneId = 15;
                    hero.x = 98;
                    hero.y = 283;
                }
            }    
        }
        
        if (sceneId == 15) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 48 && curX < 73 && curY > 123 && curY < 133 && facingUp) 
            {
                computerTouched = true;
            }
        }
        
        if (sceneId == 6) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && creakyDoorOpen && !usingItem && facingUp) {
                    sceneId = 9;
                    hero.x = 193;
                    hero.y = 278; 
                }
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && !creakyDoorOpen && !usingItem && facingUp && !messageShown) {
                    message = "Дверь закрыта...Из-под двери повеяло холодом";
                    messageShown = true;
                    return;
                }
            }
        }
      
        
        if (sceneId == 7) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && handleAttached && !usingItem && facingUp) {
                    sceneId = 12;
                    hero.x = 108;
                    hero.y = 278; 
                    // The return keeps the scene-12 block below from running in this press. Its
                    // coin spot overlaps this door rectangle and would count a press.
                    return;
                }
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && !handleAttached && !usingItem && facingUp && !messageShown) {
                    
                    // This uses the two-line cycle as at the gate. The returns are what keep
                    // messageStep from being reset between presses.
                    if (messageStep == 0) {
                    message = "Открыть невозможно.У двери нет ручки...";
                    }
                    
                    
                    if (messageStep == 1) {
                    message = "Нужна ручка.Любая.Дверная,от крышки,коробки";
                    }
                    
                    
                    if (messageStep == 2) {
                    messageStep = 0;
                    messageShown = true;
                    }
                    
                    if (messageStep != 2) {
                        
                        ++messageStep;
                    }
                    
                    else if (messageStep == 2) {
                        
                        messageStep = 0;
                    }
                    
                    return;
                }
            }
        }
        
        if (sceneId == 1) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 127 && curX < 172 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 0;
                    hero.x = 142;
                    hero.y = 170;    
                }    
            }    
        }
        
        if (sceneId == 2) {
                arrowState = 0;
                if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                    if (curX > 138 && curX < 176 && curY > 103 && curY < 208 && !usingItem && facingRight) {
                        sceneId = 1;
                        // modeFlag is cleared when walking back to scene 1 from scene 2.
                        modeFlag = 0;
                        hero.x = 3;
                        hero.y = 98;
                    }    
                }    
        }
        
        if (sceneId == 3) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                    if (curX > 138 && curX < 176 && curY > 95 && curY < 208 && !usingItem && facingRight) {
                        sceneId = 2;
                        hero.x = 3;
                        hero.y = 123;    
                    }    
                }    
        }

        
        if (sceneId == 10) {
            arrowState = 0;
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 0 && curX < 38 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 1;
                    hero.x = 28;
                    hero.y = 113;    
                }    
                // && binds tighter than ||, so these are two separate rectangles. One is gated by
                // facingUp and the other by facingRight, while toiletKeyTaken and
                // messageShown are checked in both.
                if (curX > 88 && curX < 118 && curY > 130 && curY < 168 && !toiletKeyTaken && facingUp && !messageShown || 
                curX > 73 && curX < 111 && curY > 130 && curY < 164 && !toiletKeyTaken && facingRight && !messageShown) {  
                    toiletKeyTaken = true;
                    addItemSprite(loadImage("ys"), 10, 2, 0, 0, 23, 11);
                    message = "-А вот еще один ключ...Кто их тут оставил?";
                    messageShown = true;
                    return;
                }
            }    
        }
        
        
        if (sceneId == 8) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 43 && curX < 83 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 5;
                    hero.x = 53;
                    hero.y = 143;    
                }
                // clubAccess is set only by the coin use at the computer in scene 15.
                if (curX > 18 && curX < 48 && curY > 143 && curY < 453 && !usingItem && facingUp && clubAccess) {
                    sceneId = 16;
                    hero.x = 108;
                    hero.y = 278;
                    return;
                }
                if (curX > 18 && curX < 48 && curY > 143 && curY < 453 && !clubAccess && facingUp && !messageShown) {
                    message = "Дверь закрыта...-По-моему за мной наблюдают";
                    messageShown = true;
                    return;
                }
            }
        }        
        
        
        if (sceneId == 15) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 73 && curX < 123 && curY > 270 && curY < 320 && passageBroken && !usingItem && facingDown) {
                    sceneId = 3;
                    hero.x = 143;
                    hero.y = 143;    
                }    
            }
        }
        
        
        if (sceneId == 17) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
               // The return matters here. Without it, the scene-16 block below would run in this
               // press with the old position, and its voice spot overlaps this rectangle.
               if (curX > 114 && curX < 173 && curY > 66 && curY < 140 && !usingItem) {
                    sceneId = 16;
                    hero.x = 123;
                    hero.y = 108;    
                    return;
                } 
               if (curX > 72 && curX < 112 && curY > 98 && curY < 138 && !goldenKeyTaken && facingUp && !messageShown) {
                    goldenKeyTaken = true;
                    
                    addItemSprite(loadImage("mao1"), 14, 2, 0, 0, 23, 15);
                    
                    message = "Тот же голос: -Ты всеравно отсюда не выйдешь!";
                    messageShown = true;
                    return;
               }
            }
        }
        
    
        if (sceneId == 16) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
               if (curX > 88 && curX < 128 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 8;
                    hero.x = 33;
                    hero.y = 153;    
                } 
               if (curX > 108 && curX < 143 && curY > 103 && curY < 113 && !voiceHeard && facingUp && !usingItem && !messageShown) {
                    voiceHeard = true;
                    message = "Сердитый  голос: -Хватит ломать дом, дура!!!";
                    messageShown = true;
                    return;
                }
               // This follows the same two-press pattern as the cabinet spot: ropeTaps reaches 2 on
               // the second press and the rope is taken.
               if (curX > 153 && curX < 173 && curY > 183 && curY < 193 && facingUp) {  
                    
                        ropeSpotTouched = true;
                        ++ropeTaps;
                    
                }
               if (curX > 153 && curX < 173 && curY > 183 && curY < 193 && ropeSpotTouched && !ropeTaken
                && ropeTaps == 2 && facingUp && !messageShown) {
                   ropeTaken = true;
                   ropeTaps = 0;
                   
                   addItemSprite(loadImage("shengzi"), 13, 2, 0, 0, 34, 20);
                   
                   message = "-Господи,мыло и веревка!.Лучше возьму веревку";
                   messageShown = true;
                   return;
               }
               // The way to scene 17 needs the voice heard and the item used at this same spot.
               // Before that, the spot shows the voice line once.
               if (curX > 108 && curX < 143 && curY > 103 && curY < 113 && voiceHeard && soapUsed && !usingItem && facingUp) {
                    sceneId = 17;
                    hero.x = 123;
                    hero.y = 97;    
               }
            }
        }
        
        
        if (sceneId == 9) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 173 && curX < 240 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 6;
                    hero.x = 115;
                    hero.y = 145;    
                }
                if (curX > 198 && curX < 239 && curY > 116 && curY < 150 && !anatomyTaken && facingUp && !messageShown) {
                    
                    addItemSprite(loadImage("shuji1"), 5, 2, 0, 0, 33, 31);
                    
                    message = "-А вот и книги!..\"Анатомия человеческого тела\"...";
                    anatomyTaken = true;
                    
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 11) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 108 && curX < 153 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 3;
                    hero.x = 53;
                    hero.y = 143;    
                } 
                if (curX > 22 && curX < 54 && curY > 132 && curY < 181 && lidFitted && !strangeThingTaken && facingUp && !messageShown) {
                    strangeThingTaken = true;
                    
                    addItemSprite(loadImage("q"), 7, 2, 0, 0, 40, 9);
                    
                    message = "Что за хрень?И куда её?Возьму,может пригодиться";
                    messageShown = true;
                    return;
                } 
                // This runs only once, because handleAvailable is cleared. The thing in the left
                // box and this handle both require lidFitted, which the lid use further down sets,
                // and the handle also needs the thing taken first.
                if (curX > 182 && curX < 208 && curY > 132 && curY < 175 && handleAvailable && lidFitted && strangeThingTaken && facingUp && !messageShown){
                    handleAvailable = false;
                    
                    addItemSprite(loadImage("hse"), 8, 2, 0, 0, 12, 19);
                    
                    message = "Вы решили отломать ручку от крышки";
                    lidFitted = false;
                    messageShown = true;
                    return;
                }
            }
        }
       
      
        if (sceneId == 12) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 88 && curX < 128 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 7;
                    hero.x = 115;
                    hero.y = 145;    
                }
                if (curX > 102 && curX < 140 && curY > 90 && curY < 156 && facingUp) {
                    
                    coinSpotTouched = true;
                    // coinTaps grows only while the coin is still there. The coin is taken on the
                    // second press, when coinTaps is 2, and coinTaps then goes back to 0.
                    if (!coinTaken) {
                        ++coinTaps;
                    }
                }
                if (curX > 102 && curX < 140 && curY > 90 && curY < 156 && coinSpotTouched && !coinTaken && coinTaps == 2 && facingUp && !messageShown) {
                    coinTaken = true;
                    coinTaps = 0;
                    
                    addItemSprite(loadImage("qq"), 9, 2, 0, 0, 9, 10);
                    
                    message = "-Какая большая и красивая монета!..Возьму себе";
                    messageShown = true;
                    return;
                }
            }    
        }
        
        
        if (sceneId == 13) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 68 && curX < 118 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 4;
                    hero.x = 53;
                    hero.y = 145;    
                }
                // This cycle runs only while the cupboard is open and no text is shown, and it
                // does not need facingUp. Once it ends with messageShown set, the next
                // press skips it and falls through to the toggle below, which closes the cupboard.
                if (curX > 190 && curX < 223 && curY > 82 && curY < 140 && cupboardOpen && !messageShown) {
                    
                    if (messageStep == 0) {
                    message = "-Фу-у!..Ну и запах в этом шкафу!";
                    }
                    
                    
                    if (messageStep == 1) {
                    message = "-Какие-то цифры...Что бы это значило?...";
                    }
                    
                    
                    if (messageStep == 2) {
                    messageStep = 0;
                    messageShown = true;
                    }
                    
                    if (messageStep != 2) {
                        
                        ++messageStep;
                    }
                    
                    else if (messageStep == 2) {
                        
                        messageStep = 0;
                    }
                    
                    return;
                }
               
                // открыть или закрыть шкаф
                if (curX > 190 && curX < 223 && curY > 82 && curY < 140 && !cupboardOpen && facingUp) {
                  
                    // Opening does not return, so the same press reaches the general reset, and
                    // the smell and digits lines start on the following press.
                    cupboardOpen = true;
                    
                } else if (curX > 190 && curX < 223 && curY > 82 && curY < 140 && cupboardOpen && facingUp) {
                    
                    cupboardOpen = false;
                }
               
                if (curX > 130 && curX < 176 && curY > 102 && curY < 153 && drawerOpen && !lidTaken && facingUp && !messageShown) {
                    lidTaken = true;
                    
                    addItemSprite(loadImage("se1"), 6, 2, 0, 0, 22, 16);
                    
                    message = "Найдена крышка от какого- то предмета...";
                    messageShown = true;
                    return;
                }
                
            }    
        }
        
        
        if (sceneId == 14) {
            if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 178 && curX < 240 && curY > 270 && curY < 320 && !usingItem && facingDown) {
                    sceneId = 2;
                    hero.x = 53;
                    hero.y = 143;    
                }
            
               // The battery requires the wall broken by item 11. The same item also opens the
               // passage in scene 3.
               if (curX > 133 && curX < 153 && curY > 113 && curY < 123 && cacheWallBroken && !batteryTaken && facingUp && !messageShown) {
                    batteryTaken = true;
                    
                    addItemSprite(loadImage("dianchi"), 12, 2, 0, 0, 8, 16);
                    
                    message = "В тайнике дома вы обнаружили аккумулятор";
                    messageShown = true;
                    return;
                }
            }    
        }
        
        
        // выключатель: каждое нажатие переключает состояние
        if (sceneId == 14 && code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && curX > 98
        && curX < 118 && curY > 203 && curY < 218 && facingUp && !usingItem) {
           
            switchTouched = true;
            
            // switchCount holds the next action. At 0 a press turns the switch on and moves it to
            // 1; at 1 a press turns it off and moves it to 0. The block returns before the general
            // reset, so a message already shown stays.
            if (switchCount == 0) {
            switchOn = true;
            }
            
            if (switchCount == 1) {
                switchOn = false;
            }
            
            if (switchCount != 1) {
                        
                    ++switchCount;
                }
            
            else if (switchCount == 1) {
                    switchCount = 0;
                }
          
            
            return;
        }
        
        
        if (code == Canvas.KEY_NUM5 && hero.frameIndex == STANDING_FRAME && !usingItem) {
            
            // Every plain 5 press that gets this far with the menu closed clears the text and
            // restarts the multi-line cycles. A handler that shows text must return before this
            // point. Otherwise the text would vanish in the same press and messageStep would never
            // get past 0.
            messageShown = false;
            
            if (!messageShown) {
            
                message = "";
                messageStep = 0;
            }
        }
        

        if (code == Canvas.KEY_NUM5) { // применение выбранного предмета
            // Each item use matches the selected item by its kind and passes the same
            // number to activate. With the menu open, the general reset above does not run.
            if (sceneId == 3 && hero.frameIndex == STANDING_FRAME) {
                if (usingItem && curX > 33 && curX < 78 && curY > 0 && curY < 143 && facingUp
                && items[selectedIndex].kind == 3) {
                    
                    takeItem(3, 2);
                    
                    message = "Большой ключ подошел... Дверь открылась";
                    doorOpen = true;
                } 
            }
            if (sceneId == 0 && hero.frameIndex == STANDING_FRAME) {
                if (usingItem) {
                    // Because the menu is open, a message left from an earlier press blocks this
                    // use until a plain 5 press with the menu closed clears it.
                    if (curX > 127 && curX < 172 && curY > 270 && curY < 320 && facingDown && !messageShown
                    && items[selectedIndex].kind == 14) {
                    
                        takeItem(14, 2);
                        
                        itemStates[15] = 10;
                    }
                    if (curX > 127 && curX < 162 && curY > 0 && curY < 170
                    && items[selectedIndex].kind == 2) { 
                
                        // frontDoorUnlocked enables walking through this door in the scene-0 block
                        // above. frontDoorKeyUsed turns off the "press 1" hint at the top of the
                        // method.
                        takeItem(2, 2);
                        
                        frontDoorUnlocked = true;
                        frontDoorKeyUsed = true;
                        
                        message = "Теперь дверь открыта. Чтобы войти,нажми \"5\"";
                        
                    }
                }
            
            }
            if (sceneId == 16 && hero.frameIndex == STANDING_FRAME) {
                if (curX > 108 && curX < 143 && curY > 103 && curY < 113
                && usingItem && voiceHeard && facingUp) {
                    if (items[selectedIndex].kind == 13) {
                    
                        takeItem(13, 2);
                        
                        message = "Снова голос: -Будешь вешаться - возьми мыло!..";
                        
                        soapUsed = true;
                    }
                }
            }
            
            if (sceneId == 5 && hero.frameIndex == STANDING_FRAME) {
                if (usingItem && curX > 33 && curX < 78 && curY > 0 && curY < 143
                && facingUp && items[selectedIndex].kind == 10) {
                    
                    takeItem(10, 2);
                    
                    message = "Так вот откуда зеленый ключ.Дверь открылась";
                    gateOpen = true;
                }
            }
        
            
            if (sceneId == 8 && hero.frameIndex == STANDING_FRAME) {
                if (usingItem && curX == 143 && curY == 123 && facingUp
                && items[selectedIndex].kind == 7) {
                    
                    takeItem(7, 2);
                    
                    message = "Классно я придумала заменить молоток хренью!";
                    
                    addItemSprite(loadImage("chuizi"), 11, 2, 0, 0, 28, 28);
                    
                    hammerReplaced = true;
                }
            }
            
            if (sceneId == 14 && hero.frameIndex == STANDING_FRAME) {
                if (usingItem && curX > 133 && curX < 153 && curY > 113 && curY < 123 && facingUp && !cacheWallBroken
                && items[selectedIndex].kind == 11) {
                
                    message = "Ого!..Сильна малышка!Так и дом развалить можно";
                    
                    cacheWallBroken = true;
                    
                    usingItem = false;
                    
                    cacheOpened = true;
                }
            }
            
            if (sceneId == 3 && hero.frameIndex == STANDING_FRAME) {
                if (usingItem && curX > 133 && curX < 168 && curY > 133 && curY < 143 && !passageBroken && facingUp
                && items[selectedIndex].kind == 11) {
                
                    message = "Ого!..Сильна малышка!Так и дом развалить можно";
                    
                    passageBroken = true;
                    
                    usingItem = false;
                }
            }
            
            if (sceneId == 6 && hero.frameIndex == STANDING_FRAME) { 
                if (usingItem && curX > 100 && curX < 135 && curY > 0 && curY < 143 && facingUp
                && items[selectedIndex].kind == 4) {
                    
                    takeItem(4, 2);
                    
                    message = "Дверь со скрипом открылась";
                    creakyDoorOpen = true;
                }
            }
            
            if (sceneId == 7 && hero.frameIndex == STANDING_FRAME) { 
                if (usingItem && curX > 100 && curX < 135 && curY > 0 && curY < 143 && facingUp 
                && items[selectedIndex].kind == 8) {
                    takeItem(8, 2);
                    message = "Вы приделали ручку,и потянули дверь на себя...";
                    
                    handleAttached = true;
                }
            }
            
            if (sceneId == 11 && hero.frameIndex == STANDING_FRAME) { 
                if (usingItem && curX > 182 && curX < 208 && curY > 132 && curY < 175 && facingUp 
                && items[selectedIndex].kind == 6) {
                    takeItem(6, 2);
                    
                    message = "-Ловко я сообразила!..И снова секреты...";
                    handleAvailable = true;
                    lidFitted = true;
                }
            }
            if (sceneId == 13) {
                if (hero.frameIndex == STANDING_FRAME && usingItem && curX > 36 && curX < 100 && curY > 78 && curY < 146 && facingUp
                && items[selectedIndex].kind == 5) {
                    
                    booksPlaced = true;
                    takeItem(5, 2);
                    
                    message = "-Упс..Поставила книги и ящик открылся...";
                    drawerOpen = true;
                    return;
                }
                // Once the books are placed, the message cycle at the top of the method no longer
                // matches this shelf. A plain press therefore gets past the general reset and
                // shows this line once.
                if (hero.frameIndex == STANDING_FRAME && !usingItem && curX > 36 
                && curX < 100 && curY > 78 && curY < 146 && facingUp && booksPlaced && !secretRemarkShown) {
                    message = "А дом-то с секретом...Не нравится мне это";
                    secretRemarkShown = true;
                    return;
                }
            }
            
            // computerTouched comes from a plain press on the computer, so these items work only
            // after that press. Power (kind 12) must come before the coin (9). The coin
            // check is an else, since using the power item clears the selection it reads.
            if (sceneId == 15 && hero.frameIndex == STANDING_FRAME && usingItem) { 
               if (curX > 48 && curX < 73 && curY > 123 && curY < 133 && computerTouched && facingUp && items[selectedIndex].kind == 12) {
                   takeItem(12, 2);
                   
                   message = "Компьютер включился,но запустить не удалось";
                   computerPowered = true;
               } else if (curX > 48 && curX < 73 && curY > 123 && curY < 133 && computerTouched && facingUp && computerPowered && items[selectedIndex].kind == 9) {
                   takeItem(9, 2);
                   
                   message = "Компьютер проглотил монету и вы вошли на SEclub";
                   clubAccess = true;
               }
            }
           
        }
       
        // ввод PIN-кода сейфа: цифры пишутся в itemStates[8..12], шестое нажатие - подтверждение
        if (code == keyBack && pinEntry) {
            
            pinEntry = false;
            pinDigitCount = 0;
            
            itemStates[11] = 0;
            itemStates[9] = 0;
            itemStates[10] = 0;
            itemStates[12] = 0;
            itemStates[13] = 0;
        }
        // While pinEntry is set, every key advances pinDigitCount, whether it is a digit or not. A
        // key outside NUM0 to NUM9 leaves its slot holding the earlier value.
        if (pinEntry) {
            ++pinDigitCount;
            if (pinDigitCount == 1) {
                if (code == Canvas.KEY_NUM0) {
                    itemStates[8] = 0;
                } else if (code == Canvas.KEY_NUM1) {
                    itemStates[8] = 1;
                } else if (code == Canvas.KEY_NUM2) {
                    itemStates[8] = 2;
                } else if (code == Canvas.KEY_NUM3) {
                    itemStates[8] = 3;
                } else if (code == Canvas.KEY_NUM4) {
                    itemStates[8] = 4;
                } else if (code == Canvas.KEY_NUM5) {
                    itemStates[8] = 5;
                } else if (code == Canvas.KEY_NUM6) {
                    itemStates[8] = 6;
                } else if (code == Canvas.KEY_NUM7) {
                    itemStates[8] = 7;
                } else if (code == Canvas.KEY_NUM8) {
                    itemStates[8] = 8;
                } else if (code == Canvas.KEY_NUM9) {
                    itemStates[8] = 9;
                }
            } else if (pinDigitCount == 2) {
                if (code == Canvas.KEY_NUM0) {
                    itemStates[9] = 0;
                } else if (code == Canvas.KEY_NUM1) {
                    itemStates[9] = 1;
                } else if (code == Canvas.KEY_NUM2) {
                    itemStates[9] = 2;
                } else if (code == Canvas.KEY_NUM3) {
                    itemStates[9] = 3;
                } else if (code == Canvas.KEY_NUM4) {
                    itemStates[9] = 4;
                } else if (code == Canvas.KEY_NUM5) {
                    itemStates[9] = 5;
                } else if (code == Canvas.KEY_NUM6) {
                    itemStates[9] = 6;
                } else if (code == Canvas.KEY_NUM7) {
                    itemStates[9] = 7;
                } else if (code == Canvas.KEY_NUM8) {
                    itemStates[9] = 8;
                } else if (code == Canvas.KEY_NUM9) {
                    itemStates[9] = 9;
                }
            } else if (pinDigitCount == 3) {
                if (code == Canvas.KEY_NUM0) {
                    itemStates[10] = 0;
                } else if (code == Canvas.KEY_NUM1) {
                    itemStates[10] = 1;
                } else if (code == Canvas.KEY_NUM2) {
                    itemStates[10] = 2;
                } else if (code == Canvas.KEY_NUM3) {
                    itemStates[10] = 3;
                } else if (code == Canvas.KEY_NUM4) {
                    itemStates[10] = 4;
                } else if (code == Canvas.KEY_NUM5) {
                    itemStates[10] = 5;
                } else if (code == Canvas.KEY_NUM6) {
                    itemStates[10] = 6;
                } else if (code == Canvas.KEY_NUM7) {
                    itemStates[10] = 7;
                } else if (code == Canvas.KEY_NUM8) {
                    itemStates[10] = 8;
                } else if (code == Canvas.KEY_NUM9) {
                    itemStates[10] = 9;
                }
            } else if (pinDigitCount == 4) {
                if (code == Canvas.KEY_NUM0) {
                    itemStates[11] = 0;
                } else if (code == Canvas.KEY_NUM1) {
                    itemStates[11] = 1;
                } else if (code == Canvas.KEY_NUM2) {
                    itemStates[11] = 2;
                } else if (code == Canvas.KEY_NUM3) {
                    itemStates[11] = 3;
                } else if (code == Canvas.KEY_NUM4) {
                    itemStates[11] = 4;
                } else if (code == Canvas.KEY_NUM5) {
                    itemStates[11] = 5;
                } else if (code == Canvas.KEY_NUM6) {
                    itemStates[11] = 6;
                } else if (code == Canvas.KEY_NUM7) {
                    itemStates[11] = 7;
                } else if (code == Canvas.KEY_NUM8) {
                    itemStates[11] = 8;
                } else if (code == Canvas.KEY_NUM9) {
                    itemStates[11] = 9;
                }
            } else if (pinDigitCount == 5) {
                if (code == Canvas.KEY_NUM0) {
                    itemStates[12] = 0;
                } else if (code == Canvas.KEY_NUM1) {
                    itemStates[12] = 1;
                } else if (code == Canvas.KEY_NUM2) {
                    itemStates[12] = 2;
                } else if (code == Canvas.KEY_NUM3) {
                    itemStates[12] = 3;
                } else if (code == Canvas.KEY_NUM4) {
                    itemStates[12] = 4;
                } else if (code == Canvas.KEY_NUM5) {
                    itemStates[12] = 5;
                } else if (code == Canvas.KEY_NUM6) {
                    itemStates[12] = 6;
                } else if (code == Canvas.KEY_NUM7) {
                    itemStates[12] = 7;
                } else if (code == Canvas.KEY_NUM8) {
                    itemStates[12] = 8;
                } else if (code == Canvas.KEY_NUM9) {
                    itemStates[12] = 9;
                }
            }
            
            // On the sixth press, digits two to five and the confirming key are compared. Any
            // mismatch ends the entry and clears the slots, so the player has to start again from
            // the safe.
            if (pinDigitCount == 6) {
                if (itemStates[9] != 9 || itemStates[10] != 8
                || itemStates[11] != 1 || itemStates[12] != 9 || code != Canvas.KEY_NUM5) {
                    // The wrong-PIN text replaces the current message only when none is shown. A
                    // confirming 5 press with the menu closed has already passed the general
                    // reset, so its text does show.
                    if (!messageShown) {
                        message = "PIN-код неверный";
                    }
                    pinEntry = false;
                    pinDigitCount = 0;
            
                    itemStates[11] = 0;
                    itemStates[9] = 0;
                    itemStates[10] = 0;
                    itemStates[12] = 0;
                    itemStates[13] = 0;
                    messageShown = true;
                    return;
                } else {
                    // This branch does not set messageShown. The next 5 press on the safe
                    // therefore goes straight to taking the key, and that text replaces this one.
                    pinEntry = false;
                    safeOpen = true;
                    pinDigitCount = 0;
                    message = "На дне пустого сейфа лежал маленький ключик";
                }    
            }
        }
    }

    private Image imageBS;
    private Image imageBW;
    private Image imageDP;
    private Image imageDA;
    private Image imageDS;
    private Image imageDQ;
    private Image imageChar;
    private Image imageBM;
    private int actionStep;
    private boolean isLeftHeld;
    private int waitTicks;
    private boolean isShaking;
    private boolean isFrozen;
    private boolean compactText;
    private int forCounter;

    /**
     * Restores the field initializer values (start 56,56, levels 1) and clears every puzzle flag.
     * Images are nulled so they can be collected; portraitImage is reloaded on demand by
     * drawSubtitle. items, itemStates, toolbar, hero, selectedIndex, message and toolbarFrameImage
     * are left as they are.
     */
    private void resetLevel() {
        barOffsetLeft = 56;
        barOffsetRight = 56;
        cutscene = false;
        portraitImage = null;
        introScroll = 1;
        introOffset = 0;
        hintScroll = 0;
        isShaking = false;
        hintDone = false;
        sceneId = 0;
        waitTicks = 0;
        isBlinking = false;
        isFrozen = false;
        imageBM = null;
        faintCounting = false;
        faintFrames = 0;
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
        walkCounter = 0;
        pauseCounter = 0;
        hintScroll = 0;
        faintFrames = 0;
        faintCounting = false;
        monologueDone = false;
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
        passageHoleImage = null;
        goldenKeyImage = null;
        clubDoorImage = null;
        passageWallImage = null;
        sideWallImage = null;
        doorImage = null;
        doorFrameImage = null;
        signImage = null;
        signDigitsImage = null;
        openCabinetImage = null;
        cabinetKeyImage = null;
        bigKeyImage = null;
        openCupboardImage = null;
        cupboardDigitsImage = null;
        openSafeImage = null;
        safeKeyImage = null;
        anatomyBooksImage = null;
        buttonIcon = null;
        drawerImage = null;
        lidImage = null;
        chairImage = null;
        openBoxImage = null;
        strangeThingImage = null;
        colorStripImage = null;
        coinCacheImage = null;
        coinImage = null;
        greenKeyImage = null;
        boxImage = null;
        hammerImage = null;
        floorMapImage = null;
        cacheImage = null;
        computerScreenImage = null;
        keyImage2 = null;
        helmetImage = null;
        bootImage = null;
        gloveImage = null;
        ringImage = null;
        doorOpen = false;
        cupboardOpen = false;
        safeOpen = false;
        safeKeyTaken = false;
        isLeftHeld = false;
        creakyDoorOpen = false;
        anatomyTaken = false;
        drawerOpen = false;
        lidTaken = false;
        lidFitted = false;
        strangeThingTaken = false;
        handleAvailable = false;
        handleAttached = false;
        frontDoorUnlocked = false;
        switchTouched = false;
        coinSpotTouched = false;
        coinTaken = false;
        toiletKeyTaken = false;
        gateOpen = false;
        switchOn = false;
        cacheWallBroken = false;
        batteryTaken = false;
        cabinetKeyPicked = false;
        enemyCount = 0;
        cabinetSpotTouched = false;
        keyTaken = false;
        bigKeyTaken = false;
        passageBroken = false;
        frontDoorKeyUsed = false;
        computerTouched = false;
        clubAccess = false;
        voiceHeard = false;
        ropeSpotTouched = false;
        soapUsed = false;
        ropeTaken = false;
        goldenKeyTaken = false;
        moveInProgress = false;
        facingUp = false;
        facingDown = false;
        facingLeft = false;
        facingRight = false;
        collided = false;
        computerPowered = false;
        lastTick = 0;
        cabinetTaps = 0;
        arrowState = 0;
        coinTaps = 0;
        ropeTaps = 0;
        endingScroll = 0;
        endingImage = null;
        modeFlag = 0;
        arrowUpHidden = false;
        arrowDownHidden = false;
        arrowLeftHidden = false;
        arrowRightHidden = false;
        arrowsDone = false;
        arrowCounter = 0;
        hammerReplaced = false;
        arrowImage = null;
        booksPlaced = false;
        secretRemarkShown = false;
        messageStep = 0;
        firstBlink = 1;
        blinkCounter = 0;
        hasKey = false;
        hintsDisabled = false;
        playing = false;
        hasReturnButton = false;
        passwordImage = null;
        returnIcon = null;
        digitSprite = null;
        pinDigitCount = 0;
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
        // shown. resetLevel nulls it, and the next call here reloads it.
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
        Vector lines = new Vector();
        int lineCount = 0;
        int length = text.length();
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
                lineWidth = font.stringWidth(String.valueOf(text.charAt(pos))) + lineWidth;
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
                items[slot].kind = kind;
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
            if (items[j].kind == kind) {
                index = j;
                break;
            }
        }
        // Shifts later items left by one to close the gap. When it meets the first empty slot, or
        // the end of a full bar, it clears the slot just before it, which the last item vacated.
        for (int j = index + 1; j <= items.length; j++) {
            if (j == items.length || items[j] == null) {
                items[j - 1] = null;
                break;
            }
            items[j - 1] = items[j];
        }
        message = "";
        itemStates[kind] = value;
        hero.frameIndex = 0;
        usingItem = false;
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
            switch (items[selectedIndex].kind) {
                case 1:
                    itemLabel = "\u041a\u0440\u044e\u043a";
                    break;
                case 2:
                    itemLabel = "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0443 \"5\".";
                    break;
                case 3:
                    itemLabel = "\u0411\u043e\u043b\u044c\u0448\u043e\u0439 \u043a\u043b\u044e\u0447";
                    break;
                case 4:
                    itemLabel = "\u041c\u0430\u043b\u0435\u043d\u044c\u043a\u0438\u0439 \u043a\u043b\u044e\u0447";
                    break;
                case 5:
                    itemLabel = "\u041a\u043d\u0438\u0433\u0438";
                    break;
                case 6:
                    itemLabel = "\u041a\u0440\u044b\u0448\u043a\u0430";
                    break;
                case 7:
                    itemLabel = "\u0425\u0440\u0435\u043d\u043e\u0432\u0438\u043d\u0430";
                    break;
                case 8:
                    itemLabel = "\u0420\u0443\u0447\u043a\u0430 \u043e\u0442 \u043a\u0440\u044b\u0448\u043a\u0438";
                    break;
                case 9:
                    itemLabel = "\u041c\u043e\u043d\u0435\u0442\u0430";
                    break;
                case 10:
                    itemLabel = "\u0417\u0435\u043b\u0435\u043d\u044b\u0439 \u043a\u043b\u044e\u0447";
                    break;
                case 11:
                    itemLabel = "\u041c\u043e\u043b\u043e\u0442\u043e\u043a";
                    break;
                case 12:
                    itemLabel = "\u0410\u043a\u043a\u0443\u043c\u0443\u043b\u044f\u0442\u043e\u0440";
                    break;
                case 13:
                    itemLabel = "\u0412\u0435\u0440\u0435\u0432\u043a\u0430";
                    break;
                case 14:
                    itemLabel = "\u0417\u043e\u043b\u043e\u0442\u043e\u0439 \u043a\u043b\u044e\u0447\u0438\u043a";
                    break;
                default:
                    itemLabel = "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043f\u0443\u043d\u043a\u0442\u044b.";
                    break;
            }
        }
        // Loaded once and kept. resetLevel does not clear it.
        if (toolbarFrameImage == null) {
            toolbarFrameImage = loadImage("toolback1");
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
            graphics.drawImage(toolbarFrameImage, (screenWidth - 76) / 2 - 3, toolbar.y + 4, 0);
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

    private void handleItemBarKey(int key) {
        // Keypad 1 closes the item bar only when hintDone, playing and arrowsDone are all set.
        if (key == Canvas.KEY_NUM1 && hintDone && playing && arrowsDone) {
            itemBarOpen = false;
            usingItem = false;
            hero.frameIndex = 0;
        } else if (key != Canvas.KEY_NUM4 && key != keyLeft) {
            if (key != Canvas.KEY_NUM6 && key != keyRight) {
                // Fire opens the item menu only when something is selected.
                if ((key == Canvas.KEY_NUM5 || key == keyFire) && selectedIndex != -1) {
                    hero.frameIndex = 0;
                    usingItem = true;
                    itemBarOpen = false;
                }
            } else if (selectedIndex < items.length - 1 && items[selectedIndex + 1] != null) {
                selectedIndex++;
            }
        } else if (selectedIndex > 0) {
            selectedIndex--;
        }
    }

    private void unload() throws Exception {}


	private String[] mingci;
    /* 墙体数组结束 */
    private Image mapReturnIcon;
    //菜单背景
    private Image pauseMenuSheet;
    private Image bigMapImage;
    private Image extraImage;
    private Image start;

    // 画出当前场景的墙体矩形（白色线框）
    private void drawWalls(){
        graphics.setColor(255,255,255);
        
        // 按 sceneId 从 0 到 17 选择场景
        if(sceneId==0){
            // Each row is drawn as x, y, width, height. A null array for the current scene throws
            // NullPointerException here, and a sceneId outside 0 to 17 draws nothing.
            for(int i=0; i<roomWalls0.length; i++){
                graphics.drawRect(roomWalls0[i][0], roomWalls0[i][1], roomWalls0[i][2], roomWalls0[i][3]);
            }
        }
        if(sceneId==1){
            for(int i=0; i<roomWalls1.length; i++){
                graphics.drawRect(roomWalls1[i][0], roomWalls1[i][1], roomWalls1[i][2], roomWalls1[i][3]);
            }
        }
        if(sceneId==2){
            for(int i=0; i<roomWalls2.length; i++){
                graphics.drawRect(roomWalls2[i][0], roomWalls2[i][1], roomWalls2[i][2], roomWalls2[i][3]);
            }
        }
        if(sceneId==3){
            for(int i=0; i<roomWalls3.length; i++){
                graphics.drawRect(roomWalls3[i][0], roomWalls3[i][1], roomWalls3[i][2], roomWalls3[i][3]);
            }
        }
        if(sceneId==4){
            for(int i=0; i<roomWalls4.length; i++){
                graphics.drawRect(roomWalls4[i][0], roomWalls4[i][1], roomWalls4[i][2], roomWalls4[i][3]);
            }
        }
        if(sceneId==5){
            for(int i=0; i<roomWalls5.length; i++){
                graphics.drawRect(roomWalls5[i][0], roomWalls5[i][1], roomWalls5[i][2], roomWalls5[i][3]);
            }
        }
        if(sceneId==6){
            for(int i=0; i<roomWalls6.length; i++){
                graphics.drawRect(roomWalls6[i][0], roomWalls6[i][1], roomWalls6[i][2], roomWalls6[i][3]);
            }
        }
        if(sceneId==7){
            for(int i=0; i<roomWalls7.length; i++){
                graphics.drawRect(roomWalls7[i][0], roomWalls7[i][1], roomWalls7[i][2], roomWalls7[i][3]);
            }
        }
        if(sceneId==8){
            for(int i=0; i<roomWalls8.length; i++){
                graphics.drawRect(roomWalls8[i][0], roomWalls8[i][1], roomWalls8[i][2], roomWalls8[i][3]);
            }
        }
        if(sceneId==9){
            for(int i=0; i<roomWalls9.length; i++){
                graphics.drawRect(roomWalls9[i][0], roomWalls9[i][1], roomWalls9[i][2], roomWalls9[i][3]);
            }
        }
        if(sceneId==10){
            for(int i=0; i<roomWalls10.length; i++){
                graphics.drawRect(roomWalls10[i][0], roomWalls10[i][1], roomWalls10[i][2], roomWalls10[i][3]);
            }
        }
        if(sceneId==11){
            for(int i=0; i<roomWalls11.length; i++){
                graphics.drawRect(roomWalls11[i][0], roomWalls11[i][1], roomWalls11[i][2], roomWalls11[i][3]);
            }
        }
        if(sceneId==12){
            for(int i=0; i<roomWalls12.length; i++){
                graphics.drawRect(roomWalls12[i][0], roomWalls12[i][1], roomWalls12[i][2], roomWalls12[i][3]);
            }
        }
        if(sceneId==13){
            for(int i=0; i<roomWalls13.length; i++){
                graphics.drawRect(roomWalls13[i][0], roomWalls13[i][1], roomWalls13[i][2], roomWalls13[i][3]);
            }
        }
        if(sceneId==14){
            for(int i=0; i<roomWalls14.length; i++){
                graphics.drawRect(roomWalls14[i][0], roomWalls14[i][1], roomWalls14[i][2], roomWalls14[i][3]);
            }
        }
        if(sceneId==15){
            for(int i=0; i<roomWalls15.length; i++){
                graphics.drawRect(roomWalls15[i][0], roomWalls15[i][1], roomWalls15[i][2], roomWalls15[i][3]);
            }
        }
        if(sceneId==16){
            for(int i=0; i<roomWalls16.length; i++){
                graphics.drawRect(roomWalls16[i][0], roomWalls16[i][1], roomWalls16[i][2], roomWalls16[i][3]);
            }
        }
        if(sceneId==17){
            for(int i=0; i<roomWalls17.length; i++){
                graphics.drawRect(roomWalls17[i][0], roomWalls17[i][1], roomWalls17[i][2], roomWalls17[i][3]);
            }
        }
    }
     
    // 角色与当前场景墙体的碰撞处理：撞上则退回并停止移动
    private void collideWithWalls(){
        // 按 sceneId 从 0 到 17 选择场景
        if(sceneId==0){
            // A sceneId outside 0 to 17 skips collision entirely. A null wall array for the
            // current scene throws NullPointerException on length.
            for(int i=0; i<roomWalls0.length; i++){
                // The same inset and height are written before every wall test, so collidesWith
                // always runs with these values, whatever the sprite held before this method.
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                // A fresh array is built for each wall in the order x, y, width, height, matching
                // drawRect in drawWalls. Rows need at least four entries, and any extra entries
                // are ignored.
                int[] rect = new int[4];
                
                rect[0] = roomWalls0[i][0];
                rect[1] = roomWalls0[i][1];
                rect[2] = roomWalls0[i][2];
                rect[3] = roomWalls0[i][3];
                
                // update() runs once per wall, so a scene with N walls calls it N times per frame,
                // and each call is followed by taking back dx and dy.
                hero.update();
                if(hero.collidesWith(rect)){
                    // On a hit the step is subtracted here, before dx and dy are zeroed, so the
                    // trailing subtraction below adds nothing. Either way the step is taken back
                    // exactly once per wall, and after a hit dx and dy stay zero for the remaining
                    // walls of this scene.
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==1){
            for(int i=0; i<roomWalls1.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls1[i][0];
                rect[1] = roomWalls1[i][1];
                rect[2] = roomWalls1[i][2];
                rect[3] = roomWalls1[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==2){
            for(int i=0; i<roomWalls2.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls2[i][0];
                rect[1] = roomWalls2[i][1];
                rect[2] = roomWalls2[i][2];
                rect[3] = roomWalls2[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==3){
            for(int i=0; i<roomWalls3.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls3[i][0];
                rect[1] = roomWalls3[i][1];
                rect[2] = roomWalls3[i][2];
                rect[3] = roomWalls3[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==4){
            for(int i=0; i<roomWalls4.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls4[i][0];
                rect[1] = roomWalls4[i][1];
                rect[2] = roomWalls4[i][2];
                rect[3] = roomWalls4[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==5){
            for(int i=0; i<roomWalls5.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls5[i][0];
                rect[1] = roomWalls5[i][1];
                rect[2] = roomWalls5[i][2];
                rect[3] = roomWalls5[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==6){
            for(int i=0; i<roomWalls6.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls6[i][0];
                rect[1] = roomWalls6[i][1];
                rect[2] = roomWalls6[i][2];
                rect[3] = roomWalls6[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==7){
            for(int i=0; i<roomWalls7.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls7[i][0];
                rect[1] = roomWalls7[i][1];
                rect[2] = roomWalls7[i][2];
                rect[3] = roomWalls7[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==8){
            for(int i=0; i<roomWalls8.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls8[i][0];
                rect[1] = roomWalls8[i][1];
                rect[2] = roomWalls8[i][2];
                rect[3] = roomWalls8[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==9){
            for(int i=0; i<roomWalls9.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls9[i][0];
                rect[1] = roomWalls9[i][1];
                rect[2] = roomWalls9[i][2];
                rect[3] = roomWalls9[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==10){
            for(int i=0; i<roomWalls10.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls10[i][0];
                rect[1] = roomWalls10[i][1];
                rect[2] = roomWalls10[i][2];
                rect[3] = roomWalls10[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==11){
            for(int i=0; i<roomWalls11.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls11[i][0];
                rect[1] = roomWalls11[i][1];
                rect[2] = roomWalls11[i][2];
                rect[3] = roomWalls11[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==12){
            for(int i=0; i<roomWalls12.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls12[i][0];
                rect[1] = roomWalls12[i][1];
                rect[2] = roomWalls12[i][2];
                rect[3] = roomWalls12[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==13){
            for(int i=0; i<roomWalls13.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls13[i][0];
                rect[1] = roomWalls13[i][1];
                rect[2] = roomWalls13[i][2];
                rect[3] = roomWalls13[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==14){
            for(int i=0; i<roomWalls14.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls14[i][0];
                rect[1] = roomWalls14[i][1];
                rect[2] = roomWalls14[i][2];
                rect[3] = roomWalls14[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==15){
            for(int i=0; i<roomWalls15.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls15[i][0];
                rect[1] = roomWalls15[i][1];
                rect[2] = roomWalls15[i][2];
                rect[3] = roomWalls15[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==16){
            for(int i=0; i<roomWalls16.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls16[i][0];
                rect[1] = roomWalls16[i][1];
                rect[2] = roomWalls16[i][2];
                rect[3] = roomWalls16[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
        if(sceneId==17){
            for(int i=0; i<roomWalls17.length; i++){
                hero.boundsInsetY=25;
                hero.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = roomWalls17[i][0];
                rect[1] = roomWalls17[i][1];
                rect[2] = roomWalls17[i][2];
                rect[3] = roomWalls17[i][3];
                
                hero.update();
                if(hero.collidesWith(rect)){
                    hero.x -= hero.dx;
                    hero.y -= hero.dy;
                    hero.dx = 0;
                    hero.dy = 0;
                    collided = true;
                }
                hero.x -= hero.dx;
                hero.y -= hero.dy;
            }
        }
    } 

    // 角色走出画面边缘时切换场景；否则处理碰撞、绘制角色、地图和幕布效果
    private void updateHero(){
        
        // x and y are read once, before the collision pass, so every edge test below sees the
        // position from before any wall pushes the sprite back.
        int wx = hero.x;
            
        int wy = hero.y;

        if(sceneId==4){
            // Exit bands are -20 < x < -3 on the left and 232 < x < 240 on the right, shifted by
            // 228 across. For example, x = -10 arrives at 218 and x = 235 arrives at 7. Arrival x
            // lands in 209 to 224 or 5 to 11, outside the opposite band, so the sprite cannot
            // bounce straight back.
            if(wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !usingItem){
                sceneId = 5;
                hero.x = wx + 228;
                hero.y = wy;
                return;
            }
            if(wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !usingItem){
                sceneId = 6;
                hero.x = wx - 228;
                hero.y = wy;
                return;
            }
            // Arriving at y = 5 in scene 2 is outside that scene's top exit band (-20 < y < 0),
            // and scene 2's top exit arrives at y = 280, below this 300 threshold. Moving either
            // entry point into the other band would flip scenes every frame.
            if(wy > 300 && wy < screenHeight && !usingItem){
                sceneId = 2;
                hero.x = wx;
                hero.y = 5;
                return;
            }
        }
        // This left-edge test for scene 2 comes before the scene 2 block below. Each transition
        // returns at once, so only one scene change happens per frame.
        if(sceneId==2 && wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !usingItem){
            sceneId = 3;
            hero.x = wx + 228;
            hero.y = wy;
            return;
        }
        // Unlike the other side exits, this one has no y check and places the sprite at a fixed
        // point. Scene 2's right exit back to scene 1 does the same at (3, 193).
        if(sceneId==1 && wx > -20 && wx < -3 && !usingItem){
            sceneId = 2;
            hero.x = 203;
            hero.y = 193;
            return;
        }
        if(sceneId==2){
            if(wx > 232 && wx < 240 && !usingItem){
                // back2 is loaded on the first entry into scene 1 and kept afterwards.
                if(backdrop2 == null){
                    backdrop2 = loadImage("back2");
                }
                sceneId = 1;
                // modeFlag is reset only on this transition.
                modeFlag = 0;
                hero.x = 3;
                hero.y = 193;
                return;
            }
            if(wy > -20 && wy < 0 && !usingItem){
                sceneId = 4;
                hero.x = wx;
                hero.y = 280;
                return;
            }
        }
        if(sceneId==3 && wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !usingItem){
            sceneId = 2;
            hero.x = wx - 228;
            hero.y = wy;
            return;
        }
        if(sceneId==5 && wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !usingItem){
            sceneId = 4;
            hero.x = wx - 228;
            hero.y = wy;
            return;
        }
        if(sceneId==6){
            if(wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !usingItem){
                sceneId = 4;
                hero.x = wx + 228;
                hero.y = wy;
                return;
            }
            if(wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !usingItem){
                sceneId = 7;
                hero.x = wx - 228;
                hero.y = wy;
                return;
            }
        }
        if(sceneId==7 && wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !usingItem){
            sceneId = 6;
            hero.x = wx + 228;
            hero.y = wy;
            return;
        }
        // This is reached only when no scene change fired. A transition returns first, so on that
        // frame this method draws no sprite, overlay, map or curtain. usingItem blocks every
        // transition above.
        collideWithWalls();
        hero.update();
        if(usingItem){
            hero.frameIndex = 0;
        }
        hero.draw(graphics);
        // items needs at least 16 entries, because index 15 is read every frame.
        if(itemStates[15] != 10){
            drawForeground();
        }
        if(sceneId==14){
            // Map images are loaded on the first frame in scene 14 even when switchOn is false, and
            // are kept afterwards.
            if(bigMapImage == null){
                bigMapImage = loadImage("dmap");
            }
            if(mapReturnIcon == null){
                mapReturnIcon = loadImage("fanhui");
            }
            if(switchOn){
                // This centres the 81 by 71 map and drops it 13 pixels; on a 240 by 320 screen it
                // lands at (79, 137).
                graphics.drawImage(bigMapImage, (screenWidth - 81) / 2, (screenHeight - 71) / 2 + 13, 0);
                graphics.drawImage(mapReturnIcon, 0, 310, 0);
                // 闪烁的红圈标记
                if(counter / 6 % 2 == 0){
                    graphics.setColor(255, 0, 0);
                    graphics.drawArc(112, 177, 4, 4, 0, 360);
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(114, 179, 1, 1);
                }
            }
        }
        if(phase==3){
            // 八条黑色幕布依次下移拉开
            graphics.setColor(0, 0, 0);
            if(curtain0 < 40){
                curtain0 += 3;
            }
            // Each band starts moving on the call after the band above it passes 3, because steps
            // of 3 reach 6 whether the threshold is 4 or 5. Starting from zero, a band goes 0, 3,
            // ... 39, 42, which takes 14 calls. curtain7 starts on call 8, so curtainDone is set
            // on call 21.
            if(curtain0 >= 4 && curtain1 < 40){
                curtain1 += 3;
            }
            if(curtain1 >= 5 && curtain2 < 40){
                curtain2 += 3;
            }
            if(curtain2 >= 4 && curtain3 < 40){
                curtain3 += 3;
            }
            if(curtain3 >= 5 && curtain4 < 40){
                curtain4 += 3;
            }
            if(curtain4 >= 4 && curtain5 < 40){
                curtain5 += 3;
            }
            if(curtain5 >= 5 && curtain6 < 40){
                curtain6 += 3;
            }
            if(curtain6 >= 4 && curtain7 < 40){
                curtain7 += 3;
            }
            // Once set, curtainDone is not cleared here, so monologueDone is set again on every
            // later frame in phase 3.
            if(curtain7 >= 40){
                curtainDone = true;
            }
            // Band k covers y = 40k + c down to 40(k + 1), so it shrinks from the top toward a
            // fixed lower edge. At c = 42 the height is -2, and MIDP fillRect draws nothing. Eight
            // 40-pixel bands 240 wide cover a 240 by 320 area regardless of screenWidth and
            // screenHeight.
            graphics.fillRect(0, 0 + curtain0, 240, 40 - curtain0);
            graphics.fillRect(0, 40 + curtain1, 240, 40 - curtain1);
            graphics.fillRect(0, 80 + curtain2, 240, 40 - curtain2);
            graphics.fillRect(0, 120 + curtain3, 240, 40 - curtain3);
            graphics.fillRect(0, 160 + curtain4, 240, 40 - curtain4);
            graphics.fillRect(0, 200 + curtain5, 240, 40 - curtain5);
            graphics.fillRect(0, 240 + curtain6, 240, 40 - curtain6);
            graphics.fillRect(0, 280 + curtain7, 240, 40 - curtain7);
            if(!curtainDone){
                // Centring uses entry 2 of the frame shown before frameIndex is reset to 0. For
                // example, screenWidth 240 and an entry of 30 give x = 105 + 43 = 148.
                hero.x = (screenWidth - hero.frames[hero.frameIndex][2]) / 2 + 40 + 3;
                hero.y = screenHeight - 80;
                hero.frameIndex = 0;
            }
            if(curtainDone){
                monologueDone = true;
            }
        }
    }

    private void drawPauseMenu() {//主menu
			// Images are loaded on first use and reused while non-null.
			if (handImage == null) {
				handImage = loadImage("shou");
			}
			if (pauseMenuSheet == null) {
				pauseMenuSheet = loadImage("caidan1");
			}
		 graphics.setColor(0, 0, 0);
		 graphics.fillRect(0, 0, screenWidth, screenHeight);
		 
		//菜单背景居中
		graphics.drawRegion(pauseMenuSheet, 0, 0, 136, 149, 0, (screenWidth - 136) / 2, (screenHeight - 149) / 2, 0);
		// The 136 by 149 background is centred, at (52, 85) on a 240 by 320 screen, but the
		// highlights and the hand use fixed coordinates. x = 74 equals 52 + 22 only for a 240-wide
		// screen, so changing either side moves them apart.
		switch (menuIndex) {
		case 0:
			// Each highlight is a 94 by 26 cut from column 136 of the same image. A menuIndex
			// outside 0 to 3 shows no highlight.
			graphics.drawRegion(pauseMenuSheet, 136, 6, 94, 26,0 ,74, 92, 0);
			graphics.drawImage(handImage, 193, 97, 0);
			break;
		case 1:
			graphics.drawRegion(pauseMenuSheet, 136, 44, 94, 26,0 ,74, 130, 0);
			graphics.drawImage(handImage, 193, 136, 0);
			break;
		case 2:
			graphics.drawRegion(pauseMenuSheet, 136, 80, 94, 26,0 ,74, 166, 0);
			graphics.drawImage(handImage, 193, 172, 0);
			break;
		case 3:
			graphics.drawRegion(pauseMenuSheet, 136, 116, 94, 26, 0, 74, 202, 0);
			graphics.drawImage(handImage, 193, 208, 0);
			break;
		default:
			break;
		}	
		
	}
}
