/*
 * A GL view that owns the renderer and passes touch positions, cut to whole pixels, to the native
 * engine.
 */
package jallavo.mootor.trousersummer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

class TouchSurfaceView extends GLSurfaceView{
	
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * view's context here.
	 */
	RenderWrapper _renderer = new RenderWrapper(false, getContext());

	public TouchSurfaceView(Context context){
		super(context);
		setRenderer(_renderer);
	}
	
	/**
	 * Down and move both report position and contact size, and up reports the release point;
	 * returning true keeps the rest of the gesture coming to this view.
	 */
	public boolean onTouchEvent(final MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
			mootorTouchMove((int)event.getX(), (int)event.getY(), event.getSize());
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			mootorTouchUp((int)event.getX(), (int)event.getY());
		}
		Log.i("stuff ",String.valueOf(event.getSize()));
		Log.i("history",String.valueOf(event.getHistorySize()));
		return true;
	}
	
	private native void mootorTouchMove(int x, int y, float size);
	private native void mootorTouchUp(int x, int y);
}
