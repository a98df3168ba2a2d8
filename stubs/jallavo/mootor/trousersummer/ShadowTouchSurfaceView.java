// Stand-in for the native engine libmootor (see ShadowTrouserSummer): touches; it also keeps whether
// the GL view, which has no GL thread here, was last paused.
package jallavo.mootor.trousersummer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(TouchSurfaceView.class)
public class ShadowTouchSurfaceView extends ShadowGLSurfaceView {
	public boolean paused;

	@Implementation
	protected void onPause(){
		paused = true;
	}

	@Implementation
	protected void onResume(){
		paused = false;
	}

	@Implementation
	protected void mootorTouchMove(int x, int y, float size){
		ShadowTrouserSummer.moveX = x;
		ShadowTrouserSummer.moveY = y;
		ShadowTrouserSummer.moveSize = size;
	}

	@Implementation
	protected void mootorTouchUp(int x, int y){
		ShadowTrouserSummer.upX = x;
		ShadowTrouserSummer.upY = y;
	}
}
