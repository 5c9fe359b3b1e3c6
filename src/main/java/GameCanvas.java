import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that owns the game thread. paint draws the current scene into the off-screen
 * dialogImage through graphics, then copies that buffer to the screen. Scene -1 is loading, 0
 * title, 1 menu and 2 game.
 */
public class GameCanvas extends FullCanvas implements Runnable {

  public static int screenWidth;
  public static int screenHeight;
  private static int tileSize;
  public GameCanvas() {
      try {
          GameCanvas.screenWidth = 240;
          GameCanvas.screenHeight = 320;
          GameCanvas.tileSize = 8;
          GameCanvas.keyUp = -1;
          GameCanvas.keyDown = -2;
          GameCanvas.keyLeft = -3;
          GameCanvas.keyRight = -4;
          GameCanvas.keyFire = -5;
          GameCanvas.dialKey = -6;
          GameCanvas.keyBack = -7;
          // initSprites calls startThread, so the game thread is already running before
          // dialogImage and graphics are assigned below. The screen size must be set before this
          // call because centerHandSprite reads it.
          initSprites();
          initHotspotRegions();
          // The off-screen buffer is sized from the screen fields at this moment and is not
          // resized later. Any change to screenWidth or screenHeight only affects code that reads
          // them afterwards.
          this.dialogImage = Image.createImage(GameCanvas.screenWidth,
                  GameCanvas.screenHeight);
          this.graphics = this.dialogImage.getGraphics();
      } catch (Exception ex1) {
          ex1.printStackTrace();
      }
      try {
          initResources();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**
   * Requires the SettingName application property. getAppProperty returns null when it is absent,
   * and equals would then throw. An unrecognised value leaves the constructor defaults in place.
   */
  private void configureDevice() {
      this.settingName = ((MIDlet) TheMIDlet.instance)
              .getAppProperty("SettingName");
      if (this.settingName.equals("MOTOV600")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 208;
          // getKeyCode maps Canvas game actions to device codes: 1 UP, 6 DOWN, 2 LEFT, 5 RIGHT, 8
          // FIRE. dialKey and keyBack are raw codes set per device.
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = getKeyCode(8);
          GameCanvas.dialKey = 22;
          GameCanvas.keyBack = 21;
      } else if (this.settingName.equals("MOTOE398")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 204;
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = getKeyCode(8);
          GameCanvas.dialKey = -22;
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
          GameCanvas.dialKey = -6;
          GameCanvas.keyBack = -7;
      } else if (this.settingName.equals("PanasonicX800")) {
          GameCanvas.screenWidth = 176;
          GameCanvas.screenHeight = 208;
          GameCanvas.keyUp = getKeyCode(1);
          GameCanvas.keyDown = getKeyCode(6);
          GameCanvas.keyLeft = getKeyCode(2);
          GameCanvas.keyRight = getKeyCode(5);
          GameCanvas.keyFire = -5;
          GameCanvas.dialKey = -6;
          // Back and dial share -6 here, so in handleMenuKey one press runs through both the
          // select branch and the back branch.
          GameCanvas.keyBack = -6;
          GameCanvas.softKeyRightLabel = "\u041b\u0435\u0432\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u0430\u044f";
          GameCanvas.softKeyLeftLabel = "\u041b\u0435\u0432\u0430\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u0430\u044f";
      }
  }

  private void initSprites() {
      try {
          this.hero = new Sprite(loadImage("hand"), 4);
          centerHandSprite();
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
      this.sceneStep = 0;
      this.cursorOffset = 0;
      this.cursorRow = 0;

      GameCanvas.musicOn = true;
      this.isRunning = false;
      this.firstFrame = true;
      this.menuDelay = 10;
      startThread();
  }

  private void drawArrows2() {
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

  private void centerHandSprite() {
      // Uses the width of the current frame before frameIndex is reset to 0. With 240x320 and
      // width 21, x = 219 / 2 + 40 = 149 and y = 240.
      this.hero.x = ((GameCanvas.screenWidth - this.hero.frames[this.hero.frameIndex][2]) / 2 + 40);
      this.hero.y = (GameCanvas.screenHeight - 80);
      this.hero.dx = 0;
      this.hero.dy = 0;
      this.hero.frameIndex = 0;
  }

  /**
   * Resets per-game state. counters and items are reallocated, so nothing carries over from a
   * previous game.
   */
  private void resetState2() {
      this.isRunning = false;
      this.selectedIndex = 0;
      this.menuOpen = false;
      this.levelNumber2 = 1;
      this.counters = new int[16];
      this.items = new Sprite[14];
      this.hint = "";
      this.inputText = "";
      GameCanvas.menuIndex = 0;
      this.dialogOpen = false;
      this.animationPhase = false;
      this.endCounter = 0;
      this.answered = false;
      this.frameRate = 60;
      // With the default 320 px height this is 310.
      this.bottomY = (GameCanvas.screenHeight - 10);
      this.paused = false;

      // Eleven rows of three values. Rows 1, 5 and 9 are equal; rows 0, 2, 6 and 10 are equal;
      // rows 3 and 7 are equal; and rows 4 and 8 are equal.
      this.levelData = new int[11][3];
      this.levelData[0][0] = 223;
      this.levelData[0][1] = 220;
      this.levelData[0][2] = 122;
      this.levelData[1][0] = 213;
      this.levelData[1][1] = 211;
      this.levelData[1][2] = 162;
      this.levelData[2][0] = 223;
      this.levelData[2][1] = 220;
      this.levelData[2][2] = 122;
      this.levelData[3][0] = 234;
      this.levelData[3][1] = 229;
      this.levelData[3][2] = 81;
      this.levelData[4][0] = 244;
      this.levelData[4][1] = 237;
      this.levelData[4][2] = 39;
      this.levelData[5][0] = 213;
      this.levelData[5][1] = 211;
      this.levelData[5][2] = 162;
      this.levelData[6][0] = 223;
      this.levelData[6][1] = 220;
      this.levelData[6][2] = 122;
      this.levelData[7][0] = 234;
      this.levelData[7][1] = 229;
      this.levelData[7][2] = 81;
      this.levelData[8][0] = 244;
      this.levelData[8][1] = 237;
      this.levelData[8][2] = 39;
      this.levelData[9][0] = 213;
      this.levelData[9][1] = 211;
      this.levelData[9][2] = 162;
      this.levelData[10][0] = 223;
      this.levelData[10][1] = 220;
      this.levelData[10][2] = 122;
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
          if (SoundPlayer.enabled) {
              switch (index) {
                  case 0:
                      if (this.menuMusic == null) {
                          this.menuMusic = new SoundPlayer("menu");
                      }
                      break;
                  case 1:
                      if (this.getSound == null) {
                          this.getSound = new SoundPlayer("get");
                      }
                      break;
                  case 2:
                      if (this.wrongSound == null) {
                          this.wrongSound = new SoundPlayer("wrong");
                      }
                      break;
                  case 3:
                      if (this.correctSound == null) {
                          this.correctSound = new SoundPlayer("correct");
                      }
                      break;
                  case 4:
                      if (this.mapMusic == null) {
                          this.mapMusic = new SoundPlayer("mapbg");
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
              case 0:
                  if (this.menuMusic != null && SoundPlayer.enabled) {
                      this.menuMusic.play();
                  }
                  break;
              case 1:
                  if (this.getSound != null && SoundPlayer.enabled) {
                      this.getSound.play();
                  }
                  break;
              case 2:
                  if (this.wrongSound != null && SoundPlayer.enabled) {
                      this.wrongSound.play();
                  }
                  break;
              case 3:
                  if (this.correctSound != null && SoundPlayer.enabled) {
                      this.correctSound.play();
                  }
                  break;
              case 4:
                  if (this.mapMusic != null && SoundPlayer.enabled) {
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
      if (!SoundPlayer.enabled) {
          switch (index) {
              case 0:
                  if (this.menuMusic != null) {
                      this.menuMusic.release();
                      this.menuMusic = null;
                  }
                  break;
              case 1:
                  if (this.getSound != null) {
                      this.getSound.release();
                      this.getSound = null;
                  }
                  break;
              case 2:
                  if (this.wrongSound != null) {
                      this.wrongSound.release();
                      this.wrongSound = null;
                  }
                  break;
              case 3:
                  if (this.correctSound != null) {
                      this.correctSound.release();
                      this.correctSound = null;
                  }
                  break;
              case 4:
                  if (this.mapMusic != null) {
                      this.mapMusic.release();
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
          case 0:
              if (this.menuMusic != null) {
                  this.menuMusic.release();
                  this.menuMusic = null;
              }
              break;
          case 1:
              if (this.getSound != null) {
                  this.getSound.release();
                  this.getSound = null;
              }
              break;
          case 2:
              if (this.wrongSound != null) {
                  this.wrongSound.release();
                  this.wrongSound = null;
              }
              break;
          case 3:
              if (this.correctSound != null) {
                  this.correctSound.release();
                  this.correctSound = null;
              }
              break;
          case 4:
              if (this.mapMusic != null) {
                  this.mapMusic.release();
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
      this.imageHeader = null;
      this.floorImage = null;
      this.backdrop1 = null;
      // Frame 0 is narrowed to a 16x29 region at (4, 1) before recentring, so the hand x becomes
      // (240 - 16) / 2 + 40 = 152 on the default screen.
      this.hero.frames[0][0] = 4;
      this.hero.frames[0][1] = 1;
      this.hero.frames[0][2] = 16;
      this.hero.frames[0][3] = 29;
      this.hero.frameIndex = 0;
      centerHandSprite();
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
                  drawLoading();
                  break;
              case 0:
                  drawTitle();
                  break;
              case 1:
                  drawMenu();
                  break;
              case 2:
                  drawGame();
                  break;
              default:
                  break;
          }
          // Animate the hand while it is moving.
          if (this.movingUp || this.movingRight || this.movingDown || this.movingLeft) {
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
              keyPressed(56);
          }
          // keyPressed ignores input until this is true, so keys arriving before the first
          // completed paint are dropped.
          this.canDraw = true;
          // Resets any clip left on the screen Graphics so the whole buffer is copied in one call.
          screen.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
          screen.drawImage(this.dialogImage, 0, 0, 0);
      } catch (Exception ex) {
          ex.printStackTrace();
      }
      System.gc();
  }

  /**
   * Input is routed only for scenes 0 to 2, and only after a paint has set canDraw.
   */
  public void keyPressed(int keyCode) {
      if (this.waitingForKey) {
          this.waitingForKey = false;
      }
      try {
          if (this.canDraw) {
              switch (this.scene) {
                  case 0:
                      handleTitleKey(keyCode);
                      break;
                  case 1:
                      handleMenuKey(keyCode);
                      break;
                  case 2:
                      handleGameKey(keyCode);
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
      this.titleImage = null;
      this.scene = 1;
  }

  /**
   * Acts only once menuReady is set. Codes 50, 52, 53, 54 and 56 are the keypad digits 2, 4, 5, 6
   * and 8. sceneStep 0 is the main list, 1 and 3 are text pages scrolled through cursorOffset, and
   * 2 is the sound toggle.
   */
  private void handleMenuKey(int keyCode) {
      if (this.menuReady) {
          if (keyCode == GameCanvas.keyUp || keyCode == 50) {
              if (this.sceneStep != 3 && this.sceneStep != 1) {
                  if (this.sceneStep == 2) {
                      // On the sound page, up and down both flip the setting rather than moving a
                      // cursor.
                      SoundPlayer.enabled = !SoundPlayer.enabled;
                  } else if (this.sceneStep == 0) {
                      this.firstFrame = false;
                      this.menuDelay = 0;
                      // The cursor wraps over five entries: up from 0 gives 4.
                      this.menuCursorIndex--;
                      if (this.menuCursorIndex < 0) {
                          this.menuCursorIndex = 4;
                      }
                  }
              } else {
                  this.cursorOffset--;
              }
          }
          if (keyCode != GameCanvas.keyRight && keyCode != 54 || this.sceneStep == 0) {
          }
          if (keyCode == GameCanvas.keyDown || keyCode == 56) {
              if (this.sceneStep != 3 && this.sceneStep != 1) {
                  if (this.sceneStep == 2) {
                      SoundPlayer.enabled = !SoundPlayer.enabled;
                  } else if (this.sceneStep == 0) {
                      this.firstFrame = false;
                      this.menuDelay = 0;
                      // Down from 4 gives (4 + 1) % 5 = 0.
                      this.menuCursorIndex = (this.menuCursorIndex + 1) % 5;
                  }
              } else {
                  this.cursorOffset++;
              }
          }
          if (keyCode != GameCanvas.keyLeft && keyCode != 52 || this.sceneStep == 0) {
          }
          if (keyCode == GameCanvas.keyFire || keyCode == GameCanvas.dialKey || keyCode == 53) {
              if (this.menuCursorIndex == 0) {
                  prepareGame();
                  // Blocks key handling until the next paint, so the game scene never receives
                  // keys before it has been drawn once.
                  this.canDraw = false;
                  this.scene = 2;
                  resetState2();
              } else if (this.menuCursorIndex == 3) {
                  if (this.sceneStep == 0) {
                      this.sceneStep = 3;
                      // Both this select branch and the back branch below react to keyFire and 53,
                      // so the return is needed: without it the same press would reach the back
                      // branch and set sceneStep straight back to 0.
                      return;
                  }
                  if (this.sceneStep == 0) {
                      this.helpText = null;
                      this.buttonLabels = null;
                      this.aboutText = null;
                      this.wrappedText = null;
                  }
              } else if (this.menuCursorIndex == 2) {
                  if (this.sceneStep == 0) {
                      this.sceneStep = 2;
                      return;
                  }
              } else if (this.menuCursorIndex == 1) {
                  if (this.sceneStep == 0) {
                      this.sceneStep = 1;
                      return;
                  }
                  if (this.sceneStep == 0) {
                      this.helpText = null;
                      this.buttonLabels = null;
                      this.aboutText = null;
                      this.wrappedText = null;
                  }
              } else if (this.menuCursorIndex == 4) {
                  // Entry 4 quits after releasing the menu music.
                  GameCanvas.musicOn = false;
                  if (this.menuMusic != null) {
                      this.menuMusic.release();
                  }
                  TheMIDlet.quit();
              }
          }
          // Leaving a text page clears its arrays and resets cursorOffset, so reopening starts at
          // the top.
          if (keyCode == GameCanvas.keyFire || keyCode == GameCanvas.keyBack || keyCode == 53) {
              if (this.menuCursorIndex == 2 && this.sceneStep == 2) {
                  this.sceneStep = 0;
              }
              if (this.menuCursorIndex == 3 && this.sceneStep == 3) {
                  this.sceneStep = 0;
                  this.helpText = null;
                  this.buttonLabels = null;
                  this.aboutText = null;
                  this.wrappedText = null;
                  this.cursorOffset = 0;
              }
              if (this.menuCursorIndex == 1 && this.sceneStep == 1) {
                  this.sceneStep = 0;
                  this.helpText = null;
                  this.buttonLabels = null;
                  this.aboutText = null;
                  this.wrappedText = null;
                  this.cursorOffset = 0;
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
  private static int dialKey;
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
  private boolean isRunning;
  private String[] helpText;
  private String[] buttonLabels;
  private String[] aboutText;
  private String[] wrappedText;
  private byte scene;
  private int selectedIndex;
  private int sceneStep;
  private int cursorOffset;
  private int cursorRow;
  private boolean canDraw = false;
  private boolean menuOpen = false;
  private Image dialogImage;
  /**
   * Draws into dialogImage, not the screen. Output appears only when paint copies the buffer.
   */
  public Graphics graphics;
  public static boolean musicOn = true;
  private String settingName = "";
  private SoundPlayer menuMusic;
  private SoundPlayer mapMusic;
  private SoundPlayer getSound;
  private SoundPlayer wrongSound;
  private SoundPlayer correctSound;

  private Sprite buttonSprite;
  private byte levelNumber2;
  private Sprite hero;
  private int[] counters;
  private Sprite[] items;
  private int animTimer;
  private Sprite toolbar;
  private String hint;
  private String inputText;
  private boolean dialogOpen;
  private boolean movingUp;
  private boolean movingDown;
  private boolean movingLeft;
  private boolean movingRight;
  private Image digitImage;
  private Image helpImage;
  public boolean answered;
  public byte frameRate;
  private Image imageHeader;
  private Image floorImage;
  private Image handImage;
  private boolean animationPhase;
  private byte endCounter;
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
   * Offsets added to every arrow position in drawArrows2.
   */
  private int originX = 52;
  private int originY = 108;
  private boolean handReady;
  private boolean needsRedraw;
  private int stepCounter;
  private Image titleImage;
  private Image pressKeyImage;
  private Image titleTextImage;
  private int pageNumber = 1;
  private int pageCount;
  private Image menuBackground;
  private Image menuItemsImage;
  private Image menuCursorImage;
  private int menuDelay;
  private boolean firstFrame;
  private boolean menuReady;
  private boolean settingsShown;
  private int menuScrollX = 0;
  private int menuScrollY = 0;
  private int bottomY;
  private boolean paused;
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
  private int[][] levelData;
  private Image overlayImage;
  private int sceneId;
  private boolean busy;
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
  private Image coinImage;
  private Image lampImage;
  private Image bombImage;
  private Image arrowIcon;
  private Image deskImage;
  private Image numberImage;
  private Image bridgeImage;
  private Image chestImage;
  private Image barrelImage;
  private Image crateImage;
  private Image safeImage;
  private Image numberImage2;
  private Image bottleImage;
  private Image bookCaseImage;
  private Image buttonIcon;
  private Image drawerImage;
  private Image candleImage;
  private Image chairImage;
  private Image ghostImage;
  private Image colorStripImage;
  private Image cabinetHandle;
  private Image bookImage;
  private Image boxImage;
  private Image hammerImage;
  private Image axeImage;
  private Image openButtonImage;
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
  private boolean isCorrect;
  private boolean exitVisible;
  private boolean computerStarted;
  private boolean doorDone;
  private boolean messageShown;
  private boolean returnPressed;
  private boolean handIdle;
  private boolean soundChanged;
  private boolean levelComplete;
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
  private int delayCounter;
  private boolean holdFlag = false;
  private Image cursorIconImage;
  private int counter2;
  private int wave;
  private int enemyCount;
  private boolean doorUnlocked;
  private boolean isTimerRunning;
  private boolean isDirty;
  private boolean hammerTaken;
  private boolean booksTaken;
  private boolean drawerOpened;
  private Image portraitImage;
  private int reserveIndex;
  private int reserveCount;
  private Image logoImage2;
  private int hintIndex;
}
