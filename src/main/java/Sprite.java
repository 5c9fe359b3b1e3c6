/*
 * A positioned image whose width is split into equal frames, with clip-based drawing of the
 * current frame and per-update movement by dx and dy. Three collision tests, box, area and circle,
 * check it against another sprite, against an image placed at a point, or against an {x, y, width,
 * height} region. Every test returns false for a hidden sprite and reads the current frame's size
 * from frames[frameIndex].
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    public static final int MODE_BOX = 0;
    public static final int MODE_AREA = 1;
    public static final int MODE_CIRCLE = 2;

    public Image image;
    public int x, y;
    public boolean visible = true;

    /**
     * Each row holds {source x, source y, width, height}; frameIndex picks the row used by draw
     * and every collision test, so it must stay below frameCount.
     */
    public int[][] frames;     // source x and y, width and height
                    // for all frames.
    public int frameCount;     // animation frame count
    public int frameIndex;     // animation frame index
    
    public int dx, dy;
    
    /**
     * Box-mode bounds: an inset moves the box's left or top edge inward, and a width or height of
     * 0 means frame size minus inset.
     */
    public int boundsInsetX = 0;
    public int boundsInsetY = 0;
    public int boundsWidth = 0;
    public int boundsHeight = 0;

    /**
     * Area mode needs the overlap to exceed this value, summed with the other sprite's value when
     * both are sprites.
     */
    public int minOverlapArea = 0;
    
    /**
     * Circle-mode radius, added to the other sprite's radius when both are sprites.
     */
    public int collisionRadius = 0;

    public int kind = 0;
    public int reservedF = 0;
    public int reservedE = 0;
    public int reservedB2 = 0;
    public int reservedK = 0;
    public int reservedIf = 0;
    public int reservedNull = 0;

    public Sprite(Image image, int frameCount) throws Exception {
        this.image = image;
        this.frameCount = frameCount;
        frames = new int[frameCount][4];
        for (int i = 0; i < frameCount; i++) {
            // Integer division spreads frames evenly; an image 10 wide with 3 frames gives source
            // x 0, 3 and 6, each 3 wide.
            frames[i][0] = i * image.getWidth() / frameCount;
            frames[i][1] = 0;
            frames[i][2] = image.getWidth() / frameCount;
            frames[i][3] = image.getHeight();
        }
        frameIndex = 0;
    }

    public void draw(Graphics g) {
        if (visible) {
            if(frameCount != 1){
                
                 // Clips to a frame-sized window at the sprite's position, then draws the whole
                 // image shifted left by the frame's source x, so only that frame shows. The clip
                 // is reset to the full GameCanvas screen afterwards.
                 g.setClip(this.x, this.y, frames[frameIndex][2], frames[frameIndex][3]);
                 g.drawImage(this.image, this.x - frames[frameIndex][0], this.y - frames[frameIndex][1], 0);
                 g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
            }
            else{
                 g.drawImage(this.image, this.x - frames[frameIndex][0], this.y - frames[frameIndex][1], 0);
            }
        }
    }

    public void update() {
        if (visible) {
            // Hidden sprites keep their position.
            x += dx;
            y += dy;
        }
    }

    public boolean collidesWith(Sprite s) {
        return collidesWith(s, MODE_BOX); // defaults to box mdoe
    }
    
    
    public boolean collidesWith(Sprite s, int mode) {
        if (!visible || !s.visible) {
            return false;
        }
        
        if (mode == MODE_AREA) {
            // Overlap on each axis is the nearer far edge minus the farther near edge. For x 0 width
            // 10 against x 6 width 10, this gives min(10, 16) - max(0, 6) = 4.
            int overlapWidth = Math.min(x + frames[frameIndex][2], s.x + s.frames[s.frameIndex][2]) - Math.max(x, s.x);
            int overlapHeight = Math.min(y + frames[frameIndex][3], s.y + s.frames[s.frameIndex][3]) - Math.max(y, s.y);
            
            // With both thresholds at 0, any overlap counts; an overlap of 4 by 3 gives 12 > 0.
            if (overlapWidth > 0 && overlapHeight > 0 && overlapWidth*overlapHeight > (minOverlapArea + s.minOverlapArea)) {
                return true;
            } else {
                return false;
            }
        } else if (mode == MODE_BOX) {
            // With a width of 0, the right edge stays at x plus frame width, so an inset trims
            // only the left edge. For example, a frame 20 wide at x 0 with inset 4 spans 4 to 20,
            // and an uninset sprite at x 18 with width 10 spans 18 to 28; since 28 > 4 and 20 >
            // 18, they hit. The tests are strict, so boxes that only touch do not collide.
            if  (( (s.x + s.boundsInsetX + ((s.boundsWidth == 0) ? s.frames[s.frameIndex][2] - s.boundsInsetX: s.boundsWidth)) > (x + boundsInsetX)) && ((x + boundsInsetX + ((boundsWidth == 0) ? frames[frameIndex][2] - boundsInsetX: boundsWidth)) > (s.x + s.boundsInsetX)) &&
                ((( s.y + s.boundsInsetY + ((s.boundsHeight == 0) ? s.frames[s.frameIndex][3] - s.boundsInsetY: s.boundsHeight)) > (y + boundsInsetY)) && ((y + boundsInsetY + ((boundsHeight == 0) ? frames[frameIndex][3] - boundsInsetY: boundsHeight)) > (s.y + s.boundsInsetY))) ){
               return true;
            } else {
               return false;
            }
        } else {
            // circle
            int distX = Math.abs(x + frames[frameIndex][2]/2 - s.x - ((s.frames[s.frameIndex][2] + 1)/2));
            int distY = Math.abs(y + frames[frameIndex][3]/2 - s.y - ((s.frames[s.frameIndex][3] + 1)/2));
            if (distX*distX + distY*distY < (collisionRadius + s.collisionRadius)*(collisionRadius + s.collisionRadius)) {
                return true;
            } else {
                return false;
            }
        }
    } 
    
    public boolean collidesWith(Image image, int x, int y) {
        return collidesWith(image, x, y, MODE_AREA);
    }
    
    /**
     * The image is treated as a box at (x, y) with its full size and no inset, and only this
     * sprite's threshold and radius apply.
     */
    public boolean collidesWith(Image image, int x, int y, int mode) {
        if (!visible) {
            return false;
        }
        if (mode == MODE_AREA) {
            int overlapWidth = Math.min(this.x + frames[frameIndex][2], x + image.getWidth()) - Math.max(this.x, x);
            int overlapHeight = Math.min(this.y + frames[frameIndex][3], y + image.getHeight()) - Math.max(this.y, y);
            
            if (overlapWidth > 0 && overlapHeight > 0 && overlapWidth*overlapHeight > minOverlapArea) {
                return true;
            } else {
                return false;
            }
        } else if (mode == MODE_BOX) {
            
            if( (x + image.getWidth() ) > (this.x + boundsInsetX) && ((this.x + boundsInsetX + ((boundsWidth == 0) ? frames[frameIndex][2] - boundsInsetX : boundsWidth)) > (x)) &&
                ( (y + image.getHeight()) > (this.y + boundsInsetY) && ((this.y + boundsInsetY + ((boundsHeight == 0) ? frames[frameIndex][3] - boundsInsetY : boundsHeight)) > (y)) ) ){
                return true;
            } else {
                return false;
            }
        } else {
            // circle
            int distX = Math.abs(this.x + frames[frameIndex][2]/2 - x - ((image.getWidth() + 1)/2));
            int distY = Math.abs(this.y + frames[frameIndex][3]/2 - y - ((image.getHeight() + 1)/2));
            if (distX*distX + distY*distY < collisionRadius*collisionRadius) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    public boolean collidesWith(int[] region) {
        return collidesWith(region, MODE_BOX);
    }
    
    
    /**
     * region is {x, y, width, height}, read from indexes 0 to 3.
     */
    public boolean collidesWith(int[] region, int mode) {
        if (!visible) {
            return false;
        }
        
        if (mode == MODE_AREA) {
            int overlapWidth = Math.min(this.x + frames[frameIndex][2], region[0] + region[2]) - Math.max(this.x, region[0]);
            int overlapHeight = Math.min(this.y + frames[frameIndex][3], region[1] + region[3]) - Math.max(this.y, region[1]);
            
            if (overlapWidth > 0 && overlapHeight > 0 && overlapWidth*overlapHeight > minOverlapArea) {
                return true;
            } else {
                return false;
            }
        } else if (mode == MODE_BOX) {
            
            // Unlike the sprite tests, this form does not shift the sprite's left or top edge by
            // the inset. It adds boundsInsetX to the sprite's right edge, takes 1 off the region's
            // right edge, and takes boundsInsetY off the region's bottom edge.
            if(
                (region[0] + region[2] - 1) > (this.x) && ((this.x + ((boundsWidth == 0) ? frames[frameIndex][2] : boundsWidth)) + boundsInsetX > (region[0])) && 
                ((region[1] + region[3] - boundsInsetY) > (this.y) && ((this.y + ((boundsHeight == 0) ? frames[frameIndex][3] : boundsHeight)) + boundsInsetY > (region[1])) ) ){
                return true;
            } else {
                return false;
            }
        } else {
            // circle
            int distX = Math.abs(this.x + frames[frameIndex][2]/2 - region[0] - ((region[2] + 1)/2));
            int distY = Math.abs(this.y + frames[frameIndex][3]/2 - region[1] - ((region[3] + 1)/2));
            if (distX*distX + distY*distY < collisionRadius*collisionRadius) {
                return true;
            } else {
                return false;
            }
        }
    }
}
