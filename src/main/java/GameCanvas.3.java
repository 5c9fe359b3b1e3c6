import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen Nokia canvas. Every drawing helper paints through the field g, so g must hold the
 * current frame's Graphics before any of them is called.
 */
public class GameCanvas extends FullCanvas implements Runnable
{		
    public static int screenWidth;
	public static int screenHeight;
	private static int tileSize;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Measured once from smallFont. The fade bands in drawShadedLines subtract it, so a line's
	 * bottom edge decides its colour.
	 */
	private int fontHeight = smallFont.getHeight();
	//--------------------------	
    private String[] helpTextLines;
    private String[] infoTextLines;
    private int helpScrollPos;
  
	private Image loadingImage;
    public Graphics g;

    //--------------------------	
    private Image mainScreenImage;
    private Image frameScreenImage;
    private Image gameScreenImage;

    private int animStage;
    private boolean highlight;
  
    //---------------- другое   
    private int level = 1;
     
    private int score;
    private Image imageHeader;
    private Image kuanguImage;
    private Image shouImage;
    private int helpIndex=0;
    private int shouPosY=0;
    private boolean showHelp;
    //---------------- Картинка для загрузки 
    private Image jinduImage1;
    private Image jinduImage2;
    private int jinduPosX1=56;// для шкалы загрузки   
    private int jinduPosX2=56;
 
    private Image slotWinImage;
    
    private int stripPos=0;
    private boolean reset;

    /**
     * One rectangle table per area, filled by initHotspotRegions.
     */
    private int hitArea1[][];
    private int hitArea2[][];
    private int hitArea3[][];
    private int hitArea4[][];
    private int hitArea5[][];
    private int hitArea6[][];
    private int hitArea7[][];
    private int hitArea8[][];
    private int hitArea9[][];

    private int hitArea10[][];
    private int hitArea11[][];
    private int hitArea12[][];
    private int hitArea13[][];
    private int hitArea14[][];
    private int hitArea15[][];
    private int hitArea16[][];
    private int hitArea17[][];
    private int hitArea18[][];
	
	private boolean useCard;
	
	private int life;
	private boolean gameOver;
	private boolean wellActivation;
	
    private int resource = 1;
	
	
private void drawLoadingBar()
{
    if (jinduImage1 == null) jinduImage1 = loadImage("jindu");
	if (jinduImage2 == null) jinduImage2 = loadImage("jindu1");
	
	g.drawImage(jinduImage1, (screenWidth - 176) / 2, 0, 0);
	// Both black bars are 113 px wide, like the strip under them. At offset 56 they overlap by one
	// pixel, so the first frame shows nothing. Each call then moves each bar one pixel outwards,
	// opening a gap centred on the strip that is fully open after about 57 more calls. Nothing
	// here resets the offsets.
	g.setColor(0, 0, 0);
	g.drawImage(jinduImage2, (screenWidth - 113) / 2, (screenHeight - 13) / 2 + 70, 0);
			
	// две чёрные полосы расходятся в стороны и открывают шкалу
	g.fillRect((screenWidth - 113) / 2 - jinduPosX1++, (screenHeight - 13) / 2 + 70, 113, 15);
	g.fillRect((screenWidth - 113) / 2 + jinduPosX2++, (screenHeight - 13) / 2 + 70, 113, 15);
}

// строки тускнеют у верхнего и нижнего края области вывода
private int drawShadedLines(String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=1;
	g.setFont(font);	    	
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
		    g.setColor(0, 0, 0);
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 125-fontHeight) {
		    g.setColor(67, 67, 66); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 127-fontHeight) {
		    g.setColor(131, 131, 129); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 129-fontHeight) {
		    g.setColor(148, 147, 146); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 131-fontHeight) {
		    g.setColor(163, 162, 160); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 133-fontHeight) {
		    g.setColor(179, 179, 177); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < 135-fontHeight) {
		    g.setColor(197, 196, 192); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-9-fontHeight) {
		    g.setColor(246, 245, 242); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-7-fontHeight) {
		    g.setColor(183, 183, 179); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-5-fontHeight) {
		    g.setColor(152, 152, 150); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-3-fontHeight) {
		    g.setColor(152, 152, 150); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12-1-fontHeight) {
		    g.setColor(130, 130, 127); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+1-fontHeight) {
		    g.setColor(130, 130, 127); 
		}
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+3-fontHeight) {
		    g.setColor(90, 90, 89); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+5-fontHeight) {
		    g.setColor(80, 80, 78); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+7-fontHeight) {
		    g.setColor(80, 80, 78); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+9-fontHeight) {
		    g.setColor(66, 66, 65); 
		} 
		else
		if (y+i*(smallFont.getHeight()+lineHeight) < screenHeight-12+11-fontHeight) {
		    g.setColor(66, 66, 65); 
		}
		g.drawString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}

