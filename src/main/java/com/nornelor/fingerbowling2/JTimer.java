/*
 * Measures frame time and frame rate: each update() stores the milliseconds and seconds since the
 * previous call and counts a frame, and once more than fpsUpdateInterval ms have passed since the
 * window start it computes fps and opens a new window.
 */
package com.nornelor.fingerbowling2;

public class JTimer {
	private long startTime, prevTime;
	private int dTMSec;
	private float dTSec;
	private int frames, fpsUpdateInterval = 1000;
	private float fps;
	private static final int TICKS_PER_SEC = 1000;

	public JTimer() {
		reset();
	}

	public void reset() {
		frames = 0;
		fps = 0.0f;
		prevTime = startTime = System.currentTimeMillis();
		dTMSec = 0;
		dTSec = 0.0f;
	}

	public void setInterval(int intervalMS) {
		fpsUpdateInterval = intervalMS;
	}

	public float getFPS() {
		return fps;
	}

	public float getDtSeconds() {
		return dTSec;
	}

	public int getDtMSeconds() {
		return dTMSec;
	}

	public void update() {
		long curTime = System.currentTimeMillis();
		dTMSec = (int) (curTime - prevTime);
		dTSec = dTMSec * (1.0f / TICKS_PER_SEC);
		prevTime = curTime;
		frames++;
		if (curTime - startTime > fpsUpdateInterval) {
			long diff = (curTime - startTime);
			if (diff > 0) {
				// For example 61 frames over 1010 ms give 61 * 1000 / 1010, about 60.4 fps.
				fps = frames * (float) TICKS_PER_SEC / diff;
			}
			frames = 0;
			startTime = curTime;
		}

	}

}
