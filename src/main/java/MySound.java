/*
 * Loads one MIDI resource per instance into a realized Player at 70 volume, which play starts and
 * stop releases for good. The static canSound flag mutes every instance at once.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MySound {
	public static boolean canSound = true;
	private VolumeControl vc;
	private Player instance;
	public MySound(String name){
			instance = createSound(name);
	}
	public void play(){
		playSound(instance);
	}
	public Player createSound(String name) {
		Player p=null;
		try{
			// The name is looked up as a root resource with a .mid suffix, so "bg" opens
			// "/bg.mid".
			InputStream is=this.getClass().getResourceAsStream("/"+name+".mid");
			 p=Manager.createPlayer(is,"audio/midi");
			 p.realize();
			 //取得play的VolumeControl
			 vc=(VolumeControl)p.getControl("VolumeControl");
			 //设置VolumeControl的音量大小为70
			 vc.setLevel(70);
          return p;
		}catch(Exception ex){
			// Any failure, such as a missing resource, yields null, and playSound then silently
			// skips it.
			ex.printStackTrace();
			if(p!=null){
				p.close();
			}
		}
		
		return null;
	}

	public void stop() {
		// Each release step has its own try so a failing stop still lets deallocate and close run;
		// nulling the field afterwards makes later play and stop calls do nothing.
		if (instance != null) {
			try {
				instance.stop();
			}
			catch (Exception ex) {
				System.out.println("Sounds.close() error0");
			}

			try {
				instance.deallocate();
			}
			catch (Exception ex) {
				System.out.println("Sounds.close() error1");
			}

			try {
				instance.close();
			}
			catch (Exception ex) {
				System.out.println("Sounds.close() error2");
			}
			instance = null;
		}
	}
	public void playSound(Player m) {
		if (m != null && canSound) {
			
			try {
				m.start();
			}
			catch (Exception e) {e.printStackTrace();
			}
		}
	}	
}
