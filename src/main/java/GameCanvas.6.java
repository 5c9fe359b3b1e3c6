import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;

// Key handling for the game scenes: a key press is checked against the cursor position and the
// scene state, sets the hint message, opens doors and drawers, and reads the PIN entry.
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Every hotspot and the message reset require the cursor to show this frame. With any other
     * frame, a key press reaches only the cancel check and the PIN entry.
     */
    private static final int CURSOR_ID = 0;

    // key that cancels the PIN entry
    private static int cancelKeyCode;
    private String[] textLines;
    private String[] menuItems;
    private Sprite cursor;
    private int[] itemStates;
    private Sprite[] items;
    private int selectedIndex;
    private String message;
    public boolean menuOpen;
    private boolean redrawPending;
    private int counterS;
    private boolean hintsDisabled;
    private boolean cardInserted;
    private boolean keyNoticed;
    private int sceneId;
    private boolean doorOpen;
    private boolean cupboardOpen;
    private boolean safeOpen;
    private boolean safeKeyTaken;
    private boolean creakyDoorOpen;
    private boolean booksTaken;
    private boolean drawerOpen;
    private boolean lidTaken;
    private boolean lidFitted;
    private boolean strangeThingTaken;
    private boolean handleAvailable;
    private boolean handleAttached;
    private boolean coinSpotTouched;
    private boolean coinTaken;
    private boolean toiletKeyTaken;
    private boolean gateOpen;
    private boolean switchOn;
    private boolean cacheWallBroken;
    private boolean batteryTaken;
    private boolean cardSpotTouched;
    private boolean keyTaken;
    private boolean bigKeyTaken;
    private boolean passageBroken;
    private boolean computerTouched;
    private boolean clubAccess;
    private boolean voiceHeard;
    private boolean ropeSpotTouched;
    private boolean soapUsed;
    private boolean ropeTaken;
    private boolean maoTaken;
    private boolean controlsEnabled;
    private boolean exitsEnabled;
    private boolean nothingHintEnabled;
    private boolean backPassEnabled;
    private boolean computerPowered;
    private boolean cacheOpened;
    private int tapCount = 0;
    private int arrowState = 0;
    private int save = 0;
    private int penalty = 0;
    private boolean pinEntry;
    private int pinDigitCount;
    private int messageStep;
    private int switchCount;
    private boolean frontDoorUnlocked;
    private boolean switchTouched;
    private boolean messageShown;
    private boolean hammerReplaced;
    private boolean booksPlaced;
    private boolean secretNoticed;

    /**
     * Handles one key press. The blocks run in order, and a block that shows a message returns, so
     * the later blocks, the general message reset and the PIN entry are skipped for that press. A
     * block that changes sceneId without returning lets later blocks for the new scene run in the
     * same press, but they still test curX and curY as they were before the move.
     */
    private void handleKey(int code) {
        
        
        int curX = cursor.x;  // текущая координата курсора по горизонтали

        int curY = cursor.y;  // текущая координата курсора по вертикали
        
        
        if (sceneId == 0) {
            // The y test is an exact match at 165, not a range. The first hint is for a player who
            // holds the key but has not used it on the door. The second is for one who has not
            // found it yet.
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (!menuOpen && cursor.x > 122 && cursor.x < 162 && cursor.y == 165 && !cardInserted && !hintsDisabled && controlsEnabled && keyTaken && !frontDoorUnlocked && !messageShown) {
                    message = "Чтобы открыть,нажми \"1\" и выбери ключ";
                    messageShown = true;
                    return;
                }
                if (!menuOpen && cursor.x > 122 && cursor.x < 162 && cursor.y == 165 && !hintsDisabled && controlsEnabled && !keyTaken && !frontDoorUnlocked && !messageShown) {
                    message = "-Дверь закрыта!..И как я отсюда выйду?";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 12) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 171 && curX < 206 && curY > 102 && curY < 154 && !menuOpen
            && controlsEnabled && !messageShown) {
                message = "-У меня такое чувство,что мной кто-то управляет";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 15) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 98 && curX < 193 && curY > 98 && curY < 108 && !menuOpen
            && controlsEnabled && !messageShown) {
                message = "-У меня такое чувство,что мной кто-то управляет";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 17) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 136 && curX < 166 && curY > 53 && curY < 83 && !menuOpen
            && controlsEnabled && !messageShown) {
                message = "-У меня такое чувство,что мной кто-то управляет";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 8) {
            // This is an exact point rather than a rectangle. It must match the item use on the
            // hammer further down, which tests the same point.
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX == 143 && curY == 123 && !menuOpen
            && controlsEnabled && !hammerReplaced && !messageShown) {
                message = "Ура!..Молоток! Я бы взяла,но он подпирает тумбу";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 1) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 128 && curX < 168 && curY > 198 && curY < 213 && !menuOpen && controlsEnabled && !messageShown && !bigKeyTaken) {
                    if (!bigKeyTaken) {
                        bigKeyTaken = true;
                        showOverlay(loadImage("shaizi1"), 3, 2, 0, 0, 25, 13);
                        message = "Я взяла большой ключ.";
                        messageShown = true;
                    }
                    messageShown = true;
                    return;
                }
                if (curX > 128 && curX < 168 && curY > 198 && curY < 213 && !menuOpen && controlsEnabled && !messageShown && bigKeyTaken) {
                    message = "-Ого!..Сколько тараканов?!И ни одного сухарика";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 10) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 8 && curX < 41 && curY > 127 && curY < 200 && !menuOpen && !messageShown && nothingHintEnabled) {
                    message = "Ничего интересного";
                    messageShown = true;
                    return;
                } else if (curX > 103 && curX < 159 && curY > 130 && curY < 167 && !menuOpen && !messageShown) {
                    message = "Ничего интересного";
                    messageShown = true;
                    return;
                } else if (curX > 201 && curX < 232 && curY > 151 && curY < 181 && !menuOpen && !messageShown) {
                    message = "Вот люди!..Посрать - посрали,а смывать кто будет?";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 11) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 88 && curX < 168 && curY > 132 && curY < 175 && !menuOpen && controlsEnabled && !messageShown) {
                message = "Что за старые ящики?Всюду пыль,один без крышки";
                messageShown = true;
                return;
            }
        }
        
        
        if (sceneId == 9) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 8 && curX < 64 && curY > 98 && curY < 151 && !menuOpen && controlsEnabled && !messageShown) {
                    message = "Странная библиотека...  Одна медицина...";
                    messageShown = true;
                    return;
                } else if (curX > 116 && curX < 173 && curY > 98 && curY < 151 && !menuOpen && controlsEnabled && !messageShown) {
                    message = "Странная библиотека...  Одна медицина...";
                    messageShown = true;
                    return;
                } else if (curX > 25 && curX < 87 && curY > 195 && curY < 242 && !menuOpen && controlsEnabled && !messageShown) {
                    message = "Странная библиотека...  Одна медицина...";
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 13) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 36 && curX < 100 && curY > 78 && curY < 146 && !menuOpen && controlsEnabled && !booksPlaced && !messageShown) {
                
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
           
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 122 && curX < 162 && curY > 0 && curY < 170 && !menuOpen && controlsEnabled && frontDoorUnlocked) {
                        // There is no return here. The scene-1 blocks further down run in this
                        // press with the old coordinates, which lie outside their hotspots.
                        sceneId = 1;
                        cursor.x = 148;
                        cursor.y = 278;
                    
                }
                // tapCount counts every press on this spot, and the check below runs in the same
                // press. For example, the first press makes tapCount 1 and nothing happens; the
                // second makes it 2, the key is taken and tapCount goes back to 0.
                if (curX > 47 && curX < 67 && curY > 175 && curY < 185 && controlsEnabled) {
                    
                        cardSpotTouched = true;
                        ++tapCount;
                    
                }
                if (curX > 47 && curX < 67 && curY > 175 && curY < 185 && cardSpotTouched
                && tapCount == 2 && !keyTaken && controlsEnabled && !messageShown) {
                    
                        keyTaken = true;
                        keyNoticed = true;
                        
                        showOverlay(loadImage("shouji1"), 2, 2, 0, 0, 15, 27);

                        message = "Ключ!..    Интересно,от чего он?";

                        tapCount = 0;
                        messageShown = true;
                        return;
                    
                }
                // This exit stays closed with a message until maoTaken. The same rectangle accepts
                // item 14 from the menu.
                if (curX > 127 && curX < 172 && curY > 270 && curY < 320 && !maoTaken && !menuOpen && exitsEnabled && !messageShown) {
                    message = "Дверь закрыта... ";
                    messageShown = true;
                    return;
                }
            }
        }
        
     
        if (sceneId == 1) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && !menuOpen) {
                if (curX > 13 && curX < 43 && curY > 0 && curY < 113 && !menuOpen && controlsEnabled) {
                    sceneId = 10;
                    cursor.x = 18;
                    cursor.y = 278;
                }
                if (curX > 173 && curX < 203 && curY > 0 && curY < 138 && !safeOpen && controlsEnabled) {
                 
                    // There is no return here, so this same press goes on to the PIN entry at the
                    // end and is stored as the first digit, which puts 5 into itemStates[8]. The
                    // player then types four digits and presses 5 again as the sixth press.
                    pinEntry = true;
                    
                }
                if (curX > 173 && curX < 203 && curY > 0 && curY < 138 && safeOpen && !safeKeyTaken && controlsEnabled && !messageShown) {
                    safeKeyTaken = true;
                    
                    showOverlay(loadImage("shu"), 4, 2, 0, 0, 23, 11);
                    
                    message = "-Хм...Еще один ключ...Пожалуй возьму, пригодится";
                    messageShown = true;
                    return;
                }
            }
        }
    
      
        if (sceneId == 2) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 33 && curX < 78 && curY > 0 && curY < 143 && !menuOpen && controlsEnabled) {
                sceneId = 14;
                cursor.x = 193;
                cursor.y = 278; 
            }
        }
        
        
        if (sceneId == 4) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 33 && curX < 78 && curY > 0 && curY < 143 && !menuOpen && controlsEnabled) {
                
                sceneId = 13;
                cursor.x = 93;
                cursor.y = 278;    
            }
        }
        
        
        if (sceneId == 6) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {}
        }
        
        
        if (sceneId == 5) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && gateOpen && !menuOpen && controlsEnabled) {
                    
                    sceneId = 8;
                    cursor.x = 58;
                    cursor.y = 278;    
                }
                if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && !gateOpen && !menuOpen && controlsEnabled && !messageShown) {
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
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                // doorOpen is set only by item 3 used on this door. Until then the branch below
                // shows the locked text.
                if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && doorOpen && !menuOpen && controlsEnabled) {
                    sceneId = 11;
                    cursor.x = 133;
                    cursor.y = 278;
                } else if (curX > 33 && curX < 78 && curY > 0 && curY < 143 && !doorOpen && !menuOpen && controlsEnabled && !messageShown) {
                    message = "-Упс...Дверь закрыта...Нужен ключ";
                    messageShown = true;
                    return;
                }
                // passageBroken is set by item 11 used on this spot in scene 3. The same flag
                // gates the way back from scene 15.
                if (curX > 133 && curX < 168 && curY > 133 && curY < 143 && passageBroken && !menuOpen && controlsEnabled) {
                    sceneId = 15;
                    cursor.x = 98;
                    cursor.y = 283;
                }
            }    
        }
        
        if (sceneId == 15) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 48 && curX < 73 && curY > 123 && curY < 133 && controlsEnabled) 
            {
                computerTouched = true;
            }
        }
        
        if (sceneId == 6) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && creakyDoorOpen && !menuOpen && controlsEnabled) {
                    sceneId = 9;
                    cursor.x = 193;
                    cursor.y = 278; 
                }
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && !creakyDoorOpen && !menuOpen && controlsEnabled && !messageShown) {
                    message = "Дверь закрыта...Из-под двери повеяло холодом";
                    messageShown = true;
                    return;
                }
            }
        }
      
        
        if (sceneId == 7) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && handleAttached && !menuOpen && controlsEnabled) {
                    sceneId = 12;
                    cursor.x = 108;
                    cursor.y = 278; 
                    // The return keeps the scene-12 block below from running in this press. Its
                    // coin spot overlaps this door rectangle and would count a press.
                    return;
                }
                if (curX > 100 && curX < 135 && curY > 0 && curY < 143 && !handleAttached && !menuOpen && controlsEnabled && !messageShown) {
                    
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
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 127 && curX < 172 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 0;
                    cursor.x = 142;
                    cursor.y = 170;    
                }    
            }    
        }
        
        if (sceneId == 2) {
                arrowState = 0;
                if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                    if (curX > 138 && curX < 176 && curY > 103 && curY < 208 && !menuOpen && backPassEnabled) {
                        sceneId = 1;
                        // counterS is cleared when walking back to scene 1 from scene 2.
                        counterS = 0;
                        cursor.x = 3;
                        cursor.y = 98;
                    }    
                }    
        }
        
        if (sceneId == 3) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                    if (curX > 138 && curX < 176 && curY > 95 && curY < 208 && !menuOpen && backPassEnabled) {
                        sceneId = 2;
                        cursor.x = 3;
                        cursor.y = 123;    
                    }    
                }    
        }

        if (sceneId == 5) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {}
        }
        
        
        if (sceneId == 10) {
            arrowState = 0;
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 0 && curX < 38 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 1;
                    cursor.x = 28;
                    cursor.y = 113;    
                }    
                // && binds tighter than ||, so these are two separate rectangles. One is gated by
                // controlsEnabled and the other by backPassEnabled, while toiletKeyTaken and
                // messageShown are checked in both.
                if (curX > 88 && curX < 118 && curY > 130 && curY < 168 && !toiletKeyTaken && controlsEnabled && !messageShown || 
                curX > 73 && curX < 111 && curY > 130 && curY < 164 && !toiletKeyTaken && backPassEnabled && !messageShown) {  
                    toiletKeyTaken = true;
                    showOverlay(loadImage("ys"), 10, 2, 0, 0, 23, 11);
                    message = "-А вот еще один ключ...Кто их тут оставил?";
                    messageShown = true;
                    return;
                }
            }    
        }
        
        
        if (sceneId == 8) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 43 && curX < 83 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 5;
                    cursor.x = 53;
                    cursor.y = 143;    
                }
                // clubAccess is set only by the coin use at the computer in scene 15.
                if (curX > 18 && curX < 48 && curY > 143 && curY < 453 && !menuOpen && controlsEnabled && clubAccess) {
                    sceneId = 16;
                    cursor.x = 108;
                    cursor.y = 278;
                    return;
                }
                if (curX > 18 && curX < 48 && curY > 143 && curY < 453 && !clubAccess && controlsEnabled && !messageShown) {
                    message = "Дверь закрыта...-По-моему за мной наблюдают";
                    messageShown = true;
                    return;
                }
            }
        }        
        
        
        if (sceneId == 15) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 73 && curX < 123 && curY > 270 && curY < 320 && passageBroken && !menuOpen && exitsEnabled) {
                    sceneId = 3;
                    cursor.x = 143;
                    cursor.y = 143;    
                }    
            }
        }
        
        
        if (sceneId == 17) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
               // The return matters here. Without it, the scene-16 block below would run in this
               // press with the old position, and its voice spot overlaps this rectangle.
               if (curX > 114 && curX < 173 && curY > 66 && curY < 140 && !menuOpen) {
                    sceneId = 16;
                    cursor.x = 123;
                    cursor.y = 108;    
                    return;
                } 
               if (curX > 72 && curX < 112 && curY > 98 && curY < 138 && !maoTaken && controlsEnabled && !messageShown) {
                    maoTaken = true;
                    
                    showOverlay(loadImage("mao1"), 14, 2, 0, 0, 23, 15);
                    
                    message = "Тот же голос: -Ты всеравно отсюда не выйдешь!";
                    messageShown = true;
                    return;
               }
            }
        }
        
    
        if (sceneId == 16) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
               if (curX > 88 && curX < 128 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 8;
                    cursor.x = 33;
                    cursor.y = 153;    
                } 
               if (curX > 108 && curX < 143 && curY > 103 && curY < 113 && !voiceHeard && controlsEnabled && !menuOpen && !messageShown) {
                    voiceHeard = true;
                    message = "Сердитый  голос: -Хватит ломать дом, дура!!!";
                    messageShown = true;
                    return;
                }
               // This follows the same two-press pattern as the card spot: penalty reaches 2 on
               // the second press and the rope is taken.
               if (curX > 153 && curX < 173 && curY > 183 && curY < 193 && controlsEnabled) {  
                    
                        ropeSpotTouched = true;
                        ++penalty;
                    
                }
               if (curX > 153 && curX < 173 && curY > 183 && curY < 193 && ropeSpotTouched && !ropeTaken
                && penalty == 2 && controlsEnabled && !messageShown) {
                   ropeTaken = true;
                   penalty = 0;
                   
                   showOverlay(loadImage("shengzi"), 13, 2, 0, 0, 34, 20);
                   
                   message = "-Господи,мыло и веревка!.Лучше возьму веревку";
                   messageShown = true;
                   return;
               }
               // The way to scene 17 needs the voice heard and the item used at this same spot.
               // Before that, the spot shows the voice line once.
               if (curX > 108 && curX < 143 && curY > 103 && curY < 113 && voiceHeard && soapUsed && !menuOpen && controlsEnabled) {
                    sceneId = 17;
                    cursor.x = 123;
                    cursor.y = 97;    
               }
            }
        }
        
        
        if (sceneId == 9) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 173 && curX < 240 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 6;
                    cursor.x = 115;
                    cursor.y = 145;    
                }
                if (curX > 198 && curX < 239 && curY > 116 && curY < 150 && !booksTaken && controlsEnabled && !messageShown) {
                    
                    showOverlay(loadImage("shuji1"), 5, 2, 0, 0, 33, 31);
                    
                    message = "-А вот и книги!..\"Анатомия человеческого тела\"...";
                    booksTaken = true;
                    
                    messageShown = true;
                    return;
                }
            }
        }
        
        
        if (sceneId == 11) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 108 && curX < 153 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 3;
                    cursor.x = 53;
                    cursor.y = 143;    
                } 
                if (curX > 22 && curX < 54 && curY > 132 && curY < 181 && lidFitted && !strangeThingTaken && controlsEnabled && !messageShown) {
                    strangeThingTaken = true;
                    
                    showOverlay(loadImage("q"), 7, 2, 0, 0, 40, 9);
                    
                    message = "Что за хрень?И куда её?Возьму,может пригодиться";
                    messageShown = true;
                    return;
                } 
                // This runs only once, because handleAvailable is cleared. The thing in the left
                // box and this handle both require lidFitted, which the lid use further down sets,
                // and the handle also needs the thing taken first.
                if (curX > 182 && curX < 208 && curY > 132 && curY < 175 && handleAvailable && lidFitted && strangeThingTaken && controlsEnabled && !messageShown){
                    handleAvailable = false;
                    
                    showOverlay(loadImage("hse"), 8, 2, 0, 0, 12, 19);
                    
                    message = "Вы решили отломать ручку от крышки";
                    lidFitted = false;
                    messageShown = true;
                    return;
                }
            }
        }
       
      
        if (sceneId == 12) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 88 && curX < 128 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 7;
                    cursor.x = 115;
                    cursor.y = 145;    
                }
                if (curX > 102 && curX < 140 && curY > 90 && curY < 156 && controlsEnabled) {
                    
                    coinSpotTouched = true;
                    // save grows only while the coin is still there. The coin is taken on the
                    // second press, when save is 2, and save then goes back to 0.
                    if (!coinTaken) {
                        ++save;
                    }
                }
                if (curX > 102 && curX < 140 && curY > 90 && curY < 156 && coinSpotTouched && !coinTaken && save == 2 && controlsEnabled && !messageShown) {
                    coinTaken = true;
                    save = 0;
                    
                    showOverlay(loadImage("qq"), 9, 2, 0, 0, 9, 10);
                    
                    message = "-Какая большая и красивая монета!..Возьму себе";
                    messageShown = true;
                    return;
                }
            }    
        }
        
        
        if (sceneId == 13) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 68 && curX < 118 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 4;
                    cursor.x = 53;
                    cursor.y = 145;    
                }
                // This cycle runs only while the cupboard is open and no text is shown, and it
                // does not need controlsEnabled. Once it ends with messageShown set, the next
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
                if (curX > 190 && curX < 223 && curY > 82 && curY < 140 && !cupboardOpen && controlsEnabled) {
                  
                    // Opening does not return, so the same press reaches the general reset, and
                    // the smell and digits lines start on the following press.
                    cupboardOpen = true;
                    
                } else if (curX > 190 && curX < 223 && curY > 82 && curY < 140 && cupboardOpen && controlsEnabled) {
                    
                    cupboardOpen = false;
                }
               
                if (curX > 130 && curX < 176 && curY > 102 && curY < 153 && drawerOpen && !lidTaken && controlsEnabled && !messageShown) {
                    lidTaken = true;
                    
                    showOverlay(loadImage("se1"), 6, 2, 0, 0, 22, 16);
                    
                    message = "Найдена крышка от какого- то предмета...";
                    messageShown = true;
                    return;
                }
                
            }    
        }
        
        
        if (sceneId == 14) {
            if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 178 && curX < 240 && curY > 270 && curY < 320 && !menuOpen && exitsEnabled) {
                    sceneId = 2;
                    cursor.x = 53;
                    cursor.y = 143;    
                }
            
               // The battery requires the wall broken by item 11. The same item also opens the
               // passage in scene 3.
               if (curX > 133 && curX < 153 && curY > 113 && curY < 123 && cacheWallBroken && !batteryTaken && controlsEnabled && !messageShown) {
                    batteryTaken = true;
                    
                    showOverlay(loadImage("dianchi"), 12, 2, 0, 0, 8, 16);
                    
                    message = "В тайнике дома вы обнаружили аккумулятор";
                    messageShown = true;
                    return;
                }
            }    
        }
        
        
        // выключатель: каждое нажатие переключает состояние
        if (sceneId == 14 && code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && curX > 98
        && curX < 118 && curY > 203 && curY < 218 && controlsEnabled && !menuOpen) {
           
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
        
        
        if (code == Canvas.KEY_NUM5 && cursor.frameIndex == CURSOR_ID && !menuOpen) {
            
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
            // Each item use matches the selected item by its reservedCase and passes the same
            // number to activate. With the menu open, the general reset above does not run.
            if (sceneId == 3 && cursor.frameIndex == CURSOR_ID) {
                if (menuOpen && curX > 33 && curX < 78 && curY > 0 && curY < 143 && controlsEnabled
                && items[selectedIndex].reservedCase == 3) {
                    
                    activate(3, 2);
                    
                    message = "Большой ключ подошел... Дверь открылась";
                    doorOpen = true;
                } 
            }
            if (sceneId == 0 && cursor.frameIndex == CURSOR_ID) {
                if (menuOpen) {
                    // Because the menu is open, a message left from an earlier press blocks this
                    // use until a plain 5 press with the menu closed clears it.
                    if (curX > 127 && curX < 172 && curY > 270 && curY < 320 && exitsEnabled && !messageShown
                    && items[selectedIndex].reservedCase == 14) {
                    
                        activate(14, 2);
                        
                        itemStates[15] = 10;
                    }
                    if (curX > 127 && curX < 162 && curY > 0 && curY < 170
                    && items[selectedIndex].reservedCase == 2) { 
                
                        // frontDoorUnlocked enables walking through this door in the scene-0 block
                        // above. cardInserted turns off the "press 1" hint at the top of the
                        // method.
                        activate(2, 2);
                        
                        frontDoorUnlocked = true;
                        cardInserted = true;
                        
                        message = "Теперь дверь открыта. Чтобы войти,нажми \"5\"";
                        
                    }
                }
            
            }
            if (sceneId == 16 && cursor.frameIndex == CURSOR_ID) {
                if (curX > 108 && curX < 143 && curY > 103 && curY < 113
                && menuOpen && voiceHeard && controlsEnabled) {
                    if (items[selectedIndex].reservedCase == 13) {
                    
                        activate(13, 2);
                        
                        message = "Снова голос: -Будешь вешаться - возьми мыло!..";
                        
                        soapUsed = true;
                    }
                }
            }
            
            if (sceneId == 5 && cursor.frameIndex == CURSOR_ID) {
                if (menuOpen && curX > 33 && curX < 78 && curY > 0 && curY < 143
                && controlsEnabled && items[selectedIndex].reservedCase == 10) {
                    
                    activate(10, 2);
                    
                    message = "Так вот откуда зеленый ключ.Дверь открылась";
                    gateOpen = true;
                }
            }
        
            
            if (sceneId == 8 && cursor.frameIndex == CURSOR_ID) {
                if (menuOpen && curX == 143 && curY == 123 && controlsEnabled
                && items[selectedIndex].reservedCase == 7) {
                    
                    activate(7, 2);
                    
                    message = "Классно я придумала заменить молоток хренью!";
                    
                    showOverlay(loadImage("chuizi"), 11, 2, 0, 0, 28, 28);
                    
                    hammerReplaced = true;
                }
            }
            
            if (sceneId == 14 && cursor.frameIndex == CURSOR_ID) {
                if (menuOpen && curX > 133 && curX < 153 && curY > 113 && curY < 123 && controlsEnabled && !cacheWallBroken
                && items[selectedIndex].reservedCase == 11) {
                
                    message = "Ого!..Сильна малышка!Так и дом развалить можно";
                    
                    cacheWallBroken = true;
                    
                    menuOpen = false;
                    
                    cacheOpened = true;
                }
            }
            
            if (sceneId == 3 && cursor.frameIndex == CURSOR_ID) {
                if (menuOpen && curX > 133 && curX < 168 && curY > 133 && curY < 143 && !passageBroken && controlsEnabled
                && items[selectedIndex].reservedCase == 11) {
                
                    message = "Ого!..Сильна малышка!Так и дом развалить можно";
                    
                    passageBroken = true;
                    
                    menuOpen = false;
                }
            }
            
            if (sceneId == 6 && cursor.frameIndex == CURSOR_ID) { 
                if (menuOpen && curX > 100 && curX < 135 && curY > 0 && curY < 143 && controlsEnabled
                && items[selectedIndex].reservedCase == 4) {
                    
                    activate(4, 2);
                    
                    message = "Дверь со скрипом открылась";
                    creakyDoorOpen = true;
                }
            }
            
            if (sceneId == 7 && cursor.frameIndex == CURSOR_ID) { 
                if (menuOpen && curX > 100 && curX < 135 && curY > 0 && curY < 143 && controlsEnabled 
                && items[selectedIndex].reservedCase == 8) {
                    activate(8, 2);
                    message = "Вы приделали ручку,и потянули дверь на себя...";
                    
                    handleAttached = true;
                }
            }
            
            if (sceneId == 11 && cursor.frameIndex == CURSOR_ID) { 
                if (menuOpen && curX > 182 && curX < 208 && curY > 132 && curY < 175 && controlsEnabled 
                && items[selectedIndex].reservedCase == 6) {
                    activate(6, 2);
                    
                    message = "-Ловко я сообразила!..И снова секреты...";
                    handleAvailable = true;
                    lidFitted = true;
                }
            }
            if (sceneId == 13) {
                if (cursor.frameIndex == CURSOR_ID && menuOpen && curX > 36 && curX < 100 && curY > 78 && curY < 146 && controlsEnabled
                && items[selectedIndex].reservedCase == 5) {
                    
                    booksPlaced = true;
                    activate(5, 2);
                    
                    message = "-Упс..Поставила книги и ящик открылся...";
                    drawerOpen = true;
                    return;
                }
                // Once the books are placed, the message cycle at the top of the method no longer
                // matches this shelf. A plain press therefore gets past the general reset and
                // shows this line once.
                if (cursor.frameIndex == CURSOR_ID && !menuOpen && curX > 36 
                && curX < 100 && curY > 78 && curY < 146 && controlsEnabled && booksPlaced && !secretNoticed) {
                    message = "А дом-то с секретом...Не нравится мне это";
                    secretNoticed = true;
                    return;
                }
            }
            
            // computerTouched comes from a plain press on the computer, so these items work only
            // after that press. Power (reservedCase 12) must come before the coin (9), and one
            // selected item can match at most one of the two checks per press.
            if (sceneId == 15 && cursor.frameIndex == CURSOR_ID && menuOpen) { 
               if (curX > 48 && curX < 73 && curY > 123 && curY < 133 && computerTouched && controlsEnabled && items[selectedIndex].reservedCase == 12) {
                   activate(12, 2);
                   
                   message = "Компьютер включился,но запустить не удалось";
                   computerPowered = true;
               }
               if (curX > 48 && curX < 73 && curY > 123 && curY < 133 && computerTouched && controlsEnabled && computerPowered && items[selectedIndex].reservedCase == 9) {
                   activate(9, 2);
                   
                   message = "Компьютер проглотил монету и вы вошли на SEclub";
                   clubAccess = true;
               }
            }
           
        }
       
        // ввод PIN-кода сейфа: цифры пишутся в itemStates[8..12], шестое нажатие - подтверждение
        if (code == cancelKeyCode && pinEntry) {
            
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
            } else if (pinDigitCount == 6) {
                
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
}