private void showHelp()
{
	try
	{
		if (helpTextLines == null)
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


		    // Wrapped once and cached; resetState clears the array so it is rebuilt. The width
		    // leaves 10 px on each side, matching x = 10 below.
		    helpTextLines = wrapText(text, screenWidth-20, smallFont);
		}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	drawBackground();
	g.setFont(smallFont);
	g.setColor(100, 100, 255); // Blue
	// Shows eleven lines per page. The clamped start is written back so scrolling stops at both
	// ends.
	helpScrollPos = drawTextPage(helpTextLines, 10, 30, helpScrollPos, 11, smallFont);
}

private void drawSoundMenu()
{
	g.setColor(0x01, 0x01, 0x01);
	g.fillRect(0, 0, screenWidth, screenHeight);
	if (shouImage == null)
        shouImage = loadImage("shou");
    
	drawBackground();
	g.setFont(smallFont);
    g.setColor(100, 100, 255); // Blue
    
	if (MidiPlayer.soundEnabled)
	{
		g.setColor(255, 255, 255); 
    	// Both labels are placed using the width of the ДА string, so they share one left edge.
    	// The marker image sits 100 px to the right of that edge, beside the selected row.
    	drawOutlinedString("Звук: " + " ДА", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 - 18, 0);
    	g.drawImage(shouImage,(screenWidth-smallFont.stringWidth("Звук: " + " ДА"))/2+68+32, screenHeight/2 -16, 0);

    	g.setColor(200, 200, 200);
    	drawOutlinedString("Звук: " + " НЕТ", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 + 8, 0);
    	
	}
	else
    {
    	g.setColor(200, 200, 200);
    	drawOutlinedString("Звук: " + " ДА", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 - 18, 0);

    	g.setColor(255, 255, 255); 
    	drawOutlinedString("Звук: " + " НЕТ", (screenWidth - smallFont.stringWidth("Звук: " + " ДА")) / 2, screenHeight/2 + 8, 0);
    	g.drawImage(shouImage,(screenWidth-smallFont.stringWidth("Звук: " + " ДА"))/2+68+32, screenHeight/2 +8, 0);
    	
    	disposeInactiveScreen(0);
    }
     
}

// рисует область картинки построчно, по одной строке пикселей за раз
private void drawImageStrip(Graphics g, Image img, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest)
{
	if (img == null) return; 
	int imgW = img.getWidth();
	int imgH = img.getHeight(); 
	// Loops over the full image height, not the region height. Row i is clipped to y_dest + i
	// while the region is drawn at y_dest - imgH + 2 + 2i, so that row shows region row imgH - 2 -
	// i and the region comes out flipped vertically. With imgH = 20, row 0 shows region row 18 and
	// row 19 shows nothing.
	for (int i=0; i < imgH; i++ )
	{
    	// Leaves the clip set to a single pixel row, so callers must restore it before drawing
    	// anything else.
    	g.setClip(x_dest, y_dest + i, imgW, 1);
    	g.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest-imgH+2+i*2, Graphics.TOP|Graphics.LEFT);
	}
}

