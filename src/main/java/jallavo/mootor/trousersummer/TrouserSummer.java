/*
 * Hosts the game: it loads the native library, restores four integer options from private
 * preferences, shows a fullscreen landscape touch GL view, and saves the options again when
 * stopped. A static reference to the running activity lets RenderWrapper's static helpers reach
 * the options and links. Lifecycle events pause or resume the GL view and notify the native
 * engine, and the back key is handed to native code.
 */
package jallavo.mootor.trousersummer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class TrouserSummer extends Activity {
	private GLSurfaceView mGLSurfaceView;
	/**
	 * Set at the end of onCreate and null before then; the renderer's static helpers cast it to
	 * this class.
	 */
	static Activity _instance;
	
	public static final String PREFS_NAME = "TrouserSummerPrefs";
	/**
	 * Index 0 is high score, 1 difficulty, 2 volume as a percentage read by playSound, and 3
	 * demographics; ids given to setOption and getOption must be 0 to 3.
	 */
	public int[] _optionData;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		_optionData = new int[4];
		_optionData[0] = settings.getInt("highscore", 0);
		_optionData[1] = settings.getInt("difficulty", 1);
		_optionData[2] = settings.getInt("volume", 50);
		_optionData[3] = settings.getInt("demographics", 50);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        mGLSurfaceView = new TouchSurfaceView(this);
        setContentView(mGLSurfaceView);
        _instance = this;
    }
	
	static {
        // Runs when the class is first loaded, so the library is present before onCreate builds
        // the view whose code calls native methods.
        System.loadLibrary("mootor");
	}
	
	public static Activity instance(){
		return _instance;
	}
	
	protected void onResume(){
    	super.onResume();
    	
    	mootorOnPause();

    	
    	mGLSurfaceView.onResume();
	}
    
	protected void onPause(){
    	super.onPause();
    	mootorOnPause();
    	mGLSurfaceView.onPause();
	}
	
	/**
	 * Values 0 and 1 open fixed web pages and any other value opens a store search, each through
	 * an ACTION_VIEW intent.
	 */
	public void gotoLink(int link){
		Uri marketUri;
		if(link == 0)
			marketUri = Uri.parse("http://twitter.com/exampledev");
		else if(link == 1)
			marketUri = Uri.parse("http://exampledev.example");
		else
			marketUri = Uri.parse("market://search?q=pub:\"Example Developer\"");
		
		Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(myIntent);
	}
	
	/**
	 * Writes back the same four keys onCreate reads, so values changed through setOption survive
	 * to the next launch.
	 */
	protected void onStop(){
		super.onStop();
	    // We need an Editor object to make preference changes.
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("highscore", _optionData[0]);
	    editor.putInt("difficulty", _optionData[1]);
	    editor.putInt("volume", _optionData[2]);
	    editor.putInt("demographics", _optionData[3]);
	    // Commit the edits!
	    editor.commit();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event, not auto-repeats, goes to native code, and it is consumed so
	    // the system does not close the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	mootorBackBtn();

	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	public void setOption(int id, int v){
		_optionData[id] = v;
	}
	
	public int getOption(int id){
		return _optionData[id];
	}
	
	private native void mootorOnPause();

	private native void mootorCrash();
	private native void mootorBackBtn();
}
