/*
 * Robolectric tests drive the TrouserSummer activity, its TouchSurfaceView and the RenderWrapper
 * renderer, while the shadow classes stand in for the native engine and record in static fields
 * what it was given. Each test resets that record, builds and resumes a fresh activity, then calls
 * renderer, touch, key, lifecycle, option, sound and link entry points. The checks then read the
 * recorded values, window state, preferences, SoundPool or MediaPlayer shadows and started
 * intents. RenderWrapper's private static sound fields are reached through ReflectionHelpers.
 */
package jallavo.mootor.trousersummer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrouserSummerTest {
	/**
	 * Kept so later tests can pause, resume and stop the same activity that setup() created.
	 */
	private ActivityController<TrouserSummer> controller;
	private TrouserSummer activity;

	@Before
	public void start(){
		// The shadow fields are static, so without this reset counts from earlier tests would
		// carry over. A leftover back press, for example, makes mootorUpdate return true and
		// finish the activity on its first frame.
		ShadowTrouserSummer.resetEngine();
		controller = Robolectric.buildActivity(TrouserSummer.class).setup();
		activity = controller.get();
	}

	private TouchSurfaceView view(){
		// Fails with a ClassCastException if the activity's content view is not the
		// TouchSurfaceView.
		return (TouchSurfaceView)shadowOf(activity).getContentView();
	}

	@Test
	public void startsWithDefaultOptionsFullscreenAndLandscape(){
		// The expected defaults are the four option slots with ids 0 to 3.
		assertArrayEquals(new int[]{0, 1, 50, 50}, activity._optionData);
		int flags = activity.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(view()._renderer);
		assertSame(activity, TrouserSummer.instance());
	}

	@Test
	public void glSurfaceInitsResizesAndUpdatesTheEngine(){
		RenderWrapper renderer = view()._renderer;
		// The GL arguments can be null because the shadows replace the native calls.
		// onSurfaceCreated is expected to pass the APK source directory to mootorInit.
		renderer.onSurfaceCreated(null, null);
		assertEquals(activity.getApplicationInfo().sourceDir, ShadowTrouserSummer.apkFilePath);
		assertNotNull(ShadowTrouserSummer.apkFilePath);
		renderer.onSurfaceChanged(null, 800, 480);
		assertEquals(800, ShadowTrouserSummer.width);
		assertEquals(480, ShadowTrouserSummer.height);
		// With no back press yet, mootorUpdate returns false and the activity keeps running. After
		// one press it returns true, and the next frame finishes the activity.
		renderer.onDrawFrame(null);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		renderer.onDrawFrame(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchesReachTheEngineAndAreClaimed(){
		// The obtain arguments set x=10, y=20, pressure 1 and size 0.5. DOWN and MOVE should reach
		// mootorTouchMove, and UP should reach mootorTouchUp only.
		assertTrue(view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 1, 0.5f, 0, 1, 1, 0, 0)));
		assertEquals(10, ShadowTrouserSummer.moveX);
		assertEquals(20, ShadowTrouserSummer.moveY);
		assertEquals(0.5f, ShadowTrouserSummer.moveSize, 0);
		view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 1, 0.25f, 0, 1, 1, 0, 0));
		assertEquals(30, ShadowTrouserSummer.moveX);
		assertEquals(0.25f, ShadowTrouserSummer.moveSize, 0);
		view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));
		assertEquals(50, ShadowTrouserSummer.upX);
		assertEquals(60, ShadowTrouserSummer.upY);
		assertEquals(30, ShadowTrouserSummer.moveX);
		// CANCEL reaches neither engine hook, leaving the move and up values unchanged, but the
		// event is still claimed.
		assertTrue(view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 70, 80, 0)));
		assertEquals(30, ShadowTrouserSummer.moveX);
		assertEquals(50, ShadowTrouserSummer.upX);
	}

	@Test
	public void backReachesTheEngineOncePerPress(){
		KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, press));
		// A repeat count of 1 marks an auto-repeat. Neither this repeat nor the MENU key may raise
		// backPresses above 1.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(press, 1, 1));
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(1, ShadowTrouserSummer.backPresses);
	}

	@Test
	public void pauseAndResumeCallThePauseHookAndTheGlView(){
		ShadowTouchSurfaceView glView = Shadow.extract(view());
		// A baseline is taken because setup() has already resumed once. Both pause and resume are
		// expected to add one call to the same hook.
		int pauses = ShadowTrouserSummer.pauses;
		controller.pause();
		assertEquals(pauses + 1, ShadowTrouserSummer.pauses);
		assertTrue(glView.paused);
		controller.resume();
		assertEquals(pauses + 2, ShadowTrouserSummer.pauses);
		assertFalse(glView.paused);
	}

	@Test
	public void optionsAreSavedOnStopAndLoadedOnTheNextStart(){
		// Option ids 0 to 3 get the values 10 to 13.
		for(int id = 0; id < 4; id++)
			RenderWrapper.setOption(id, 10 + id);
		assertEquals(12, RenderWrapper.getOption(2));
		// Pausing before stopping follows the lifecycle order. Stop writes the options, and option
		// 3 is stored under the key "demographics".
		controller.pause().stop();
		SharedPreferences prefs = activity.getSharedPreferences(TrouserSummer.PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals(13, prefs.getInt("demographics", 0));
		// A new activity reads the saved preferences back into _optionData.
		TrouserSummer next = Robolectric.buildActivity(TrouserSummer.class).setup().get();
		assertArrayEquals(new int[]{10, 11, 12, 13}, next._optionData);
	}

	@Test
	public void soundsPlayFromThePoolInTheirFixedOrderAtTheOptionVolume(){
		// Resource order for sound ids 0 to 13.
		int[] order = {R.raw.touch1, R.raw.touch2, R.raw.touchbutton, R.raw.select, R.raw.cancel, R.raw.pants, R.raw.pants2,
				R.raw.fall, R.raw.land, R.raw.wobble, R.raw.miss, R.raw.stomp1, R.raw.stomp2, R.raw.star};
		ShadowSoundPool pool = shadowOf((SoundPool)ReflectionHelpers.getStaticField(RenderWrapper.class, "_soundsPool"));
		// Id 14 is past the table, so only 14 playbacks are recorded.
		for(int i = 0; i <= 14; i++)
			RenderWrapper.playSound(i, 0.8f);
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
		assertEquals(14, played.size());
		for(int i = 0; i < 14; i++)
			assertEquals(played.get(i), pool.getResourcePlaybacks(order[i]).get(0));
		// A requested volume of 0.8 comes out as 0.4 with the default options.
		assertEquals(0.4f, played.get(13).leftVolume, 1e-6);
	}

	@Test
	public void samsungPlaysUpToFiveMediaPlayersAndReleasesThemAtTheEnd(){
		// This manufacturer makes RenderWrapper play through MediaPlayer instances instead of the
		// SoundPool.
		ShadowBuild.setManufacturer("SAMSUNG");
		// Every source reports a 1000 ms duration, so playbacks complete once the looper advances
		// past it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TrouserSummer game = Robolectric.buildActivity(TrouserSummer.class).setup().get();
		MediaPlayer[] players = ReflectionHelpers.getStaticField(RenderWrapper.class, "_mediaPlayers");
		List<ShadowMediaPlayer> created = new ArrayList<>();
		// Registered after setup, so only the players that later playSound calls create are
		// collected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
		for(int i = 0; i < 6; i++)
			RenderWrapper.playSound(i, 0.8f);
		assertEquals(0.4f, shadowOf(players[0]).getLeftVolume(), 1e-6);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players[4]).getState());
		MediaPlayer first = players[0];
		// Advancing 2000 ms completes all started playbacks. The next sound then replaces slot 0
		// with a new player, while slot 1 stays stopped.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		RenderWrapper.playSound(5, 1);
		assertNotSame(first, players[0]);
		assertTrue(players[0].isPlaying());
		assertFalse(players[1].isPlaying());
		// A back press followed by one frame ends the engine, and every player is expected to
		// reach the END state.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((TouchSurfaceView)shadowOf(game).getContentView())._renderer.onDrawFrame(null);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).getState());
		for(ShadowMediaPlayer player : created)
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// A fresh activity must make playback work again after the release.
		Robolectric.buildActivity(TrouserSummer.class).setup();
		RenderWrapper.playSound(0, 1);
		assertTrue(((MediaPlayer[])ReflectionHelpers.getStaticField(RenderWrapper.class, "_mediaPlayers"))[0].isPlaying());
	}

	@Test
	public void linksOpenAsViewIntents(){
		// Expected VIEW intent data for link ids 0 to 2.
		String[] pages = {"http://twitter.com/exampledev", "http://exampledev.example", "market://search?q=pub:\"Example Developer\""};
		for(int link = 0; link < 3; link++){
			RenderWrapper.gotoLink(link);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[link], intent.getDataString());
		}
	}
}