private void drawBackground()
{
	if (slotWinImage == null)
        slotWinImage = loadImage("lingjian");
	// imageHeader is not loaded here and must already be set.
	g.drawImage(imageHeader,(screenWidth-imageHeader.getWidth())/2,0,0);
	
	g.drawRegion(slotWinImage, 0, 0, 19, 20, Sprite.TRANS_MIRROR, 2, 2, 0 );
	g.drawRegion(slotWinImage, 0, 0, 19, 20, Sprite.TRANS_NONE, screenWidth-21, 2, 0 );
	g.drawRegion(slotWinImage, 0, 0, 19, 20, Sprite.TRANS_MIRROR_ROT270, 2, 298, 0 );
	
	g.drawRegion(slotWinImage, 19, 2, 5, 17, Sprite.TRANS_NONE, 4, 23, 0 );
	
	g.drawRegion(slotWinImage, 19, 2, 5, 17, Sprite.TRANS_NONE, 232, 23, 0 );
	
	drawImageStrip(g, slotWinImage, 0, 0, 19, 20, Sprite.TRANS_NONE, screenWidth-21, 297);
	drawImageStrip(g, slotWinImage, 19, 2, 5, 17, Sprite.TRANS_NONE, 4, 282);
	drawImageStrip(g, slotWinImage, 19, 2, 5, 17, Sprite.TRANS_NONE, 232, 282);
	
	// Restores the full clip that drawImageStrip left at one row; without it everything below
	// would be cut off.
	g.setClip(0,0,screenWidth,screenHeight);
	// 28 tiles of 9 px cover the side borders from y 40 to 292.
	for	(int i=0; i < 28; i++)
	{
		g.drawRegion(slotWinImage, 20, 10, 3, 9, Sprite.TRANS_NONE, 5, 40+9*i, 0 );
		g.drawRegion(slotWinImage, 20, 10, 3, 9, Sprite.TRANS_NONE, 233, 40+9*i, 0 );
	}
	// бегунки ходят вверх-вниз по боковым рамкам
	if (!reset)
    {
        // Moves 6 px per frame between 0 and 126. It starts at 0 and only ever changes by 6, so
        // the falling branch lands exactly on 0 and the equality test ends it.
        if (stripPos < 126)
            stripPos += 6;
        else
            reset = true;
    }
    else
    {
        stripPos -= 6;
        if (stripPos == 0)
            reset = false;
    }
	// The right runner travels down from y 56 to 182 while the left one travels up from 153 to 27.
	g.drawRegion(slotWinImage, 24, 17, 11, 2, Sprite.TRANS_NONE, 229, 56+stripPos, 0 );
	g.drawRegion(slotWinImage, 24, 17, 11, 2, Sprite.TRANS_NONE, 1, 153-stripPos, 0 );
	
	// 40 tiles of 5 px span x 21 to 221 along the top and bottom edges.
	for	(int i=0; i < 40; i++)
	{
		g.drawRegion(slotWinImage, 0, 2, 5, 4, Sprite.TRANS_NONE, 21+5*i, 4, 0 );
		g.drawRegion(slotWinImage, 0, 2, 5, 4, Sprite.TRANS_NONE, 21+5*i, 312, 0 );
	}
}


