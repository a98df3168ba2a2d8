// Stand-in for the native engine libmootor (see ShadowTrouserSummer): init, resize and update.
package jallavo.mootor.trousersummer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RenderWrapper.class)
public class ShadowRenderWrapper {
	@Implementation
	protected void mootorInit(String apkFilePath){
		ShadowTrouserSummer.apkFilePath = apkFilePath;
	}

	@Implementation
	protected void mootorResize(int w, int h){
		ShadowTrouserSummer.width = w;
		ShadowTrouserSummer.height = h;
	}

	/** The engine exits once a back press has arrived. */
	@Implementation
	protected boolean mootorUpdate(){
		return ShadowTrouserSummer.backPresses > 0;
	}
}
