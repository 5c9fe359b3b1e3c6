/*
 * Application entry point. The constructor keeps the single instance in a static field, creates
 * the GameCanvas and gets the Display. startApp shows the canvas, and quit clears the canvas's
 * running flag before ending the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TheMIDlet extends MIDlet {
    public static TheMIDlet instance;
    public static Display display;
   
    
    public void pauseApp() {
    }

    public void destroyApp(boolean b) {
        
    }

    public TheMIDlet() {
        instance = this;
        // Built once here, so each startApp call, including after a pause, shows the same canvas.
        instance.canvas = new GameCanvas();
        display = Display.getDisplay(this);
    }
    
	public void startApp() {
            display.setCurrent(instance.canvas);
	}

	public GameCanvas canvas;

    public static void quit() {
        GameCanvas.threadRunning = false;
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