private void showCredits()
{
	try
	{
		if (helpTextLines == null)
		{
			String text = "  Название игры: \n     \"Дом №13\" \n"
				         + "         v1.0 \n   Перевод A.B.C \n"
				         + "        E-mail: \n"
				         + " translator@mail.example \n ";
		       text = text + "    Разработчик: \n" +
				"    Vendor, Китай \n"+
				"    E-mail: \n  developer@studio.example";
	                     
			helpTextLines = wrapText(text, screenWidth - 50, smallFont);
		}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	drawBackground();
	g.setFont(smallFont);
	g.setColor(100, 100, 255); // Blue
	// Credits always start at line 0 and show tileSize lines.
	helpScrollPos = drawTextPage(helpTextLines, 28, 80, 0, tileSize, smallFont);
}


/**
 * Draws grey copies offset by one pixel in four directions, then draws white on top. The last
 * argument is ignored and the anchor is always 0. Any colour the caller set is overwritten, and
 * white stays set afterwards.
 */
private void drawOutlinedString(String string, int x, int y, int alignTop___HZ)
{	
	g.setColor(149, 147, 144);
	 
    g.drawString(string, x + 1, y, 0);
    g.drawString(string, x - 1, y, 0);	
    g.drawString(string, x, y + 1, 0);	
    g.drawString(string, x, y - 1, 0);	
	    
  	g.setColor(255, 255, 255);
	g.drawString(string, x, y, 0);
}


private int drawTextPage(final String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=2;
	g.setFont(font);	    	
	if (currLine <= 0)
		currLine = 0;
	// The start is capped at length - 3, so a page scrolled to the end still shows its last three
	// lines.
	if (currLine >= textLines.length-1-2)
		currLine = textLines.length-1-2;
	g.setColor(255, 255, 255);
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
	    drawOutlinedString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}


private int drawTextLines(final String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=2;
	g.setFont(font);	    	
	if (currLine <= 0)
		currLine = 0;
	if (currLine >= textLines.length-1-2)
		currLine = textLines.length-1-2;
	g.setColor(255, 255, 255);
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
		g.drawString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}


private int drawTextList(final String textLines[], int x, int y, int currLine, int step, Font font)
{
	int lineHeight=2;
	g.setFont(font);	    	
	if (currLine <= 0)
		currLine = 0;
	// Unlike drawTextPage, the start may reach the last line, so a single line can be left at the
	// top.
	if (currLine >= textLines.length-1)
		currLine = textLines.length-1;
	g.setColor(255, 255, 255);
	for (int i = 0; i < step && currLine+i < textLines.length; i++) 
	{
		g.drawString(textLines[currLine + i], x, y + i * (smallFont.getHeight()+lineHeight), 0);
	}		
	return currLine;	
}

/**
 * Resets level and score, drops cached text and images, and asks for a collection. Each image is
 * loaded again the next time it is drawn.
 */
public void resetState()
{
	level = 1;
    score = 0;

    helpTextLines = null;
    mainScreenImage = frameScreenImage = gameScreenImage = null; 
    kuanguImage = imageHeader = null;
    slotWinImage = null;
    helpIndex = shouPosY = 0;
    showHelp = false;
    shouImage = null;
    
    System.gc();
}

//---------------------------------------
  // прямоугольники {x, y, ширина, высота}
  private void initHotspotRegions()
  {
    // Each table lists {x, y, width, height} rectangles in fixed 240x320 coordinates, not scaled
    // by screenWidth or screenHeight. Rectangles in one table may overlap.
    hitArea1 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,0,240,190},
								{31,120,67,82},
								{0,300,133,20},
								{188,300,52,20},
								{0,315,240,5}
   };	
    
    hitArea2 = new int[][] { 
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

    hitArea3 = new int[][] { 
								{0,292,240,28},
								{0,0,175,161},
								{175,0,7,179},
								{232,0,8,179}
   };	
	
    hitArea4 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{0,0,8,320}
   };	
    
    hitArea5 = new int[][] { 
								{0,0,240,161},
								{0,292,175,28},
								{175,280,7,40},
								{232,280,8,40}
    };	
    
    hitArea6 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{0,0,8,320}
   };	

    hitArea7 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{0,277,8,43}
   };	

    hitArea8 = new int[][] { 
								{0,292,240,28},
								{0,0,240,161},
								{232,0,8,320}
   };	
    
    hitArea9 = new int[][] { 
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

    hitArea10 = new int[][] { 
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
                                                                
    hitArea11 = new int[][] { 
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
    
    hitArea12 = new int[][] { 
								{0,0,8,320},
								{232,0,8,320},
								{0,315,240,5},
								{0,0,240,152},
								{22,132,32,42},
								{89,132,118,35},
								{0,300,114,20},
								{169,300,71,20}
   };	

    hitArea13 = new int[][] { 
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
    
   hitArea14 = new int[][] { 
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

   hitArea15 = new int[][] { 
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

   hitArea16 = new int[][] { 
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

   hitArea17 = new int[][] { 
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
   
  hitArea18 = new int[][] { 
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

		
}
