/*
 * Connects a GL surface's renderer callbacks to a native engine and plays sound effects for it.
 * Surface creation passes the APK path to native init, size changes go to native resize, and each
 * frame runs the native update, which ends the activity once it returns true. Sound state is
 * static, so playSound, setOption, getOption and gotoLink work without an instance, but the
 * constructor must run first to fill the sound tables. Depending on the device manufacturer,
 * sounds play through a SoundPool or through up to five MediaPlayers.
 */
package jallavo.mootor.trousersummer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RenderWrapper implements GLSurfaceView.Renderer{
	private float mAngle;
	private boolean mTranslucentBackground;
	private Context _context;
	static private SoundPool _soundsPool;
	/**
	 * Raw resource ids indexed by sound number; _soundIDs holds the matching SoundPool ids and is
	 * filled only on the SoundPool path.
	 */
	static private int[] _sounds;
	static private int[] _soundIDs;
	/**
	 * Five slots; only slots below _numMediaPlayers have ever held a player, and a slot is reused
	 * once its player has stopped.
	 */
	static private MediaPlayer[] _mediaPlayers;
	/**
	 * Set once in initsounds and decides which of the two backends every other sound method
	 * touches.
	 */
	static private boolean _useMediaPlayer = false;
	
	static private int _numSounds;
	static private Context _staticContext;
	
	private static int _numMediaPlayers = 0;

	public RenderWrapper(boolean useTranslucentBackground, Context context){
		_context = context;
		_staticContext = _context;
		initsounds();
    }
	
	/**
	 * Runs once per frame on the GL thread; a true result from the native update ends the game, so
	 * sound resources are released before the activity finishes.
	 */
	public void onDrawFrame(GL10 gl){
		if(mootorUpdate()){
			stopAllSounds();
			TrouserSummer.instance().finish();
		}
	}
	
	public void stopAllSounds(){
		if(!_useMediaPlayer)
			_soundsPool.release();
		else{
			for(int i = 0; i < _numMediaPlayers && i < 5; i++){
				if(_mediaPlayers[i] != null){
					_mediaPlayers[i].release();
				}
			}
		}
	}
	
	/**
	 * Scales the caller's volume by the saved volume option: with the default option of 50 and vol
	 * 0.8, both channels get 0.4. Sound numbers at or past _numSounds are ignored.
	 */
	public static void playSound(int sound, float vol){
		float v = (((TrouserSummer)TrouserSummer.instance())._optionData[2]) / 100.0f;
		if(sound < _numSounds){
			if(_useMediaPlayer){
				int i;
				// Takes the first stopped player's slot; if none has stopped, i ends at
				// _numMediaPlayers, so three busy players open a fourth slot and five busy players
				// drop the sound.
				for(i = 0; i < _numMediaPlayers && i < 5; i++){
					if(_mediaPlayers[i] != null){
						if(!_mediaPlayers[i].isPlaying()){
							_mediaPlayers[i].release();
							break;
						}
					}
				}
				
				if(i < 5){
					_mediaPlayers[i] = MediaPlayer.create(_staticContext, _sounds[sound]);
					_mediaPlayers[i].start();
					_mediaPlayers[i].setVolume(v * vol, v * vol);
					if(i >= _numMediaPlayers){
						_numMediaPlayers++;
					}
				}
			}
			else{			
				// Loop count 0 plays the sound once.
				_soundsPool.play(_soundIDs[sound],v * vol, v * vol, 0, 0, 0);
			}
		}
	}
	
	public static void setOption(int id, int v){
		((TrouserSummer)TrouserSummer.instance()).setOption(id,v);
	}
	
	public static int getOption(int id){
		return ((TrouserSummer)TrouserSummer.instance()).getOption(id);
	}
	
	/**
	 * The order of these assignments fixes the sound numbers playSound accepts, from 0 for touch1
	 * to 13 for star.
	 */
	private void initsounds(){
		_soundIDs = new int[20];
		_sounds = new int[20];
		_numSounds = 0;
		
		Log.i("stuff","initsound");
		String device = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		Log.i("stuff", device);
		Log.i("stuff", manufacturer);
		
		_sounds[0] = R.raw.touch1;
		_sounds[1] = R.raw.touch2;
		_sounds[2] = R.raw.touchbutton;
		_sounds[3] = R.raw.select;
		_sounds[4]= R.raw.cancel;
		_sounds[5] = R.raw.pants;
		_sounds[6] = R.raw.pants2;
		_sounds[7] = R.raw.fall;
		_sounds[8] = R.raw.land;
		_sounds[9]= R.raw.wobble;
		_sounds[10]= R.raw.miss;
		_sounds[11]= R.raw.stomp1;
		_sounds[12]= R.raw.stomp2;
		_sounds[13]= R.raw.star;
		
		_numSounds = 14;
		Log.i("stuff","initsound2");
		// One manufacturer name, matched in three letter cases, selects the MediaPlayer path; any
		// other device preloads all 14 sounds into a pool that mixes up to six streams.
		if(manufacturer.contains("Samsung") || manufacturer.contains("SAMSUNG") || manufacturer.contains("samsung")){
			Log.i("stuff", "Samsung!!!!!!");
			_useMediaPlayer = true;
			
			Log.i("stuff","initsound3");
			_mediaPlayers = new MediaPlayer[5];
			_numMediaPlayers = 0;
		}
		else{
			Log.i("stuff","initsound3");
			_soundsPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			for(int i=0; i < _numSounds; i++){
				_soundIDs[i] = _soundsPool.load(_context, _sounds[i], 1);
			}
			_useMediaPlayer = false;
		}
	}
	
	
	public void onSurfaceChanged(GL10 gl, int w, int h){
		mootorResize(w,h);
	}
	
	public static void gotoLink(int link){
		((TrouserSummer)TrouserSummer.instance()).gotoLink(link);
	}
	
	/**
	 * Looks up where this package's APK is installed and hands that path to native init; if the
	 * package cannot be found, startup aborts with a RuntimeException.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config){
		PackageManager packageManager = _context.getPackageManager();
		ApplicationInfo inf = null;
		try {
			inf = packageManager.getApplicationInfo("jallavo.mootor.trousersummer", 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		 
	    String apkFilePath = inf.sourceDir;
	    mootorInit(apkFilePath);
	}
	
	private native boolean mootorUpdate();
	private native void mootorResize(int w, int h);
	private native void mootorInit(String apkFilePath);
}
