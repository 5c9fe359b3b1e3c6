/*
 * Holds a horizontal strip of equal-width animation frames and draws the current one at a screen
 * position, either as is or rotated or mirrored. step moves the sprite by DX and DY each call, and
 * collidesWith tests it against another sprite or a plain image by one of three modes:
 * collision-box overlap, overlap area against a threshold, or distance between centres against
 * radii. Hidden sprites neither draw, move nor collide.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MySprite {
	public static final int ByCollideXY = 0;
	public static final int ByCollideArea = 1;
	public static final int ByCollideRadius = 2;

	public Image image;

	public int
			positionX,
			positionY;
	public int
			numFrames, //number of frames
			currentFrame; //current frame
	public int
			framesInfo[][]; //array used to store the coordinate information of every frame
	public boolean
			visible = true;


	public int
			DX, //direction of horizontal movement
			DY; //direction of vertical movement


	public int
			collideX = 0,
			collideY = 0,
			collideWidth = 0,
			collideHeight = 0,
			collideArea = 0,
			collideRadius = 0;

	public int state = 0; //status flag

	public int fan = -1;

	public int fanNum = 0;

	/**
	 * Splits the image into numFrames equal columns; with a 64-pixel-wide image and 4 frames,
	 * frame 2 starts at x 32 and is 16 wide. numFrames must be at least 1, since frame 0 is read
	 * below.
	 */
	public MySprite(Image img, int numFrames) throws Exception {
			image = img;
			this.numFrames = numFrames;
			framesInfo = new int[numFrames][4];
			for (int i = 0; i < numFrames; i++) {
					framesInfo[i][0] = i * img.getWidth() / numFrames;
					framesInfo[i][1] = 0;
					framesInfo[i][2] = img.getWidth() / numFrames;
					framesInfo[i][3] = img.getHeight();
			}

			// The collision box defaults to the first frame's full size at offset 0,0.
			collideWidth = framesInfo[0][2];
			collideHeight = framesInfo[0][3];

			currentFrame = 0;
	}

	public void draw(Graphics g) {
			if (visible) {
					// Clipping to the frame's rectangle and shifting the whole strip left by the
					// frame's x shows only the current frame at positionX, positionY.
					g.setClip(positionX, positionY,
							framesInfo[currentFrame][2], framesInfo[currentFrame][3]);
					g.drawImage(image,
							positionX - framesInfo[currentFrame][0],
							positionY - framesInfo[currentFrame][1], 0);
					g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
	}

	/**
	 * Direction 0, 1 and 2 rotate the frame by 90, 180 and 270 degrees, 3 mirrors it, and any
	 * other value draws nothing.
	 */
	public void draw(Graphics g, int direction) {
			switch (direction) {
				case 0:
						if (visible) {
								// A quarter turn swaps the frame's width and height, so the clip
								// uses height as its width here and in case 2.
								g.setClip(positionX, positionY,
										framesInfo[currentFrame][3], framesInfo[currentFrame][2]);
								g.drawRegion(image,
										framesInfo[currentFrame][0], //x_src
										framesInfo[currentFrame][1], //y_src
										framesInfo[currentFrame][2], //width
										framesInfo[currentFrame][3], //height
										Sprite.TRANS_ROT90, //transform
										positionX, //x_dest
										positionY, //y_dest
										0 //anchor
										);
								g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
						}
						break;
				case 1:
						if (visible) {
								g.setClip(positionX, positionY,
										framesInfo[currentFrame][2], framesInfo[currentFrame][3]);
								g.drawRegion(image,
										framesInfo[currentFrame][0], //x_src
										framesInfo[currentFrame][1], //y_src
										framesInfo[currentFrame][2], //width
										framesInfo[currentFrame][3], //height
										Sprite.TRANS_ROT180, //transform
										positionX, //x_dest
										positionY, //y_dest
										0 //anchor
										);
								g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
						}
						break;
				case 2:
						if (visible) {
								g.setClip(positionX, positionY,
										framesInfo[currentFrame][3], framesInfo[currentFrame][2]);
								g.drawRegion(image,
										framesInfo[currentFrame][0], //x_src
										framesInfo[currentFrame][1], //y_src
										framesInfo[currentFrame][2], //width
										framesInfo[currentFrame][3], //height
										Sprite.TRANS_ROT270, //transform
										positionX, //x_dest
										positionY, //y_dest
										0 //anchor
										);
								g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
						}
						break;
				case 3:
						if (visible) {
								g.setClip(positionX, positionY,
										framesInfo[currentFrame][2], framesInfo[currentFrame][3]);
								g.drawRegion(image,
										framesInfo[currentFrame][0], //x_src
										framesInfo[currentFrame][1], //y_src
										framesInfo[currentFrame][2], //width
										framesInfo[currentFrame][3], //height
										Sprite.TRANS_MIRROR, //transform
										positionX, //x_dest
										positionY, //y_dest
										0 //anchor
										);
								g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
						}
						break;
				default:
						break;
			}
	}

	public void step() {
			// Movement is frozen while the sprite is hidden.
			if (visible) {
					positionX += DX;
					positionY += DY;
			}
	}

	public boolean collidesWith(MySprite s) {
			return collidesWith(s, ByCollideXY);
	}

	public boolean collidesWith(MySprite s, int checkType) {
			if (!visible || !s.visible)
					return false;

			if (checkType == ByCollideArea) { //check by area
					// k takes the smaller of the two spans between one sprite's left edge and the
					// other's right edge; for x 0 width 10 against x 6 width 10 the spans are 16
					// and 4, so k is 4.
					int k,l;
					k = s.positionX + s.framesInfo[s.currentFrame][2] - positionX > //k = x2 + width2 - x1 > x1 + width1 - x2 ?:
							positionX + framesInfo[currentFrame][2] - s.positionX ? //x1 + width1 - x2 : x2 + width2 - x1
							positionX + framesInfo[currentFrame][2] - s.positionX :
							s.positionX + s.framesInfo[s.currentFrame][2] - positionX;
					l = s.positionY + s.framesInfo[s.currentFrame][3] - positionY > //l = y2 + height2 - y1 > y1 + height1 - y2 ?:
							positionY + framesInfo[currentFrame][3] - s.positionY ? //y1 + height1 - y2 : y2 + height2 - y1
							positionY + framesInfo[currentFrame][3] - s.positionY :
							s.positionY + s.framesInfo[s.currentFrame][3] - positionY;
					// Overlap counts only when the spans are positive and their product exceeds
					// both sprites' collideArea values combined.
					if (k > 0 && l > 0 &&
							collideArea + s.collideArea < k * l)
							return true;
					else
							return false;
			}
			else if (checkType == ByCollideXY) { //check by collideX,collideY,collideWidth and collideHeight
					// Boxes are offset by collideX and collideY from each position and must
					// overlap strictly on both axes, so boxes that only touch edges do not
					// collide.
					if ((s.positionX + s.collideX + s.collideWidth > positionX + collideX &&
							positionX + collideX + collideWidth > s.positionX + s.collideX) &&
							(s.positionY + s.collideY + s.collideHeight > positionY + collideY &&
							positionY + collideY + collideHeight > s.positionY + s.collideY))
							return true;
					else
							return false;
			}
			else { //check by radius
					int k,l;
					// Centres are found by halving the frame sizes, rounding this sprite's half
					// down and the other's up; widths 10 at x 0 and x 8 give k = |5 - 13| = 8.
					k = Math.abs(positionX + framesInfo[currentFrame][2] / 2 -
							s.positionX - (s.framesInfo[s.currentFrame][2] + 1) / 2);
					l = Math.abs(positionY + framesInfo[currentFrame][3] / 2 -
							s.positionY - (s.framesInfo[s.currentFrame][3] + 1) / 2);
					// Squared distances are compared, so no square root is needed.
					if (k * k + l * l < (collideRadius + s.collideRadius) * (collideRadius + s.collideRadius))
							return true;
					else
							return false;
			}
	}

	public boolean collidesWith(Image image, int x, int y) {
			return collidesWith(image, x, y, ByCollideArea);
	}

	public boolean collidesWith(Image image, int x, int y, int checkType) {
			if (!visible)
					return false;
			if (checkType == ByCollideArea) {
					int k,l;
					// Same smaller-span measure as the sprite test, using the image's full size as
					// the other rectangle.
					k = x + image.getWidth() - positionX > //k = x2 + width - x1 > x1 + width1 - x2 ?:
							positionX + framesInfo[currentFrame][2] - x ? //x1 + width1 - x2 : x2 + width - x1
							positionX + framesInfo[currentFrame][2] - x :
							x + image.getWidth() - positionX;
					l = y + image.getHeight() - positionY > //l = y2 + height - y1 > y1 + height1 - y2 ?:
							positionY + framesInfo[currentFrame][3] - y ? //y1 + height1 - y2 : y2 + height - y1
							positionY + framesInfo[currentFrame][3] - y :
							y + image.getHeight() - positionY;
					// Only this sprite's collideArea is the threshold here, since a plain image
					// carries none.
					if (k > 0 && l > 0 &&
							k * l > collideArea)
							return true;
					else
							return false;
			}
			else if (checkType == ByCollideXY) {
					// The sprite's right and bottom edges are pulled in by collideX and collideY,
					// while its left and top edges stay at its position.
					if ((x + image.getWidth() > positionX) &&
							(positionX + framesInfo[currentFrame][2] - collideX > x ) &&
							(y + image.getHeight() > positionY) &&
							(positionY + framesInfo[currentFrame][3] - collideY > y))
							return true;
					else
							return false;
			}
			else {
					int k,l;
					k = Math.abs(positionX + framesInfo[currentFrame][2] / 2 -
							x - (image.getWidth()+1) / 2);
					l = Math.abs(positionY + framesInfo[currentFrame][3] / 2 -
							y - (image.getHeight()+1) / 2);
					// The image contributes no radius, so the centres must lie within this
					// sprite's collideRadius alone.
					if (k * k + l * l < collideRadius * collideRadius)
							return true;
					else
							return false;
			}
	}
}
