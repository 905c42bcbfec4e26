/*
 * Shows the splash image, runs the Main class through SplashWindow with the same arguments, then
 * closes the splash.
 */
package bao.client2d.gui.splash;

public class Splasher {

	public static void main (String args[]) {
		SplashWindow.splash (Splasher.class.getResource (
				"/resources/splash/prinzImrik.jpg"));
		SplashWindow.invokeMain("bao.client2d.gui.Main", args);
		SplashWindow.disposeSplash ();
	}
	
}
