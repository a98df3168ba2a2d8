// Stand-in for the native engine libmootor, which is not rebuilt here: with ShadowRenderWrapper and
// ShadowTouchSurfaceView it implements the native methods under Robolectric and keeps what the
// engine is given.
package jallavo.mootor.trousersummer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TrouserSummer.class)
public class ShadowTrouserSummer extends ShadowActivity {
	public static String apkFilePath;
	public static int width, height, moveX, moveY, upX, upY, pauses, backPresses;
	public static float moveSize;

	public static void resetEngine(){
		apkFilePath = null;
		width = height = moveX = moveY = upX = upY = pauses = backPresses = 0;
		moveSize = 0;
	}

	@Implementation
	protected void mootorOnPause(){
		pauses++;
	}

	@Implementation
	protected void mootorBackBtn(){
		backPresses++;
	}
}
