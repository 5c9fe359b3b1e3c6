import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends FullCanvas implements Runnable{

	//屏幕宽高
	public static int screenWidth;
	public static int screenHeight;

	public static final int MODE_PLAY=1;
	/**
	 * Values 0 to 3 select the highlighted entry in drawMenu; other values show none.
	 */
	public static int menuIndex = 0;

	private String[] mingci;

	public Graphics g;

	private Sprite wolf; 
	private int[] items;

	// 为真时不切换场景，角色停在第0帧
	public boolean xshiyi;
	
	//计时
    private int ti;
    private Image hand; //菜单选择手形贴图
    /* 墙体数组开始 */
    private int[][] clsnBackMain;
    private int[][] clsnBackMain1;
    private int[][] clsnBackMain2;
    private int[][] clsnBackMain3;
    private int[][] clsnBackMain4;
    private int[][] clsnBackMain5;
    private int[][] clsnBackMain6;
    private int[][] clsnBackMain7;
    private int[][] clsnBackMain8;
    private int[][] clsnBackMain9;
    private int[][] clsnBackMain10;
    private int[][] clsnBackMain11;
    private int[][] clsnBackMain12;
    private int[][] clsnBackMain13;
    private int[][] clsnBackMain14;
    private int[][] clsnBackMain15;
    private int[][] clsnBackMain16;
    private int[][] clsnBackMain17;
    /* 墙体数组结束 */
    private Image fanhui;
    //菜单背景
    private Image img10;
    private int myActionType;
    /**
     * Scene number. Wall drawing and collision handle 0 to 17, and edge transitions in geshifa
     * link scenes 1 to 7.
     */
    private int screenId;
    private Image back2;
    private Image mapImage;
    private boolean showMap;
    private boolean flagB;
    /**
     * Set to true by collideWithWalls on any hit; nothing shown here clears it.
     */
    private boolean collided;
    private boolean transitionDone;
    /**
     * Value 3 runs the curtain effect in geshifa.
     */
    private int phase;
    //幕布各条的下移量
    private int curtain0;
    private int curtain1;
    private int curtain2;
    private int curtain3;
    private int curtain4;
    private int curtain5;
    private int curtain6;
    private int curtain7;
    /**
     * Latches true once curtain7 reaches 40.
     */
    private boolean curtainDone;
    private Image extraImage;
    private int reserveIndex;
    private Image start;

    // 画出当前场景的墙体矩形（白色线框）
    private void drawWalls(){
        g.setColor(255,255,255);
        
        // 按 screenId 从 0 到 17 选择场景
        if(screenId==0){
            // Each row is drawn as x, y, width, height. A null array for the current scene throws
            // NullPointerException here, and a screenId outside 0 to 17 draws nothing.
            for(int i=0; i<clsnBackMain.length; i++){
                g.drawRect(clsnBackMain[i][0], clsnBackMain[i][1], clsnBackMain[i][2], clsnBackMain[i][3]);
            }
        }
        if(screenId==1){
            for(int i=0; i<clsnBackMain1.length; i++){
                g.drawRect(clsnBackMain1[i][0], clsnBackMain1[i][1], clsnBackMain1[i][2], clsnBackMain1[i][3]);
            }
        }
        if(screenId==2){
            for(int i=0; i<clsnBackMain2.length; i++){
                g.drawRect(clsnBackMain2[i][0], clsnBackMain2[i][1], clsnBackMain2[i][2], clsnBackMain2[i][3]);
            }
        }
        if(screenId==3){
            for(int i=0; i<clsnBackMain3.length; i++){
                g.drawRect(clsnBackMain3[i][0], clsnBackMain3[i][1], clsnBackMain3[i][2], clsnBackMain3[i][3]);
            }
        }
        if(screenId==4){
            for(int i=0; i<clsnBackMain4.length; i++){
                g.drawRect(clsnBackMain4[i][0], clsnBackMain4[i][1], clsnBackMain4[i][2], clsnBackMain4[i][3]);
            }
        }
        if(screenId==5){
            for(int i=0; i<clsnBackMain5.length; i++){
                g.drawRect(clsnBackMain5[i][0], clsnBackMain5[i][1], clsnBackMain5[i][2], clsnBackMain5[i][3]);
            }
        }
        if(screenId==6){
            for(int i=0; i<clsnBackMain6.length; i++){
                g.drawRect(clsnBackMain6[i][0], clsnBackMain6[i][1], clsnBackMain6[i][2], clsnBackMain6[i][3]);
            }
        }
        if(screenId==7){
            for(int i=0; i<clsnBackMain7.length; i++){
                g.drawRect(clsnBackMain7[i][0], clsnBackMain7[i][1], clsnBackMain7[i][2], clsnBackMain7[i][3]);
            }
        }
        if(screenId==8){
            for(int i=0; i<clsnBackMain8.length; i++){
                g.drawRect(clsnBackMain8[i][0], clsnBackMain8[i][1], clsnBackMain8[i][2], clsnBackMain8[i][3]);
            }
        }
        if(screenId==9){
            for(int i=0; i<clsnBackMain9.length; i++){
                g.drawRect(clsnBackMain9[i][0], clsnBackMain9[i][1], clsnBackMain9[i][2], clsnBackMain9[i][3]);
            }
        }
        if(screenId==10){
            for(int i=0; i<clsnBackMain10.length; i++){
                g.drawRect(clsnBackMain10[i][0], clsnBackMain10[i][1], clsnBackMain10[i][2], clsnBackMain10[i][3]);
            }
        }
        if(screenId==11){
            for(int i=0; i<clsnBackMain11.length; i++){
                g.drawRect(clsnBackMain11[i][0], clsnBackMain11[i][1], clsnBackMain11[i][2], clsnBackMain11[i][3]);
            }
        }
        if(screenId==12){
            for(int i=0; i<clsnBackMain12.length; i++){
                g.drawRect(clsnBackMain12[i][0], clsnBackMain12[i][1], clsnBackMain12[i][2], clsnBackMain12[i][3]);
            }
        }
        if(screenId==13){
            for(int i=0; i<clsnBackMain13.length; i++){
                g.drawRect(clsnBackMain13[i][0], clsnBackMain13[i][1], clsnBackMain13[i][2], clsnBackMain13[i][3]);
            }
        }
        if(screenId==14){
            for(int i=0; i<clsnBackMain14.length; i++){
                g.drawRect(clsnBackMain14[i][0], clsnBackMain14[i][1], clsnBackMain14[i][2], clsnBackMain14[i][3]);
            }
        }
        if(screenId==15){
            for(int i=0; i<clsnBackMain15.length; i++){
                g.drawRect(clsnBackMain15[i][0], clsnBackMain15[i][1], clsnBackMain15[i][2], clsnBackMain15[i][3]);
            }
        }
        if(screenId==16){
            for(int i=0; i<clsnBackMain16.length; i++){
                g.drawRect(clsnBackMain16[i][0], clsnBackMain16[i][1], clsnBackMain16[i][2], clsnBackMain16[i][3]);
            }
        }
        if(screenId==17){
            for(int i=0; i<clsnBackMain17.length; i++){
                g.drawRect(clsnBackMain17[i][0], clsnBackMain17[i][1], clsnBackMain17[i][2], clsnBackMain17[i][3]);
            }
        }
    }
     
    // 角色与当前场景墙体的碰撞处理：撞上则退回并停止移动
    private void collideWithWalls(){
        // 按 screenId 从 0 到 17 选择场景
        if(screenId==0){
            // A screenId outside 0 to 17 skips collision entirely. A null wall array for the
            // current scene throws NullPointerException on length.
            for(int i=0; i<clsnBackMain.length; i++){
                // The same inset and height are written before every wall test, so collidesWith
                // always runs with these values, whatever the sprite held before this method.
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                // A fresh array is built for each wall in the order x, y, width, height, matching
                // drawRect in drawWalls. Rows need at least four entries, and any extra entries
                // are ignored.
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain[i][0];
                rect[1] = clsnBackMain[i][1];
                rect[2] = clsnBackMain[i][2];
                rect[3] = clsnBackMain[i][3];
                
                // update() runs once per wall, so a scene with N walls calls it N times per frame,
                // and each call is followed by taking back dx and dy.
                wolf.update();
                if(wolf.collidesWith(rect)){
                    // On a hit the step is subtracted here, before dx and dy are zeroed, so the
                    // trailing subtraction below adds nothing. Either way the step is taken back
                    // exactly once per wall, and after a hit dx and dy stay zero for the remaining
                    // walls of this scene.
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==1){
            for(int i=0; i<clsnBackMain1.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain1[i][0];
                rect[1] = clsnBackMain1[i][1];
                rect[2] = clsnBackMain1[i][2];
                rect[3] = clsnBackMain1[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==2){
            for(int i=0; i<clsnBackMain2.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain2[i][0];
                rect[1] = clsnBackMain2[i][1];
                rect[2] = clsnBackMain2[i][2];
                rect[3] = clsnBackMain2[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==3){
            for(int i=0; i<clsnBackMain3.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain3[i][0];
                rect[1] = clsnBackMain3[i][1];
                rect[2] = clsnBackMain3[i][2];
                rect[3] = clsnBackMain3[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==4){
            for(int i=0; i<clsnBackMain4.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain4[i][0];
                rect[1] = clsnBackMain4[i][1];
                rect[2] = clsnBackMain4[i][2];
                rect[3] = clsnBackMain4[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==5){
            for(int i=0; i<clsnBackMain5.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain5[i][0];
                rect[1] = clsnBackMain5[i][1];
                rect[2] = clsnBackMain5[i][2];
                rect[3] = clsnBackMain5[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==6){
            for(int i=0; i<clsnBackMain6.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain6[i][0];
                rect[1] = clsnBackMain6[i][1];
                rect[2] = clsnBackMain6[i][2];
                rect[3] = clsnBackMain6[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==7){
            for(int i=0; i<clsnBackMain7.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain7[i][0];
                rect[1] = clsnBackMain7[i][1];
                rect[2] = clsnBackMain7[i][2];
                rect[3] = clsnBackMain7[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==8){
            for(int i=0; i<clsnBackMain8.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain8[i][0];
                rect[1] = clsnBackMain8[i][1];
                rect[2] = clsnBackMain8[i][2];
                rect[3] = clsnBackMain8[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==9){
            for(int i=0; i<clsnBackMain9.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain9[i][0];
                rect[1] = clsnBackMain9[i][1];
                rect[2] = clsnBackMain9[i][2];
                rect[3] = clsnBackMain9[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==10){
            for(int i=0; i<clsnBackMain10.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain10[i][0];
                rect[1] = clsnBackMain10[i][1];
                rect[2] = clsnBackMain10[i][2];
                rect[3] = clsnBackMain10[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==11){
            for(int i=0; i<clsnBackMain11.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain11[i][0];
                rect[1] = clsnBackMain11[i][1];
                rect[2] = clsnBackMain11[i][2];
                rect[3] = clsnBackMain11[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==12){
            for(int i=0; i<clsnBackMain12.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain12[i][0];
                rect[1] = clsnBackMain12[i][1];
                rect[2] = clsnBackMain12[i][2];
                rect[3] = clsnBackMain12[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==13){
            for(int i=0; i<clsnBackMain13.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain13[i][0];
                rect[1] = clsnBackMain13[i][1];
                rect[2] = clsnBackMain13[i][2];
                rect[3] = clsnBackMain13[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==14){
            for(int i=0; i<clsnBackMain14.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain14[i][0];
                rect[1] = clsnBackMain14[i][1];
                rect[2] = clsnBackMain14[i][2];
                rect[3] = clsnBackMain14[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==15){
            for(int i=0; i<clsnBackMain15.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain15[i][0];
                rect[1] = clsnBackMain15[i][1];
                rect[2] = clsnBackMain15[i][2];
                rect[3] = clsnBackMain15[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==16){
            for(int i=0; i<clsnBackMain16.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain16[i][0];
                rect[1] = clsnBackMain16[i][1];
                rect[2] = clsnBackMain16[i][2];
                rect[3] = clsnBackMain16[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
        if(screenId==17){
            for(int i=0; i<clsnBackMain17.length; i++){
                wolf.boundsInsetY=25;
                wolf.boundsHeight=5;
                
                int[] rect = new int[4];
                
                rect[0] = clsnBackMain17[i][0];
                rect[1] = clsnBackMain17[i][1];
                rect[2] = clsnBackMain17[i][2];
                rect[3] = clsnBackMain17[i][3];
                
                wolf.update();
                if(wolf.collidesWith(rect)){
                    wolf.x -= wolf.dx;
                    wolf.y -= wolf.dy;
                    wolf.dx = 0;
                    wolf.dy = 0;
                    collided = true;
                }
                wolf.x -= wolf.dx;
                wolf.y -= wolf.dy;
            }
        }
    } 

    // 角色走出画面边缘时切换场景；否则处理碰撞、绘制角色、地图和幕布效果
    private void geshifa(){
        
        // x and y are read once, before the collision pass, so every edge test below sees the
        // position from before any wall pushes the sprite back.
        int wx = wolf.x;
            
        int wy = wolf.y;

        if(screenId==4){
            // Exit bands are -20 < x < -3 on the left and 232 < x < 240 on the right, shifted by
            // 228 across. For example, x = -10 arrives at 218 and x = 235 arrives at 7. Arrival x
            // lands in 209 to 224 or 5 to 11, outside the opposite band, so the sprite cannot
            // bounce straight back.
            if(wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !xshiyi){
                screenId = 5;
                wolf.x = wx + 228;
                wolf.y = wy;
                return;
            }
            if(wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !xshiyi){
                screenId = 6;
                wolf.x = wx - 228;
                wolf.y = wy;
                return;
            }
            // Arriving at y = 5 in scene 2 is outside that scene's top exit band (-20 < y < 0),
            // and scene 2's top exit arrives at y = 280, below this 300 threshold. Moving either
            // entry point into the other band would flip scenes every frame.
            if(wy > 300 && wy < screenHeight && !xshiyi){
                screenId = 2;
                wolf.x = wx;
                wolf.y = 5;
                return;
            }
        }
        // This left-edge test for scene 2 comes before the scene 2 block below. Each transition
        // returns at once, so only one scene change happens per frame.
        if(screenId==2 && wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !xshiyi){
            screenId = 3;
            wolf.x = wx + 228;
            wolf.y = wy;
            return;
        }
        // Unlike the other side exits, this one has no y check and places the sprite at a fixed
        // point. Scene 2's right exit back to scene 1 does the same at (3, 193).
        if(screenId==1 && wx > -20 && wx < -3 && !xshiyi){
            screenId = 2;
            wolf.x = 203;
            wolf.y = 193;
            return;
        }
        if(screenId==2){
            if(wx > 232 && wx < 240 && !xshiyi){
                // back2 is loaded on the first entry into scene 1 and kept afterwards.
                if(back2 == null){
                    back2 = loadImage("back2");
                }
                screenId = 1;
                // myActionType is reset only on this transition.
                myActionType = 0;
                wolf.x = 3;
                wolf.y = 193;
                return;
            }
            if(wy > -20 && wy < 0 && !xshiyi){
                screenId = 4;
                wolf.x = wx;
                wolf.y = 280;
                return;
            }
        }
        if(screenId==3 && wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !xshiyi){
            screenId = 2;
            wolf.x = wx - 228;
            wolf.y = wy;
            return;
        }
        if(screenId==5 && wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !xshiyi){
            screenId = 4;
            wolf.x = wx - 228;
            wolf.y = wy;
            return;
        }
        if(screenId==6){
            if(wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !xshiyi){
                screenId = 4;
                wolf.x = wx + 228;
                wolf.y = wy;
                return;
            }
            if(wx > 232 && wx < 240 && wy > 0 && wy < screenHeight && !xshiyi){
                screenId = 7;
                wolf.x = wx - 228;
                wolf.y = wy;
                return;
            }
        }
        if(screenId==7 && wx > -20 && wx < -3 && wy > 0 && wy < screenHeight && !xshiyi){
            screenId = 6;
            wolf.x = wx + 228;
            wolf.y = wy;
            return;
        }
        // This is reached only when no scene change fired. A transition returns first, so on that
        // frame this method draws no sprite, overlay, map or curtain. xshiyi blocks every
        // transition above.
        collideWithWalls();
        wolf.update();
        if(xshiyi){
            wolf.frameIndex = 0;
        }
        wolf.draw(g);
        // items needs at least 16 entries, because index 15 is read every frame.
        if(items[15] != 10){
            drawOverlay();
        }
        if(screenId==14){
            // Map images are loaded on the first frame in scene 14 even when showMap is false, and
            // are kept afterwards.
            if(mapImage == null){
                mapImage = loadImage("dmap");
            }
            if(fanhui == null){
                fanhui = loadImage("fanhui");
            }
            if(showMap){
                // This centres the 81 by 71 map and drops it 13 pixels; on a 240 by 320 screen it
                // lands at (79, 137).
                g.drawImage(mapImage, (screenWidth - 81) / 2, (screenHeight - 71) / 2 + 13, 0);
                g.drawImage(fanhui, 0, 310, 0);
                // 闪烁的红圈标记
                if(ti / 6 % 2 == 0){
                    g.setColor(255, 0, 0);
                    g.drawArc(112, 177, 4, 4, 0, 360);
                    g.setColor(255, 255, 255);
                    g.fillRect(114, 179, 1, 1);
                }
            }
        }
        if(phase==3){
            // 八条黑色幕布依次下移拉开
            g.setColor(0, 0, 0);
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
            // Once set, curtainDone is not cleared here, so transitionDone is set again on every
            // later frame in phase 3.
            if(curtain7 >= 40){
                curtainDone = true;
            }
            // Band k covers y = 40k + c down to 40(k + 1), so it shrinks from the top toward a
            // fixed lower edge. At c = 42 the height is -2, and MIDP fillRect draws nothing. Eight
            // 40-pixel bands 240 wide cover a 240 by 320 area regardless of screenWidth and
            // screenHeight.
            g.fillRect(0, 0 + curtain0, 240, 40 - curtain0);
            g.fillRect(0, 40 + curtain1, 240, 40 - curtain1);
            g.fillRect(0, 80 + curtain2, 240, 40 - curtain2);
            g.fillRect(0, 120 + curtain3, 240, 40 - curtain3);
            g.fillRect(0, 160 + curtain4, 240, 40 - curtain4);
            g.fillRect(0, 200 + curtain5, 240, 40 - curtain5);
            g.fillRect(0, 240 + curtain6, 240, 40 - curtain6);
            g.fillRect(0, 280 + curtain7, 240, 40 - curtain7);
            if(!curtainDone){
                // Centring uses entry 2 of the frame shown before frameIndex is reset to 0. For
                // example, screenWidth 240 and an entry of 30 give x = 105 + 43 = 148.
                wolf.x = (screenWidth - wolf.frames[wolf.frameIndex][2]) / 2 + 40 + 3;
                wolf.y = screenHeight - 80;
                wolf.frameIndex = 0;
            }
            if(curtainDone){
                transitionDone = true;
            }
        }
    }

    private void drawMenu() {//主menu
			// Images are loaded on first use and reused while non-null.
			if (hand == null) {
				hand = loadImage("shou");
			}
			if (img10 == null) {
				img10 = loadImage("caidan1");
			}
		 g.setColor(0, 0, 0);
		 g.fillRect(0, 0, screenWidth, screenHeight);
		 
		//菜单背景居中
		g.drawRegion(img10, 0, 0, 136, 149, 0, (screenWidth - 136) / 2, (screenHeight - 149) / 2, 0);
		// The 136 by 149 background is centred, at (52, 85) on a 240 by 320 screen, but the
		// highlights and the hand use fixed coordinates. x = 74 equals 52 + 22 only for a 240-wide
		// screen, so changing either side moves them apart.
		switch (menuIndex) {
		case 0:
			// Each highlight is a 94 by 26 cut from column 136 of the same image. A menuIndex
			// outside 0 to 3 shows no highlight.
			g.drawRegion(img10, 136, 6, 94, 26,0 ,74, 92, 0);
			g.drawImage(hand, 193, 97, 0);
			break;
		case 1:
			g.drawRegion(img10, 136, 44, 94, 26,0 ,74, 130, 0);
			g.drawImage(hand, 193, 136, 0);
			break;
		case 2:
			g.drawRegion(img10, 136, 80, 94, 26,0 ,74, 166, 0);
			g.drawImage(hand, 193, 172, 0);
			break;
		case 3:
			g.drawRegion(img10, 136, 116, 94, 26, 0, 74, 202, 0);
			g.drawImage(hand, 193, 208, 0);
			break;
		default:
			break;
		}	
		
	}
}
