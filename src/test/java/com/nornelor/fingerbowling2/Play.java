/*
 * Drives GameTemplateActivity under Robolectric from text script lines, turning each line into
 * touch, key, sensor or lifecycle calls followed by 20 ms steps of the main looper. start resets
 * the game's static state and installs the media-player and accelerometer shadows before
 * launching, so it must run before run or step. run dispatches one line, then builds a state line
 * from the game's static fields, the content view, the finishing flag and the last sound resource,
 * and the tests match it by substring. step advances time and redraws the decor view into the
 * screen bitmap, which the shot line saves.
 */
package com.nornelor.fingerbowling2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.game.CIngame;
import com.nornelor.fingerbowling2.game.GameData;
import com.nornelor.fingerbowling2.menu.CMenu;
import com.nornelor.fingerbowling2.menu.LogoScreens;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device, a stand-in: launches GameTemplateActivity as Android starts the launcher activity
 * and plays a script on it, standing in for the screen, touch, keys, accelerometer and audio.
 * Run a script with {@code mvn -q test -Dtest=Play -Dplay=<script>}; the tests drive it line by line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	public ActivityController<GameTemplateActivity> controller;
	public GameTemplateActivity activity;
	/**
	 * Null until the first step, then redrawn on every step at the game's screen size.
	 */
	public Bitmap screen;
	/**
	 * Resource entry name of the latest player's source; it keeps its earlier value, "" at first,
	 * while that player has no source id.
	 */
	public String sound = "";
	/**
	 * Shadow of the most recently created MediaPlayer, set by the create listener installed in
	 * start.
	 */
	private ShadowMediaPlayer lastPlayer;
	/**
	 * The accelerometer registered in start; tilt lines build their events for this sensor.
	 */
	private Sensor accelerometer;
	/**
	 * True after a pause line until resume, so destroy does not pause and stop a second time.
	 */
	private boolean paused;

	@Test
	public void play() throws Exception {
		start();
		// Reads the script file named by the play system property; blank lines and lines starting
		// with # are skipped, and each other line's state line is printed.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play"))))
			if (!line.isBlank() && !line.startsWith("#"))
				System.out.println(run(line));
	}

	/** Clears the state the game keeps in statics, then launches the activity. */
	public Play start() {
		// The game keeps these in statics, which outlive a test in the same JVM, so each launch
		// starts from the same values whatever an earlier test left.
		StateCommonData.ingameState = 0;
		StateCommonData.T_SOUND_TEXT_ID = 0;
		StateCommonData.softkeyWidth = StateCommonData.softkeyHeight = 0;
		CMenu.current_menu = 0;
		LogoScreens.currentState = 0;
		LogoScreens.lang = null;
		CMenu.isHelpOrAbout = false;
		GameData.bPauseMenuActive = false;
		CIngame.quitConfirmation = CIngame.restartConfirm = false;
		CIngame.currentIngameMenu = 0;
		SoundPlayer.isSoundActive = false;
		// Every run starts from an English default, whatever the host machine's locale.
		Locale.setDefault(Locale.US);

		// Every media source reports a 200 ms duration and no preparation delay, so players can be
		// prepared without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Installed before the activity is built, so players created during launch are tracked
		// too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
		Context context = RuntimeEnvironment.getApplication();
		// Added before setup, so the activity finds an accelerometer when it asks the sensor
		// manager.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);

		// setup walks create, start, postCreate, resume and visible, as a launch does.
		controller = Robolectric.buildActivity(GameTemplateActivity.class).setup();
		activity = controller.get();
		return this;
	}

	/** Plays one script line and returns the state line that Play prints after it. */
	public String run(String line) throws Exception {
		// Splits on runs of whitespace after trimming; a[0] is the verb and the rest are its
		// arguments.
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
		case "wait":
			// One step per 20 ms, rounded up: wait 50 runs three steps (50, 30, 10), wait 0 runs
			// none.
			for (long t = Long.parseLong(a[1]); t > 0; t -= 20)
				step();
			break;
		case "tap":
			// A tap is a down and an up at the same point, each followed by its own step, so it
			// advances 40 ms.
			touch(MotionEvent.ACTION_DOWN, a);
			touch(MotionEvent.ACTION_UP, a);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, a);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, a);
			break;
		case "key":
			// The word after key is a key code name without its prefix, e.g. key BACK gives
			// KEYCODE_BACK.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + a[1]);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			step();
			break;
		case "tilt":
			SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			// The number after tilt becomes the x acceleration with gravity on z, e.g. tilt -3
			// sends (-3, 0, 9.81).
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { Float.parseFloat(a[1]), 0, 9.81f })
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			step();
			break;
		case "pause":
			// No step runs here, so the looper only advances on the next line that steps.
			controller.pause().stop();
			paused = true;
			break;
		case "resume":
			// Coming back from stopped goes through restart, start and resume, in that order.
			controller.restart().start().resume();
			paused = false;
			break;
		case "destroy":
			// Both paths reach destroy through pause and stop, keeping the lifecycle order.
			if (!paused)
				controller.pause().stop();
			controller.destroy();
			break;
		case "shot":
			new File("target/play").mkdirs();
			// The file name is the line's second word, e.g. shot menu writes target/play/menu.png.
			try (FileOutputStream out = new FileOutputStream("target/play/" + a[1] + ".png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		default:
			throw new IllegalArgumentException("unknown line: " + line);
		}
		// A player whose source id is 0 leaves sound at its earlier name.
		if (lastPlayer != null && lastPlayer.getSourceResId() != 0)
			sound = activity.getResources().getResourceEntryName(lastPlayer.getSourceResId());
		View content = shadowOf(activity).getContentView();
		// Fields are joined in a fixed order with single spaces, so tests can match runs such as
		// "game=2 logo=1 menu=0" as substrings.
		return line.trim() + "  game=" + StateCommonData.gameState + " logo=" + LogoScreens.currentState
				+ " menu=" + CMenu.current_menu + " ingame=" + StateCommonData.ingameState
				+ " view=" + (content == null ? "-" : content.getClass().getSimpleName())
				+ " finishing=" + activity.isFinishing() + " sound=" + sound;
	}

	private void touch(int action, String[] a) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the last argument is an empty meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(a[1]), Float.parseFloat(a[2]), 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		step();
	}

	/** About 20 ms of real time: sleep, run the main looper for the step, redraw the screen. */
	public void step() throws InterruptedException {
		// The real sleep matters where the game measures wall-clock time, as in the logo's 3 s
		// check in StartTest; idleFor then runs the main looper's tasks due within the same 20 ms.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// A destroyed activity has no window left to draw.
		if (activity.isDestroyed())
			return;
		View decor = activity.getWindow().getDecorView();
		int w = StateCommonData.screenWidth, h = StateCommonData.screenHeight;
		// Sized once from the game's screen size, at the first step that gets this far.
		if (screen == null)
			screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Drawing waits until layout has given the decor view a width; until then the bitmap stays
		// blank.
		if (decor.getWidth() > 0)
			decor.draw(new Canvas(screen));
	}
}
