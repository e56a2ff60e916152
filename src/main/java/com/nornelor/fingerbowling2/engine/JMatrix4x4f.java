package com.nornelor.fingerbowling2.engine;

/**
 * A 4x4 float matrix, column-major like JMatrix3x3f.
 */
public class JMatrix4x4f {
	public float[] m = new float[16];
}
