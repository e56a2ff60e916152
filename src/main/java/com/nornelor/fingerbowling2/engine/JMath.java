package com.nornelor.fingerbowling2.engine;

/**
 * Static math helpers used by the renderer and the game logic.
 */
public class JMath {

	public static int MAX(int a, int b) {
		return a > b ? a : b;
	}

	public static int MIN(int a, int b) {
		return a < b ? a : b;
	}

	public static float MIN(float a, float b) {
		return a < b ? a : b;
	}

	public static float ABS(float a) {
		return a < 0 ? -a : a;
	}

	/**
	 * Arc tangent in radians.
	 */
	public static float atan(float a) {
		return (float) Math.atan(a);
	}
}
